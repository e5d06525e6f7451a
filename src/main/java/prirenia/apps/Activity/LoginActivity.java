/*
 * Runs the login screen: the user types a registered mobile number or email, and the toggle
 * switches the field between those two modes. Continue checks the length and the connection, then
 * posts the value with the association code to the member-login endpoint. A YES reply stores the
 * id in memory and in shared preferences and opens OtpActivity. Any other reply shows the server's
 * message. The spinner in progressDialogObj is shared: loadDialog creates it before each request,
 * and the response handler dismisses it. Back returns to SplashActivity or MainActivity, depending
 * on whether login_register_text is empty.
 */
package prirenia.apps.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import prirenia.apps.Class.SharedPrefData;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    EditText etLogin;
    Context mContext;
    /**
     * Stays null until the first loadDialog call. The response handler dismisses it without a null
     * check, so continueLogin must show it before posting.
     */
    ProgressDialog progressDialogObj = null;
    ToggleButton tbPhoneEmail;
    TextView tvLoginCaption;

    /**
     * The whole setup sits in one try block. If anything throws, such as Color.parseColor on a
     * malformed headerColorCode, the rest of the setup is skipped and the later views stay without
     * their listeners.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        try {
            this.mContext = this;
            ((RelativeLayout) findViewById(R.id.rlHeaderView)).setBackgroundColor(Color.parseColor(staticClass.headerColorCode));
            ImageView ivLogin = (ImageView) findViewById(R.id.ivLogin);
            ((ImageView) findViewById(R.id.ivBack)).setOnClickListener(new BackClickListener());
            this.tbPhoneEmail = (ToggleButton) findViewById(R.id.tbPhoneEmail);
            this.tvLoginCaption = (TextView) findViewById(R.id.tvLoginCaption);
            TextView tvCaption = (TextView) findViewById(R.id.tvCaption);
            tvCaption.setText("LOGIN");
            tvCaption.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tvCaption.setPadding(40, 0, 0, 0);
            this.etLogin = (EditText) findViewById(R.id.etLogin);
            // The running package name picks the logo, compared case-insensitively. Any package
            // not listed falls through to the default icon in the final else.
            if (getPackageName().equalsIgnoreCase("prirenia.apps.Hartley")) {
                ivLogin.setImageResource(R.mipmap.app_icon_hartly);
            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.NNS")) {
                ivLogin.setImageResource(R.mipmap.app_icon_nns);
            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.DI")) {
                ivLogin.setImageResource(R.mipmap.app_icon_di);
            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.JPA")) {
                ivLogin.setImageResource(R.mipmap.app_icon_jpa);
            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.GAB")) {
                ivLogin.setImageResource(R.mipmap.app_icon_gab);
            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.RCGC")) {
                ivLogin.setImageResource(R.mipmap.app_icon_rcgc);
            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.BGSP")) {
                ivLogin.setImageResource(R.mipmap.app_icon_bgsp);
            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.ALSOC")) {
                ivLogin.setImageResource(R.mipmap.app_icon_alsoc);
            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.OCLUB")) {
                ivLogin.setImageResource(R.mipmap.app_icon_oclub);
            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.SOUTHC")) {
                ivLogin.setImageResource(R.mipmap.app_icon_southc);
            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.CSC")) {
                ivLogin.setImageResource(R.mipmap.app_icon_csc);
            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.KDW")) {
                ivLogin.setImageResource(R.mipmap.app_icon_kdw);
            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.PNCLUB")) {
                ivLogin.setImageResource(R.mipmap.app_icon_pnclub);
            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.IPF")) {
                ivLogin.setImageResource(R.mipmap.app_icon_ipf);
            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.CCFC")) {
                ivLogin.setImageResource(R.mipmap.app_icon_ccfc);
            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.NRAIK")) {
                ivLogin.setImageResource(R.mipmap.app_icon_nrai);
            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.AIAWA")) {
                ivLogin.setImageResource(R.mipmap.app_icon_aiawa);
            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.JAMES")) {
                ivLogin.setImageResource(R.mipmap.app_icon_james);
            } else {
                ivLogin.setImageResource(R.mipmap.app_icon_alma);
            }
            ((Button) findViewById(R.id.btnContinue)).setOnClickListener(new ContinueClickListener());
            RelativeLayout llForward = (RelativeLayout) findViewById(R.id.rlForward);
            // The forward slot is reused to hold the "Cant Login?" link.
            llForward.setVisibility(View.VISIBLE);
            TextView tvCantLogin = new TextView(this.mContext);
            tvCantLogin.setText("Cant Login?");
            tvCantLogin.setTextColor(Color.parseColor(staticClass.headerColorCode));
            tvCantLogin.setBackgroundColor(this.mContext.getResources().getColor(R.color.colorWhite));
            tvCantLogin.setTextSize(14.0f);
            tvCantLogin.setPadding(10, 0, 10, 0);
            tvCantLogin.setGravity(Gravity.CENTER);
            llForward.addView(tvCantLogin);
            // The listener is set on the whole slot rather than on the added text view, so a tap
            // anywhere in the slot opens the help email.
            llForward.setOnClickListener(new CantLoginClickListener());
            // The underline flag is OR-ed in so the existing paint flags are kept.
            this.tbPhoneEmail.setPaintFlags(this.tbPhoneEmail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // Attaching the listener does not fire it for the toggle's current state. Until the
            // first toggle, the field keeps the input type and filters it was inflated with.
            this.tbPhoneEmail.setOnCheckedChangeListener(new PhoneEmailToggleListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class BackClickListener implements View.OnClickListener {
        BackClickListener() {
        }

        public void onClick(View v) {
            LoginActivity.this.onBackPressed();
        }
    }

    class ContinueClickListener implements View.OnClickListener {
        ContinueClickListener() {
        }

        public void onClick(View v) {
            // Requires at least 10 characters. That is a full number under the mobile mode's
            // 10-digit filter, and also the minimum length for an email.
            if (LoginActivity.this.etLogin.getText().toString().length() > 9) {
                // For example, "9876543210" has 10 characters and passes to the connectivity
                // check, while a 9-digit entry is rejected below without any request.
                if (staticClass.isInternetConnected(LoginActivity.this.mContext)) {
                    LoginActivity.this.continueLogin();
                } else {
                    Toast.makeText(LoginActivity.this.mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(LoginActivity.this.mContext, "Please enter register Mobile no or Email-id", Toast.LENGTH_SHORT).show();
            }
        }
    }

    class CantLoginClickListener implements View.OnClickListener {
        CantLoginClickListener() {
        }

        public void onClick(View v) {
            try {
                // The mailto URI carries helpemail as the recipient, and ACTION_SENDTO limits the
                // chooser to apps that handle mailto. A failure while starting the chooser is
                // caught and printed, so the login screen stays open.
                Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", staticClass.helpemail, null));
                i.putExtra(Intent.EXTRA_EMAIL, "Details...");
                i.putExtra(Intent.EXTRA_SUBJECT, "Cannot log into the app");
                i.putExtra(Intent.EXTRA_TEXT, "");
                LoginActivity.this.startActivity(Intent.createChooser(i, "Send Email..."));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Switches the login field between email and mobile number entry
    class PhoneEmailToggleListener implements CompoundButton.OnCheckedChangeListener {
        PhoneEmailToggleListener() {
        }

        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The field is cleared before the new filter is set. A LengthFilter only limits new
            // edits, so a 30-character email could otherwise stay in the field after the switch to
            // the 10-digit mobile mode.
            LoginActivity.this.etLogin.setText("");
            LoginActivity.this.etLogin.setFocusable(true);
            if (isChecked) {
                // Checked means email mode: text with the email address variation, up to 99
                // characters.
                LoginActivity.this.etLogin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                LoginActivity.this.etLogin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(99)});
                LoginActivity.this.tvLoginCaption.setText("Enter Registred Email id");
                LoginActivity.this.etLogin.setHint("Enter email id");
                return;
            }
            // Unchecked means mobile mode: numbers only, capped at 10 digits.
            LoginActivity.this.etLogin.setInputType(InputType.TYPE_CLASS_NUMBER);
            LoginActivity.this.etLogin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            LoginActivity.this.tvLoginCaption.setText("Enter Registred Mobile No.");
            LoginActivity.this.etLogin.setHint("Enter mobile number");
        }
    }

    /**
     * Callers must have checked the length and the connection first; this method only shows the
     * spinner and sends the raw, untrimmed text. A new client is created for each call.
     */
    public void continueLogin() {
        loadDialog();
        RequestParams params = new RequestParams();
        params.put("user_name", this.etLogin.getText().toString());
        params.put("association_code", staticClass.association_Key);
        new AsyncHttpClient().post(staticClass.ws_member_login, params, new LoginResponseHandler());
    }

    class LoginResponseHandler extends AsyncHttpResponseHandler {
        // The login id as sent: the handler is made when the request goes out, so an edit made
        // while it is in flight is not what gets saved.
        String userName = LoginActivity.this.etLogin.getText().toString();

        LoginResponseHandler() {
        }

        /**
         * Success means the reply's process_status equals YES, in any letter case. A reply that is
         * not valid JSON, or a non-YES reply without process_message, throws inside the try. The
         * exception is printed, no toast appears, and the spinner is still dismissed below.
         */
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            String result = new String(response);
            try {
                JSONObject jsonObj = new JSONObject(result);
                staticClass.print_Log_d("LOGIN_100", jsonObj.toString() + " ");
                if (jsonObj.has("process_status") && jsonObj.getString("process_status").equalsIgnoreCase("YES")) {
                    // The id is saved both in memory and in preferences before OtpActivity starts.
                    // Calling finish removes this screen from the back stack, so back from the OTP
                    // screen does not return here.
                    staticClass.user_name = this.userName;
                    SharedPrefData.setLoginId(LoginActivity.this.mContext, staticClass.user_name);
                    LoginActivity.this.startActivity(new Intent(LoginActivity.this.mContext, OtpActivity.class));
                    LoginActivity.this.finish();
                } else {
                    Toast.makeText(LoginActivity.this.mContext, jsonObj.getString("process_message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Placed after the try block so the spinner closes whether parsing succeeded or
            // failed.
            LoginActivity.this.progressDialogObj.dismiss();
        }

        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            // A network or HTTP failure only closes the spinner. The user gets no message and can
            // press Continue again.
            LoginActivity.this.progressDialogObj.dismiss();
        }
    }

    /**
     * Any spinner still showing is dismissed before it is replaced, so repeated requests do not
     * stack dialogs. Because the dialog is cancelable, the user can close it, but the request
     * keeps running and its response still acts.
     */
    public void loadDialog() {
        if (this.progressDialogObj != null && this.progressDialogObj.isShowing()) {
            this.progressDialogObj.dismiss();
        }
        this.progressDialogObj = new ProgressDialog(this.mContext);
        this.progressDialogObj.setIndeterminate(true);
        this.progressDialogObj.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialogObj.setCancelable(true);
        this.progressDialogObj.show();
    }

    public void onBackPressed() {
        // An empty login_register_text goes back to SplashActivity; any other value goes to
        // MainActivity, the screen that displays that text. Both paths then finish this activity.
        if (staticClass.login_register_text.equalsIgnoreCase("")) {
            startActivity(new Intent(this.mContext, SplashActivity.class));
        } else {
            startActivity(new Intent(this.mContext, MainActivity.class));
        }
        finish();
    }
}
