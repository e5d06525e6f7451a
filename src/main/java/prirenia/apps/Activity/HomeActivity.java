/*
 * HomeActivity is the main screen: it checks the association key and the stored member id, colours
 * the header, and builds its menus from the cached menu JSON. parsingMenu passes each footer and
 * side entry through dataParseBottomMenu or dataParseSideMenu into the static lists bottomKeys and
 * sideKeys. It then splits the side entries between a drawer list and a four-column share grid.
 * Navigation goes through staticClass.setRedirect, and the static setFragment swaps fragments into
 * flContent through the static fragmentManager and rebuilds the drawer adapter, so onCreate must
 * have run first. On each resume, when online, it posts device details and an app version check
 * whose reply can open a force-logout or update dialog.
 */
package prirenia.apps.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import prirenia.apps.Adapter.BottomAdapter;
import prirenia.apps.Adapter.ShareAdapter;
import prirenia.apps.Adapter.SideMunuBaseAdapter;
import prirenia.apps.Class.BottomItem;
import prirenia.apps.Class.SharedPrefData;
import prirenia.apps.Class.commonDatabaseHelper;
import prirenia.apps.Class.staticClass;
import prirenia.apps.Fragments.FragmentHome;
import prirenia.apps.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity {

    /**
     * Set to the current instance at the start of onCreate; the static methods and the dialogs use
     * it, so it always points at the most recently created HomeActivity.
     */
    public static Context mContext;
    /**
     * Assigned in onCreate; setFragment is static and depends on this being set before it is first
     * called.
     */
    public static FragmentManager fragmentManager;
    /**
     * rvBottomMenu receives a BottomAdapter over bottomKeys, and rvShareLink receives a
     * ShareAdapter over the social and logout side entries; both are filled in parsingMenu.
     */
    public static RecyclerView rvBottomMenu, rvShareLink;
    public static RelativeLayout rlForward;

    /**
     * Holds the lowercased key of the first footer object seen in parsingMenu, and stays empty
     * when the footer has no object entries; it is passed to setRedirect at the end of parsingMenu
     * and again in onCreate.
     */
    String defaultset = "";
    /**
     * Lets only the first footer object set defaultset; it is never reset, so a later parsingMenu
     * call on the same instance keeps the first value.
     */
    boolean loadDefault = true;
    /**
     * The drawer content view that the header button opens.
     */
    LinearLayout mLinearLayoutOption;
    ActionBarDrawerToggle mDrawerToggle;

    public static DrawerLayout mDrawerLayout;
    public static TextView tvCaption;
    public static ListView lvSideMenu;

    /**
     * Each item has item0 = menu tag, item1 = display name, item3 = weblink; parsingMenu replaces
     * the list with a new one on every call.
     */
    public static ArrayList<commonDatabaseHelper> bottomKeys = new ArrayList<>();
    /**
     * Same item shape as bottomKeys; setFragment reads it again to rebuild the drawer list.
     */
    public static ArrayList<commonDatabaseHelper> sideKeys = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        try {

            // Assigned first because SharedPrefData and the dialogs below read it.
            mContext = HomeActivity.this;

            // The concatenation makes the key a non-null String before trim() is called on it.
            staticClass.association_Key = "" + staticClass.association_Key;
            // An empty trimmed key sends the user to SplashActivity; finish() does not end
            // onCreate, so the setup below still runs.
            if (staticClass.association_Key.trim().matches("")) {
                startActivity(new Intent(mContext, SplashActivity.class));
                finish();
            }

            // This checks the member id stored at login, which a new process has before
            // memberid_static is reloaded from it at the end of onCreate.
            if (SharedPrefData.getMemberId(mContext).trim().matches("")) {
                // Shows a dialog that cannot be cancelled and clears the login status; the rest of
                // the setup continues underneath it.
                forceLogout_Dialog();
            }

            // Stored in the static field so the static setFragment can begin transactions.
            fragmentManager = getSupportFragmentManager();

            lvSideMenu = (ListView) findViewById(R.id.lvSideMenu);

            TextView tvAppVersion = (TextView) findViewById(R.id.tvAppVersion);
            // The "1.5" shown here is the same value sent by continueAnalytics and compared in
            // continueAppVersionCheck, so the three must change together.
            tvAppVersion.setText("App version : 1.5");

            rvBottomMenu = (RecyclerView) findViewById(R.id.rvBottomMenu);
            rvShareLink = (RecyclerView) findViewById(R.id.rvShareLink);

            mLinearLayoutOption = (LinearLayout) findViewById(R.id.option_layout);
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

            // The same string resource is given for both the open and the close description, and
            // both overridden callbacks only call super.
            mDrawerToggle = new ActionBarDrawerToggle(HomeActivity.this, mDrawerLayout, R.drawable.option_menu, R.string.drawer_close, R.string.drawer_close) {

                @Override
                public void onDrawerClosed(View view) {
                    super.onDrawerClosed(view);
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                }
            };

            // Color.parseColor throws IllegalArgumentException on a malformed colour code; the
            // outer catch would then skip all of the remaining setup, including parsingMenu.
            staticClass.rlHeaderView_Home = (RelativeLayout) findViewById(R.id.rlHeaderView);
            staticClass.rlHeaderView_Home.setBackgroundColor(Color.parseColor(staticClass.headerColorCode));

            LinearLayout llTopView = (LinearLayout) findViewById(R.id.llTopView);
            llTopView.setBackgroundColor(Color.parseColor(staticClass.statusBarColorCode));
            llTopView.setPadding(0, 0, 0, 0);

            // Must follow the lookups of lvSideMenu, rvBottomMenu and rvShareLink, because it sets
            // their adapters; it also computes defaultset, which is used at the end of onCreate.
            parsingMenu();

            ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
            ivBack.setImageResource(R.drawable.option_menu);

            ivBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The open state is tested on the START edge but the drawer is opened by its
                    // view, so the two branches agree only while option_layout is the start-side
                    // drawer.
                    if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                        mDrawerLayout.closeDrawers();
                    } else {
                        // The soft keyboard is hidden before the drawer slides over the content.
                        staticClass.hideSoftKeyBoard(HomeActivity.this);
                        mDrawerLayout.openDrawer(mLinearLayoutOption);
                    }
                }
            });

            // staticClass.app_name uses the association name when it is non-blank and falls back
            // to the app_name string resource otherwise.
            if (staticClass.association_name != null && !staticClass.association_name.trim().matches("")) {
                staticClass.app_name = staticClass.association_name;
            } else {
                staticClass.app_name = getResources().getString(R.string.app_name);
            }

            tvCaption = (TextView) findViewById(R.id.tvCaption);
            tvCaption.setTextSize(18);
            tvCaption.setAllCaps(true);
            // The caption shows the string resource, not the staticClass.app_name chosen just
            // above.
            tvCaption.setText(getResources().getString(R.string.app_name));

            // parsingMenu has already redirected to defaultset, so this call navigates to the same
            // target a second time.
            staticClass.setRedirect(defaultset);

            rlForward = (RelativeLayout) findViewById(R.id.rlForward);
            // Done last; the check above reads the same stored id.
            staticClass.memberid_static = SharedPrefData.getMemberId(mContext);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the cached menu JSON, which must contain footer_menu and side_menu; a missing key or a
     * parse error jumps to the catch and leaves all three views without adapters.
     */
    public void parsingMenu() {

        try {

            // getString followed by a new JSONObject re-parses the nested value, which works
            // whether the server sent a nested object or a JSON string.
            JSONObject jsonData = new JSONObject(SharedPrefData.getShowMenuJson(mContext));
            JSONObject jFooterMenu = new JSONObject(jsonData.getString("footer_menu"));
            JSONObject jSideMenu = new JSONObject(jsonData.getString("side_menu"));

            //region BOTTOM ITEM

            bottomKeys = new ArrayList<>();

            Iterator footerMenuKeys = jFooterMenu.keys();
            while (footerMenuKeys.hasNext()) {

                // Values that are not JSON objects, such as plain strings or flags, fail the
                // instanceof test and are skipped.
                String footerMenuKey = "" + footerMenuKeys.next();
                Object footerMenuValue = jFooterMenu.get(footerMenuKey);

                if (footerMenuValue instanceof JSONObject) {
                    // The entry is read back under its own key; only its tag below is lowercased.
                    JSONObject jFooterMenuItem = new JSONObject(jFooterMenu.getString(footerMenuKey));
                    // For example, the key "Home" gives the entry a field "home":"home", which
                    // dataParseBottomMenu then finds with has("home").
                    jFooterMenuItem.put(footerMenuKey.toLowerCase(), footerMenuKey.toLowerCase());
                    dataParseBottomMenu(jFooterMenuItem);

                    // the first footer entry becomes the default screen
                    if (loadDefault) {
                        // defaultset is taken even when dataParseBottomMenu drops the entry
                        // because of an unknown tag or a missing name or weblink.
                        defaultset = footerMenuKey.toLowerCase();
                        loadDefault = false;
                    }
                }

            }

            //endregion

            //region SIDE MENU ITEM

            sideKeys = new ArrayList<>();

            Iterator sideMenuKeys = jSideMenu.keys();
            while (sideMenuKeys.hasNext()) {

                String sihdeMenuKey = "" + sideMenuKeys.next();
                Object sideMenuValue = jSideMenu.get(sihdeMenuKey);

                if (sideMenuValue instanceof JSONObject) {
                    // Same lookup and lowercase self-tagging as the footer loop.
                    JSONObject jSideMenuItem = new JSONObject(jSideMenu.getString(sihdeMenuKey));
                    jSideMenuItem.put(sihdeMenuKey.toLowerCase(), sihdeMenuKey.toLowerCase());
                    dataParseSideMenu(jSideMenuItem);
                }

            }

            //endregion

            // social links and logout go to the share grid, everything else to the side list
            List<commonDatabaseHelper> sideKeys2 = new ArrayList<>();

            // The weblink moves from item3 into item2 for the drawer adapter; for example,
            // ("about", "About Us", url in item3) becomes item0 "about", item1 "About Us", item2
            // url.
            for (int i = 0; i < sideKeys.size(); i++) {

                // The comparison ignores case, although the tags written by dataParseSideMenu are
                // already lowercase.
                if (!(sideKeys.get(i).getItem0().equalsIgnoreCase("facebook") || sideKeys.get(i).getItem0().equalsIgnoreCase("website")
                        || sideKeys.get(i).getItem0().equalsIgnoreCase("instagram") || sideKeys.get(i).getItem0().equalsIgnoreCase("twitter")
                        || sideKeys.get(i).getItem0().equalsIgnoreCase("linkedin") || sideKeys.get(i).getItem0().equalsIgnoreCase("review")
                        || sideKeys.get(i).getItem0().equalsIgnoreCase("logout"))) {

                    commonDatabaseHelper cmdh = new commonDatabaseHelper();
                    cmdh.setItem0(sideKeys.get(i).getItem0());
                    cmdh.setItem1(sideKeys.get(i).getItem1());
                    cmdh.setItem2(sideKeys.get(i).getItem3());
                    sideKeys2.add(cmdh);
                } else {
                    // Excluded entries are only logged here; the loop below places them in the
                    // share grid.
                    staticClass.print_Log_d("ALMA_188", "" + sideKeys.get(i).getItem0());
                }
            }

            // The adapter is also kept in staticClass, and setFragment later replaces it with a
            // freshly built one.
            staticClass.sideMenuAdapter = new SideMunuBaseAdapter(mContext, sideKeys2);
            lvSideMenu.setAdapter(staticClass.sideMenuAdapter);

            lvSideMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    try {

                        // Each row must contain tvHiddenWebLinkUrl, tvCaption and tvHiddenValue;
                        // if any of them is missing, the lookup throws and the inner catch drops
                        // the click.
                        staticClass.webLink = "" + ((TextView) view.findViewById(R.id.tvHiddenWebLinkUrl)).getText().toString();
                        staticClass.headerText = "" + ((TextView) view.findViewById(R.id.tvCaption)).getText().toString();
                        staticClass.webLinkCaption = staticClass.headerText;

                        String strMoveRedirect = "" + ((TextView) view.findViewById(R.id.tvHiddenValue)).getText().toString();

                        // The same hidden value drives both the navigation and the click count.
                        staticClass.setRedirect(strMoveRedirect);
                        staticClass.continueClickCount(strMoveRedirect);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            //region SHARE LINK ITEM
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
            // Four columns, each holding one social or logout entry.
            rvShareLink.setLayoutManager(gridLayoutManager);

            rvShareLink.setItemAnimator(new DefaultItemAnimator());
            //endregion

            //region BOTTOM RECYCLER VIEW LINK

            LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            // The footer scrolls horizontally in one row.
            rvBottomMenu.setLayoutManager(layoutManager1);
            rvBottomMenu.setItemAnimator(new DefaultItemAnimator());

            // The adapter receives the static list itself, not a copy of it.
            BottomAdapter bottomAdapter = new BottomAdapter(bottomKeys);
            rvBottomMenu.setAdapter(bottomAdapter);

            //endregion

            //region BOTTOM SHARE ITEM
            ArrayList<BottomItem> keys = new ArrayList<>();

            // This loop selects exactly the tags that the drawer loop excluded and keeps their
            // order; the weblink is used as each item's image URL.
            for (int i = 0; i < sideKeys.size(); i++) {

                if (sideKeys.get(i).getItem0().equalsIgnoreCase("facebook") || sideKeys.get(i).getItem0().equalsIgnoreCase("website")
                        || sideKeys.get(i).getItem0().equalsIgnoreCase("instagram") || sideKeys.get(i).getItem0().equalsIgnoreCase("twitter")
                        || sideKeys.get(i).getItem0().equalsIgnoreCase("linkedin") || sideKeys.get(i).getItem0().equalsIgnoreCase("review")
                        || sideKeys.get(i).getItem0().equalsIgnoreCase("logout")) {
                    BottomItem bi = new BottomItem();
                    bi.setName(sideKeys.get(i).getItem0());
                    bi.setImageUrl(sideKeys.get(i).getItem3());
                    keys.add(bi);
                }
            }

            ShareAdapter shareAdapter = new ShareAdapter(keys);
            rvShareLink.setAdapter(shareAdapter);
            //endregion

            staticClass.setRedirect(defaultset);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the association code, access code, device type and login id to the version endpoint,
     * then reads the first entry of live_app_version_details to decide between a force logout, an
     * update prompt or nothing.
     */
    public void continueAppVersionCheck() {

        final RequestParams params = new RequestParams();
        params.put("association_code", staticClass.association_Key);
        params.put("theaccesscode", staticClass.theaccesscode_static);
        params.put("device_type", "ANDROID");
        params.put("user_name", "" + SharedPrefData.getLoginId(mContext));

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // The handler is created on the UI thread in onResume, so loopj delivers its callbacks on
        // that thread, which lets them show dialogs.
        asyncHttpClient.post(staticClass.app_version, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset.
                String strResponse = new String(responseBody);
                try {
                    JSONObject jsonData = new JSONObject(strResponse);

                    staticClass.print_Log_d("VERSION_786" + params.toString(), jsonData.toString() + " ");

                    // Nothing happens unless process_status equals "yes" (ignoring case) and the
                    // details key is present.
                    if (jsonData.getString("process_status").equalsIgnoreCase("yes")) {

                        if (jsonData.has("live_app_version_details")) {

                            String jsonLiveAppVersionDetailsStr = jsonData.getString("live_app_version_details");
                            JSONArray jsonLiveAppVersionDetails = new JSONArray(jsonLiveAppVersionDetailsStr);

                            // Only the first element is read; an empty array throws a
                            // JSONException, which the catch below swallows.
                            JSONObject liveAppVersionDetails = jsonLiveAppVersionDetails.getJSONObject(0);

                            staticClass.session_Static = "" + liveAppVersionDetails.optString("session");

                            // A session value of "INVALID" (in any case) forces a logout before
                            // the member id or the version is looked at.
                            if (staticClass.session_Static.equalsIgnoreCase("INVALID")) {

                                forceLogout_Dialog();

                            } else if (!liveAppVersionDetails.optString("member_id").matches(staticClass.memberid_static + "")) {

                                // matches() treats the local member id as a pattern; for a plain
                                // digit id such as 123 it acts as equality, and any difference
                                // forces a logout.
                                forceLogout_Dialog();

                            } else {

                                // The comparison is numeric: a server value of 1.6 opens the
                                // dialog, while 1.5 or 1.4 does not.
                                if (liveAppVersionDetails.getDouble("app_version") > Double.parseDouble("1.5")) {
                                    // The mandatory flag decides whether the user can dismiss the
                                    // prompt.
                                    versionCheck_Dialog("New Version available", liveAppVersionDetails.getBoolean("mandatory"));
                                }

                            }

                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network or server failures are ignored, and the session stays as it is.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * Builds an update prompt whose title is a centred custom TextView; UPDATE opens
     * staticClass.playStoreUrl and finishes this activity.
     */
    public void versionCheck_Dialog(String message, boolean isMandatory) {

        try {

            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);

            TextView textView = new TextView(HomeActivity.this);
            textView.setText(message + "");
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(18);
            textView.setTextColor(mContext.getResources().getColor(R.color.colorDarkerGrey));

            int padding = getResources().getDimensionPixelSize(R.dimen.left_right_margin_15dp);
            // The top padding is twice the side and bottom padding.
            textView.setPadding(padding, padding * 2, padding, padding);

            dialog.setCustomTitle(textView);
            dialog.setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(staticClass.playStoreUrl)));
                    // This activity is finished right after the link is launched, so returning
                    // does not land back here.
                    finish();
                }
            });

            // A mandatory update gets no negative button and cannot be cancelled, leaving UPDATE
            // as the only way out; the empty cancel listener has no effect while cancelling is
            // disabled.
            if (isMandatory) {

                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {

                    }
                });
                dialog.setCancelable(false);

            } else {

                // An optional update can be closed with CANCEL or the back key.
                dialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

                dialog.setCancelable(true);
            }

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates the fragment reflectively, so every class passed in needs an accessible no-argument
     * constructor; any failure is caught, and then no screen change happens.
     */
    public static void setFragment(Class fragmentName) {
        try {

            Fragment fragment = (Fragment) fragmentName.newInstance();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // The fragment's class name is used both as its tag and as the back-stack name, and
            // every call adds a new back-stack entry.
            transaction.replace(R.id.flContent, fragment, fragment.getClass().getName());
            transaction.addToBackStack(fragment.getClass().getName());
            transaction.commit();

            // The simple class name is recorded before the drawer adapter is rebuilt below.
            staticClass.selectedFragment = fragmentName.getSimpleName();

            List<commonDatabaseHelper> sideKeys2 = new ArrayList<>();

            // Uses the same filter and item2 mapping as parsingMenu, applied to the current static
            // sideKeys.
            for (int i = 0; i < sideKeys.size(); i++) {

                if (!(sideKeys.get(i).getItem0().equalsIgnoreCase("facebook") || sideKeys.get(i).getItem0().equalsIgnoreCase("website")
                        || sideKeys.get(i).getItem0().equalsIgnoreCase("instagram") || sideKeys.get(i).getItem0().equalsIgnoreCase("twitter")
                        || sideKeys.get(i).getItem0().equalsIgnoreCase("linkedin") || sideKeys.get(i).getItem0().equalsIgnoreCase("review")
                        || sideKeys.get(i).getItem0().equalsIgnoreCase("logout"))) {

                    commonDatabaseHelper cmdh = new commonDatabaseHelper();
                    cmdh.setItem0(sideKeys.get(i).getItem0());
                    cmdh.setItem1(sideKeys.get(i).getItem1());
                    cmdh.setItem2(sideKeys.get(i).getItem3());
                    sideKeys2.add(cmdh);
                }
            }

            staticClass.sideMenuAdapter = new SideMunuBaseAdapter(mContext, sideKeys2);
            lvSideMenu.setAdapter(staticClass.sideMenuAdapter);

            // Any open drawer is closed once the new screen has been committed.
            mDrawerLayout.closeDrawers();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tests the known tags in a fixed order and uses the first one the entry contains, so an entry
     * that also carries a data field named like an earlier tag is classified under that earlier
     * tag.
     */
    public static void dataParseBottomMenu(JSONObject jsonObject_Child) {
        try {
            commonDatabaseHelper db = new commonDatabaseHelper();

            boolean isObjectAvailable = false;

            if (jsonObject_Child.has("home")) {
                db.setItem0("home");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("events")) {
                db.setItem0("events");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("events_grid")) {
                db.setItem0("events_grid");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("directory")) {
                db.setItem0("directory");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("directory_image")) {
                db.setItem0("directory_image");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("about")) {
                db.setItem0("about");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("leadership")) {
                db.setItem0("leadership");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("feedback")) {
                db.setItem0("feedback");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("profile")) {
                db.setItem0("profile");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("profile_business")) {
                db.setItem0("profile_business");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("contact")) {
                db.setItem0("contact");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("facilities")) {
                db.setItem0("facilities");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("facebook")) {
                db.setItem0("facebook");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("website")) {
                db.setItem0("website");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("instagram")) {
                db.setItem0("instagram");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("twitter")) {
                db.setItem0("twitter");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("linkedin")) {
                db.setItem0("linkedin");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("review")) {
                db.setItem0("review");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("logout")) {
                db.setItem0("logout");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("notifications")) {
                db.setItem0("notifications");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("advertise")) {
                db.setItem0("advertise");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("gallery")) {
                db.setItem0("gallery");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("directory_spouse")) {
                db.setItem0("directory_spouse");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("directory_business")) {
                db.setItem0("directory_business");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("directory_business_image")) {
                db.setItem0("directory_business_image");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("affiliated_clubs")) {
                db.setItem0("affiliated_clubs");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("profile_web")) {
                // The profile_web tag is stored as "prof_web", so redirect code must expect this
                // shortened value.
                db.setItem0("prof_web");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("restaurant_menu")) {
                db.setItem0("restaurant_menu");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("notice")) {
                db.setItem0("notice");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("offers")) {
                db.setItem0("offers");
                isObjectAvailable = true;
            }

            // Entries with none of the known tags are dropped without any notice.
            if (isObjectAvailable) {
                // getString throws when name or weblink is missing; the catch then drops the entry
                // without adding it.
                db.setItem1(jsonObject_Child.getString("name"));
                db.setItem3(jsonObject_Child.getString("weblink"));
                bottomKeys.add(db);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same tag order, the same prof_web mapping and the same name and weblink
     * requirement as dataParseBottomMenu, but appends to sideKeys.
     */
    public static void dataParseSideMenu(JSONObject jsonObject_Child) {
        try {

            commonDatabaseHelper db = new commonDatabaseHelper();

            boolean isObjectAvailable = false;

            if (jsonObject_Child.has("home")) {
                db.setItem0("home");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("events")) {
                db.setItem0("events");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("events_grid")) {
                db.setItem0("events_grid");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("directory")) {
                db.setItem0("directory");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("directory_image")) {
                db.setItem0("directory_image");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("about")) {
                db.setItem0("about");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("leadership")) {
                db.setItem0("leadership");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("feedback")) {
                db.setItem0("feedback");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("profile")) {
                db.setItem0("profile");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("profile_business")) {
                db.setItem0("profile_business");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("contact")) {
                db.setItem0("contact");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("facilities")) {
                db.setItem0("facilities");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("facebook")) {
                db.setItem0("facebook");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("website")) {
                db.setItem0("website");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("instagram")) {
                db.setItem0("instagram");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("twitter")) {
                db.setItem0("twitter");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("linkedin")) {
                db.setItem0("linkedin");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("review")) {
                db.setItem0("review");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("logout")) {
                db.setItem0("logout");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("notifications")) {
                db.setItem0("notifications");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("advertise")) {
                db.setItem0("advertise");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("gallery")) {
                db.setItem0("gallery");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("directory_spouse")) {
                db.setItem0("directory_spouse");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("directory_business")) {
                db.setItem0("directory_business");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("directory_business_image")) {
                db.setItem0("directory_business_image");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("affiliated_clubs")) {
                db.setItem0("affiliated_clubs");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("profile_web")) {
                db.setItem0("prof_web");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("restaurant_menu")) {
                db.setItem0("restaurant_menu");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("notice")) {
                db.setItem0("notice");
                isObjectAvailable = true;
            } else if (jsonObject_Child.has("offers")) {
                db.setItem0("offers");
                isObjectAvailable = true;
            }

            // Only recognised tags that have both a name and a weblink reach sideKeys, and from
            // there the drawer list or the share grid.
            if (isObjectAvailable) {
                db.setItem1(jsonObject_Child.getString("name"));
                db.setItem3(jsonObject_Child.getString("weblink"));
                sideKeys.add(db);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a login-again dialog that cannot be cancelled; OK opens LoginActivity and finishes
     * this activity.
     */
    public void forceLogout_Dialog() {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

            TextView textView = new TextView(HomeActivity.this);
            textView.setText("Something went wrong, \nPlease login again.");
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(18);
            textView.setTextColor(mContext.getResources().getColor(R.color.colorDarkerGrey));

            final int padding = getResources().getDimensionPixelSize(R.dimen.left_right_margin_15dp);
            // Uses the same padding layout as the other dialogs in this class: double padding at
            // the top.
            textView.setPadding(padding, padding * 2, padding, padding);

            textView.setVerticalScrollBarEnabled(true);
            textView.setMovementMethod(new ScrollingMovementMethod());

            builder.setView(textView);
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();

                    // The intent is started through the static mContext, which is the latest
                    // HomeActivity instance.
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    finish();
                }
            });

            builder.show();

            // The login status and the directory timestamp are cleared as soon as the dialog is
            // shown, before the user taps OK.
            SharedPrefData.setLoginStatus(mContext, false);
            SharedPrefData.setDirectorycurent_date_time(mContext, "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Logs the current Firebase token on every resume.
            staticClass.print_Log_d("FIREBSETOKEN_", FirebaseInstanceId.getInstance().getToken());
            // Both requests are sent on every resume while the device is online; when it is
            // offline, neither is sent.
            if (staticClass.isInternetConnected(mContext)) {
                continueAnalytics();
                continueAppVersionCheck();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        try {

            // Reads the fragment currently shown in flContent.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.flContent);

            // The back key first closes an open drawer, then returns any screen other than
            // FragmentHome to Home, and only on FragmentHome asks to exit.
            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                mDrawerLayout.closeDrawers();
            } else if (!(fragment instanceof FragmentHome)) {
                // The redirect value "Home" is capitalised, unlike the lowercased footer tags.
                staticClass.setRedirect("Home");
            } else {
                dialog_Exit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks for confirmation before leaving; NO only closes the dialog.
     */
    public void dialog_Exit() {

        try {

            AlertDialog.Builder dialog = new AlertDialog.Builder(HomeActivity.this);

            TextView textView = new TextView(HomeActivity.this);
            textView.setText("Do you really want to Exit?");
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(18);
            textView.setTextColor(mContext.getResources().getColor(R.color.colorDarkerGrey));

            int padding = getResources().getDimensionPixelSize(R.dimen.left_right_margin_15dp);
            textView.setPadding(padding, padding * 2, padding, padding);

            textView.setVerticalScrollBarEnabled(true);
            textView.setMovementMethod(new ScrollingMovementMethod());
            dialog.setView(textView);

            dialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            dialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // finishAffinity finishes this activity together with the activities below it
                    // in the task that share its affinity.
                    finishAffinity();
                }
            });
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the member, the Firebase token, the device id and the app version to the
     * device-details endpoint; the reply is only logged and failures are ignored.
     */
    public void continueAnalytics() {

        try {

            RequestParams params = new RequestParams();
            params.put("association_code", staticClass.association_Key);
            params.put("theaccesscode", staticClass.theaccesscode_static);
            params.put("memberid", staticClass.memberid_static);

            // The token is read again at the moment of sending, so the value posted is whatever
            // Firebase holds at that point.
            params.put("registration_id", FirebaseInstanceId.getInstance().getToken());
            params.put("device_type", "ANDROID");
            // This version value must stay in step with the displayed version text and with the
            // version comparison.
            params.put("app_version", "1.5");
            params.put("device_id", SharedPrefData.getDeviceId(mContext));

            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.post(staticClass.ws_update_device_details_with_version, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String response = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        staticClass.print_Log_d("DEVICE_DETAILS", jsonObject.toString() + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
