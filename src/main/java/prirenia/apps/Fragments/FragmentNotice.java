/*
 * Shows the association's notices in a list, preferring rows already stored in the local database
 * and downloading them only when none are stored. When the notice table exists, fetchData loads
 * its rows into notice_list and binds a NoticeAdapter. Without the table and offline, only the
 * empty message is shown. Online, a POST request is sent, and parseJason stores each returned
 * notice and then calls fetchData to rebuild the list from the database. Tapping a row opens an
 * image screen, a popup or a web page according to the row's type text, and one progress dialog
 * field is shared between loadDialog and the request callbacks.
 */
package prirenia.apps.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import prirenia.apps.Activity.NoticeViewActivity;
import prirenia.apps.Activity.WebViewActivity;
import prirenia.apps.Adapter.NoticeAdapter;
import prirenia.apps.Class.AlmaDbHelper;
import prirenia.apps.Class.BirthdayGetSet;
import prirenia.apps.Class.commonDatabaseHelper;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentNotice extends Fragment {
    /**
     * Replaced by fetchData with the rows currently stored; the empty-or-list visibility checks
     * elsewhere decide from its size.
     */
    ArrayList<BirthdayGetSet> notice_list = new ArrayList<BirthdayGetSet>();
    AlmaDbHelper almaDbHelper;
    Context mContext;
    ListView lvNotice;
    TextView tvNo;
    ProgressDialog progressDialogObj;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notice, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            // The host activity is captured once and reused as the context for the database
            // helper, dialogs, toasts and intents.
            mContext = getActivity();
            almaDbHelper = new AlmaDbHelper(mContext);

            tvNo = (TextView) view.findViewById(R.id.tvNo);
            lvNotice = (ListView) view.findViewById(R.id.lvNotice);
            // Stored notices take priority: when the table exists this method makes no network
            // request at all.
            if (almaDbHelper.checkIfTable("notice")) {
                fetchData();
            } else if (!staticClass.isInternetConnected(mContext)) {
                // Offline with no table, notice_list holds nothing unless an earlier fetchData
                // filled it, so normally the 'No notices.' text replaces the list.
                if (notice_list.size()==0){
                    tvNo.setText("No notices.");
                    tvNo.setVisibility(View.VISIBLE);
                    lvNotice.setVisibility(View.GONE);
                }else{
                    tvNo.setVisibility(View.GONE);
                    lvNotice.setVisibility(View.VISIBLE);
                }
            } else {
                // The spinner is shown before the request so both callbacks below can dismiss it.
                loadDialog();
                RequestParams requestParams = new RequestParams();
                // Both credentials come from shared static fields on staticClass.
                requestParams.put("association_code", staticClass.association_Key);
                requestParams.put("theaccesscode", staticClass.theaccesscode_static);

                AsyncHttpClient httpClient = new AsyncHttpClient();
                httpClient.post(staticClass.notice_details_v3, requestParams, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        // The body bytes are decoded with the platform default charset.
                        String response = new String(bytes);
                        try {
                            staticClass.print_Log_d("ALMA_NOTICE_110", "" + response);
                            // Any parse or storage exception is caught here, so the dismiss below
                            // still runs.
                            parseJason(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressDialogObj.dismiss();
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        // On failure only the spinner is closed; the list and the empty text keep
                        // their current state.
                        progressDialogObj.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Tells staticClass which menu entry is current each time this fragment resumes.
        staticClass.syncMenu("Notice");
    }
    private void fetchData() {
        try {
            // A new list is created rather than appended to, so each call shows exactly the stored
            // rows, with no duplicates left from earlier calls.
            notice_list = new ArrayList<BirthdayGetSet>();

            almaDbHelper = new AlmaDbHelper(mContext);
            // The helper is opened anew on each call because the finally block below closes it.
            List<commonDatabaseHelper> notice_arr = almaDbHelper.getNoticeData();
            for (commonDatabaseHelper itemNotice : notice_arr) {
                BirthdayGetSet notice = new BirthdayGetSet();
                // Items 0 to 4 of each stored row are copied in order into the five setters of the
                // holder type the adapter takes.
                notice.setmembershipno(itemNotice.getItem0());
                notice.setmembername(itemNotice.getItem1()); // notice_message
                notice.setdobAnniversaryDate(itemNotice.getItem2());
                notice.setPwType(itemNotice.getItem3());
                notice.setPwValue(itemNotice.getItem4());

                notice_list.add(notice);
            }

            NoticeAdapter noticeAdapter = new NoticeAdapter(getActivity(), notice_list);
            lvNotice.setAdapter(noticeAdapter);

            // Choices are made from the text of the clicked row's own TextViews rather than from
            // notice_list, so they follow whatever those views display.
            lvNotice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        TextView tvPwType,tvPwValue,tvEvent;
                        tvPwType = (TextView)view.findViewById(R.id.tvPwType);
                        tvPwValue = (TextView)view.findViewById(R.id.tvPwValue);
                        tvEvent = (TextView)view.findViewById(R.id.event);
                        // Type matching ignores case, and a type other than IMAGEVIEW, POPUP or
                        // WEBLINK makes the tap do nothing; for an image, the message and the
                        // value as image URL go to NoticeViewActivity as extras.
                        if (tvPwType.getText().toString().equalsIgnoreCase("IMAGEVIEW")){
                            Intent intent = new Intent(mContext,NoticeViewActivity.class);
                            intent.putExtra("notice_message",tvEvent.getText().toString());
                            intent.putExtra("image_url",tvPwValue.getText().toString());
                            startActivity(intent);
                        }else if (tvPwType.getText().toString().equalsIgnoreCase("POPUP")){
                            staticClass.commonDialog(getActivity(),""+tvPwValue.getText().toString());
                        }else if (tvPwType.getText().toString().equalsIgnoreCase("WEBLINK")){
                            // Web links need a connection: the URL and the caption are handed over
                            // through static fields set before WebViewActivity starts, and offline
                            // the shared no-connection message is toasted instead.
                            if (staticClass.isInternetConnected(mContext)){
                                staticClass.webLink = tvPwValue.getText().toString();
                                staticClass.webLinkCaption = "NOTICE";
                                mContext.startActivity(new Intent(mContext, WebViewActivity.class));
                            }else
                                Toast.makeText(mContext,staticClass.checkInternetConnection,Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // With zero rows 'No notices.' replaces the list; otherwise the list is shown and the
            // text hidden.
            if (notice_list.size()==0){
                tvNo.setText("No notices.");
                tvNo.setVisibility(View.VISIBLE);
                lvNotice.setVisibility(View.GONE);
            }else{
                tvNo.setVisibility(View.GONE);
                lvNotice.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (almaDbHelper != null) {
                almaDbHelper.close();
            }
        }
    }

    protected void parseJason(String response) {
        try {
            JSONObject js = new JSONObject(response);
            // Data is stored only when process_status equals Yes in any letter case; a missing key
            // makes getString throw, and the catch below absorbs it.
            if (js.getString("process_status").equalsIgnoreCase("Yes")) {

                // notice_array is read as text and parsed again, which works because getString
                // returns the serialized form of a JSON array value.
                String notice_array = js.getString("notice_array");
                JSONArray ja = new JSONArray(notice_array);
                almaDbHelper = new AlmaDbHelper(mContext);
                for (int i =0;i< ja.length();i++) {
                    JSONObject jsonObject = ja.getJSONObject(i);
                    // optString yields an empty string for an absent field, so a partial notice is
                    // still stored instead of ending the loop.
                    String notice_id = jsonObject.optString("notice_id");
                    String notice_message = jsonObject.optString("notice_message");
                    String notice_date = jsonObject.optString("notice_date");
                    String pw_type = jsonObject.optString("pw_type");
                    String pw_value = jsonObject.optString("pw_value");

                    almaDbHelper.insertNotice(
                            notice_id,
                            notice_message,
                            notice_date,
                            pw_type,
                            pw_value);
                }
                // The list is rebuilt from the database, so it shows all stored rows rather than
                // only this response.
                fetchData();

            }else{
                // When the server does not report success, the view falls back to whatever
                // notice_list already holds.
                if (notice_list.size()==0){
                    tvNo.setText("No notices.");
                    tvNo.setVisibility(View.VISIBLE);
                    lvNotice.setVisibility(View.GONE);
                }else{
                    tvNo.setVisibility(View.GONE);
                    lvNotice.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (almaDbHelper != null)
                almaDbHelper.close();
        }

    }

    public void loadDialog() {
        // A spinner still showing is dismissed first, so the field then refers to the only visible
        // one.
        if (progressDialogObj != null && progressDialogObj.isShowing())
            progressDialogObj.dismiss();
        progressDialogObj = new ProgressDialog(mContext);
        progressDialogObj.setIndeterminate(true);
        progressDialogObj.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancelable lets the user close the spinner with Back while the request keeps running.
        progressDialogObj.setCancelable(true);
        progressDialogObj.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The soft keyboard is hidden whenever this view is torn down.
        staticClass.hideSoftKeyBoard(getActivity());
    }
}
