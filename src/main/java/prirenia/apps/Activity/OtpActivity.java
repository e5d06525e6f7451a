/*
 * Verifies a four-digit one-time code and, when the server accepts it, logs the member in and
 * opens the home screen. Pressing continue checks the code length and connectivity. continueOTP
 * then posts the code with the Firebase token and device details. On acceptance it stores the
 * access code, member id and name in the shared static fields and in preferences, and chains into
 * continueShowMenu. That second request fetches menu and theme settings, records the login status,
 * starts HomeActivity and finishes. The progress dialog is opened once in continueOTP and is
 * dismissed by whichever callback ends the chain.
 */
package prirenia.apps.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import prirenia.apps.Class.SharedPrefData;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class OtpActivity extends BaseActivity {

    EditText etLogin;
    Context mContext;
    ProgressDialog progressDialogObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        try {
            mContext = this;
            RelativeLayout rlHeaderView = findViewById(R.id.rlHeaderView);
            rlHeaderView.setBackgroundColor(Color.parseColor(staticClass.headerColorCode));
            ImageView ivBack = findViewById(R.id.ivBack);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            TextView tvCaption = findViewById(R.id.tvCaption);
            tvCaption.setText("VERIFY OTP");
            tvCaption.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tvCaption.setPadding(40, 0, 0, 0);

            etLogin = findViewById(R.id.etLogin);
            Button btnContinue = findViewById(R.id.btnContinue);
            btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the character count is checked here; whether letters can be typed
                    // depends on the input type set in the layout.
                    if (etLogin.getText().toString().length() == 4) {
                        if (staticClass.isInternetConnected(mContext)) {
                            continueOTP();
                        } else {
                            Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "Please enter proper 4 digit OTP...", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the spinner that continueShowMenu's callbacks later dismiss, so continueShowMenu
     * relies on this dialog already existing.
     */
    public void continueOTP() {
        loadDialog();
        RequestParams rp = new RequestParams();
        rp.put("association_code", staticClass.association_Key);
        rp.put("user_name", staticClass.user_name);
        rp.put("the_otp", etLogin.getText().toString());

        // The token may be null if Firebase has not issued one yet; it is sent as it is.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        rp.put("registration_id", refreshedToken);
        rp.put("device_type", "ANDROID");
        rp.put("device_id", staticClass.getDeviceId);
        rp.put("app_version", "1.5");

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(staticClass.ws_member_confirm_otp_v3, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The bytes are decoded with the platform default charset.
                String response = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing process_status, or any value other than YES, goes to the else
                    // branch. equalsIgnoreCase also accepts "yes".
                    if (jsonObject.has("process_status") && jsonObject.getString("process_status").equalsIgnoreCase("YES")) {
                        // getString throws if the key is missing. Control then jumps to the catch,
                        // which dismisses the dialog without a toast, so the member stays logged
                        // out.
                        staticClass.theaccesscode_static = jsonObject.getString("theaccesscode");
                        SharedPrefData.setAccessCode(mContext, staticClass.theaccesscode_static);

                        staticClass.memberid_static = jsonObject.getString("memberid");
                        SharedPrefData.setMemberId(mContext, staticClass.memberid_static);

                        // optString yields "" for a missing key; a reply with firstname "Ana" and
                        // no lastname stores "Ana ".
                        SharedPrefData.setMemberName(mContext, jsonObject.optString("firstname") + " " + jsonObject.optString("lastname"));
                        // The dialog stays open here; the callbacks of continueShowMenu close it.
                        continueShowMenu();
                    } else {
                        Toast.makeText(mContext, "Please check your otp", Toast.LENGTH_SHORT).show();
                        progressDialogObj.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialogObj.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialogObj.dismiss();
                Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Compresses the bitmap to JPEG at quality 90 in memory and writes it to a fixed file name.
     * The file sits in a folder named after the association key on external storage. The media
     * scanner is then asked to index it. Each call overwrites the same file. The absolute path is
     * returned, or an empty string if anything fails.
     */
    public String saveImage(Bitmap myBitmap) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            File wallpaperDirectory = new File(Environment.getExternalStorageDirectory() + "/" + staticClass.association_Key + "/");
            // have the object build the directory structure, if needed.
            if (!wallpaperDirectory.exists()) {
                wallpaperDirectory.mkdirs();
            }
            try {
                File f = new File(wallpaperDirectory, "AlmaLogo.jpeg");
                // createNewFile returns false when the file already exists; the stream opened next
                // truncates it either way.
                f.createNewFile();
                FileOutputStream fo = new FileOutputStream(f);
                try {
                    fo.write(bytes.toByteArray());
                    MediaScannerConnection.scanFile(mContext, new String[]{f.getPath()}, new String[]{"image/jpeg"}, null);
                } finally {
                    // Closed also when the write fails, such as on a full disk.
                    fo.close();
                }
                return f.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void continueShowMenu() {
        RequestParams rp = new RequestParams();
        rp.put("association_code", staticClass.association_Key);
        rp.put("theaccesscode", staticClass.theaccesscode_static);
        // The member id is sent only when a non-empty one is stored, which continueOTP does just
        // before calling this.
        if (!SharedPrefData.getMemberId(mContext).matches("")) {
            rp.put("memberid", SharedPrefData.getMemberId(mContext));
        }

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(staticClass.show_menu, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                try {
                    // The raw reply is saved before it is parsed, so even a rejected or malformed
                    // reply replaces the stored menu JSON.
                    SharedPrefData.setShowMenuJson(mContext, response);
                    staticClass.print_Log_d("SHOWMENU_100", response + " ");
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("process_status") && jsonObject.getString("process_status").equalsIgnoreCase("YES")) {
                        if (jsonObject.has("data_version")) {
                            SharedPrefData.setDataVersion(mContext, jsonObject.getString("data_version"));
                        }

                        staticClass.association_name = jsonObject.optString("association_name");
                        // Only values containing '#' replace the stored colors, because other
                        // screens pass headerColorCode straight to Color.parseColor; otherwise the
                        // earlier color is kept.
                        if (jsonObject.has("header_colour") && jsonObject.getString("header_colour").contains("#")) {
                            staticClass.headerColorCode = jsonObject.optString("header_colour");
                        }
                        if (jsonObject.has("status_bar_colour") && jsonObject.getString("status_bar_colour").contains("#")) {
                            staticClass.statusBarColorCode = jsonObject.optString("status_bar_colour");
                        }
                        staticClass.home_tab_arr = jsonObject.optString("home_tab_arr");
                        staticClass.directory_filer_arr = jsonObject.optString("directory_filer_arr");
                        // Login status is set only after the menu and theme fields are filled, so
                        // the home screen starts with them in place.
                        SharedPrefData.setLoginStatus(mContext, true);
                        startActivity(new Intent(mContext, HomeActivity.class));
                        progressDialogObj.dismiss();
                        // Finishing removes this screen, so pressing back on the home screen does
                        // not return to OTP entry.
                        finish();
                    } else {
                        // A rejected menu request shows the connectivity message, even though the
                        // OTP was accepted and the access code is already stored.
                        Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
                        progressDialogObj.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialogObj.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialogObj.dismiss();
                Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Dismisses any dialog still shown before replacing the reference, so no spinner is left on
     * screen without a way to close it.
     */
    public void loadDialog() {
        if (progressDialogObj != null && progressDialogObj.isShowing())
            progressDialogObj.dismiss();
        progressDialogObj = new ProgressDialog(mContext);
        progressDialogObj.setIndeterminate(true);
        progressDialogObj.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialogObj.setCancelable(true);
        progressDialogObj.show();
    }

    @Override
    public void onBackPressed() {
        // Back goes explicitly to LoginActivity rather than to whatever screen lies beneath, then
        // finishes this one.
        startActivity(new Intent(mContext, LoginActivity.class));
        finish();
    }
}
