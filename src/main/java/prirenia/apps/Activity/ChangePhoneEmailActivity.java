/*
 * Lets a member request a new mobile number or email address. The launching intent supplies
 * Request_Opetion, which picks the field, plus the current values to display; the Continue button
 * validates the new value and checks connectivity before continueChangeRequest posts it with the
 * member id, association code and access code from staticClass. The server's process_message is
 * shown, and the screen closes only on a YES status. A spinner dialog from loadDialog covers the
 * request and is dismissed in both response callbacks.
 */
package prirenia.apps.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import org.json.JSONObject;

public class ChangePhoneEmailActivity extends BaseActivity {

    EditText etCurrentMobile, etNewMobile, etCurrentEmail, etNewEmail;
    ProgressDialog progressDialogObj;
    Context mContext;
    /**
     * Set once from the intent and read again by continueChangeRequest to choose the parameter
     * name, so both depend on the text "Mobile".
     */
    String Request_Opetion = "";
    LinearLayout llEditMobile, llEditEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView sits outside the try, so a layout failure is not caught here.
        setContentView(R.layout.activity_change_phone_email);
        try {
            mContext = ChangePhoneEmailActivity.this;
            RelativeLayout rlHeaderView = (RelativeLayout) findViewById(R.id.rlHeaderView);
            rlHeaderView.setBackgroundColor(Color.parseColor(staticClass.headerColorCode));
            ImageView ivLogin = (ImageView) findViewById(R.id.ivLogin);
            ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            etCurrentMobile = (EditText) findViewById(R.id.etCurrentMobile);
            etNewMobile = (EditText) findViewById(R.id.etNewMobile);
            etCurrentEmail = (EditText) findViewById(R.id.etCurrentEmail);
            etNewEmail = (EditText) findViewById(R.id.etNewEmail);
            llEditMobile = (LinearLayout) findViewById(R.id.llEditMobile);
            llEditEmail = (LinearLayout) findViewById(R.id.llEditEmail);
            // An intent without extras makes getExtras() return null; the catch then stops setup
            // before the Continue listener is attached.
            Request_Opetion = getIntent().getExtras().getString("Request_Opetion");
            String CurrentMobile = getIntent().getExtras().getString("CurrentMobile");
            // An absent extra shows as the text "null", since concatenation converts null.
            etCurrentMobile.setText("" + CurrentMobile);
            String CurrentEmail = getIntent().getExtras().getString("CurrentEmail");
            etCurrentEmail.setText("" + CurrentEmail);
            // matches is a full regex match, so only exactly "Mobile" shows the mobile section;
            // every other value, "Email" or not, shows the email section.
            if (Request_Opetion.matches("Mobile")) {
                llEditMobile.setVisibility(View.VISIBLE);
                llEditEmail.setVisibility(View.GONE);
            } else {
                llEditMobile.setVisibility(View.GONE);
                llEditEmail.setVisibility(View.VISIBLE);
            }
            TextView tvCaption = (TextView) findViewById(R.id.tvCaption);
            tvCaption.setText("PROFILE");
            tvCaption.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tvCaption.setPadding(40, 0, 0, 0);
            Button btnContinue = (Button) findViewById(R.id.btnContinue);
            btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button acts only for "Mobile" or "Email"; any other value makes a tap do
                    // nothing.
                    if (Request_Opetion.matches("Mobile")) {
                        // Only the length is checked here: exactly 10 characters.
                        if (etNewMobile.getText().toString().length() == 10) {
                            if (staticClass.isInternetConnected(mContext)) {
                                continueChangeRequest(etNewMobile.getText().toString());
                            } else {
                                Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, "Please enter 10 digit mobile number", Toast.LENGTH_SHORT).show();
                        }
                    } else if (Request_Opetion.matches("Email")) {
                        if (staticClass.validEmailFormat(etNewEmail.getText().toString())) {
                            if (staticClass.isInternetConnected(mContext)) {
                                continueChangeRequest(etNewEmail.getText().toString());
                            } else {
                                Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, "Please enter a valid email address", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void continueChangeRequest(String request_opetionvalue) {
        // Shown before the request and dismissed in onSuccess and onFailure.
        loadDialog();
        final RequestParams params = new RequestParams();
        params.put("memberid", staticClass.memberid_static);
        params.put("association_code", staticClass.association_Key);
        params.put("theaccesscode", staticClass.theaccesscode_static);
        // Any option other than "Mobile" sends the value as emailaddress.
        if (Request_Opetion.matches("Mobile")) {
            params.put("mobilephone", request_opetionvalue);
        } else {
            params.put("emailaddress", request_opetionvalue);
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(staticClass.ws_change_request_for_mobile_email, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] rawpost) {
                // new String(byte[]) decodes with the platform default charset.
                String stringResponse = new String(rawpost);
                try {
                    JSONObject jsonObj = new JSONObject(stringResponse);
                    staticClass.print_Log_d("change_request_100", jsonObj.toString() + " ");
                    // The server message is shown either way. The screen closes only when
                    // process_status is "YES"; a refused request stays open for another try.
                    Toast.makeText(mContext, jsonObj.getString("process_message"), Toast.LENGTH_SHORT).show();
                    if (jsonObj.has("process_status") && jsonObj.getString("process_status").equalsIgnoreCase("YES")) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try, so the spinner closes even when the reply is not valid JSON
                // or lacks process_message.
                progressDialogObj.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] rawpost, Throwable error) {
                // A failed request only closes the spinner; no message is shown and the screen
                // stays open.
                progressDialogObj.dismiss();
            }
        });
    }


    public void loadDialog() {
        // Closes a spinner still showing from an earlier request before replacing the reference,
        // so only the newest one stays on screen.
        if (progressDialogObj != null && progressDialogObj.isShowing()) {
            progressDialogObj.dismiss();
        }
        progressDialogObj = new ProgressDialog(mContext);
        progressDialogObj.setIndeterminate(true);
        progressDialogObj.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancelable, so the user can close the spinner with back while the request keeps running;
        // the callbacks still dismiss it and may finish the screen.
        progressDialogObj.setCancelable(true);
        progressDialogObj.show();
    }

    /**
     * Finishes directly without the superclass back handling; the header back icon calls it too.
     */
    public void onBackPressed() {
        finish();
    }
}
