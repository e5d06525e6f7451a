/*
 * Shows the association's member directory in an expandable list, with Member, Spouse and
 * Filter-by tabs and a search box. When the view is created, a version-update flag, the local row
 * count and a stored server count decide whether the list is built from the local directory table
 * or fetched again from the server. A fetch posts with AsyncHttpClient, stores the rows on a
 * worker thread and then messages mStepHandler, which counts the stored rows and reloads the list.
 * Every tab rebuilds catList from an AlmaDbHelper query and gives it to a new Adapter_Directory,
 * and the search box narrows catList by name. The db helper field, the progress dialog and the
 * static isSpouse flag are shared by all these paths.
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
 * Each list loader, the import worker and the startup checks reassign the db field, and each one
 * closes the helper it opened. The search box always filters whatever catList the last loader
 * built.
 */
public class FragmentDirectory_Spouse extends Fragment {

    Context mContext;

    /**
     * Rows of the list now on screen. setListViewData, getSpouceData, setFilterDirectoryList and
     * setFilterDirectoryList_S each replace it, and the search watcher filters this list rather
     * than querying the database again.
     */
    List<CategoryClass_Directory> catList = new ArrayList<>();

    /**
     * Reassigned by many methods and by the import thread, so it holds whichever helper was opened
     * last. Each user closes its own helper in finally or straight after its query.
     */
    AlmaDbHelper db;

    public ExpandableListView expandableListView;
    Adapter_Directory mAdapter;

    /**
     * Written by the import worker thread and read by the UI runnable that sets the progress bar's
     * maximum.
     */
    JSONArray jsonArray = new JSONArray();
    /**
     * Starts as the spinner from loadDialog(). During an import a horizontal bar replaces it.
     * mStepHandler or onFailure dismisses it.
     */
    ProgressDialog progressDialogObj;
    /**
     * Receives the worker thread's end-of-sync message. It is assigned below, after the first
     * possible getDirectoryData call, and the worker uses it only once the response has been
     * stored.
     */
    Handler mStepHandler;

    /**
     * Shown by the search watcher when nothing matches, and hidden again when a query matches at
     * least one row.
     */
    View empty_view;
    private EditText edt_search;
    /**
     * Values of the column chosen in the Filter-by popup. The dialog's click listener looks them
     * up by list position.
     */
    ArrayList<String> Business_List=new ArrayList<>();

    TextView tvEmptyCustom,tvEmptyGotoHome;
    ImageView ivEmptyCustom;
   /**
    * Static, so the value is shared by every instance. The Spouse tab sets it true; the Member tab,
    * any Filter-by selection and leaving the screen set it back to false.
    */
   public static boolean isSpouse=false;

    RadioButton radioMENBER,radio_SPOUSE,radio_FILTERBY;


    /**
     * Only inflates the layout, without attaching it. All view lookups and loading happen in
     * onViewCreated.
     */
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_directory, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // An exception anywhere in this block is only logged, so later setup steps are skipped.
        // The search watcher below is still registered because it sits outside the try.
        try {
            mContext = getActivity();
            empty_view = v.findViewById(R.id.empty_view);


            tvEmptyGotoHome = (TextView) empty_view.findViewById(R.id.tvEmptyGotoHome);
            tvEmptyCustom = (TextView) empty_view.findViewById(R.id.tvEmptyCustom);
            ivEmptyCustom = (ImageView) empty_view.findViewById(R.id.ivEmptyCustom);
            ivEmptyCustom.setImageResource(R.drawable.directory);
            ivEmptyCustom.setColorFilter(getActivity().getResources().getColor(R.color.colorHeaderView));//tint the empty-state icon
            tvEmptyCustom.setText(staticClass.headerText + " not available");

            // Adds the underline flag to the existing paint flags, so the view's other paint
            // settings stay as they are.
            tvEmptyGotoHome.setPaintFlags(tvEmptyGotoHome.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvEmptyGotoHome.setText("Try again");

            tvEmptyGotoHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Try again only reloads the local table and does not fetch from the server,
                    // so an empty table stays empty.
                    setListViewData("firstname");

                    // Clearing the text fires the search watcher with an empty query. That query
                    // matches every row, so the new list is shown unfiltered.
                    edt_search.setText("");
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(edt_search, InputMethodManager.SHOW_IMPLICIT);
                }
            });

            // This helper serves the row-count checks below and is closed in the finally block at
            // the end of this method.
            db = new AlmaDbHelper(getActivity());
            edt_search = (EditText) v.findViewById(R.id.search_edt);
            expandableListView = (ExpandableListView) v.findViewById(R.id.lvExp);

            // Tapping a member row opens its details.
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // The member id is read from the group's row view, so that view must contain
                    // tvMemberId.
                    TextView tvMemberId = (TextView) v.findViewById(R.id.tvMemberId);
                    SharedPrefData.setSelectedDirectoryData(mContext, tvMemberId.getText().toString());
                    startActivity(new Intent(mContext, ActivityDirectoryDetails.class));

                    // Returning false leaves the click unconsumed, so ExpandableListView still
                    // expands or collapses the group as usual.
                    return false;
                }
            });

            final ImageView iv = new ImageView(mContext);
            iv.setImageResource(R.drawable.filter);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(60, 60);
            iv.setLayoutParams(lp);

            // A version update always syncs first, using the stored last_updated_datetime. The
            // local table and timestamp are not cleared first.
            if (staticClass.directoryVersionUpdate) {
                getDirectoryData();
            } else {
                if (db.getDirectoryRowCount() > 0) {
                    // Local data is reused only when its row count equals total_member_count from
                    // the last response. For example, 120 local rows against a stored 125 counts
                    // as stale: when online, the timestamp and table are cleared and everything is
                    // fetched again.
                    if (db.getDirectoryRowCount() == SharedPrefData.getDirectoryDataCount(mContext)) {
                        setListViewData("firstname");
                    } else if (staticClass.isInternetConnected(mContext)) {
                        SharedPrefData.setDirectorycurent_date_time(mContext, "");
                        db.deleteTable("directory");
                        getDirectoryData();
                    } else {
                        Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
                    }
                } else if (staticClass.isInternetConnected(mContext)) {
                    SharedPrefData.setDirectorycurent_date_time(mContext, "");
                    db.deleteTable("directory");
                    getDirectoryData();
                } else {
                    Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
                }
            }
//HIDE SOFT KEYBOARD
            staticClass.hideSoftKeyBoard(getActivity());


   /****Radio Button Desigin**/

            RadioGroup directory_radio_gp = (RadioGroup) v.findViewById(R.id.radio_button_directory);
            radioMENBER = (RadioButton) v.findViewById(R.id.radioMENBER);
            radio_SPOUSE = (RadioButton) v.findViewById(R.id.radio_SPOUSE);
            // The Spouse tab is hidden by default in the shared layout, so this screen makes it
            // visible.
            radio_SPOUSE.setVisibility(View.VISIBLE);
            radio_FILTERBY = (RadioButton) v.findViewById(R.id.radio_FILTERBY);

            // makeSelector() is called once per button, so each one gets its own drawable rather
            // than a shared instance.
            radioMENBER.setBackground(staticClass.makeSelector());
            radio_SPOUSE.setBackground(staticClass.makeSelector());
            radio_FILTERBY.setBackground(staticClass.makeSelector());
            directory_radio_gp.setBackground(staticClass.makeShape());

            TextView tvVerBorder1=(TextView)v.findViewById(R.id.tvVerBorder1);
            TextView tvVerBorder2=(TextView)v.findViewById(R.id.tvVerBorder2);
            // headerColorCode must be a colour string that Color.parseColor accepts, or it throws
            // and the rest of the setup is skipped.
            tvVerBorder1.setBackgroundColor(Color.parseColor(staticClass.headerColorCode));
            tvVerBorder2.setBackgroundColor(Color.parseColor(staticClass.headerColorCode));

            // The selected tab's text is white and the other two use edittextc. Each click handler
            // below repeats this with its own tab in white.
            radioMENBER.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
            radio_SPOUSE.setTextColor(getActivity().getResources().getColor(R.color.edittextc));
            radio_FILTERBY.setTextColor(getActivity().getResources().getColor(R.color.edittextc));

            // Member tab: clears the spouse flag and reloads the full directory ordered by
            // firstname.
            radioMENBER.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isSpouse=false;
                    setListViewData("firstname");

                    radioMENBER.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
                    radio_SPOUSE.setTextColor(getActivity().getResources().getColor(R.color.edittextc));
                    radio_FILTERBY.setTextColor(getActivity().getResources().getColor(R.color.edittextc));

                    // Clearing the search after the reload lets the watcher re-apply an empty
                    // query to the new catList.
                    edt_search.setText("");


                }
            });

            // Spouse tab: sets the static flag and shows only the rows that filterDirectoryList_S
            // returns.
            radio_SPOUSE.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isSpouse=true;

                    setFilterDirectoryList_S();

                    radioMENBER.setTextColor(getActivity().getResources().getColor(R.color.edittextc));
                    radio_SPOUSE.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
                    radio_FILTERBY.setTextColor(getActivity().getResources().getColor(R.color.edittextc));

                    edt_search.setText("");

                }
            });
            // Filter-by tab: only opens the popup. The list changes later, when a filter value is
            // chosen in the second dialog.
            radio_FILTERBY.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // v is the Filter-by button itself, so the popup drops down under it at the
                    // same width.
                    showFilterByPopup(v);

                    radioMENBER.setTextColor(getActivity().getResources().getColor(R.color.edittextc));
                    radio_SPOUSE.setTextColor(getActivity().getResources().getColor(R.color.edittextc));
                    radio_FILTERBY.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));

                    edt_search.setText("");

                }
            });
            /*****end***/



            /***hide progress bar and reload the list once loading has finished***/
            mStepHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // A Handler created without a looper argument uses the looper of the thread
                    // that built it, which here is the UI thread. handleMessage never reads the
                    // STEP value, so any message ends the sync.
                    progressDialogObj.dismiss();
                    // No activity once the user has left the screen: there is nothing left to update.
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only a version update's sync asks for just the rows changed since the last one.
                            boolean versionUpdate = staticClass.directoryVersionUpdate;
                            staticClass.directoryVersionUpdate = false;
                            // The import's helper is closed by then: this check opens its own.
                            db = new AlmaDbHelper(mContext);
                            int rows = db.getDirectoryRowCount();
                            db.close();
                            // After a sync, the list is shown only if rows were stored. An empty
                            // table after a version update's sync triggers one full fetch when online.
                            if (rows > 0) {
                                setListViewData("firstname");
                            } else {
                                if (staticClass.isInternetConnected(mContext)) {
                                    if (versionUpdate) {
                                        SharedPrefData.setDirectorycurent_date_time(mContext, "");
                                        getDirectoryData();
                                    }
                                } else {
                                    Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    });
                }
            };

            /***End***/
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the helper used for the startup row counts. The list loaders and the import
            // worker open helpers of their own.
            if (db != null) {
                db.close();
            }
        }


        // Runs on every keystroke and filters catList in memory, so typed text never reaches the
        // database.
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    staticClass.print_Log_d("OLD_Print_Data", s + "");
                    // filter() never returns null, so only the size check decides which branch
                    // runs.
                    List<CategoryClass_Directory> filterList = filter(catList, s.toString());
                    if (filterList != null && filterList.size() > 0) {
                        // setFilter is handed the matches, while catList itself stays whole, so
                        // deleting characters widens the results again.
                        mAdapter.setFilter(filterList);
                        empty_view.setVisibility(View.GONE);
                    } else {
                        // With no match, the adapter is left as it was and only empty_view is made
                        // visible.
                        empty_view.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }


    /**
     * Case-insensitive substring match on the category name, which is the second field passed to
     * createCategory. An empty query matches every row because contains("") is true. For example,
     * "ann" matches "Joanne".
     */
    private List<CategoryClass_Directory> filter(List<CategoryClass_Directory> models, String query) {
        // Lower-casing both sides makes the match case-insensitive. toLowerCase() without a locale
        // uses the device's default locale.
        query = query.toLowerCase();
        final List<CategoryClass_Directory> filteredModelList = new ArrayList<>();
        for (CategoryClass_Directory model : models) {
            final String text = model.getCategoryName().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Argument order must match the CategoryClass_Directory constructor: member id, name, spouse
     * name, home city, image.
     */
    private static CategoryClass_Directory createCategory(String memberId, String name, String spouseName, String homeCity, String image) {
        return new CategoryClass_Directory(memberId, name, spouseName, homeCity, image);
    }




    /**
     * Reports this screen's key to staticClass.syncMenu each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();

        staticClass.syncMenu("directory_spouse");
    }

    /**
     * Asks the server for directory data and imports it. With an empty stored timestamp, the
     * request sends an empty last_updated_datetime.
     */
    public void getDirectoryData() {
        // Show Progress Dialog
        loadDialog();
        RequestParams params = new RequestParams();
        params.put("association_code", staticClass.association_Key);
        params.put("theaccesscode", staticClass.theaccesscode_static);
        // This is the curent_date_time saved from the previous successful response, or the empty
        // string when a caller has just cleared it.
        params.put("last_updated_datetime", SharedPrefData.getDirectorycurent_date_time(mContext));

        // Make RESTful webservice call using AsyncHttpClient object
        AsyncHttpClient client = new AsyncHttpClient();
        // The JSON and database work moves to a new thread, because inserting every row on the
        // callback thread would block the UI.
        client.post(staticClass.member, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The worker below puts its own helper in db: close only the one open before it.
                final AlmaDbHelper startupDb = db;
                // The body is decoded with the platform default charset.
                String responseStr = new String(responseBody);
                try {
                    new Thread() {
                        public void run() {
                            try {
                                JSONObject responseObj = new JSONObject(responseStr);

                                // The new timestamp is saved before the rows are parsed. If
                                // parsing or an insert then throws, the next incremental sync
                                // still starts from this time.
                                SharedPrefData.setDirectorycurent_date_time(mContext, responseObj.optString("curent_date_time"));
                                String mJSONArrayData = responseObj.getString("member_details");
                                jsonArray = new JSONArray(mJSONArrayData);

                                // getInt throws when total_member_count is missing or not numeric.
                                // The exception jumps to the catch, so no rows are inserted, but
                                // the handler is still messaged.
                                int ct=responseObj.getInt("total_member_count");
                                staticClass.print_Log_d("LOGTAG2715_350",ct+"");
                                // This stored count is what onViewCreated later compares against
                                // the local row count to decide whether to reload everything.
                                SharedPrefData.setDirectoryDataCount(mContext,responseObj.getInt("total_member_count"));

                                db = new AlmaDbHelper(mContext);
                                // The spinner from loadDialog() is replaced by a horizontal bar
                                // whose max is the row count. Dialogs are created on the UI
                                // thread, which is why this runs in runOnUiThread.
                                // Once the user has left the screen there is no bar to show; the rows are still stored.
                                if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressDialogObj != null && progressDialogObj.isShowing()) {
                                            progressDialogObj.dismiss();
                                        }
                                        progressDialogObj = new ProgressDialog(mContext);
                                        progressDialogObj.setIndeterminate(false);
                                        progressDialogObj.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                        progressDialogObj.setCancelable(false);
                                        progressDialogObj.show();
                                        progressDialogObj.setProgress(0);
                                        progressDialogObj.setMax(jsonArray.length());
                                    }
                                });

                                // Rows are inserted or updated one by one, and an exception stops
                                // the loop at that row. Progress is set to i, so with 50 rows the
                                // bar ends at 49 of 50.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonobject = jsonArray.getJSONObject(i);
                                    db.insertOrUpdateDirectory(jsonobject);
                                    progressDialogObj.setProgress(i);
                                }
                                // Runs after all inserts and is handed the member_ids string from
                                // the response.
                                db.delete_checking(responseObj.getString("member_ids"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The import's helper is closed here; the handler opens its own.
                            db.close();

                            // Tell the handler that loading has finished
                            Message msg = mStepHandler.obtainMessage();
                            // The message is sent whether or not the import succeeded, so the
                            // dialog is always dismissed and the row count re-checked.
                            Bundle b = new Bundle();
                            b.putInt("STEP", 1);
                            msg.setData(b);
                            mStepHandler.sendMessage(msg);
                        }
                    }.start();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (startupDb != null) {
                        startupDb.close();
                    }
                }

            }

            // On a network or HTTP error, only the spinner is hidden. No message is shown and the
            // list is not reloaded.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Hide Progress Dialog
                progressDialogObj.dismiss();
            }
        });
    }


    /**
     * An indeterminate spinner that the user cannot cancel. Only mStepHandler, onFailure or a
     * replacement dialog dismisses it.
     */
    public void loadDialog() {
        // Dismissing any dialog still showing keeps repeated calls from stacking several dialogs.
        if (progressDialogObj != null && progressDialogObj.isShowing()) {
            progressDialogObj.dismiss();
        }
        progressDialogObj = new ProgressDialog(mContext);
        progressDialogObj.setCancelable(false);
        progressDialogObj.show();
    }

    /**
     * Lists the available filter types in a dropdown. Picking one opens a second dialog with that
     * column's values.
     */
    public void showFilterByPopup(View v) {
        try {

            final PopupWindow popupWindow = new PopupWindow(getActivity());
            final View inflatedView = getLayoutInflater().inflate(R.layout.forum_business_layout_, null, false);
            popupWindow.setContentView(inflatedView);

                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // The popup is as wide as the anchor view. Before layout that width is 0.
                popupWindow.setWidth(v.getWidth());


            // Closes the popup window when touch outside.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // Removes default background.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            // Shown before its list is filled. The adapter is attached a few lines later and the
            // rows appear then.
            popupWindow.showAsDropDown(v, 0, 0);


            ListView lv = (ListView) inflatedView.findViewById(R.id.lvFilter);
            lv.setBackground(staticClass.makeShape());


            ArrayList<AboutData> alist = new ArrayList<>();
            // directory_filer_arr must be a JSON array string of objects that each hold
            // filter_title and filter_column, or getString throws and no list is built.
            JSONArray jArray = new JSONArray(staticClass.directory_filer_arr);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonobject = jArray.getJSONObject(i);
                AboutData filterType = new AboutData();
                // filter_title is the label the user sees. filter_column is stored as the TYPE and
                // names the database column to filter on.
                filterType.setInfo(jsonobject.getString("filter_title"));
                filterType.setTYPE(jsonobject.getString("filter_column"));
                alist.add(filterType);
            }
            FilterListAdapter adap = new FilterListAdapter(mContext);
            adap.add(alist);
            lv.setAdapter(adap);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TextView tvFilterHiddenvalue = (TextView) view.findViewById(R.id.tvFilterHiddenvalue);
                    // The chosen column is taken from the row's hidden text view, trimmed, and
                    // passed to filterPopupList as the column name.
                    filterPopupList(tvFilterHiddenvalue.getText().toString().trim());
                    popupWindow.dismiss();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Rebuilds catList and a new adapter from the full directory table, ordered by the given
     * column. The new adapter drops any previous search filter.
     */
    public void setListViewData(String orderBy) {
        try {
            db = new AlmaDbHelper(mContext);
            // Each helper row is mapped as item0 to member id, item1 to name, item2 to spouse
            // name, item22 to home city and item32 to image, matching createCategory's order.
            List<commonDatabaseHelper> catContents = db.getDirectoryList(orderBy);
            catList = new ArrayList<>();
            for (commonDatabaseHelper cat : catContents) {
                CategoryClass_Directory category = createCategory(cat.getItem0(), cat.getItem1(), cat.getItem2(), cat.getItem22(), cat.getItem32());
                catList.add(category);
            }
            mAdapter = new Adapter_Directory(getActivity(), catList);
            expandableListView.setAdapter(mAdapter);


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

    }

    /**
     * Same rebuild as setListViewData, but its rows come from getSpouseDataList with the given
     * ordering.
     */
    public void getSpouceData(String orderBy) {
        try {
            db = new AlmaDbHelper(mContext);
            List<commonDatabaseHelper> catContents = db.getSpouseDataList(orderBy);
            catList = new ArrayList<>();
            for (commonDatabaseHelper cat : catContents) {
                CategoryClass_Directory category = createCategory(cat.getItem0(), cat.getItem1(), cat.getItem2(), cat.getItem22(), cat.getItem32());
                catList.add(category);
            }
            mAdapter = new Adapter_Directory(getActivity(), catList);
            expandableListView.setAdapter(mAdapter);


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

    }

    /**
     * Shows only the directory rows where filter_column matches filter_value, using the same row
     * mapping as the other loaders.
     */
    public void setFilterDirectoryList(String filter_column, String filter_value) {
        try {
            db = new AlmaDbHelper(mContext);
            List<commonDatabaseHelper> catContents = db.filterDirectoryList(filter_column, filter_value);
            catList = new ArrayList<>();
            for (commonDatabaseHelper cat : catContents) {
                CategoryClass_Directory category = createCategory(cat.getItem0(), cat.getItem1(), cat.getItem2(), cat.getItem22(), cat.getItem32());
                catList.add(category);
            }
            mAdapter = new Adapter_Directory(getActivity(), catList);
            expandableListView.setAdapter(mAdapter);
            // A Filter-by result always clears the spouse flag, even if the Spouse tab was
            // selected before.
            isSpouse=false;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

    }

    /**
     * Opens a dialog listing the distinct values of the chosen column. Tapping one filters the
     * directory by that column and value.
     */
    public void filterPopupList(final String sortByFieldName) {

        try {
            Business_List = new ArrayList<>();
            int scWidth = staticClass.deviceWidth;
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.filterby_listview_popup);
            Window window = dialog.getWindow();
            // The dialog is about 91 percent of the screen wide. For example, a deviceWidth of
            // 1080 gives 1080 / 1.1 = 981.8, cast down to 981 pixels.
            window.setLayout((int) (scWidth / 1.1),
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            dialog.setCancelable(true);
            ListView lv = (ListView) dialog
                    .findViewById(R.id.LVfilterby);


            db = new AlmaDbHelper(mContext);
            // The helper is closed straight after this query, not in a finally block, so an
            // exception in the query skips the close.
            Business_List = db.getAllBusinessList(sortByFieldName);
            db.close();

            // The dialog opens only when there are at least two values. Null, an empty list or a
            // single value all lead to the "List not found..." toast.
            if (Business_List != null && Business_List.size() > 1) {
                staticClass.print_Log_d("OLD_Print_Data", "ALMA_FILTER_LIST_525" + " " + sortByFieldName + " >> " + Business_List.size());
                ForumBusinessAdapter adp = new ForumBusinessAdapter(getActivity(), Business_List);
                adp.notifyDataSetChanged();
                lv.setAdapter(adp);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // Business_List is read at click time, so it must still hold the list this
                        // adapter was built from.
                        String value = Business_List.get(position).toString();
                        setFilterDirectoryList(sortByFieldName, value);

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


    /**
     * Spouse tab loader: catList comes from filterDirectoryList_S, which takes no arguments, and
     * the rows are mapped the same way as in the other loaders.
     */
    public void setFilterDirectoryList_S() {
        try {
            db = new AlmaDbHelper(mContext);
            List<commonDatabaseHelper> catContents = db.filterDirectoryList_S();
            catList = new ArrayList<>();
            for (commonDatabaseHelper cat : catContents) {
                CategoryClass_Directory category = createCategory(cat.getItem0(), cat.getItem1(), cat.getItem2(), cat.getItem22(), cat.getItem32());
                catList.add(category);
            }
            mAdapter = new Adapter_Directory(getActivity(), catList);
            expandableListView.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Resetting the static flag here means the next view built from this class does not start with
     * the Spouse state left on.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isSpouse = false;
    }


}
