/*
 * Shows one event read from the local database by the id passed in the launching intent, then
 * turns the event's stored JSON list of actions into one clickable label per action. A label
 * reading GOING opens a choice list built from its own JSON and posts the chosen text to the
 * server as the member's attendance. Any other label opens its link in WebViewActivity, passed
 * through shared fields on staticClass. The share and navigate handlers read the name, description
 * and venue text already placed in the views, so they depend on onCreate having filled them.
 */
package prirenia.apps.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import prirenia.apps.Class.AlmaDbHelper;
import prirenia.apps.Class.SharedPrefData;
import prirenia.apps.Class.commonDatabaseHelper;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventDetailsActivity extends BaseActivity {
    TextView tvEventVanue, tvEventDate, tvEventTime, tvEventDescription, tvEventName;
    Activity mContext;
    /**
     * Empty-string defaults keep the later matches call from meeting null when no event row is
     * found.
     */
    String event_button_array = "", image_url = "", eventid = "", event_time = "";
    ImageView imNotice;
    TextView tv_Events;
    ProgressDialog progressDialogObj;
    /**
     * Labels of the current attendance dialog, kept in a field so its click listener can map the
     * tapped index back to its text.
     */
    CharSequence[] items;
    AlmaDbHelper almaDbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);
        try {
            mContext = this;
            almaDbHelper = new AlmaDbHelper(mContext);

            final RelativeLayout rlHeaderView = findViewById(R.id.rlHeaderView);
            rlHeaderView.setBackgroundColor(Color.parseColor(staticClass.headerColorCode));
            ImageView ivBack = findViewById(R.id.ivBack);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            tvEventVanue = findViewById(R.id.tvEventVanue);
            tvEventDate = findViewById(R.id.tvEventDate);
            tvEventTime = findViewById(R.id.tvEventTime);
            tvEventDescription = findViewById(R.id.tvEventDescription);
            tvEventName = findViewById(R.id.tvEventName);
            imNotice = findViewById(R.id.imNotice);

            final TextView tv_caption = findViewById(R.id.tvCaption);
            tv_caption.setText("EVENTS");
            tv_caption.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tv_caption.setPadding(40, 0, 0, 0);

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Prefixing with an empty string turns a missing extra into the text "null" rather
                // than a null reference.
                eventid = "" + extras.getString("eventid");

                List<commonDatabaseHelper> updateDataModels = almaDbHelper.getEventDataById(eventid);
                if (updateDataModels != null && updateDataModels.size() > 0) {
                    // If several rows come back, each one overwrites the views and fields, so the
                    // values of the last row are the ones shown and used.
                    for (commonDatabaseHelper item : updateDataModels) {
                        tvEventTime.setText(item.getItem2());
                        tvEventName.setText(item.getItem4());
                        tvEventDescription.setText(item.getItem7());
                        tvEventDate.setText(item.getItem0());
                        tvEventVanue.setText(item.getItem5());
                        image_url = item.getItem8();
                        event_button_array = item.getItem12();
                    }
                }
                // Glide is started only when a URL was stored; the same drawable serves as both
                // placeholder and error image, and DiskCacheStrategy.ALL caches the fetched data
                // as well as the decoded result.
                if (!image_url.matches("")) {
                    Glide.with(this)
                            .load(image_url)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.default_)
                            .error(R.drawable.default_)
                            .into(imNotice);

                }
                tv_Events = findViewById(R.id.tv_Events);
                try {
                    // An empty or malformed stored value throws JSONException here, which skips
                    // the loop and leaves tv_Events with its layout visibility.
                    JSONArray jsonArray = new JSONArray(event_button_array);
                    if (jsonArray.length() > 0) {
                        tv_Events.setVisibility(View.VISIBLE);
                        // The first entry takes the layout's view; each further entry gets its own
                        // copy of it, added below the others, so every action is offered.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            final TextView tv_Events = i == 0 ? this.tv_Events
                                    : (TextView) getLayoutInflater().inflate(R.layout.activity_event_details, null).findViewById(R.id.tv_Events);
                            if (i > 0) {
                                ((ViewGroup) tv_Events.getParent()).removeView(tv_Events);
                                ((ViewGroup) this.tv_Events.getParent()).addView(tv_Events);
                                tv_Events.setVisibility(View.VISIBLE);
                            }
                            tv_Events.setText(jsonObject.optString("display_text"));
                            // The tag carries what the click needs: the attendance options array
                            // when present, otherwise the weblink.
                            if (jsonObject.has("event_attain_arr"))
                                tv_Events.setTag(jsonObject.optString("event_attain_arr"));
                            else
                                tv_Events.setTag(jsonObject.optString("weblink"));
                            tv_Events.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The branch is chosen on the displayed text, so only a label
                                    // reading GOING, in any letter case, opens the attendance
                                    // dialog.
                                    if (tv_Events.getText().toString().equalsIgnoreCase("GOING"))
                                        goingDialog(tv_Events.getTag().toString());
                                    else {
                                        // WebViewActivity receives its caption and link through
                                        // staticClass fields rather than intent extras, so both
                                        // must be set before it starts; openWebView sets the link.
                                        staticClass.webLinkCaption = "" + tv_Events.getText().toString();
                                        openWebView(tv_Events.getTag().toString());
                                    }

                                }
                            });
                        }
                    } else {
                        tv_Events.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The helper is closed once onCreate ends, whether loading succeeded or not; the later
            // methods do not use it.
            if (almaDbHelper != null) {
                almaDbHelper.close();
            }
        }
    }

    public void openWebView(String webLink) {
        // Without a connection only a toast is shown and nothing is started.
        if (staticClass.isInternetConnected(mContext)) {
            staticClass.webLink = webLink;
            startActivity(new Intent(mContext, WebViewActivity.class));
        } else {
            Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
        }
    }

    public void goingDialog(String event_attain_arr) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            List<String> list = new ArrayList<String>();
            // For example, an array of two objects whose attaining_display_text values are Yes and
            // No gives a dialog with those two rows, in that order.
            JSONArray jsonArray = new JSONArray(event_attain_arr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                list.add(jsonObject.optString("attaining_display_text"));
            }
            items = list.toArray(new CharSequence[list.size()]);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    // The tapped label's text itself, not its index, becomes the attendance status
                    // sent to the server.
                    updateYesNoMaybe("" + items[item]);
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateYesNoMaybe(String status) {
        try {
            if (!staticClass.isInternetConnected(mContext)) {
                Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
            } else {
                // The spinner is shown before the request and dismissed in both the success and
                // failure callbacks.
                loadDialog();
                RequestParams param = new RequestParams();
                param.put("association_code", staticClass.association_Key);
                param.put("theaccesscode", staticClass.theaccesscode_static);
                param.put("member_id", staticClass.memberid_static);
                param.put("attainding_status", status);
                param.put("event_id", "" + eventid);
                AsyncHttpClient client = new AsyncHttpClient();
                client.post(staticClass.update_event_attaing_status_v3, param, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String responseString = new String(responseBody);
                        try {
                            staticClass.print_Log_d("EVENT_STATUS", "" + responseString);
                            JSONObject jObj = new JSONObject(responseString);
                            String process_status = jObj.getString("process_status");
                            // A process_status of yes, in any case, shows the server's message and
                            // closes the screen; any other value shows the generic connection
                            // message. A missing process_status key throws and is only logged.
                            if (process_status.equalsIgnoreCase("yes")) {
                                Toast.makeText(mContext, jObj.optString("process_message"), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This runs after the try block, so the spinner closes even when the
                        // response is not valid JSON.
                        progressDialogObj.dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        progressDialogObj.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadDialog() {
        // A spinner still showing is dismissed before the field is replaced, so it is not left on
        // screen without a reference.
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
    public void onBackPressed() {
        finish();
    }

    public void event_share(View view) {
        Intent event_sharing = new Intent(android.content.Intent.ACTION_SEND);
        event_sharing.setType("text/plain");
        // The message joins the event name and description taken from the views with the member
        // name from SharedPrefData, each on its own line.
        String shareBody = "Hi, \n " + tvEventName.getText().toString() + " \n "+ tvEventDescription.getText().toString() +" \n Regards, \n " + SharedPrefData.getMemberName(mContext) + ".";
        event_sharing.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        event_sharing.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(event_sharing, "Share via"));
    }

    public void event_bookmark(View view) {
        Toast.makeText(mContext, "Coming soon", Toast.LENGTH_SHORT).show();
    }

    public void event_notification(View view) {
        Toast.makeText(mContext, "Coming soon", Toast.LENGTH_SHORT).show();
    }

    public void event_navigate(View view) {
        // The venue text is used as the destination address; Uri.encode escapes spaces and other
        // reserved characters for the query string.
        if (staticClass.checkEmptyValue("" + tvEventVanue.getText().toString())) {
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?f=d&daddr=" + Uri.encode(tvEventVanue.getText().toString())));

            // An explicit component targets the maps app directly instead of letting the system
            // offer other handlers for the link.
            mapIntent.setComponent(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));

            // Only start if Google Maps is installed
            if (mapIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(mapIntent);
            }
        } else {
            Toast.makeText(mContext, "Address not available...", Toast.LENGTH_SHORT).show();
        }
    }
}
