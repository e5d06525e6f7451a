/*
 * Lists the member's notification messages in an expandable list, one group per message with its
 * sub-message as the only child. onViewCreated first prepares an empty-state view. It then loads
 * stored rows with fetchData when the notifications table exists, shows the empty state when
 * offline, and otherwise calls getNotificationData. That method posts to the server, stores each
 * returned notification and calls fetchData to rebuild the list from the database. listDataHeader
 * and listDataChild are shared between the loaders and the adapter, and progressDialogObj is
 * shared between loadDialog and the request callbacks.
 */
package prirenia.apps.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import prirenia.apps.Adapter.NotiExpLvAdapter;
import prirenia.apps.Class.AlmaDbHelper;
import prirenia.apps.Class.SharedPrefData;
import prirenia.apps.Class.commonDatabaseHelper;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentNotifications extends Fragment{
    NotiExpLvAdapter listAdapter;
    ExpandableListView expListView;
    /**
     * Group titles in display order; listDataChild uses these same title strings as its keys.
     */
    List<String> listDataHeader = new ArrayList<>();
    HashMap<String, List<String>> listDataChild = new HashMap<>();
    AlmaDbHelper almaDbHelper;

    Context mContext;
    View empty_view;
    TextView tvEmptyGotoHome,tvEmptyCustom;
    ImageView ivEmptyCustom;

    ProgressDialog progressDialogObj;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_noti, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            mContext = getActivity();
            empty_view = view.findViewById(R.id.empty_view);
            tvEmptyGotoHome = (TextView)empty_view.findViewById(R.id.tvEmptyGotoHome);
            tvEmptyCustom = (TextView)empty_view.findViewById(R.id.tvEmptyCustom);
            ivEmptyCustom = (ImageView)empty_view.findViewById(R.id.ivEmptyCustom);
            ivEmptyCustom.setImageResource(R.drawable.notification);
            // setColorFilter expects a color value, not a resource id
            ivEmptyCustom.setColorFilter(mContext.getResources().getColor(R.color.colorHeaderView));
            // The empty message is built from the shared header text, so a header of 'Alerts'
            // gives 'Alerts not available'.
            tvEmptyCustom.setText(staticClass.headerText + " not available");
            // OR-ing in the underline flag keeps the text's existing paint flags.
            tvEmptyGotoHome.setPaintFlags(tvEmptyGotoHome.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvEmptyGotoHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the underlined link asks staticClass to redirect to Home.
                    staticClass.setRedirect("Home");
                }
            });
            expListView = (ExpandableListView) view.findViewById(R.id.lvExp);
            almaDbHelper = new AlmaDbHelper(mContext);
            // Stored notifications take priority: no request is made from here once the table
            // exists.
            if (almaDbHelper.checkIfTable("notifications"))
                fetchData();
            else   if (!staticClass.isInternetConnected(mContext)) {
                empty_view.setVisibility(View.VISIBLE);
            }else   {
                getNotificationData();
            }
        } catch (Exception e) {
        e.printStackTrace();
    }
    }
    @Override
    public void onResume() {
        super.onResume();
        staticClass.syncMenu("Notifications");
    }
    public void fetchData(){
        try {
            almaDbHelper = new AlmaDbHelper(mContext);
            List<commonDatabaseHelper> notifications_arr = almaDbHelper.getNotifications();
            int i = 0;
            for(commonDatabaseHelper notifications_item : notifications_arr)
            {
                // Item1 becomes the group title and item2 its single child; item0 is read as the
                // date.
                String message = notifications_item.getItem1();
                String sub_message = notifications_item.getItem2();
                String dateTime = notifications_item.getItem0();
                listDataHeader.add(message);
                List<String> child_arrayList = new ArrayList<>();
                child_arrayList.add(sub_message);
                // Each title maps to a one-element child list, and two notifications with
                // identical messages share one key, so the later sub-message replaces the earlier
                // one in the map.
                listDataChild.put(listDataHeader.get(i), child_arrayList); // Header, Child data
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Building the adapter in finally means rows read before an exception are still shown.
            if (listDataHeader.size()>0){
                listAdapter = new NotiExpLvAdapter(mContext, listDataHeader, listDataChild);
                expListView.setAdapter(listAdapter);
                // Every group starts expanded, so each sub-message is visible without a tap.
                for(int i =0;i<listDataHeader.size();i++){
                    expListView.expandGroup(i);
                }
                expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                        TextView tvNotiHeader = (TextView) view.findViewById(R.id.tvNotiHeader);
                        // Toggles the header between two lines and unlimited lines; returning true
                        // consumes the click, so tapping a group never collapses it.
                        if (tvNotiHeader.getMaxLines()==2){
                            tvNotiHeader.setMaxLines(Integer.MAX_VALUE);
                        }else{
                            tvNotiHeader.setMaxLines(2);
                        }
                    return true;
                    }
                });
                expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {

                        // Returning true marks child taps as handled, with no further action.
                        return true;
                    }
                });
                // The empty view is shown only when no titles were collected.
                empty_view.setVisibility(View.GONE);
            }else{
                empty_view.setVisibility(View.VISIBLE);
            }
            //close db
            if (almaDbHelper != null)
                almaDbHelper.close();
        }
    }

    /**
     * Fetches the member's notifications from the server and stores them locally.*/
    public void getNotificationData() {
        loadDialog();
        RequestParams params = new RequestParams();

        params.put("association_code", staticClass.association_Key);
        params.put("theaccesscode", staticClass.theaccesscode_static);
        // The member id read from shared preferences limits the list to this member.
        params.put("member_id", SharedPrefData.getMemberId(mContext));

        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.post(staticClass.ws_get_notification_list_for_member, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String response = new String(bytes);

                try {
                    JSONObject js = new JSONObject(response);
                    staticClass.print_Log_d("NOTIFICATION", js.toString() + " ");

                    // has() keeps a response without process_status from reaching getString, and
                    // the value is matched against YES in any letter case.
                    if (js.has("process_status") && js.getString("process_status").equalsIgnoreCase("YES")) {
                        String notification_history = js.getString("notification_history");
                        JSONArray ja = new JSONArray(notification_history);
                        // Fresh collections let fetchData rebuild from the database without
                        // entries left over from an earlier load.
                        listDataHeader = new ArrayList<>();
                        listDataChild = new HashMap<>();

                        for (int ii = 0; ii < ja.length(); ii++) {
                            JSONObject jo = ja.getJSONObject(ii);
                            // getString throws on a missing field, which ends the loop and skips
                            // fetchData, while notices inserted before that stay stored.
                            String message = jo.getString("message");
                            String date_time = jo.getString("date_time");
                            String id = jo.getString("id");
                            almaDbHelper.insertNotificatons(id,message,date_time);

                        } // for

                        // The list is rebuilt from the stored rows.
                        fetchData();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    // The helper is closed and the spinner dismissed whether parsing succeeded or
                    // not.
                    if (almaDbHelper != null)
                        almaDbHelper.close();
                    progressDialogObj.dismiss();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Failure only closes the spinner; the empty view keeps its current visibility.
                progressDialogObj.dismiss();
            }
        });
    }

    public void loadDialog() {
        // A spinner still showing is dismissed before the field is replaced.
        if (progressDialogObj != null && progressDialogObj.isShowing())
            progressDialogObj.dismiss();
        progressDialogObj = new ProgressDialog(mContext);

        progressDialogObj.setIndeterminate(true);
        progressDialogObj.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialogObj.setCancelable(true);
        progressDialogObj.show();
    }
}
