/*
 * Shows a list of About entries and opens one when tapped. On view creation it fills the list from
 * About rows in the local database if any exist. If there are none, it shows the empty view when
 * offline and otherwise posts to the information web service. The response's four parallel arrays
 * are stored as About rows and then read back, so the list is always filled from the database. A
 * tapped entry whose stored type is link opens a web view, and any other type opens a details
 * screen.
 */
package prirenia.apps.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import prirenia.apps.Activity.AboutDetailsActivity;
import prirenia.apps.Activity.WebViewActivity;
import prirenia.apps.Adapter.InfoAdapter;
import prirenia.apps.Class.AlmaDbHelper;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAbout extends Fragment {

    Context mContext;
    InfoAdapter adapter;
    ListView about_list;
    /**
     * Reassigned with a new helper at setup, on every tap and in parceInfoData; parceInfoData
     * closes the helper in this field when it finishes.
     */
    AlmaDbHelper dbHelper;
    View empty_view;
    ProgressDialog progressDialogObj;
    TextView tvEmptyGotoHome,tvEmptyCustom;
    ImageView ivEmptyCustom;

    public FragmentAbout() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Every setup step runs inside this try, so an exception at any step is printed and the
        // remaining steps, including the data load, are skipped.
        try {
            mContext = getActivity();
            empty_view=view.findViewById(R.id.empty_view);
            tvEmptyGotoHome= (TextView) empty_view.findViewById(R.id.tvEmptyGotoHome);
            tvEmptyCustom= (TextView) empty_view.findViewById(R.id.tvEmptyCustom);
            ivEmptyCustom= (ImageView) empty_view.findViewById(R.id.ivEmptyCustom);
            // The empty view gets its icon, tint and a message built from staticClass.headerText
            // up front, so it is ready whichever branch below makes it visible.
            ivEmptyCustom.setImageResource(R.drawable.about);
            ivEmptyCustom.setColorFilter(mContext.getResources().getColor(R.color.colorHeaderView));
            tvEmptyCustom.setText(staticClass.headerText+" not available");
            tvEmptyGotoHome.setPaintFlags(tvEmptyGotoHome.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
            tvEmptyGotoHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only records the redirect target in staticClass; this fragment does nothing
                    // else on the tap.
                    staticClass.setRedirect("Home");
                }
            });

            about_list = (ListView) view.findViewById(R.id.about_list);
            adapter = new InfoAdapter(getActivity());
            about_list.setAdapter(adapter);

            about_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dbHelper = new AlmaDbHelper(mContext);
                    // The type is looked up by the tapped item in the stored About rows and
                    // compared with link ignoring case, so LINK and Link also open the web view.
                    String type = dbHelper.getAboutType("type", adapter.getItem(position));

                    if (type.equalsIgnoreCase("link")) {

                        if (staticClass.isInternetConnected(mContext)) {
                            // The intent carries no extras; the information text and the caption
                            // are left in staticClass fields before the activity starts.
                            staticClass.webLink = dbHelper.getAboutType("information", adapter.getItem(position));
                            staticClass.webLinkCaption = adapter.getItem(position);
                            Intent objIntent = new Intent(mContext, WebViewActivity.class);
                            startActivity(objIntent);
                        } else {
                            Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Intent intent = new Intent(mContext, AboutDetailsActivity.class);
                        // Any type other than link goes here, with the tapped item converted by
                        // toString and sent under the key INFO_SR_NO.
                        intent.putExtra("INFO_SR_NO", adapter.getItem(position).toString());
                        startActivity(intent);
                    }

                }
            });
            dbHelper = new AlmaDbHelper(mContext);
            // Stored rows win over the network: while checkIfAbout returns true, no request is
            // sent and this fragment never asks the server again.
            if (dbHelper.checkIfAbout()) {
                ArrayList<String> al_AboutButton = dbHelper.getButtonText();
                adapter.add(al_AboutButton);
                adapter.notifyDataSetChanged();
                empty_view.setVisibility(View.GONE);
            }else{
                if (!staticClass.isInternetConnected(mContext)) {
                    empty_view.setVisibility(View.VISIBLE);
                }else{
                    // The empty view keeps its layout visibility until parceInfoData sets it in
                    // its finally block; if the request fails, nothing sets it.
                    getAboutData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        staticClass.syncMenu("About");
    }

    public void getAboutData() {
        loadDialog();
        RequestParams params = new RequestParams();
        params.put("association_code", staticClass.association_Key);
        params.put("theaccesscode", staticClass.theaccesscode_static);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(staticClass.ws_show_information_list, params, new AsyncHttpResponseHandler() {
          @Override
          public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
              // The body is decoded with the platform default charset and parsed here only to log
              // it; a body that is not a JSON object throws before parceInfoData runs, so nothing
              // is stored, but the dialog is still dismissed below.
              String response = new String(responseBody);
              try {
                  JSONObject obj = new JSONObject(response);
                  staticClass.print_Log_d("ABOUT_125", obj.toString() + " ");
                  parceInfoData(response);
              } catch (Exception e) {
                  e.printStackTrace();
              }
              progressDialogObj.dismiss();
          }

          @Override
          public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
              progressDialogObj.dismiss();
          }
      });
    }

    public void loadDialog() {
        // Dismissing any spinner still showing keeps a second call from leaving the first dialog
        // on screen with no reference left to close it.
        if (progressDialogObj != null && progressDialogObj.isShowing()) {
            progressDialogObj.dismiss();
        }

        progressDialogObj = new ProgressDialog(mContext);
        progressDialogObj.setIndeterminate(true);
        progressDialogObj.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancelable, so back closes the spinner; the request keeps running and its callback still
        // calls dismiss.
        progressDialogObj.setCancelable(true);
        progressDialogObj.show();

    }
    public void parceInfoData(String json) {
        try {

            dbHelper = new AlmaDbHelper(getActivity());
            JSONObject jobj = new JSONObject(json);
            String process_status = jobj.optString("process_status");
            // optString returns "" for a missing key, so every status except NO, in any case,
            // counts as success, including a response with no process_status at all.
            if (!process_status.equalsIgnoreCase("NO")) {
                String jObjData = jobj.getString("information_details");
                JSONArray array = new JSONArray(jObjData);
                ArrayList<String> slno = new ArrayList<>();
                ArrayList<String> buttontexts = new ArrayList<>();
                ArrayList<String> information = new ArrayList<>();
                ArrayList<String> type = new ArrayList<>();

                // Each element is an object checked for the keys in the order sl_no, button_text,
                // information, type, and only the first non-null key in an element is read. For
                // example
                // [{"sl_no":["1","2"]},{"button_text":["A","B"]},{"information":["x","y"]},{"type":["text","link"]}]
                // yields the rows (1,A,x,text) and (2,B,y,link).
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    if (!obj.isNull("sl_no")) {
                        JSONArray arrDetails = obj.getJSONArray("sl_no");
                        for (int j = 0; j < arrDetails.length(); j++) {
                            slno.add(arrDetails.getString(j));
                        }
                    } else if (!obj.isNull("button_text")) {
                        JSONArray arrDetails = obj.getJSONArray("button_text");
                        for (int j = 0; j < arrDetails.length(); j++) {
                            buttontexts.add(arrDetails.getString(j));
                        }
                    } else if (!obj.isNull("information")) {
                        JSONArray arrDetails = obj.getJSONArray("information");
                        for (int j = 0; j < arrDetails.length(); j++) {
                            information.add(arrDetails.getString(j));
                        }
                    } else if (!obj.isNull("type")) {
                        JSONArray arrDetails = obj.getJSONArray("type");
                        for (int j = 0; j < arrDetails.length(); j++) {
                            type.add(arrDetails.getString(j));
                        }
                    }
                }
                try {
                    // The four lists are joined by position, and sl_no sets the count. If another
                    // list is shorter, get throws IndexOutOfBoundsException, which neither catch
                    // here handles, so the finally block runs and the exception reaches the
                    // caller. An SQLException on one insert stops the remaining inserts.
                    for (int i = 0; i < slno.size(); i++) {
                        dbHelper.insertAbout(slno.get(i),buttontexts.get(i),information.get(i),type.get(i));
                    }
                } catch (SQLException e) {
                    e.printStackTrace();

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();

        } finally {
            // Runs after success, a NO status or a JSON error alike, so rows already stored are
            // still shown; with no rows at all the empty view appears.
            ArrayList<String> al_AboutButton = dbHelper.getButtonText();
            if (al_AboutButton.size() > 0) {
                adapter.add(al_AboutButton);
                adapter.notifyDataSetChanged();
                empty_view.setVisibility(View.GONE);
            } else {
                empty_view.setVisibility(View.VISIBLE);
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }

    }
}
