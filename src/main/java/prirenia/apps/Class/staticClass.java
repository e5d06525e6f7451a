/*
 * Process-wide state and helpers held entirely in public static fields and methods, so any screen
 * reads or writes them directly. Configuration flows one way: values are stored here first and
 * screens read them later, for example WebViewActivity reading webLink, webLinkCaption and
 * headerColorCode. setRedirect is the menu dispatcher: it maps a menu key to a fragment shown
 * through HomeActivity.setFragment, to a separate activity, or to the web page. syncMenu marks the
 * footer entry that matches. The drawing helpers build fresh drawables from headerColorCode on
 * every call.
 */
package prirenia.apps.Class;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import prirenia.apps.Activity.HomeActivity;
import prirenia.apps.Activity.RestaurantMenuActivity;
import prirenia.apps.Activity.WebViewActivity;
import prirenia.apps.Adapter.SideMunuBaseAdapter;
import prirenia.apps.Fragments.FragmentAbout;
import prirenia.apps.Fragments.FragmentAffiliated_Clubs;
import prirenia.apps.Fragments.FragmentDirectory;
import prirenia.apps.Fragments.FragmentDirectory_Business_Image;
import prirenia.apps.Fragments.FragmentDirectory_Image;
import prirenia.apps.Fragments.FragmentDirectory_Spouse;
import prirenia.apps.Fragments.FragmentEvents;
import prirenia.apps.Fragments.FragmentEvents_Grid;
import prirenia.apps.Fragments.FragmentFacilities;
import prirenia.apps.Fragments.FragmentFeedBack;
import prirenia.apps.Fragments.FragmentGallery;
import prirenia.apps.Fragments.FragmentHome;
import prirenia.apps.Fragments.FragmentLeaderShip;
import prirenia.apps.Fragments.FragmentNotice;
import prirenia.apps.Fragments.FragmentNotifications;
import prirenia.apps.Fragments.FragmentProfile;
import prirenia.apps.Fragments.FragmentProfile_Business;
import prirenia.apps.Offer.OffersActivity;
import prirenia.apps.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Globals shared by every screen: branding, session, the server's URLs, menu state and small
 * helpers. Values set by the server replies or SplashActivity live here for the whole process.
 */
public class staticClass {

    //region Server URLs, all built from one base URL (system property "club.server")
    public static String BASE_URL = System.getProperty("club.server", "http://localhost:8088/");
    /**
     * Each URL is concatenated once, when the class loads; assigning BASE_URL later does not
     * change these strings, so a different base has to be given through the system property before
     * first use.
     */
    public static String prelaunch = BASE_URL + "prelaunch";
    public static String show_menu = BASE_URL + "show_menu";
    public static String ws_member_login = BASE_URL + "ws_member_login";
    public static String ws_member_confirm_otp_v3 = BASE_URL + "ws_member_confirm_otp_v3";
    public static String submit_dynamic_registration_form = BASE_URL + "submit_dynamic_registration_form";
    public static String app_version = BASE_URL + "app_version";
    public static String ws_update_device_details_with_version = BASE_URL + "ws_update_device_details_with_version";
    public static String ws_advertisement_list = BASE_URL + "ws_advertisement_list";
    public static String ws_show_dob_anniversary_list = BASE_URL + "ws_show_dob_anniversary_list";
    public static String member = BASE_URL + "member";
    public static String profile_edit = BASE_URL + "profile_edit";
    public static String profile_edit_for_business_v3 = BASE_URL + "profile_edit_for_business_v3";
    public static String ws_change_request_for_mobile_email = BASE_URL + "ws_change_request_for_mobile_email";
    public static String ws_event_details = BASE_URL + "ws_event_details";
    public static String update_event_attaing_status_v3 = BASE_URL + "update_event_attaing_status_v3";
    public static String gallery_details = BASE_URL + "gallery_details";
    public static String leadership_v4 = BASE_URL + "leadership_v4";
    public static String ws_show_information_list = BASE_URL + "ws_show_information_list";
    public static String ws_affilated_club_list = BASE_URL + "ws_affilated_club_list";
    public static String ws_show_facilities_list = BASE_URL + "ws_show_facilities_list";
    public static String show_feedback_category_v3 = BASE_URL + "show_feedback_category_v3";
    public static String ws_save_feedback_comments = BASE_URL + "ws_save_feedback_comments";
    public static String notice_details_v3 = BASE_URL + "notice_details_v3";
    public static String ws_get_notification_list_for_member = BASE_URL + "ws_get_notification_list_for_member";
    public static String ws_offers_details_v3 = BASE_URL + "ws_offers_details_v3";
    public static String show_my_card = BASE_URL + "show_my_card";
    //endregion

    //region Branding and prelaunch settings
    public static String association_Key = "";
    public static String association_name = "";
    public static String app_name = "";
    /**
     * The colour strings go to Color.parseColor in makeShapeSolid, makeSelector and
     * WebViewActivity, so they must stay in a form it accepts, like "#253289"; anything else
     * throws IllegalArgumentException.
     */
    public static String headerColorCode = "#253289";
    public static String statusBarColorCode = "#253289";
    public static boolean animattedSplash = false;
    /**
     * The link ends at "id=", so a package name appended to it completes the store link.
     */
    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=";
    public static boolean isGuestUser = false;
    public static String guest_button_text = "";
    public static String login_register_text = "";
    public static String registerlink = "";
    public static String reg_link_type = "";
    public static String helpemail = "";
    public static String home_tab_arr = "";
    public static String directory_filer_arr = "";
    //endregion

    //region Session
    public static String theaccesscode_static = "";
    public static String memberid_static = "";
    public static String session_Static = "";
    public static String user_name = "";
    public static String getDeviceId = "";
    //endregion

    //region Screen and menu state
    public static Activity activityGlobal;
    /**
     * Both are 0 until some screen measures and stores them.
     */
    public static int deviceHeight, deviceWidth;
    public static int iconHeightWidth50 = 50;
    public static HashMap<String, Integer> iconHasMap = new HashMap<>();
    public static int[] small_images = {R.drawable.about, R.drawable.advertise, R.drawable.contact, R.drawable.directory,
            R.drawable.events, R.drawable.facebook, R.drawable.facilities, R.drawable.feedback, R.drawable.home,
            R.drawable.instagram, R.drawable.twitter, R.drawable.leadership, R.drawable.linkedin, R.drawable.logout,
            R.drawable.notification, R.drawable.profile, R.drawable.review, R.drawable.website, R.drawable.gallery,
            R.drawable.clubs};
    public static RelativeLayout rlHeaderView_Home;
    public static SideMunuBaseAdapter sideMenuAdapter;
    public static String selectedFragment = "";
    /**
     * setRedirect opens WebViewActivity for an unmatched key only when this is not blank, so it
     * must be set before that call.
     */
    public static String webLink = "";
    public static String webLinkCaption = "";
    public static String headerText = "";
    public static String setSelectedEventDate = "";
    /**
     * The counts live only in this map; a key's first tap stores 1.
     */
    public static HashMap<String, Integer> clickCount = new HashMap<>();
    /** The gallery album whose images GalleryAlbumActivity shows. */
    public static String slectedAlbumId = "", slectedAlbumName = "";
    //endregion

    //region Local data
    public static String dbLocation = "";
    public static boolean directoryVersionUpdate = false;
    /** Tables whose rows are dropped when the server raises their data_version. */
    public static String[] allTableNameList = {"directory", "event_master", "notice", "affiliated_clubs", "about",
            "facilities", "leadership", "notifications", "category_key", "offers", "gallery"};
    public static String advertisement_list_json_static = "";
    public static String dob_anniversary_list_json_static = "";
    /** The offer categories, one tab each. */
    public static ArrayList<String> offerCatItem = new ArrayList<>();
    //endregion

    public static String checkInternetConnection = "Please check your internet connection";

    /** True when the text holds a value: not null, empty or the text "null". */
    public static boolean checkEmptyValue(String value) {
        // null is tested first, so trim() never runs on it. Both other checks work on the trimmed
        // text: " null " becomes "null" and counts as empty, "   " becomes "" and counts as empty,
        // while "0" counts as a value.
        return value != null && !value.trim().equals("") && !value.trim().equalsIgnoreCase("null");
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a lack of any active network both give false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void print_Log_d(String tag, String msg) {
        // Concatenating with "" turns a null msg into the text "null", so Log.d always gets a
        // string.
        Log.d(tag, "" + msg);
    }

    public static boolean validEmailFormat(String email) {
        // email must not be null, because Pattern.matcher throws NullPointerException on null
        // input.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** The same e-mail check under the name the profile screen calls. */
    public static boolean isValidEmail(String email) {
        return validEmailFormat(email);
    }

    public static void hideSoftKeyBoard(Activity activity) {
        // With nothing focused there is no window token to use, so the keyboard is left as it is.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Hides the keyboard that is open for this text box. */
    public static void hideSoftKeyBoard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** Outline in the header colour on white, for the home screen's frame. */
    public static Drawable makeShapeSolid() {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.WHITE);
        // The stroke is 2 pixels wide; headerColorCode is read on every call, so shapes built
        // after a colour change use the new colour.
        shape.setStroke(2, Color.parseColor(headerColorCode));
        return shape;
    }

    /** Rounded white box with an outline in the header colour, behind the directory tabs and lists. */
    public static Drawable makeShape() {
        // The cast holds because makeShapeSolid always builds a GradientDrawable; each call makes
        // a new one, so rounding it here leaves other shapes unchanged.
        GradientDrawable shape = (GradientDrawable) makeShapeSolid();
        shape.setCornerRadius(8);
        return shape;
    }

    /** Tab background: the header colour when checked, clear otherwise. */
    public static Drawable makeSelector() {
        GradientDrawable checked = new GradientDrawable();
        checked.setCornerRadius(8);
        checked.setColor(Color.parseColor(headerColorCode));
        StateListDrawable selector = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, and the empty set matches
        // everything, so the checked state must be added first; in the other order, tabs would
        // never show the colour.
        selector.addState(new int[]{android.R.attr.state_checked}, checked);
        selector.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
        return selector;
    }

    /** Shows a message with an OK button. */
    public static void commonDialog(Activity activity, String message) {
        // A null listener means OK just closes the dialog.
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("OK", null).show();
    }

    /** Asks before calling the number. */
    public static void callDialog(final String phone, final Activity activity) {
        new AlertDialog.Builder(activity).setMessage("Call " + phone + " ?")
                .setNegativeButton("NO", null)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_CALL places the call at once and needs the CALL_PHONE permission;
                        // without it, startActivity throws SecurityException.
                        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
                    }
                }).show();
    }

    /** Counts the taps on each menu key or advert id during this run. */
    public static void continueClickCount(String what) {
        // For example, the first tap on "gallery" finds null and stores 1; the next tap reads 1
        // and stores 2.
        Integer count = clickCount.get(what);
        clickCount.put(what, count == null ? 1 : count + 1);
    }

    /** Marks the footer entry of the screen now shown. */
    public static void syncMenu(String name) {
        // Every footer entry is set, so exactly the entries whose key equals name, ignoring case,
        // end up selected, and all others are cleared.
        for (commonDatabaseHelper item : HomeActivity.bottomKeys) {
            item.setSelected(item.getItem0().equalsIgnoreCase(name));
        }
        // The footer may not exist yet or may have no adapter; in that case only the flags change,
        // and the footer shows them once it is drawn.
        if (HomeActivity.rvBottomMenu != null && HomeActivity.rvBottomMenu.getAdapter() != null) {
            HomeActivity.rvBottomMenu.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Opens the screen of a menu key: a fragment in HomeActivity, or for an entry that is a web
     * link, WebViewActivity on webLink. Keys with neither do nothing.
     */
    public static void setRedirect(String key) {
        // key must not be null. Keys match ignoring case, and the first matching branch wins.
        if (key.equalsIgnoreCase("home")) {
            HomeActivity.setFragment(FragmentHome.class);
        } else if (key.equalsIgnoreCase("gallery")) {
            HomeActivity.setFragment(FragmentGallery.class);
        } else if (key.equalsIgnoreCase("leadership")) {
            HomeActivity.setFragment(FragmentLeaderShip.class);
        } else if (key.equalsIgnoreCase("about")) {
            HomeActivity.setFragment(FragmentAbout.class);
        } else if (key.equalsIgnoreCase("affiliated_clubs")) {
            HomeActivity.setFragment(FragmentAffiliated_Clubs.class);
        } else if (key.equalsIgnoreCase("facilities")) {
            HomeActivity.setFragment(FragmentFacilities.class);
        } else if (key.equalsIgnoreCase("feedback")) {
            HomeActivity.setFragment(FragmentFeedBack.class);
        } else if (key.equalsIgnoreCase("notice")) {
            HomeActivity.setFragment(FragmentNotice.class);
        } else if (key.equalsIgnoreCase("notifications")) {
            HomeActivity.setFragment(FragmentNotifications.class);
        } else if (key.equalsIgnoreCase("offers")) {
            // Offers and the restaurant menu are separate activities started from
            // HomeActivity.mContext rather than fragments, so that context must be set.
            HomeActivity.mContext.startActivity(new Intent(HomeActivity.mContext, OffersActivity.class));
        } else if (key.equalsIgnoreCase("restaurant_menu")) {
            HomeActivity.mContext.startActivity(new Intent(HomeActivity.mContext, RestaurantMenuActivity.class));
        } else if (key.equalsIgnoreCase("directory")) {
            HomeActivity.setFragment(FragmentDirectory.class);
        } else if (key.equalsIgnoreCase("directory_image")) {
            HomeActivity.setFragment(FragmentDirectory_Image.class);
        } else if (key.equalsIgnoreCase("directory_spouse") || key.equalsIgnoreCase("spouse")) {
            HomeActivity.setFragment(FragmentDirectory_Spouse.class);
        } else if (key.equalsIgnoreCase("directory_business") || key.equalsIgnoreCase("directory_business_image")) {
            HomeActivity.setFragment(FragmentDirectory_Business_Image.class);
        } else if (key.equalsIgnoreCase("events")) {
            HomeActivity.setFragment(FragmentEvents.class);
        } else if (key.equalsIgnoreCase("events_grid")) {
            HomeActivity.setFragment(FragmentEvents_Grid.class);
        } else if (key.equalsIgnoreCase("profile")) {
            HomeActivity.setFragment(FragmentProfile.class);
        } else if (key.equalsIgnoreCase("profile_business")) {
            HomeActivity.setFragment(FragmentProfile_Business.class);
        } else if (!webLink.trim().equals("")) {
            HomeActivity.mContext.startActivity(new Intent(HomeActivity.mContext, WebViewActivity.class));
        }
    }
}
