/*
 * Shows the bottom menu items in a RecyclerView, each sized to an equal share of the screen width
 * and tinted when selected. A tap marks that item selected, updates the shared header text and web
 * link in staticClass, and redirects. A tap on Home with internet access also sends two server
 * requests. continueVersionCheck caches the menu JSON, rebuilds the bottom, side and share menus
 * through parsingMenu, drops local tables that have a newer server version, and applies colours.
 * continueAppVersionCheck may force a logout or offer an update. State is shared through static
 * fields of staticClass and HomeActivity.
 */
package prirenia.apps.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import prirenia.apps.Activity.HomeActivity;
import prirenia.apps.Activity.LoginActivity;
import prirenia.apps.Class.AlmaDbHelper;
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

public class BottomAdapter extends RecyclerView.Adapter<BottomAdapter.MyViewHolder> {
    /**
     * When parsingMenu builds this adapter, this is the same list object as
     * HomeActivity.bottomKeys. Selection is stored as a flag on each item, not in the adapter.
     */
    private List<commonDatabaseHelper> categoryItems;
    /**
     * Set only in onCreateViewHolder, so this field stays null until at least one row has been
     * created. The dialog and network methods below all need it.
     */
    Context mContext;
    AlmaDbHelper almaDbHelper;
    /**
     * Both version fields hold JSON strings mapping table names to integer versions, and are reset
     * before each menu request.
     */
    String current_data_version = "";
    String old_data_version = "";
    String defaultset = "";
    /**
     * Lets defaultset take only the first footer key this instance ever sees, even if parsingMenu
     * runs again on the same instance.
     */
    boolean loadDefault = true;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivBottmItem;
        TextView tvBottmItem;
        LinearLayout llBtm;

        public MyViewHolder(View view) {
            super(view);
            ivBottmItem = (ImageView) view.findViewById(R.id.ivBottmItem);
            tvBottmItem = (TextView) view.findViewById(R.id.tvBottmItem);
            llBtm = (LinearLayout) view.findViewById(R.id.llBtm);
        }
    }

    public BottomAdapter(List<commonDatabaseHelper> categoryItems) {
        this.categoryItems = categoryItems;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_bottom, parent, false);
        // This context is kept for the dialogs, preferences and requests started from the click
        // handler.
        mContext = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            final commonDatabaseHelper categoryItem = categoryItems.get(position);

            holder.tvBottmItem.setText(categoryItem.getItem1());
            // The map is looked up by the lowercased item0. If the key is absent, the null Integer
            // fails to unbox and throws. The catch at the end of this method then leaves the rest
            // of this row unbound.
            holder.ivBottmItem.setImageResource(staticClass.iconHasMap.get(categoryItem.getItem0().toLowerCase()));

            // split the screen width evenly between the bottom menu items
            holder.llBtm.getLayoutParams().width = staticClass.deviceWidth / categoryItems.size();
            // Integer division: for example, 1080 pixels shared by 4 items gives 270 each, and any
            // remainder stays unused. Icons get a fixed square size.
            holder.ivBottmItem.getLayoutParams().height = staticClass.iconHeightWidth50;
            holder.ivBottmItem.getLayoutParams().width = staticClass.iconHeightWidth50;

            // Both branches set colour and tint, because a recycled holder may still carry the
            // other state.
            if (categoryItem.getSelected()) {
                holder.tvBottmItem.setTextColor(Color.parseColor(staticClass.headerColorCode));
                holder.ivBottmItem.setColorFilter(Color.parseColor(staticClass.headerColorCode));
            } else {
                holder.tvBottmItem.setTextColor(mContext.getResources().getColor(R.color.colorDarkerGrey));
                holder.ivBottmItem.clearColorFilter();
            }


            holder.llBtm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Clearing every flag before setting one keeps exactly one item selected.
                        // notifyDataSetChanged then rebinds every row so all colours are
                        // repainted.
                        for (int i = 0; i < categoryItems.size(); i++) {
                            categoryItems.get(i).setSelected(false);
                        }
                        categoryItems.get(position).setSelected(true);
                        staticClass.headerText = categoryItem.getItem1();
                        notifyDataSetChanged();
                        staticClass.webLink = categoryItems.get(position).getItem3();
                        staticClass.setRedirect(categoryItem.getItem0());
                        staticClass.continueClickCount(categoryItem.getItem0());
                        // tapping Home refreshes the menu data and checks for a newer app version
                        if (categoryItem.getItem0().equalsIgnoreCase("Home")) {
                            // The two requests are sent one after the other without waiting, so
                            // their replies can arrive in either order.
                            if (staticClass.isInternetConnected(mContext)) {
                                continueVersionCheck();
                                continueAppVersionCheck();
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return categoryItems.size();
    }

    /**
     * Posts the association, access code, device type and login id to staticClass.app_version.
     * Only the first element of live_app_version_details is examined. The reply can lead to at
     * most one dialog: a forced logout or an update prompt.
     */
    public void continueAppVersionCheck() {

        final RequestParams params = new RequestParams();
        params.put("association_code", staticClass.association_Key);
        params.put("theaccesscode", staticClass.theaccesscode_static);
        params.put("device_type", "ANDROID");
        params.put("user_name", SharedPrefData.getLoginId(mContext) + "");


        AsyncHttpClient client = new AsyncHttpClient();

        client.post(staticClass.app_version, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

                // Decoded with the platform's default charset.
                String str = new String(bytes);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    staticClass.print_Log_d("VERSION_786", jsonObject.toString() + " ");

                    if (jsonObject.getString("process_status").equalsIgnoreCase("yes")) {

                        if (jsonObject.has("live_app_version_details")) {
                            String str_live_app_version_details = jsonObject.getString("live_app_version_details");
                            JSONArray jsonArray1 = new JSONArray(str_live_app_version_details);
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(0);

                            staticClass.session_Static = "" + jsonObject1.optString("session");

                            // The checks run in order: an INVALID session first, then a member id
                            // mismatch, then the version. Only the first match shows a dialog.
                            if (staticClass.session_Static.equalsIgnoreCase("INVALID")) {
                                forceLogout_Dialog();
                            } else if (!jsonObject1.optString("member_id").matches("" + staticClass.memberid_static)) {
                                forceLogout_Dialog();
                            } else if (jsonObject1.getDouble("app_version") > Double.parseDouble("1.5")) {
                                versionCheck_Dialog("New Version available", jsonObject1.getBoolean("mandatory"));
                            }
                        }

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    /**
     * Shows a dialog that cannot be cancelled; its only action is OK, which opens LoginActivity
     * and finishes the activity held in staticClass.activityGlobal.
     */
    public void forceLogout_Dialog() {
        try {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
            TextView tvMessage = new TextView(mContext);
            tvMessage.setText("Something went wrong, \nPlease login again.");
            tvMessage.setGravity(Gravity.CENTER);
            tvMessage.setTextSize(18);
            tvMessage.setTextColor(mContext.getResources().getColor(R.color.colorDarkerGrey));
            int padding = mContext.getResources().getDimensionPixelSize(R.dimen.left_right_margin_15dp);
            tvMessage.setPadding(padding, padding * 2, padding, padding);
            tvMessage.setVerticalScrollBarEnabled(true);
            tvMessage.setMovementMethod(new ScrollingMovementMethod());
            builder.setView(tvMessage);
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    staticClass.activityGlobal.finish();
                }
            });
            builder.show();
            // The login flag and the directory timestamp are cleared as soon as the dialog is
            // shown, before OK is pressed.
            SharedPrefData.setLoginStatus(mContext, false);
            SharedPrefData.setDirectorycurent_date_time(mContext, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The message is set as a custom title. UPDATE opens staticClass.playStoreUrl in a view intent
     * and finishes the global activity. A mandatory prompt offers no other way out.
     */
    public void versionCheck_Dialog(String msg, boolean mandatory) {
        try {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
            TextView tvMessage = new TextView(mContext);
            tvMessage.setText("" + msg);
            tvMessage.setGravity(Gravity.CENTER);
            tvMessage.setTextSize(18);
            tvMessage.setTextColor(mContext.getResources().getColor(R.color.colorDarkerGrey));
            int padding = mContext.getResources().getDimensionPixelSize(R.dimen.left_right_margin_15dp);
            tvMessage.setPadding(padding, padding * 2, padding, padding);
            builder.setCustomTitle(tvMessage);

            builder.setPositiveButton("UPDATE",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(
                                DialogInterface dialog,
                                int which) {
                            dialog.dismiss();
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(staticClass.playStoreUrl)));
                            staticClass.activityGlobal.finish();

                        }
                    });

            // a mandatory update cannot be dismissed
            if (mandatory) {
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                    }
                });
                builder.setCancelable(false);
            } else {
                // For an optional update, CANCEL or a back press only closes the dialog.
                builder.setNegativeButton("CANCEL",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();

                            }
                        });
                builder.setCancelable(true);
            }


            builder.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to staticClass.show_menu to refresh the menus, the colours, the home tabs and the
     * table versions. It needs mContext to be set, as the preferences are read through it.
     */
    public void continueVersionCheck() {

        final RequestParams params = new RequestParams();
        params.put("association_code", staticClass.association_Key);
        params.put("theaccesscode", staticClass.theaccesscode_static);
        // matches("") is true only for an empty string, so each id is sent only when one is
        // stored.
        if (!SharedPrefData.getMemberId(mContext).matches("")) {
            params.put("memberid", SharedPrefData.getMemberId(mContext));
        }
        if (!SharedPrefData.getDeviceId(mContext).matches("")) {
            params.put("device_id", SharedPrefData.getDeviceId(mContext));
        }
        current_data_version = "";
        old_data_version = "";


        AsyncHttpClient client = new AsyncHttpClient();

        client.post(staticClass.show_menu, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String str = new String(responseBody);
                try {

                    staticClass.print_Log_d("ALMA_PRINT_VERSION_527", str + "");
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.has("process_status") && jsonObject.getString("process_status").equalsIgnoreCase("YES")) {
                        // Must be stored before parsingMenu, which reads the cached JSON rather
                        // than str. Any other reply keeps the cached menu.
                        SharedPrefData.setShowMenuJson(mContext, str);
                        parsingMenu();

                        // The old versions are read before anything overwrites them. If none are
                        // stored yet, this whole block is skipped, and the new data_version is not
                        // saved here either.
                        old_data_version = SharedPrefData.getDataVersion(mContext);
                        if (jsonObject.has("data_version") && !old_data_version.matches("")) {
                            try {
                                current_data_version = jsonObject.getString("data_version");
                                almaDbHelper = new AlmaDbHelper(mContext);
                                JSONObject jsonObject_version_current = new JSONObject(current_data_version);
                                JSONObject jsonObject_version_old = new JSONObject(old_data_version);


                                // drop cached tables whose server version is newer; the directory is only flagged for refresh
                                for (int i = 0; i < staticClass.allTableNameList.length; i++) {
                                    // For example, current {"events":3} against old {"events":2}
                                    // deletes the events table, while a newer directory only sets
                                    // the refresh flag. A key missing on either side, or an equal
                                    // or lower version, keeps the table.
                                    String key = staticClass.allTableNameList[i];
                                    if (jsonObject_version_current.has(key) && jsonObject_version_old.has(key)) {
                                        int version_current = jsonObject_version_current.getInt(key);
                                        int version_old = jsonObject_version_old.getInt(key);

                                        if (version_current > version_old) {
                                            if (key.equalsIgnoreCase("directory")) {
                                                staticClass.directoryVersionUpdate = true;
                                            } else {
                                                almaDbHelper.deleteTable(key);
                                            }
                                        }
                                    }

                                }

                                // Saved only after the loop finishes. If any version is not an
                                // integer, getInt throws and nothing is saved, so the next reply
                                // is compared against the same old versions.
                                SharedPrefData.setDataVersion(mContext, jsonObject.getString("data_version"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Closed in finally, so the helper is released even when parsing
                                // fails part way.
                                if (almaDbHelper != null) {
                                    almaDbHelper.close();
                                }
                            }

                        }
                        staticClass.association_name = jsonObject.optString("association_name");

                        if (jsonObject.has("header_colour")) {
                            String str_header_colour = jsonObject.getString("header_colour");
                            // A colour is taken only when it contains '#'; otherwise the previous
                            // value stays in staticClass.
                            if (str_header_colour.contains("#")) {
                                staticClass.headerColorCode = jsonObject.optString("header_colour");
                            }
                        }

                        if (jsonObject.has("status_bar_colour")) {
                            String str_status_bar_colour = jsonObject.getString("status_bar_colour");
                            if (str_status_bar_colour.contains("#")) {
                                staticClass.statusBarColorCode = jsonObject.optString("status_bar_colour");
                            }
                        }
                        staticClass.home_tab_arr = jsonObject.optString("home_tab_arr");
                        staticClass.directory_filer_arr = jsonObject.optString("directory_filer_arr");
                        FragmentHome.updateThroughHomeTabs(staticClass.home_tab_arr);
                        // These refresh steps share one try block, so the first one that throws
                        // skips the rest, including the status bar colour.
                        try {
                            staticClass.rlHeaderView_Home.setBackgroundColor(Color.parseColor(staticClass.headerColorCode));
                            staticClass.sideMenuAdapter.notifyDataSetChanged();
                            HomeActivity.rvBottomMenu.getAdapter().notifyDataSetChanged();
                            // setStatusBarColor exists only from Lollipop on; older devices keep
                            // their default bar.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                Window window = staticClass.activityGlobal.getWindow();
                                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                if (!staticClass.statusBarColorCode.matches("") && staticClass.statusBarColorCode.contains("#")) {
                                    window.setStatusBarColor(Color.parseColor(staticClass.statusBarColorCode));
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {


            }
        });
    }


    /**
     * Rebuilds all three menus from the cached show-menu JSON, not from a fresh reply. Footer
     * entries go to the bottom bar, while side entries are split between the side menu and the
     * share bar by key. The method ends by redirecting to the first footer key.
     */
    public void parsingMenu() {
        try {
            JSONObject jsonObject = new JSONObject(SharedPrefData.getShowMenuJson(mContext));
            JSONObject footerMenu = new JSONObject(jsonObject.getString("footer_menu"));
            JSONObject sideMenu = new JSONObject(jsonObject.getString("side_menu"));
            // Each call replaces the key lists rather than appending to them. The order follows
            // the iteration order of the JSON keys.
            HomeActivity.bottomKeys = new ArrayList<>();
            Iterator<String> keybottom = footerMenu.keys();
            while (keybottom.hasNext()) {
                String key = keybottom.next();
                // Only entries whose value is a JSON object become menu items.
                if (footerMenu.get(key) instanceof JSONObject) {
                    key = key + "";
                    // The entry is looked up by the lowercased key. If the key has capitals and no
                    // lowercase twin exists, getString throws and the outer catch ends the whole
                    // rebuild.
                    JSONObject menuEntry = new JSONObject(footerMenu.getString(key.toLowerCase()));
                    // Adds the key into the entry under its own name, so the entry handed on
                    // carries its key.
                    menuEntry.put(key.toLowerCase(), key.toLowerCase());
                    HomeActivity.dataParseBottomMenu(menuEntry);

                    // the first footer entry becomes the default screen
                    if (loadDefault) {
                        defaultset = key.toLowerCase();
                        loadDefault = false;
                    }
                }

            }


            HomeActivity.sideKeys = new ArrayList<>();
            Iterator<String> keyside = sideMenu.keys();
            while (keyside.hasNext()) {
                String key = keyside.next();
                if (sideMenu.get(key) instanceof JSONObject) {
                    key = key + "";
                    JSONObject menuEntry = new JSONObject(sideMenu.getString(key.toLowerCase()));
                    menuEntry.put(key.toLowerCase(), key.toLowerCase());
                    HomeActivity.dataParseSideMenu(menuEntry);
                }

            }


            // social links, review and logout go to the share bar; everything else to the side menu
            List<commonDatabaseHelper> sideList = new ArrayList<>();
            // The seven social, review and logout keys are left out here; the second loop collects
            // exactly these for the share bar.
            for (int i = 0; i < HomeActivity.sideKeys.size(); i++) {
                if (HomeActivity.sideKeys.get(i).getItem0().equalsIgnoreCase("facebook") || HomeActivity.sideKeys.get(i).getItem0().equalsIgnoreCase("website") ||
                        HomeActivity.sideKeys.get(i).getItem0().equalsIgnoreCase("instagram") || HomeActivity.sideKeys.get(i).getItem0().equalsIgnoreCase("twitter")
                        || HomeActivity.sideKeys.get(i).getItem0().equalsIgnoreCase("linkedin") || HomeActivity.sideKeys.get(i).getItem0().equalsIgnoreCase("review")
                        || HomeActivity.sideKeys.get(i).getItem0().equalsIgnoreCase("logout")) {
                    staticClass.print_Log_d("ALMA_188", HomeActivity.sideKeys.get(i).getItem0());
                } else {
                    commonDatabaseHelper sideItem = new commonDatabaseHelper();
                    sideItem.setItem0(HomeActivity.sideKeys.get(i).getItem0());
                    sideItem.setItem1(HomeActivity.sideKeys.get(i).getItem1());
                    // The side item's item2 takes item3 of the parsed entry.
                    sideItem.setItem2(HomeActivity.sideKeys.get(i).getItem3());
                    sideList.add(sideItem);
                }
            }

            // A new side adapter is built on each call and stored in staticClass, so
            // continueVersionCheck notifies the current one.
            staticClass.sideMenuAdapter = new SideMunuBaseAdapter(mContext, sideList);
            HomeActivity.lvSideMenu.setAdapter(staticClass.sideMenuAdapter);

            HomeActivity.lvSideMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    try {
                        // The click handler reads the link, caption and key back from the row's
                        // hidden text views, not from sideList.
                        staticClass.webLink = ((TextView) view.findViewById(R.id.tvHiddenWebLinkUrl)).getText().toString();
                        staticClass.headerText = ((TextView) view.findViewById(R.id.tvCaption)).getText().toString();
                        staticClass.webLinkCaption = staticClass.headerText;
                        String caption_one_word = "" + ((TextView) view.findViewById(R.id.tvHiddenValue)).getText().toString();

                        staticClass.setRedirect(caption_one_word);
                        staticClass.continueClickCount(caption_one_word);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });


            // A fresh BottomAdapter replaces this one on the bottom RecyclerView. It starts with
            // its own null context and default fields until its rows are created.
            HomeActivity.rvBottomMenu.setAdapter(new BottomAdapter(HomeActivity.bottomKeys));

            ArrayList<BottomItem> bottomItemList = new ArrayList<>();
            for (int i = 0; i < HomeActivity.sideKeys.size(); i++) {
                if (HomeActivity.sideKeys.get(i).getItem0().equalsIgnoreCase("facebook") || HomeActivity.sideKeys.get(i).getItem0().equalsIgnoreCase("website") ||
                        HomeActivity.sideKeys.get(i).getItem0().equalsIgnoreCase("instagram") || HomeActivity.sideKeys.get(i).getItem0().equalsIgnoreCase("twitter")
                        || HomeActivity.sideKeys.get(i).getItem0().equalsIgnoreCase("linkedin") || HomeActivity.sideKeys.get(i).getItem0().equalsIgnoreCase("review")
                        || HomeActivity.sideKeys.get(i).getItem0().equalsIgnoreCase("logout")) {
                    BottomItem shareItem = new BottomItem();
                    shareItem.setName(HomeActivity.sideKeys.get(i).getItem0());
                    // Each share item's image URL comes from item3 of the side entry.
                    shareItem.setImageUrl(HomeActivity.sideKeys.get(i).getItem3());
                    bottomItemList.add(shareItem);
                }
            }
            HomeActivity.rvShareLink.setAdapter(new ShareAdapter(bottomItemList));
            // If no footer entry was an object, defaultset stays empty and the redirect gets an
            // empty key.
            staticClass.setRedirect(defaultset);

        } catch (Exception e) {
            // Any JSON error stops the remaining steps, while the lists and adapters already
            // assigned stay in place.
            e.printStackTrace();
        }
    }


}
