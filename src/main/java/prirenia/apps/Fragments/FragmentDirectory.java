/*
 * Shows a member directory as an expandable list read from a local database table, and keeps that
 * table in step with a server. When the view is created it either shows rows already stored or
 * posts a sync request; the response is stored on a worker thread, which then messages
 * mStepHandler so the list is rebuilt on the UI thread. Three radio buttons switch between the
 * member list, the spouse list and a filter flow: a popup of filter columns leads to a dialog of
 * values and then to a filtered query. The search box narrows the rows on screen in memory. The
 * fields db, catList, mAdapter and progressDialogObj are shared, and each path replaces them, so
 * the latest call wins.
 */
package prirenia.apps.Fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import prirenia.apps.Activity.ActivityDirectoryDetails;
import prirenia.apps.Adapter.Adapter_Directory;
import prirenia.apps.Adapter.FilterListAdapter;
import prirenia.apps.Adapter.ForumBusinessAdapter;
import prirenia.apps.Class.AlmaDbHelper;
import prirenia.apps.Class.CategoryClass_Directory;
import prirenia.apps.Class.SharedPrefData;
import prirenia.apps.Class.commonDatabaseHelper;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;
import prirenia.apps.model.AboutData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each list change goes through the same steps: query the database, rebuild catList, then set a
 * new Adapter_Directory on the expandable list.
 */
public class FragmentDirectory extends Fragment {

    private EditText edt_search;
    public ExpandableListView expandableListView;
    View empty_view;
    TextView tvEmptyGotoHome, tvEmptyCustom;
    ImageView ivEmptyCustom;

    Adapter_Directory mAdapter;

    /**
     * Rows currently on screen; the search watcher filters this list, and the three loaders
     * replace it.
     */
    List<CategoryClass_Directory> catList = new ArrayList<>();
    /**
     * Last members array received from the server; the progress runnable reads its length to set
     * the bar's maximum.
     */
    JSONArray jsonArray = new JSONArray();
    Context mContext;
    /**
     * Reassigned by every loader and by the sync worker; each path closes the helper it opened
     * itself.
     */
    AlmaDbHelper db;
    Handler mStepHandler;
    /**
     * At most one dialog is kept here; loadDialog and the sync worker dismiss the one showing
     * before they create another.
     */
    ProgressDialog progressDialogObj;
    RadioButton radio_FILTERBY, radio_SPOUSE, radioMENBER;
    /**
     * Values in the current filter dialog; its item click reads the chosen value from here by
     * position.
     */
    ArrayList<String> Business_List = new ArrayList<>();

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public FragmentDirectory() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_directory, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        // An exception here is only logged and skips the rest of the setup; the finally closes
        // whatever helper db holds at that point.
        try {

            mContext = getActivity();

            empty_view = v.findViewById(R.id.empty_view);
            tvEmptyGotoHome = (TextView) empty_view.findViewById(R.id.tvEmptyGotoHome);
            tvEmptyCustom = (TextView) empty_view.findViewById(R.id.tvEmptyCustom);
            ivEmptyCustom = (ImageView) empty_view.findViewById(R.id.ivEmptyCustom);
            // The empty view gets the directory icon tinted in the header colour, the text
            // "<headerText> not available" and an underlined "Try again" link.
            ivEmptyCustom.setImageResource(R.drawable.directory);
            ivEmptyCustom.setColorFilter(getActivity().getResources().getColor(R.color.colorHeaderView));
            tvEmptyCustom.setText(staticClass.headerText + " not available");
            tvEmptyGotoHome.setPaintFlags(tvEmptyGotoHome.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvEmptyGotoHome.setText("Try again");

            tvEmptyGotoHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Try again reloads the member list from the local table, not from the server,
                    // then clears the search and asks for the keyboard.
                    setListViewData("firstname");
                    edt_search.setText("");
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(edt_search, InputMethodManager.SHOW_IMPLICIT);

                }
            });
            db = new AlmaDbHelper(getActivity());

            edt_search = (EditText) v.findViewById(R.id.search_edt);
            expandableListView = (ExpandableListView) v.findViewById(R.id.lvExp);

            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // Each group row carries the member id in a hidden tvMemberId; it is saved in
                    // shared preferences, and the details screen is opened after that.
                    TextView member_id = (TextView) v.findViewById(R.id.tvMemberId);
                    SharedPrefData.setSelectedDirectoryData(mContext, member_id.getText().toString());
                    startActivity(new Intent(mContext, ActivityDirectoryDetails.class));
                    // Returning false leaves the click unconsumed, so the default expand or
                    // collapse still runs.
                    return false;
                }
            });

            ImageView iv = new ImageView(mContext);
            iv.setImageResource(R.drawable.filter);
            iv.setLayoutParams(new LinearLayout.LayoutParams(60, 60));

            // Logs the local row count next to the member count saved by the last sync, the two
            // values compared below.
            staticClass.print_Log_d("DEVELOPER2715_150", db.getDirectoryRowCount() + "");
            staticClass.print_Log_d("DEVELOPER2715_150", SharedPrefData.getDirectoryDataCount(mContext) + "");

            // If the version-update flag is set, sync right away with the saved timestamp.
            // Otherwise, if the local row count equals the saved server count, show the stored
            // rows. Example: 120 local rows against a saved count of 125 means the timestamp and
            // the table are cleared and everything is fetched again, but only when online;
            // offline, a toast is shown and nothing is loaded.
            if (staticClass.directoryVersionUpdate == true) {
                getDirectoryData();
            } else {

                if (db.getDirectoryRowCount() > 0) {
                    if (db.getDirectoryRowCount() == SharedPrefData.getDirectoryDataCount(mContext)) {
                        setListViewData("firstname");
                    } else {
                        if (staticClass.isInternetConnected(mContext)) {
                            // The timestamp and the table are both cleared before the request, so
                            // the table ends up holding only what this response stores.
                            SharedPrefData.setDirectorycurent_date_time(mContext, "");
                            db.deleteTable("directory");
                            getDirectoryData();
                        } else
                            Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (staticClass.isInternetConnected(mContext)) {
                        SharedPrefData.setDirectorycurent_date_time(mContext, "");
                        db.deleteTable("directory");
                        getDirectoryData();

                    } else
                        Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();

                }
            }
            staticClass.hideSoftKeyBoard(getActivity());

            RadioGroup rg_directory = (RadioGroup) v.findViewById(R.id.radio_button_directory);
            radioMENBER = (RadioButton) v.findViewById(R.id.radioMENBER);
            radio_SPOUSE = (RadioButton) v.findViewById(R.id.radio_SPOUSE);
            radio_FILTERBY = (RadioButton) v.findViewById(R.id.radio_FILTERBY);

            // The buttons take their selector backgrounds and the group its shape from
            // staticClass, so they follow the configured theme.
            radioMENBER.setBackground(staticClass.makeSelector());
            radio_SPOUSE.setBackground(staticClass.makeSelector());
            radio_FILTERBY.setBackground(staticClass.makeSelector());
            rg_directory.setBackground(staticClass.makeShape());

            TextView tvVerBorder1 = (TextView) v.findViewById(R.id.tvVerBorder1);
            TextView tvVerBorder2 = (TextView) v.findViewById(R.id.tvVerBorder2);
            // Color.parseColor throws on a string it cannot parse; the outer catch would then skip
            // the rest of this setup.
            tvVerBorder1.setBackgroundColor(Color.parseColor(staticClass.headerColorCode));
            tvVerBorder2.setBackgroundColor(Color.parseColor(staticClass.headerColorCode));


            // The member tab starts out selected, with white text while the others use edittextc;
            // each click handler repeats this pattern so that only the clicked button is white.
            radioMENBER.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
            radio_SPOUSE.setTextColor(getActivity().getResources().getColor(R.color.edittextc));
            radio_FILTERBY.setTextColor(getActivity().getResources().getColor(R.color.edittextc));

            radioMENBER.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the search fires onTextChanged with an empty query, which matches
                    // every row, so the whole reloaded list stays visible.
                    setListViewData("firstname");
                    radioMENBER.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
                    radio_SPOUSE.setTextColor(getActivity().getResources().getColor(R.color.edittextc));
                    radio_FILTERBY.setTextColor(getActivity().getResources().getColor(R.color.edittextc));
                    edt_search.setText("");

                }
            });

            radio_SPOUSE.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The spouse tab loads rows through getSpouseDataList with the spousesname
                    // field instead of the member query.
                    getSpouceData("spousesname");
                    radioMENBER.setTextColor(getActivity().getResources().getColor(R.color.edittextc));
                    radio_SPOUSE.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
                    radio_FILTERBY.setTextColor(getActivity().getResources().getColor(R.color.edittextc));
                    edt_search.setText("");
                }
            });

            radio_FILTERBY.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The filter tab only opens the popup; the list does not change until a value
                    // is picked in the dialog that follows.
                    showFilterByPopup(v);
                    radioMENBER.setTextColor(getActivity().getResources().getColor(R.color.edittextc));
                    radio_SPOUSE.setTextColor(getActivity().getResources().getColor(R.color.edittextc));
                    radio_FILTERBY.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
                    edt_search.setText("");
                }
            });


            // Reloads the list once the background import of directory data has finished
            mStepHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Dismisses the horizontal bar that the sync worker put in progressDialogObj.
                    progressDialogObj.dismiss();
                    // No activity once the user has left the screen: there is nothing left to update.
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            // Only a version update's sync asks for just the rows changed since the last one.
                            boolean versionUpdate = staticClass.directoryVersionUpdate;
                            // The flag is cleared so that later visits to this screen take the
                            // row-count check instead of syncing straight away.
                            staticClass.directoryVersionUpdate = false;
                            // A fresh helper is opened only to count rows and is closed at once;
                            // setListViewData opens its own.
                            db = new AlmaDbHelper(mContext);
                            int rows = db.getDirectoryRowCount();
                            db.close();
                            // If a version update's sync leaves the table empty and the device is
                            // online, all rows are asked for once more.
                            if (rows > 0) {
                                setListViewData("firstname");
                            } else {
                                if (staticClass.isInternetConnected(mContext)) {
                                    // Without a version update an empty table is left empty, so it
                                    // is not fetched again and again.
                                    if (versionUpdate) {
                                        SharedPrefData.setDirectorycurent_date_time(mContext, "");
                                        getDirectoryData();
                                    }
                                } else
                                    Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();

                            }
                        }
                    });

                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) db.close();
        }

        // Every keystroke filters catList. A non-empty result is pushed to the adapter and the
        // empty view is hidden; no match shows the empty view but leaves the adapter's rows as
        // they were. Example: "an" keeps "Anna" and "Brian".
        edt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    staticClass.print_Log_d("OLD_Print_Data", s + "");
                    List<CategoryClass_Directory> myList = filter(catList, s.toString());
                    // filter never returns null; the null check is only defensive.
                    if (myList != null && myList.size() > 0) {
                        mAdapter.setFilter(myList);
                        empty_view.setVisibility(View.GONE);
                    } else {
                        empty_view.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Case-insensitive substring match on getCategoryName that keeps the source order and returns
     * a new list; an empty query keeps every row, because every string contains "".
     */
    private List<CategoryClass_Directory> filter(List<CategoryClass_Directory> catList, String query) {
        // Lowercasing uses the default locale, the same for the query and for each name, so the
        // two stay comparable.
        query = query.toLowerCase();
        final List<CategoryClass_Directory> filteredModelList = new ArrayList<>();
        for (CategoryClass_Directory model : catList) {
            final String catName = model.getCategoryName().toLowerCase();
            if (catName.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Maps the positional columns item0, item1, item2, item22 and item32, in that order, to
     * memberId, name, spouseName, homeCity and image; all three loaders share it.
     */
    private static CategoryClass_Directory createCategory(String memberId, String name, String spouseName, String homeCity, String image) {
        return new CategoryClass_Directory(memberId, name, spouseName, homeCity, image);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the menu marks Directory, including when returning from the
        // details screen.
        staticClass.syncMenu("Directory");
    }

    /**
     * Shows a spinner and posts the association code, the access code and the saved last-update
     * timestamp to staticClass.member; parsing and storing happen on a separate thread.
     */
    public void getDirectoryData() {
        loadDialog();

        final RequestParams postParams = new RequestParams();
        postParams.put("association_code", staticClass.association_Key);
        postParams.put("theaccesscode", staticClass.theaccesscode_static);
        postParams.put("last_updated_datetime", SharedPrefData.getDirectorycurent_date_time(mContext));

        AsyncHttpClient obj_asyncHttpClient = new AsyncHttpClient();
        obj_asyncHttpClient.post(staticClass.member, postParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // The worker below puts its own helper in db: close only the one open before it.
                final AlmaDbHelper startupDb = db;
                // Decoded with the platform default charset, which is UTF-8 on Android.
                final String response = new String(bytes);
                try {
                    new Thread() {
                        public void run() {
                            try {
                                JSONObject obj_json = new JSONObject(response);
                                // The server's timestamp is saved before any row is stored, so the
                                // next sync sends it even if a later step throws.
                                SharedPrefData.setDirectorycurent_date_time(mContext, obj_json.optString("curent_date_time"));
                                String json = obj_json.getString("member_details");
                                jsonArray = new JSONArray(json);
                                staticClass.print_Log_d("DEVELOPER2715_350", obj_json.getInt("total_member_count") + "");
                                // This count is what onViewCreated later compares with the local
                                // row count to decide whether to refetch everything.
                                SharedPrefData.setDirectoryDataCount(mContext, obj_json.getInt("total_member_count"));

                                // Replaces the shared helper with one owned by this worker; it is
                                // closed after the loop, before the handler runs.
                                db = new AlmaDbHelper(mContext);

                                // Swaps the spinner from loadDialog for a horizontal bar whose
                                // maximum is the number of records received.
                                // Once the user has left the screen there is no bar to show; the rows are still stored.
                                if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (progressDialogObj != null && progressDialogObj.isShowing())
                                            progressDialogObj.dismiss();
                                        progressDialogObj = new ProgressDialog(mContext);
                                        progressDialogObj.setIndeterminate(false);
                                        progressDialogObj.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                        progressDialogObj.setCancelable(false);
                                        progressDialogObj.show();
                                        progressDialogObj.setProgress(0);
                                        // The bar's maximum is the number of records received;
                                        // this runs on the UI thread while the worker goes on
                                        // inserting.
                                        progressDialogObj.setMax(jsonArray.length());
                                    }
                                });

                                // Each record is inserted or updated by id through the helper.
                                // Progress is set to i, so with 50 records the bar's maximum is 50
                                // and it ends at 49.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jobj = jsonArray.getJSONObject(i);
                                    db.insertOrUpdateDirectory(jobj);
                                    progressDialogObj.setProgress(i);
                                }

                                // Runs only after every record is stored; the server's member_ids
                                // string is passed on as it is.
                                db.delete_checking(obj_json.getString("member_ids"));

                            } catch (Exception e) {
                                // A JSON or database error abandons the remaining records but
                                // still falls through to close and signal, so the dialog is
                                // dismissed and the list is rebuilt from whatever rows exist.
                                e.printStackTrace();
                            }
                            // The import's helper is closed here; the handler opens its own.
                            db.close();
                            // The message is sent even after a failure, because the handler is the
                            // only place that dismisses the dialog and refreshes the list.
                            Message msg = mStepHandler.obtainMessage();
                            Bundle b = new Bundle();
                            b.putInt("STEP", 1);
                            msg.setData(b);
                            mStepHandler.sendMessage(msg);
                        }
                    }.start();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on the callback's thread right after the worker starts, closing only
                    // the helper that db held before the response arrived.
                    if (startupDb != null) startupDb.close();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failed request only hides the spinner: the list stays as it was, and there is
                // no retry or message.
                progressDialogObj.dismiss();
            }
        });
    }

    /**
     * Any dialog still showing is dismissed before the field is replaced, so none is left on
     * screen without a reference; the spinner cannot be cancelled by the user.
     */
    public void loadDialog() {
        if (progressDialogObj != null && progressDialogObj.isShowing())
            progressDialogObj.dismiss();
        progressDialogObj = new ProgressDialog(mContext);
        progressDialogObj.setCancelable(false);
        progressDialogObj.show();
    }

    /**
     * Opens a dropdown under the tapped button, just as wide, listing the filters parsed from
     * staticClass.directory_filer_arr: filter_title is shown and filter_column is kept as the
     * type.
     */
    public void showFilterByPopup(View v) {
        try {
            final PopupWindow popupWindow = new PopupWindow(getActivity());
            LayoutInflater layoutInflater = getLayoutInflater();
            View popupView = layoutInflater.inflate(R.layout.forum_business_layout_, null);
            popupWindow.setContentView(popupView);
            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setWidth(v.getWidth());
            popupWindow.setOutsideTouchable(true);
            // Being focusable and touchable outside, with a background drawable set, lets a touch
            // outside or back close the popup.
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAsDropDown(v, 0, 0);

            ListView lvFilter = (ListView) popupView.findViewById(R.id.lvFilter);
            lvFilter.setBackground(staticClass.makeShape());

            ArrayList<AboutData> filterTypes = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(staticClass.directory_filer_arr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jobj = jsonArray.getJSONObject(i);
                AboutData data = new AboutData();
                data.setInfo(jobj.getString("filter_title"));
                data.setTYPE(jobj.getString("filter_column"));
                filterTypes.add(data);
            }
            FilterListAdapter filterAdapter = new FilterListAdapter(mContext);
            filterAdapter.add(filterTypes);
            lvFilter.setAdapter(filterAdapter);

            lvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The column name is read from the row's hidden text view rather than from
                    // filterTypes by position, and is trimmed before use.
                    TextView tvFilterHiddenvalue = (TextView) view.findViewById(R.id.tvFilterHiddenvalue);
                    filterPopupList(tvFilterHiddenvalue.getText().toString().trim());
                    popupWindow.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads directory rows for the given field and rebuilds catList from them. An empty result
     * leaves the old adapter on screen while catList is empty, so a search then shows the empty
     * view. If the query throws, catList keeps its old rows, and the finally sets a new adapter
     * from them.
     */
    public void setListViewData(String filed_name) {
        try {
            db = new AlmaDbHelper(mContext);
            List<commonDatabaseHelper> Data_list = db.getDirectoryList(filed_name);
            catList = new ArrayList<>();
            for (commonDatabaseHelper cdb : Data_list) {
                CategoryClass_Directory cd = createCategory(cdb.getItem0(), cdb.getItem1(), cdb.getItem2(), cdb.getItem22(), cdb.getItem32());
                catList.add(cd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (catList.size() > 0) {
                mAdapter = new Adapter_Directory(getActivity(), catList);
                expandableListView.setAdapter(mAdapter);
            }
            if (db != null) db.close();
        }
    }

    /**
     * Same flow as setListViewData, but the rows come from getSpouseDataList.
     */
    public void getSpouceData(String filed_name) {
        try {
            db = new AlmaDbHelper(mContext);
            List<commonDatabaseHelper> Data_list = db.getSpouseDataList(filed_name);
            catList = new ArrayList<>();
            for (commonDatabaseHelper cdb : Data_list) {
                CategoryClass_Directory cd = createCategory(cdb.getItem0(), cdb.getItem1(), cdb.getItem2(), cdb.getItem22(), cdb.getItem32());
                catList.add(cd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (catList.size() > 0) {
                mAdapter = new Adapter_Directory(getActivity(), catList);
                expandableListView.setAdapter(mAdapter);
            }
            if (db != null) db.close();
        }
    }

    /**
     * Same flow, with rows from filterDirectoryList for one column and the value chosen in the
     * filter dialog.
     */
    public void setFilterDirectoryList(String filed_name, String search_text) {
        try {
            db = new AlmaDbHelper(mContext);
            List<commonDatabaseHelper> Data_list = db.filterDirectoryList(filed_name, search_text);
            catList = new ArrayList<>();
            for (commonDatabaseHelper cdb : Data_list) {
                CategoryClass_Directory cd = createCategory(cdb.getItem0(), cdb.getItem1(), cdb.getItem2(), cdb.getItem22(), cdb.getItem32());
                catList.add(cd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (catList.size() > 0) {
                mAdapter = new Adapter_Directory(getActivity(), catList);
                expandableListView.setAdapter(mAdapter);
            }
            if (db != null) db.close();
        }
    }

    /**
     * Builds a dialog of the values stored for the chosen column, sized to the device width
     * divided by 1.1: 1080 pixels gives 981. Picking a value filters the directory by it and
     * closes the dialog.
     */
    public void filterPopupList(final String field_name) {
        try {
            Business_List = new ArrayList<>();
            int screen_width = staticClass.deviceWidth;
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.filterby_listview_popup);
            Window window = dialog.getWindow();
            // The width is truncated to an int, and the height wraps the list.
            window.setLayout(((int) (screen_width / 1.1)), WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(true);

            ListView lvFilterby = (ListView) dialog.findViewById(R.id.LVfilterby);

            db = new AlmaDbHelper(mContext);
            Business_List = db.getAllBusinessList(field_name);
            db.close();
            // At least two values are needed for the dialog; with one or none a "List not found"
            // toast is shown instead.
            if (Business_List != null && Business_List.size() > 1) {
                staticClass.print_Log_d("OLD_Print_Data", "ALMA_FILTER_LIST_525 " + field_name + " >> " + Business_List.size());
                ForumBusinessAdapter forumBusinessAdapter = new ForumBusinessAdapter(getActivity(), Business_List);
                forumBusinessAdapter.notifyDataSetChanged();
                lvFilterby.setAdapter(forumBusinessAdapter);

                lvFilterby.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The value is read from Business_List by position, which matches the
                        // adapter because both hold the same list.
                        String filterby_text = Business_List.get(position).toString();
                        setFilterDirectoryList(field_name, filterby_text);
                        dialog.dismiss();
                    }
                });

                dialog.show();
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
            } else {
                Toast.makeText(mContext, "List not found...", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
