/*
 * Runs the entry screen, which offers login, registration, a help email link and, when
 * staticClass.isGuestUser is set, guest access. onCreate stores the device id in staticClass and
 * in preferences, and continueVersionCheck later sends it. The guest path sets a guest identity,
 * then posts to the show_menu endpoint. It compares the per-table data versions in the reply with
 * the stored ones and drops stale cached tables. It also copies branding and menu settings into
 * staticClass and opens HomeActivity. A non-YES reply sends the user back to SplashActivity with
 * the login status cleared.
 */
package prirenia.apps.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import prirenia.apps.Class.AlmaDbHelper;
import prirenia.apps.Class.SharedPrefData;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    AlmaDbHelper dbHelper;
    Context mContext;
    /**
     * Holds a JSON object string that maps table names to version numbers. Both version fields are
     * reset before each request and filled by the response handler.
     */
    String current_data_version = "";
    String old_data_version = "";
    TextView tvContinueG;
    TextView tvContinueL;
    TextView tvContinueR;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        try {
            this.mContext = this;
            this.dbHelper = new AlmaDbHelper(this.mContext);
            ((RelativeLayout) findViewById(R.id.rlHeaderView)).setBackgroundColor(Color.parseColor(staticClass.headerColorCode));
            this.tvContinueG = (TextView) findViewById(R.id.tvContinueG);
            ((ImageView) findViewById(R.id.ivBack)).setVisibility(View.GONE);
            RelativeLayout rlForward = (RelativeLayout) findViewById(R.id.rlForward);
            rlForward.setVisibility(View.VISIBLE);
            TextView tvCantLogin = new TextView(this.mContext);
            tvCantLogin.setText("Cant Login?");
            tvCantLogin.setTextColor(Color.parseColor(staticClass.headerColorCode));
            tvCantLogin.setBackgroundColor(this.mContext.getResources().getColor(R.color.colorWhite));
            tvCantLogin.setTextSize(14.0f);
            tvCantLogin.setPadding(10, 0, 10, 0);
            tvCantLogin.setGravity(Gravity.CENTER);
            rlForward.addView(tvCantLogin);
            rlForward.setOnClickListener(new CantLoginClickListener());
            TextView tvText = (TextView) findViewById(R.id.tvTEXT);
            ImageView ivMain = (ImageView) findViewById(R.id.ivMain);
            // The server-supplied HTML is shown only when it is non-empty; otherwise the text from
            // the layout stays.
            if (!staticClass.login_register_text.equalsIgnoreCase("")) {
                tvText.setText(Html.fromHtml(staticClass.login_register_text));
            }
            if (getPackageName().equalsIgnoreCase("prirenia.apps.Hartley")) {
                ivMain.setImageResource(R.mipmap.app_icon_hartly);
            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.NNS")) {
                ivMain.setImageResource(R.mipmap.app_icon_nns);
            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.DI")) {
                ivMain.setImageResource(R.mipmap.app_icon_di);
            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.JPA")) {
                ivMain.setImageResource(R.mipmap.app_icon_jpa);
            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.GAB")) {
                ivMain.setImageResource(R.mipmap.app_icon_gab);
            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.RCGC")) {
                ivMain.setImageResource(R.mipmap.app_icon_rcgc);
            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.BGSP")) {
                ivMain.setImageResource(R.mipmap.app_icon_bgsp);
            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.ALSOC")) {
                ivMain.setImageResource(R.mipmap.app_icon_alsoc);
            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.OCLUB")) {
                ivMain.setImageResource(R.mipmap.app_icon_oclub);
            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.SOUTHC")) {
                ivMain.setImageResource(R.mipmap.app_icon_southc);
            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.CSC")) {
                ivMain.setImageResource(R.mipmap.app_icon_csc);
            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.KDW")) {
                ivMain.setImageResource(R.mipmap.app_icon_kdw);
            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.PNCLUB")) {
                ivMain.setImageResource(R.mipmap.app_icon_pnclub);
            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.IPF")) {
                ivMain.setImageResource(R.mipmap.app_icon_ipf);
            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.CCFC")) {
                ivMain.setImageResource(R.mipmap.app_icon_ccfc);
            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.NRAIK")) {
                ivMain.setImageResource(R.mipmap.app_icon_nrai);
            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.AIAWA")) {
                ivMain.setImageResource(R.mipmap.app_icon_aiawa);
            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.JAMES")) {
                ivMain.setImageResource(R.mipmap.app_icon_james);
            } else if (getPackageName().equalsIgnoreCase("prirenia.alma")) {
                ivMain.setImageResource(R.mipmap.app_icon_alma);
            } else {
                finish();
            }
            TextView tvCaption = (TextView) findViewById(R.id.tvCaption);
            tvCaption.setText("LOGIN / REGISTER");
            tvCaption.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tvCaption.setPadding(40, 0, 0, 0);
            this.tvContinueL = (TextView) findViewById(R.id.tvContinueL);
            this.tvContinueL.setOnClickListener(new LoginClickListener());
            this.tvContinueR = (TextView) findViewById(R.id.tvContinueR);
            this.tvContinueR.setOnClickListener(new RegisterClickListener());
            // The "" prefix turns a null guest_button_text into the literal text "null" instead of
            // throwing.
            if (staticClass.isGuestUser) {
                this.tvContinueG.setVisibility(View.VISIBLE);
                this.tvContinueG.setText("" + staticClass.guest_button_text);
                this.tvContinueG.setOnClickListener(new GuestClickListener());
            } else {
                this.tvContinueG.setVisibility(View.GONE);
            }
            setDeviceId_();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class CantLoginClickListener implements View.OnClickListener {
        CantLoginClickListener() {
        }

        public void onClick(View v) {
            try {
                Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", staticClass.helpemail, null));
                i.putExtra(Intent.EXTRA_EMAIL, "Details...");
                i.putExtra(Intent.EXTRA_SUBJECT, "Cannot log into the app");
                i.putExtra(Intent.EXTRA_TEXT, "");
                MainActivity.this.startActivity(Intent.createChooser(i, "Send Email..."));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class LoginClickListener implements View.OnClickListener {
        LoginClickListener() {
        }

        public void onClick(View v) {
            // Login replaces this screen. Registration below leaves it on the back stack, so back
            // from registration returns here.
            MainActivity.this.startActivity(new Intent(MainActivity.this.mContext, LoginActivity.class));
            MainActivity.this.finish();
        }
    }

    class RegisterClickListener implements View.OnClickListener {
        RegisterClickListener() {
        }

        public void onClick(View v) {
            // Only "DYNAMIC", in any letter case, opens the native form. Any other value,
            // including an empty one, opens the web view.
            if (staticClass.reg_link_type.equalsIgnoreCase("DYNAMIC")) {
                MainActivity.this.startActivity(new Intent(MainActivity.this.mContext, RegistrationDynamickActivity.class));
            } else {
                MainActivity.this.startActivity(new Intent(MainActivity.this.mContext, RegisterWebViewActivity.class));
            }
        }
    }

    class GuestClickListener implements View.OnClickListener {
        GuestClickListener() {
        }

        public void onClick(View view) {
            // Set before the connectivity check, so they remain the guest's even when the request is
            // never sent; every later request sends this access code.
            staticClass.memberid_static = "Guest";
            staticClass.theaccesscode_static = "GUEST";
            // Stored too, as a login stores its id: home reloads the id from here, and an id left by
            // a member who logged out would not match the guest's session.
            SharedPrefData.setMemberId(MainActivity.this.mContext, "Guest");
            if (staticClass.isInternetConnected(MainActivity.this.mContext)) {
                MainActivity.this.continueVersionCheck();
            } else {
                Toast.makeText(MainActivity.this.mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Empty on purpose, so back does nothing and this screen can only be left through its buttons.
     */
    public void onBackPressed() {
    }

    /**
     * The guest access code and user type are fixed. The device id is added only when a non-empty
     * value is stored, since matches("") is true only for the empty string.
     */
    public void continueVersionCheck() {
        RequestParams params = new RequestParams();
        params.put("association_code", staticClass.association_Key);
        params.put("theaccesscode", "GUEST");
        params.put("user_type", "GUEST");
        if (!SharedPrefData.getDeviceId(this.mContext).matches("")) {
            params.put("device_id", SharedPrefData.getDeviceId(this.mContext));
        }
        this.current_data_version = "";
        this.old_data_version = "";
        new AsyncHttpClient().post(staticClass.show_menu, params, new VersionCheckResponseHandler());
    }

    class VersionCheckResponseHandler extends AsyncHttpResponseHandler {
        VersionCheckResponseHandler() {
        }

        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            String result = new String(response);
            try {
                staticClass.print_Log_d("ALMA_PRINT_VERSION_230", "" + result);
                JSONObject jsonObj = new JSONObject(result);
                if (jsonObj.has("process_status") && jsonObj.getString("process_status").equalsIgnoreCase("YES")) {
                    // The full raw reply is cached before any version work, so even a reply whose
                    // version block fails to parse is kept.
                    SharedPrefData.setShowMenuJson(MainActivity.this.mContext, result);
                    MainActivity.this.old_data_version = SharedPrefData.getDataVersion(MainActivity.this.mContext);
                    // The comparison runs only when the reply has data_version and a previous
                    // version is already stored. The new version is saved only inside this branch.
                    if (jsonObj.has("data_version") && !MainActivity.this.old_data_version.matches("")) {
                        try {
                            MainActivity.this.current_data_version = jsonObj.getString("data_version");
                            AlmaDbHelper dbHelper1 = new AlmaDbHelper(MainActivity.this.mContext);
                            // Tables missing from either object are left alone. For example, with
                            // current {"news":5} and old {"news":4}, the news table is deleted.
                            // With directory at 3 against 2, only directoryVersionUpdate is set
                            // and the directory table stays. A version that is equal or lower
                            // changes nothing.
                            JSONObject jsonTemp_current = new JSONObject(MainActivity.this.current_data_version);
                            JSONObject jsonTemp_old = new JSONObject(MainActivity.this.old_data_version);
                            // Drop cached tables whose server version is newer; the directory is flagged instead
                            for (int i = 0; i < staticClass.allTableNameList.length; i++) {
                                String tablename = staticClass.allTableNameList[i];
                                if (jsonTemp_current.has(tablename) && jsonTemp_old.has(tablename) && jsonTemp_current.getInt(tablename) > jsonTemp_old.getInt(tablename)) {
                                    if (tablename.equalsIgnoreCase("directory")) {
                                        staticClass.directoryVersionUpdate = true;
                                    } else {
                                        dbHelper1.deleteTable(tablename);
                                    }
                                }
                            }
                            // An exception anywhere in this block, such as data_version not being
                            // JSON, skips the save and leaves the stored version unchanged. The
                            // flow still continues to the settings and HomeActivity below.
                            dbHelper1.close();
                            SharedPrefData.setDataVersion(MainActivity.this.mContext, jsonObj.getString("data_version"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // optString yields an empty string when the key is absent, so missing values
                    // clear these fields rather than keeping the old ones.
                    staticClass.association_name = jsonObj.optString("association_name");
                    // Colours are accepted only when they contain '#'. Otherwise the previous code
                    // is kept for the later Color.parseColor calls.
                    if (jsonObj.has("header_colour") && jsonObj.getString("header_colour").contains("#")) {
                        staticClass.headerColorCode = jsonObj.optString("header_colour");
                    }
                    if (jsonObj.has("status_bar_colour") && jsonObj.getString("status_bar_colour").contains("#")) {
                        staticClass.statusBarColorCode = jsonObj.optString("status_bar_colour");
                    }
                    staticClass.home_tab_arr = jsonObj.optString("home_tab_arr");
                    staticClass.directory_filer_arr = jsonObj.optString("directory_filer_arr");
                    MainActivity.this.startActivity(new Intent(MainActivity.this.mContext, HomeActivity.class));
                    MainActivity.this.finish();
                    return;
                }
                // Any reply without a YES status returns to SplashActivity and marks the user as
                // logged out.
                MainActivity.this.startActivity(new Intent(MainActivity.this.mContext, SplashActivity.class));
                SharedPrefData.setLoginStatus(MainActivity.this.mContext, false);
                MainActivity.this.finish();
            } catch (Exception e) {
                e.printStackTrace();
                // A parse error shows the same connectivity message as a network failure, and the
                // screen stays open.
                Toast.makeText(MainActivity.this.mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
            }
        }

        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            // On failure the user stays on this screen, but the guest id and access code set in
            // GuestClickListener remain in staticClass and preferences.
            Toast.makeText(MainActivity.this.mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
        }
    }

    public void setDeviceId_() {
        try {
            // Concatenating with "" turns a null device id into the text "null". That value counts
            // as non-empty and would be sent with later requests.
            staticClass.getDeviceId = "" + ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            SharedPrefData.setDeviceId(this.mContext, staticClass.getDeviceId);
        } catch (SecurityException se) {
            se.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
