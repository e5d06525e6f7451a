/*
 * Shows a branded splash screen, then routes the user to the home or login screen. onCreate picks
 * the association key, colours and splash image from the package name, stores them in shared
 * statics and preferences, and draws either a static image or an animated tile grid. When the
 * image is shown or the animation ends, the runtime permissions are checked, and nextScreen then
 * either waits briefly or calls one of the two server requests. Those requests copy branding and
 * menu data from the server reply into the statics before HomeActivity or MainActivity starts.
 * Navigation is always deferred to a callback or a delayed Runnable, so the rest of onCreate runs
 * before the next screen opens.
 */
package prirenia.apps.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import prirenia.apps.Class.AlmaDbHelper;
import prirenia.apps.Class.MarshMallowPermission;
import prirenia.apps.Class.SharedPrefData;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

import static prirenia.apps.Class.staticClass.*;

public class SplashActivity extends BaseActivity {
    /**
     * Size of the animated tile grid: six rows by four columns, so 24 cells before the logo area
     * is cut out.
     */
    int row = 6, col = 4;
    /**
     * Row and column indexes reserved for the middle logo. A cell is skipped only when both its
     * row and its column are listed, so filling both lists with two entries leaves a 2x2 block
     * free.
     */
    ArrayList<Integer> remove_i = new ArrayList<>();
    ArrayList<Integer> remove_j = new ArrayList<>();

    Context mContext;
    ImageView ivSplash, iv1;
    FrameLayout root;

    /**
     * Splash image and launcher icon chosen by package name in onCreate. They stay 0 until a
     * branch sets them.
     */
    int drawableResource = 0, mipmapResource = 0;
    MarshMallowPermission mMP;

    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Next index into staticClass.small_images. With the 6x4 grid and the 2x2 hole, it runs from 0
     * to 19, so that array needs at least 20 entries.
     */
    int counter_rand = 0;
    /**
     * Length in milliseconds of each tile's scale-in. It also sets the gap between tile starts in
     * animate.
     */
    int duration = 100;
    /**
     * Tiles that have not been animated yet. getRandomView removes each one as it is picked, so
     * the list is empty once animate has run.
     */
    ArrayList<ImageView> ivList = new ArrayList<>();
    AlmaDbHelper almaDbHelper;
    /**
     * Data version strings from the server and from preferences. Both are reset before each
     * request so the callback never sees values left over from an earlier call.
     */
    String current_data_version = "";
    String old_data_version = "";

    /**
     * Sets up the window and branding, starts the splash flow, then resets the per-launch statics.
     * Any exception is only printed, and the splash stays on screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        try {
            mContext = this;
            ivSplash = (ImageView) findViewById(R.id.ivSplash);
            root = (FrameLayout) findViewById(R.id.root);
            mMP = new MarshMallowPermission(SplashActivity.this);

            Log.d("PRINT_PAKAGE>> ", mContext.getPackageName() + "");

            // Each build of the app has its own package name. Each branch sets the splash image,
            // icon, association key and default header colour for one association, and the
            // comparison ignores case.
            if (getPackageName().equalsIgnoreCase("prirenia.apps.Hartley")) {

                drawableResource = R.drawable.splash_hartley;
                mipmapResource = R.mipmap.app_icon_hartly;
                association_Key = "Hartley";
                headerColorCode = "#253289";

            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.NNS")) {

                drawableResource = R.drawable.splash_nns;
                mipmapResource = R.mipmap.app_icon_nns;
                association_Key = "NNS";
                headerColorCode = "#FE0201";

            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.DI")) {

                drawableResource = R.drawable.splash_di;
                mipmapResource = R.mipmap.app_icon_di;
                association_Key = "DI";
                headerColorCode = "#005287";
                // Only this branch also sets a status bar colour. The other branches leave the
                // static as it is.
                statusBarColorCode = "#003e66";

            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.JPA")) {

                drawableResource = R.drawable.splash_jpa;
                mipmapResource = R.mipmap.app_icon_jpa;
                association_Key = "JPA";
                headerColorCode = "#d8c675";

            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.GAB")) {

                drawableResource = R.drawable.splash_gab;
                mipmapResource = R.mipmap.app_icon_gab;
                association_Key = "GAB";
                headerColorCode = "#005324";

            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.RCGC")) {

                drawableResource = R.drawable.splash_rcgc;
                mipmapResource = R.mipmap.app_icon_rcgc;
                association_Key = "RCGC";
                headerColorCode = "#274401";

            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.BGSP")) {

                drawableResource = R.drawable.splash_bgsp;
                mipmapResource = R.mipmap.app_icon_bgsp;
                association_Key = "BGSP";
                headerColorCode = "#f59d2a";

            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.ALSOC")) {

                drawableResource = R.drawable.splash_alsoc;
                mipmapResource = R.mipmap.app_icon_alsoc;
                association_Key = "ALSOC";
                headerColorCode = "#1b6fb8";

            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.OCLUB")) {

                drawableResource = R.drawable.splash_oclub;
                mipmapResource = R.mipmap.app_icon_oclub;
                association_Key = "OCLUB";
                headerColorCode = "#2673E9";

            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.SOUTHC")) {

                drawableResource = R.drawable.splash_southc;
                mipmapResource = R.mipmap.app_icon_southc;
                association_Key = "SOUTHC";
                headerColorCode = "#59ffb5";

            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.CSC")) {

                drawableResource = R.drawable.splash_csc;
                mipmapResource = R.mipmap.app_icon_csc;
                association_Key = "CSC";
                headerColorCode = "#8a2727";

            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.KDW")) {

                drawableResource = R.drawable.splash_kdw;
                mipmapResource = R.mipmap.app_icon_kdw;
                association_Key = "KDW";
                headerColorCode = "#ed1c24";

            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.PNCLUB")) {

                drawableResource = R.drawable.splash_pnclub;
                mipmapResource = R.mipmap.app_icon_pnclub;
                association_Key = "PNCLUB";
                headerColorCode = "#7f9fd0";

            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.IPF")) {

                drawableResource = R.drawable.splash_ipf;
                mipmapResource = R.mipmap.app_icon_ipf;
                association_Key = "IPF";
                headerColorCode = "#0463a0";

            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.CCFC")) {

                drawableResource = R.drawable.splash_ccfc;
                mipmapResource = R.mipmap.app_icon_ccfc;
                association_Key = "CCFC";
                headerColorCode = "#be1f24";

            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.NRAIK")) {

                drawableResource = R.drawable.splash_nrai;
                mipmapResource = R.mipmap.app_icon_nrai;
                association_Key = "NRAIK";
                headerColorCode = "#0c4da2";

            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.AIAWA")) {

                drawableResource = R.drawable.splash_aiawa;
                mipmapResource = R.mipmap.app_icon_aiawa;
                association_Key = "AIAWA";
                headerColorCode = "#ff0000";

            } else if (getPackageName().equalsIgnoreCase("prirenia.apps.JAMES")) {

                drawableResource = R.drawable.splash_james;
                mipmapResource = R.mipmap.app_icon_james;
                association_Key = "JAMES";
                headerColorCode = "#090832";

            } else if (getPackageName().equalsIgnoreCase("prirenia.alma")) {

                drawableResource = R.drawable.splash_alma;
                mipmapResource = R.mipmap.app_icon_alma;
                association_Key = "ALMA";
                headerColorCode = "#3495fc";
                // Only this brand uses the animated tile splash. All other branches show the
                // single splash image.
                animattedSplash = true;

            } else {
                // A package name that matches no branch closes the activity.
                finish();
            }

            // The key is saved so later screens and launches can read it from preferences as well
            // as from the static.
            SharedPrefData.setAssociation_Key(mContext, association_Key);


            if (animattedSplash) {

                root.setVisibility(View.VISIBLE);
                ivSplash.setVisibility(View.GONE);

                // Reserves rows 2 and 3 and columns 1 and 2, which is the centre 2x2 block of the
                // 6x4 grid. addViews hard-codes the logo position to match these values.
                remove_i.add(2);
                remove_i.add(3);
                remove_j.add(1);
                remove_j.add(2);

                // The tiles must exist before animate, which takes them from ivList. nextScreen
                // runs only when the logo animation ends.
                addViews();
                animate();

            } else {

                root.setVisibility(View.GONE);
                ivSplash.setImageResource(drawableResource);
                ivSplash.setVisibility(View.VISIBLE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


                    // The permission dialog is shown when any of the five checks fails. Only when
                    // all are granted does the flow go straight on.
                    if ((!mMP.checkPermissionForExternalStorage()) || (!mMP.checkPermissionForCoarseLocation())
                            || (!mMP.checkPermissionForFineLocation()) || (!mMP.checkPermissionForDeviceID())
                            || (!mMP.checkPermissionForCamera())) {

                        requestPermission();

                    } else {
                        nextScreen();
                    }

                } else {
                    nextScreen();
                }

            }

            // Appends this build's package name and a language parameter to the shared store URL,
            // once per process: the splash can be opened again.
            if (!playStoreUrl.endsWith("&hl=en"))
                playStoreUrl = playStoreUrl + getPackageName() + "&hl=en";
            // These resets are safe after nextScreen has already been called above, because every
            // navigation waits for an HTTP callback or a delayed Runnable. Those run on the main
            // thread only after onCreate returns, so a directoryVersionUpdate set by
            // continueVersionCheck is not overwritten here.
            dbLocation = "";
            directoryVersionUpdate = false;

            //Variable initialiaze
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            deviceHeight = displaymetrics.heightPixels;
            deviceWidth = displaymetrics.widthPixels;

            // The icon map is built on every launch, replacing any earlier map.
            initIconHasMap();

            // Attendance status is cleared on each splash launch.
            SharedPrefData.setAttendenceDoneStatus(mContext, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the route by login state and connectivity. A logged-in user online goes through
     * continueVersionCheck. A logged-in user offline goes to the home screen after 1.9 seconds if
     * a cached menu JSON exists, and otherwise only sees a toast and stays on the splash. A
     * logged-out user goes through continuePrelaunchData when online, or straight to MainActivity
     * after 1.9 seconds when offline.
     */
    private void nextScreen() {
        try {
            if (SharedPrefData.getLoginStatus(mContext)) {
                // Copies the stored credentials into statics, which continueVersionCheck sends as
                // theaccesscode.
                theaccesscode_static = SharedPrefData.getAccessCode(mContext);
                memberid_static = SharedPrefData.getMemberId(mContext);
                if (isInternetConnected(mContext)) {
                    continueVersionCheck();
                } else if (!(SharedPrefData.getShowMenuJson(mContext).equalsIgnoreCase(""))) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Login status is read again when the delay ends, so a logout in the
                            // meantime sends the user to MainActivity instead.
                            if (SharedPrefData.getLoginStatus(mContext)) {
                                startActivity(new Intent(mContext, HomeActivity.class));
                            } else {
                                startActivity(new Intent(mContext, MainActivity.class));
                            }
                            finish();
                        }
                    }, 1900);
                } else {
                    Toast.makeText(mContext, checkInternetConnection, Toast.LENGTH_SHORT).show();
                }
            } else {
                if (isInternetConnected(mContext)) {
                    continuePrelaunchData();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(mContext, MainActivity.class));
                            finish();
                        }
                    }, 1900);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for eight permissions in one dialog. onRequestPermissionsResult reads results by
     * position, so storage must stay first and camera second in this array.
     */
    private void requestPermission() {

        String ext = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String cam = Manifest.permission.CAMERA;
        String phone_call = Manifest.permission.CALL_PHONE;
        String phone_state = Manifest.permission.READ_PHONE_STATE;
        String calendar_read = Manifest.permission.READ_CALENDAR;
        String coarse_location = Manifest.permission.ACCESS_COARSE_LOCATION;
        String fine_location = Manifest.permission.ACCESS_FINE_LOCATION;
        String calendar_write = Manifest.permission.WRITE_CALENDAR;
        ActivityCompat.requestPermissions(SplashActivity.this, new String[]{
                ext, cam, phone_call, phone_state, calendar_read, coarse_location, fine_location, calendar_write}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Maps the menu item keys to drawable ids for the shared static iconHasMap. Several keys share
     * one image, for example every directory variant and spouse use the directory drawable.
     */
    public void initIconHasMap() {
        try {
            // A new map replaces the static one, so keys are never carried over from an earlier
            // launch.
            iconHasMap = new HashMap<>();

            iconHasMap.put("about", R.drawable.about);
            iconHasMap.put("advertise", R.drawable.advertise);
            iconHasMap.put("contact", R.drawable.contact);
            iconHasMap.put("directory", R.drawable.directory);
            iconHasMap.put("directory_image", R.drawable.directory);
            iconHasMap.put("directory_spouse", R.drawable.directory);
            iconHasMap.put("directory_business", R.drawable.directory);
            iconHasMap.put("directory_business_image", R.drawable.directory);
            iconHasMap.put("events", R.drawable.events);
            iconHasMap.put("events_grid", R.drawable.events);
            iconHasMap.put("facebook", R.drawable.facebook);
            iconHasMap.put("facilities", R.drawable.facilities);
            iconHasMap.put("feedback", R.drawable.feedback);
            iconHasMap.put("home", R.drawable.home);
            iconHasMap.put("instagram", R.drawable.instagram);
            iconHasMap.put("twitter", R.drawable.twitter);
            iconHasMap.put("leadership", R.drawable.leadership);
            iconHasMap.put("linkedin", R.drawable.linkedin);
            iconHasMap.put("logout", R.drawable.logout);
            iconHasMap.put("notifications", R.drawable.notification);
            iconHasMap.put("profile", R.drawable.profile);
            iconHasMap.put("profile_business", R.drawable.profile);
            iconHasMap.put("review", R.drawable.review);
            iconHasMap.put("website", R.drawable.website);
            iconHasMap.put("gallery", R.drawable.gallery);
            iconHasMap.put("spouse", R.drawable.directory);
            iconHasMap.put("prof_web", R.drawable.profile);
            iconHasMap.put("affiliated_clubs", R.drawable.clubs);
            iconHasMap.put("restaurant_menu", R.drawable.resturent);
            iconHasMap.put("notice", R.drawable.notice);
            iconHasMap.put("offers", R.drawable.offers);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first two results, storage and camera, decide the outcome. The other six
     * permissions may be denied without blocking the flow.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty result array, which Android returns when the request is cancelled, does
                // nothing. The splash then stays until the user acts again.
                if (grantResults.length > 0) {
                    boolean ext = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean cam = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (ext && cam)
                        nextScreen();
                    else {
                        // With storage or camera denied, the app's system settings page opens.
                        // Request code 100 brings control back to onActivityResult, which checks
                        // the two permissions again.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, 100);
                    }
                }
                break;
        }
    }

    /**
     * Back from the app's settings page: goes on once storage and camera are granted there, and
     * asks again otherwise.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (mMP.checkPermissionForExternalStorage() && mMP.checkPermissionForCamera())
                nextScreen();
            else
                requestPermission();
        }
    }

    /**
     * Sends the logged-in user's credentials to show_menu. On success it caches the reply, clears
     * local tables whose server version went up, applies branding, and opens HomeActivity. When
     * process_status is not YES, login status is cleared and the splash restarts. A parse error or
     * network failure only shows a toast.
     */
    public void continueVersionCheck() {
        RequestParams params = new RequestParams();
        params.put("association_code", association_Key);
        params.put("theaccesscode", theaccesscode_static);
        // memberid and device_id are sent only when stored. matches("") is true only for an empty
        // string.
        if (!SharedPrefData.getMemberId(mContext).matches("")) {
            params.put("memberid", SharedPrefData.getMemberId(mContext));
        }
        if (!SharedPrefData.getDeviceId(mContext).matches("")) {
            params.put("device_id", SharedPrefData.getDeviceId(mContext));
        }

        current_data_version = "";
        old_data_version = "";

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.post(show_menu, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // The body is decoded with the platform default charset.
                String response = new String(responseBody);
                try {
                    print_Log_d("ALMA_PRINT_VERSION_230", response + "");
                    JSONObject obj = new JSONObject(response);
                    // The reply must say process_status YES, in any case, before anything is
                    // cached or applied.
                    if (obj.has("process_status") && obj.getString("process_status").equalsIgnoreCase("YES")) {

                        // Stored before the version comparison, so the offline path in nextScreen
                        // can open the home screen next time.
                        SharedPrefData.setShowMenuJson(mContext, response);
                        old_data_version = SharedPrefData.getDataVersion(mContext);

                        if (obj.has("data_version")) {
                            // With no stored version yet, the comparison and the saving of the new
                            // version are both skipped in this method.
                            if (!old_data_version.matches("")) {
                                try {

                                    current_data_version = obj.getString("data_version");
                                    almaDbHelper = new AlmaDbHelper(mContext);
                                    JSONObject current_data_version_json = new JSONObject(current_data_version);
                                    JSONObject old_data_version_json = new JSONObject(old_data_version);

                                    // A table is compared only when both version objects contain
                                    // its name. For example, old {"events":3,"directory":5} and
                                    // new {"events":4,"directory":5} delete only the events table.
                                    for (int i = 0; i < allTableNameList.length; i++) {
                                        String current_table_name = allTableNameList[i];
                                        if (current_data_version_json.has(current_table_name) && old_data_version_json.has(current_table_name)) {
                                            int current_version = current_data_version_json.getInt(current_table_name);
                                            int old_version = old_data_version_json.getInt(current_table_name);
                                            if (current_version > old_version) {
                                                // The directory table is never deleted here. A newer
                                                // version only sets directoryVersionUpdate for later
                                                // screens to act on.
                                                if (current_table_name.equalsIgnoreCase("directory")) {
                                                    directoryVersionUpdate = true;
                                                } else {
                                                    almaDbHelper.deleteTable(current_table_name);
                                                }
                                            }
                                        }
                                    }
                                    // The new version is saved only after every table has been
                                    // handled. Any exception above skips the save, so the next
                                    // launch compares against the older version again.
                                    almaDbHelper.close();
                                    SharedPrefData.setDataVersion(mContext, obj.getString("data_version"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        association_name = obj.optString("association_name");
                        // Server colours replace the package defaults only when they contain a
                        // '#'. Other values keep the colour set in onCreate.
                        if (obj.has("header_colour")) {
                            if (obj.getString("header_colour").contains("#"))
                                headerColorCode = obj.optString("header_colour");
                        }
                        if (obj.has("status_bar_colour")) {
                            if (obj.getString("status_bar_colour").contains("#"))
                                statusBarColorCode = obj.optString("status_bar_colour");
                        }
                        home_tab_arr = obj.optString("home_tab_arr");
                        directory_filer_arr = obj.optString("directory_filer_arr");

                        startActivity(new Intent(mContext, HomeActivity.class));
                        finish();

                    } else {
                        // Starting a new splash before clearing login status is fine, because the
                        // new instance's onCreate runs after this callback returns. It will see
                        // the cleared status and take the logged-out route.
                        startActivity(new Intent(mContext, SplashActivity.class));
                        SharedPrefData.setLoginStatus(mContext, false);
                        finish();

                    }


                } catch (Exception e) {
                    // The toast appears for any parse or processing error, and no screen is
                    // started, so the splash stays up.
                    e.printStackTrace();
                    Toast.makeText(mContext, checkInternetConnection, Toast.LENGTH_SHORT).show();
                }

            }

            // On an HTTP or network failure the user only sees a toast and stays on the splash.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                Toast.makeText(mContext, checkInternetConnection, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Fetches the pre-login settings for the association key: name, colours, guest access and the
     * texts and links for the login screen. MainActivity opens 1.9 seconds later on any parsable
     * reply, even when process_status is not YES, so the statics then keep their earlier values.
     */
    public void continuePrelaunchData() {
        RequestParams params = new RequestParams();
        params.put("association_code", association_Key);

        current_data_version = "";
        old_data_version = "";

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.post(prelaunch, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String response = new String(responseBody);
                try {
                    print_Log_d("ALMA_PRINT_VERSION_430", response + "");
                    JSONObject obj = new JSONObject(response);
                    // Branding and guest settings are applied only on a YES status.
                    if (obj.has("process_status") && obj.getString("process_status").equalsIgnoreCase("YES")) {

                        association_name = obj.optString("association_name");
                        if (obj.has("header_colour")) {
                            if (obj.getString("header_colour").contains("#"))
                                headerColorCode = obj.optString("header_colour");
                        }
                        if (obj.has("status_bar_colour")) {
                            if (obj.getString("status_bar_colour").contains("#"))
                                statusBarColorCode = obj.optString("status_bar_colour");
                        }
                        // isGuestUser is set on every YES reply, and any value other than ENABLED
                        // turns guest access off. guest_button_text changes only when guest access
                        // is enabled.
                        if (obj.optString("guest_status").equalsIgnoreCase("ENABLED")) {
                            isGuestUser = true;
                            guest_button_text = obj.optString("guest_button_text");
                        } else {
                            isGuestUser = false;
                        }

                        // prelaunch_details is read as a string and parsed on its own. A malformed
                        // value is only printed and does not stop the navigation below.
                        if (obj.has("prelaunch_details")) {
                            String prelaunch_details = obj.optString("prelaunch_details");
                            try {
                                JSONObject sub_obj = new JSONObject(prelaunch_details);
                                login_register_text = sub_obj.optString("login_register_text");
                                registerlink = sub_obj.optString("registerlink");
                                reg_link_type = sub_obj.optString("reg_link_type");
                                helpemail = sub_obj.optString("helpemail");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Placed outside the status check, so any parsable reply leads to
                    // MainActivity.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(mContext, MainActivity.class));
                            finish();
                        }
                    }, 1900);


                } catch (Exception e) {
                    // Only an unparsable outer reply lands here. Then no screen is started and the
                    // user stays on the splash.
                    e.printStackTrace();
                    Toast.makeText(mContext, checkInternetConnection, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                Toast.makeText(mContext, checkInternetConnection, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Lays out the tile grid inside root using absolute margins, then places the logo over the
     * reserved block. Tiles go into ivList for animate, and the logo goes into iv1.
     */
    private void addViews() {
        try {
            root.setBackgroundColor(Color.BLACK);

            Display display = staticClass.activityGlobal.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            int width = size.x;
            int height = size.y;
            // Integer division sets each cell's size. For example, a 1080x1920 display gives
            // 270x320 cells, and tile (row 1, column 3) is placed at left 810, top 320.
            int width_demo = width / col;
            int height_demo = height / row;

            for (int i = 0; i < row; i++) {
                for (int j = 0; j < col; j++) {
                    // cells in the removed rows and columns are left free for the middle logo
                    if (!(remove_i.contains(i) && remove_j.contains(j))) {
                        ImageView iv = new ImageView(staticClass.activityGlobal);
                        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        // Images are taken in order, one per kept cell, so tile order follows
                        // row-major order with the reserved cells skipped.
                        iv.setImageResource(staticClass.small_images[counter_rand++]);
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        iv.setBackgroundColor(Color.BLACK);
                        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(width_demo, height_demo);
                        lParams.leftMargin = j * width_demo;
                        lParams.topMargin = i * height_demo;
                        ivList.add(iv);
                        root.addView(iv, lParams);
                    }
                }
            }

            // The logo spans as many cells as are reserved. With two rows and two columns on a
            // 1080x1920 display, it is 540x640.
            int width_demo1 = remove_j.size() * width_demo;
            int height_demo1 = remove_i.size() * height_demo;
            iv1 = new ImageView(staticClass.activityGlobal);
            iv1.setImageResource(R.drawable.splash_logo_middle);
            iv1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv1.setBackgroundColor(Color.BLACK);
            FrameLayout.LayoutParams lParams1 = new FrameLayout.LayoutParams(width_demo1, height_demo1);
            // The offsets are fixed at one column and two rows, matching the first indexes in
            // remove_j and remove_i. Changing those lists also needs these two lines changed.
            lParams1.leftMargin = width_demo;
            lParams1.topMargin = height_demo * 2;
            root.addView(iv1, lParams1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales each tile in from zero, in random order, one after another, then scales in the logo.
     * When the logo finishes, the permission check and navigation run.
     */
    private void animate() {
        try {

            int count = ivList.size();
            int totalDuration = 0;
            for (int i = 0; i < count; i++) {

                ImageView iv = getRandomView();

                // Scales both axes from 0 to 1 around the view's centre.
                ScaleAnimation anim = new ScaleAnimation(
                        0.0f, 1.0f, 0.0f, 1.0f,
                        Animation.RELATIVE_TO_SELF, .5f,
                        Animation.RELATIVE_TO_SELF, .5f);
                anim.setDuration(duration);
                // Tile k starts at 15 + 100*k ms. With 20 tiles, the last one starts at 1915 ms
                // and ends at 2015 ms.
                anim.setStartOffset(15 + totalDuration);
                totalDuration = totalDuration + duration;
                iv.startAnimation(anim);
            }

            // The logo starts when the last tile ends, at 2015 ms with the default values, and
            // lasts another 100 ms.
            ScaleAnimation anim = new ScaleAnimation(
                    0.0f, 1.0f, 0.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, .5f,
                    Animation.RELATIVE_TO_SELF, .5f);
            anim.setDuration(duration);
            anim.setStartOffset(totalDuration + 15);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        // Unlike the check in onCreate, this one asks for permissions only when
                        // all five checks fail. If any one is granted, the flow goes straight to
                        // nextScreen.
                        if ((!mMP.checkPermissionForExternalStorage()) && (!mMP.checkPermissionForCoarseLocation())
                                && (!mMP.checkPermissionForFineLocation()) && (!mMP.checkPermissionForDeviceID())
                                && (!mMP.checkPermissionForCamera())) {

                            requestPermission();

                        } else {
                            nextScreen();
                        }

                    } else {
                        nextScreen();
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            iv1.startAnimation(anim);



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks a random tile that has not been animated yet and removes it from ivList, so each tile
     * is returned at most once. The list must not be empty, since nextInt(0) throws.
     */
    private ImageView getRandomView() {
        int count = ivList.size();
        Random random = new Random();
        // The result is between 0 and count - 1, so it is always a valid index.
        int number = random.nextInt(count);
        ImageView iv = ivList.get(number);
        ivList.remove(iv);
        return iv;
    }
}
