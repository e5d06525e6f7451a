/*
 * Lets a member pick a feedback category and send a comment to the server. On view creation it
 * puts a "Send" label into HomeActivity.rlForward, a view the activity holds statically, and
 * requests the category list. The reply fills rowItems and the spinner, and the spinner's
 * selection sets selectedItemId. Send checks that id and the comment text, posts both through
 * continueFeedback, and returns to FragmentHome on a YES status. onDestroyView empties and hides
 * rlForward again, so each visit to this screen starts with a single label.
 */
package prirenia.apps.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import prirenia.apps.Activity.HomeActivity;
import prirenia.apps.Adapter.SpinnerAdapter_Feedback;
import prirenia.apps.Class.RowItem;
import prirenia.apps.Class.SharedPrefData;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentFeedBack extends Fragment implements AdapterView.OnItemSelectedListener {

    Context mContext;
    ProgressDialog progressDialogObj;
    EditText edt_input;
    Spinner spinner;
    /**
     * Backs the spinner row for row: index 0 is the placeholder with an empty id, so
     * onItemSelected can read the id at the same position the spinner reports.
     */
    List<RowItem> rowItems = new ArrayList<>();
    /**
     * Empty until a real category is chosen, and again whenever the placeholder is selected; Send
     * refuses to post while it is empty.
     */
    String selectedItemId = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Any exception in this setup is only printed, so the steps after the failing one are
        // skipped and the screen stays partly set up.
        try {
            mContext = getActivity();

            edt_input = (EditText) view.findViewById(R.id.edt_input);

            // The Send control lives in the activity's shared bar rather than in this layout,
            // which is why onDestroyView has to remove it.
            HomeActivity.rlForward.setVisibility(View.VISIBLE);
            TextView tvAction = new TextView(mContext);
            tvAction.setText("Send");
            tvAction.setTextColor(Color.WHITE);
            tvAction.setTextSize(18f);
            tvAction.setGravity(Gravity.CENTER);
            HomeActivity.rlForward.addView(tvAction);
            HomeActivity.rlForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trimming means a comment made only of spaces counts as empty and is rejected
                    // below.
                    String thecomment = "" + edt_input.getText().toString().trim();

                    // matches with an empty pattern is true only for the empty string, that is,
                    // while no real category is selected.
                    if (selectedItemId.matches("")) {
                        Toast.makeText(mContext, "Please select a category", Toast.LENGTH_SHORT).show();
                    } else if (thecomment.length() < 1) {
                        Toast.makeText(mContext, "Please write feedback.", Toast.LENGTH_SHORT).show();
                    } else {
                        // The keyboard is hidden before the connection check, so it closes even
                        // when sending is refused for lack of network.
                        staticClass.hideSoftKeyBoard(mContext, edt_input);
                        if (staticClass.isInternetConnected(mContext)) {
                            continueFeedback(thecomment);
                        } else {
                            Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            spinner = (Spinner) view.findViewById(R.id.spinner);
            spinner.setOnItemSelectedListener(this);

            // Categories load only when online; otherwise the spinner never gets an adapter, no
            // category can be chosen, and Send keeps reporting the missing category.
            if (staticClass.isInternetConnected(mContext)) {
                getFeedbackCatList();
            } else {
                Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        staticClass.syncMenu("Feedback");
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String selectedItem = parent.getItemAtPosition(position).toString();
        // position indexes rowItems directly, which holds because the adapter was built from this
        // same list.
        selectedItemId = rowItems.get(position).getImageId();
        // Choosing a real category clears the text box and opens the keyboard on it; choosing the
        // placeholder leaves the text as it is.
        if (!selectedItemId.matches("")) {

            edt_input.setText("");
            edt_input.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(edt_input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Shows the progress dialog, then posts the comment with the association and access codes, the
     * member id, the chosen category id and the device's current time as yyyy-MM-dd HH:mm:ss,
     * formatted in Locale.US so the digits are not localised.
     */
    public void continueFeedback(String thecomment) {
        loadDialog();
        RequestParams rp = new RequestParams();
        rp.put("comments", thecomment);
        rp.put("association_code", staticClass.association_Key);
        rp.put("theaccesscode", staticClass.theaccesscode_static);
        rp.put("last_updated_datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        rp.put("member_id", SharedPrefData.getMemberId(mContext));
        rp.put("fcid", selectedItemId);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(staticClass.ws_save_feedback_comments, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The dialog is dismissed before parsing, so a malformed reply still clears it;
                // the parse error is only printed.
                String response = new String(responseBody);
                progressDialogObj.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    staticClass.print_Log_d("FEEDBACK_100", jsonObject.toString() + " ");

                    // Both outcomes show the server's process_message; only a YES status, compared
                    // case-insensitively, also leaves this screen for FragmentHome.
                    if (jsonObject.has("process_status") && jsonObject.getString("process_status").equalsIgnoreCase("YES")) {
                        Toast.makeText(mContext, jsonObject.getString("process_message"), Toast.LENGTH_SHORT).show();
                        HomeActivity.setFragment(FragmentHome.class);
                    } else {
                        Toast.makeText(mContext, jsonObject.getString("process_message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request only closes the dialog: no message is shown and the entered
                // text stays.
                progressDialogObj.dismiss();
            }
        });
    }

    /**
     * Fetches the categories. On a YES status it rebuilds rowItems with the placeholder first,
     * then one row per fcid/category_name pair in server order, so a reply with two categories
     * gives three spinner rows.
     */
    public void getFeedbackCatList() {
        loadDialog();

        RequestParams rp = new RequestParams();
        rp.put("association_code", staticClass.association_Key);
        rp.put("theaccesscode", staticClass.theaccesscode_static);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(staticClass.show_feedback_category_v3, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                progressDialogObj.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    staticClass.print_Log_d("FEEDBACK_175", jsonObject.toString() + " ");

                    if (jsonObject.has("process_status") && jsonObject.getString("process_status").equalsIgnoreCase("YES")) {
                        String data = jsonObject.getString("feedback_category");
                        JSONArray dataArray = new JSONArray(data);

                        // A new list is built rather than appended to, so a second load does not
                        // duplicate rows.
                        rowItems = new ArrayList<>();

                        RowItem rowItem0 = new RowItem("--Please select a category--", "");
                        rowItems.add(rowItem0);

                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject obj = dataArray.getJSONObject(i);
                            String feedbackcatId = obj.getString("fcid");
                            String feedbackCatName = obj.getString("category_name");
                            RowItem row = new RowItem(feedbackCatName, feedbackcatId);
                            rowItems.add(row);

                        }
                        SpinnerAdapter_Feedback adapter = new SpinnerAdapter_Feedback(getActivity(), rowItems);
                        spinner.setAdapter(adapter);

                        // Opens the dropdown as soon as the list arrives.
                        spinner.performClick();
                        spinner.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                staticClass.hideSoftKeyBoard(getActivity());
                                // Returning false lets the spinner still handle the touch and
                                // open; the listener only hides the keyboard first.
                                return false;
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialogObj.dismiss();
            }
        });
    }

    /**
     * The field keeps only the newest dialog, so one still showing is dismissed before it is
     * replaced; otherwise nothing could dismiss it later. The dialog is cancelable, so the user
     * can close it while the request keeps running.
     */
    public void loadDialog() {
        if (progressDialogObj != null && progressDialogObj.isShowing()) {
            progressDialogObj.dismiss();
        }
        progressDialogObj = new ProgressDialog(mContext);
        progressDialogObj.setIndeterminate(true);
        progressDialogObj.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialogObj.setCancelable(true);
        progressDialogObj.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Undoes what onViewCreated added to the shared bar; without removeAllViews each new visit
        // would add another Send label.
        HomeActivity.rlForward.removeAllViews();
        HomeActivity.rlForward.setVisibility(View.INVISIBLE);
        staticClass.hideSoftKeyBoard(getActivity(), edt_input);
    }
}
