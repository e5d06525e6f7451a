/*
 * Shows a business directory as an expandable list built from a local database table that is
 * filled from a server. On view creation it either shows the stored rows or posts a request; the
 * response is written to the database on a worker thread, which then signals mStepHandler so the
 * list is rebuilt on the main thread. Three radio buttons switch between a company listing, a
 * spouse listing and a two-step filter: a popup of filter columns, then a dialog of values for the
 * chosen column. The search box narrows catList, which holds whichever of these lists was loaded
 * last. The three list loaders each open a fresh AlmaDbHelper in the shared db field and close it
 * in a finally block.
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

import prirenia.apps.Activity.ActivityDirectoryDetails_Business;
import prirenia.apps.Adapter.Adapter_Directory_Business_Image;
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

public class FragmentDirectory_Business_Image extends Fragment {

    /**
     * Set to the host activity in onViewCreated. Dialogs, preferences and database helpers all
     * take it, so every other method depends on onViewCreated having run first.
     */
    Context mContext;
    /**
     * Only one dialog is kept. loadDialog and the sync's UI runnable dismiss any showing one
     * before replacing it; the handler and onFailure dismiss the current one.
     */
    ProgressDialog progressDialogObj;
    private EditText edt_search;
    /**
     * The list the search box filters. Each loader assigns a new list here rather than clearing
     * the old one.
     */
    List<CategoryClass_Directory> catList = new ArrayList<CategoryClass_Directory>();
    public ExpandableListView expandableListView;
    Adapter_Directory_Business_Image mAdapter;
    /**
     * Written by the sync's worker thread and read both by its insert loop and by the UI runnable
     * that sets the progress bar's maximum.
     */
    JSONArray jsonArray = new JSONArray();
    /**
     * Reassigned by several methods, each of which opens a new helper here and closes it when
     * done.
     */
    AlmaDbHelper db;
    /**
     * The values shown in the filter-by dialog. Its click handler looks values up by position, so
     * it must stay the same list the dialog's adapter was given.
     */
    ArrayList<String> Business_List = new ArrayList<String>();
    RadioButton radioMENBER, radio_SPOUSE, radio_FILTERBY;
    TextView tvEmptyGotoHome, tvEmptyCustom;
    ImageView ivEmptyCustom;
    /**
     * Shown when there is nothing to list or a search matches nothing.
     */
    View empty_view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_directory, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A failure at any step is printed, and the steps after it are skipped.
        try {
            mContext = getActivity();
            empty_view = view.findViewById(R.id.empty_view);
            tvEmptyGotoHome = (TextView) empty_view.findViewById(R.id.tvEmptyGotoHome);
            tvEmptyCustom = (TextView) empty_view.findViewById(R.id.tvEmptyCustom);
            ivEmptyCustom = (ImageView) empty_view.findViewById(R.id.ivEmptyCustom);

            ivEmptyCustom.setImageResource(R.drawable.directory);
            ivEmptyCustom.setColorFilter(getActivity().getResources().getColor(R.color.colorHeaderView));
            tvEmptyCustom.setText(staticClass.headerText + " not available");
            // The OR keeps the existing paint flags and only adds underlining.
            tvEmptyGotoHome.setPaintFlags(tvEmptyGotoHome.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvEmptyGotoHome.setText("Try again");
            tvEmptyGotoHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reloads the company list from the local table. The search text is also
                    // cleared and the keyboard is offered.
                    setListViewData("companyname");
                    edt_search.setText("");
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(edt_search, InputMethodManager.SHOW_IMPLICIT);
                }
            });

            db = new AlmaDbHelper(getActivity());
            edt_search = (EditText) view.findViewById(R.id.search_edt);
            expandableListView = (ExpandableListView) view.findViewById(R.id.lvExp);
            // A tap on a row reads the member id from that row's tvMemberId view and saves it
            // before opening the details screen. Returning false lets the list still apply its own
            // expand or collapse handling.
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    TextView tv = (TextView) v.findViewById(R.id.tvMemberId);
                    SharedPrefData.setSelectedDirectoryData(mContext, tv.getText().toString());
                    startActivity(new Intent(mContext, ActivityDirectoryDetails_Business.class));
                    return false;
                }
            });

            ImageView ivFilter = new ImageView(mContext);
            ivFilter.setImageResource(R.drawable.filter);
            ivFilter.setLayoutParams(new LinearLayout.LayoutParams(60, 60));

            // Logs the two counts that the branch below compares.
            staticClass.print_Log_d("AMITABHA2715_150", "" + db.getDirectoryRowCount());
            staticClass.print_Log_d("AMITABHA2715_150", "" + SharedPrefData.getDirectoryDataCount(mContext));

            // Reload from the server when the stored directory is outdated or incomplete
            if (staticClass.directoryVersionUpdate) {
                getDirectoryData();
            } else if (db.getDirectoryRowCount() > 0) {
                if (db.getDirectoryRowCount() == SharedPrefData.getDirectoryDataCount(mContext)) {
                    setListViewData("companyname");
                } else {
                    if (staticClass.isInternetConnected(mContext)) {
                        // The empty timestamp makes the next request send an empty
                        // last_updated_datetime, which asks for all rows; the table is deleted
                        // first so that none of the old rows stay behind.
                        SharedPrefData.setDirectorycurent_date_time(mContext, "");
                        db.deleteTable("directory");
                        getDirectoryData();
                    } else {
                        Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // An empty table takes the same full reload path, or shows the connection message
                // when offline.
                if (staticClass.isInternetConnected(mContext)) {
                    SharedPrefData.setDirectorycurent_date_time(mContext, "");
                    db.deleteTable("directory");
                    getDirectoryData();
                } else {
                    Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
                }
            }
            staticClass.hideSoftKeyBoard(getActivity());

            RadioGroup rg_Directory = (RadioGroup) view.findViewById(R.id.radio_button_directory);
            radioMENBER = (RadioButton) view.findViewById(R.id.radioMENBER);
            radio_SPOUSE = (RadioButton) view.findViewById(R.id.radio_SPOUSE);
            radio_FILTERBY = (RadioButton) view.findViewById(R.id.radio_FILTERBY);
            // Each button's background comes from its own makeSelector call, and the group gets a
            // shape as its background.
            radioMENBER.setBackground(staticClass.makeSelector());
            radio_SPOUSE.setBackground(staticClass.makeSelector());
            radio_FILTERBY.setBackground(staticClass.makeSelector());
            rg_Directory.setBackground(staticClass.makeShape());


            TextView tvBor1 = (TextView) view.findViewById(R.id.tvVerBorder1);
            // Color.parseColor throws on a malformed colour string, and the outer catch then skips
            // the remaining setup.
            tvBor1.setBackgroundColor(Color.parseColor(staticClass.headerColorCode));

            TextView tvBor2 = (TextView) view.findViewById(R.id.tvVerBorder2);
            tvBor2.setBackgroundColor(Color.parseColor(staticClass.headerColorCode));

            // The starting colours mark the company button as selected, which matches the company
            // list loaded above.
            radioMENBER.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
            radio_SPOUSE.setTextColor(getActivity().getResources().getColor(R.color.edittextc));
            radio_FILTERBY.setTextColor(getActivity().getResources().getColor(R.color.edittextc));

            radioMENBER.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setListViewData("companyname");

                    radioMENBER.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
                    radio_SPOUSE.setTextColor(getActivity().getResources().getColor(R.color.edittextc));
                    radio_FILTERBY.setTextColor(getActivity().getResources().getColor(R.color.edittextc));
                    // Clearing the search box fires the TextWatcher with an empty query. That
                    // matches every row, so the new list is handed to the adapter in full; an
                    // empty list shows empty_view instead.
                    edt_search.setText("");
                }
            });


            radio_SPOUSE.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Loads the spouse listing through getSpouseDataList rather than the company
                    // query.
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
                    // Opens the filter popup anchored under this button. The list is only replaced
                    // once a value is picked in the second dialog.
                    showFilterByPopup(v);
                    radioMENBER.setTextColor(getActivity().getResources().getColor(R.color.edittextc));
                    radio_SPOUSE.setTextColor(getActivity().getResources().getColor(R.color.edittextc));
                    radio_FILTERBY.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
                    edt_search.setText("");
                }
            });


            // A Handler built without a Looper is bound to the looper of the thread that creates
            // it, which is the main thread here. It is only set at this point, and the sync's
            // worker thread posts to it when it finishes.
            mStepHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Dismisses whichever dialog is current, normally the horizontal bar from the
                    // sync.
                    progressDialogObj.dismiss();

                    // No activity once the user has left the screen: there is nothing left to update.
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only a version update's sync asks for just the rows changed since the last one.
                            boolean versionUpdate = staticClass.directoryVersionUpdate;
                            // The flag is cleared so that a later visit compares row counts
                            // instead of syncing again.
                            staticClass.directoryVersionUpdate = false;
                            // The import's helper is closed by then: this check opens its own.
                            db = new AlmaDbHelper(mContext);
                            int rows = db.getDirectoryRowCount();
                            db.close();
                            // If the table is still empty after a version update's sync, one
                            // request for all rows is made while online.
                            if (rows > 0) {
                                setListViewData("companyname");
                            } else {
                                if (staticClass.isInternetConnected(mContext)) {
                                    // After an ordinary full sync, an empty table only dismisses
                                    // the dialog and leaves the list as it was.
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

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the helper opened during setup. The click handlers and loaders open their own
            // helpers later.
            if (db != null) {
                db.close();
            }
        }
        // Attached after the setup block, so it only needs edt_search, catList and mAdapter at the
        // time of typing.
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    staticClass.print_Log_d("OLD_Print_Data", "" + s);
                    // Each keystroke filters the whole of catList again, not the previous result,
                    // so deleting characters widens the matches.
                    List<CategoryClass_Directory> list = filter(catList, s.toString());
                    if (list != null && list.size() > 0) {
                        mAdapter.setFilter(list);
                        empty_view.setVisibility(View.GONE);
                    } else {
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
     * Case-insensitive substring match on getCategoryName, using the default locale for
     * lowercasing. For example, "ab" matches "Lab Supplies" because "lab supplies" contains "ab".
     * An empty query matches every item, since every string contains "".
     */
    private List<CategoryClass_Directory> filter(List<CategoryClass_Directory> mModelLis, String query) {
        query = query.toLowerCase();
        final List<CategoryClass_Directory> filteredModelList = new ArrayList<>();
        for (CategoryClass_Directory model : mModelLis) {
            final String text = model.getCategoryName().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Builds one list entry from five positional values in the order memberId, name, spouseName,
     * homeCity, image.
     */
    private static CategoryClass_Directory createCategory(String memberId, String name, String spouseName, String homeCity, String image) {
        return new CategoryClass_Directory(memberId, name, spouseName, homeCity, image);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the details screen.
        staticClass.syncMenu("Directory_Business");
    }

    /**
     * Posts the association key, access code and last sync time, and stores the returned members
     * through a worker thread. When the worker finishes, it signals mStepHandler to rebuild the
     * list. It needs mContext and mStepHandler to be set.
     */
    public void getDirectoryData() {
        loadDialog();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("association_code", staticClass.association_Key);
        params.put("theaccesscode", staticClass.theaccesscode_static);
        // The server time saved from the previous response, or empty after a reset, which asks for
        // a full reload.
        params.put("last_updated_datetime", SharedPrefData.getDirectorycurent_date_time(mContext));

        client.post(staticClass.member, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The worker below puts its own helper in db: close only the one open before it.
                final AlmaDbHelper startupDb = db;
                // new String(byte[]) decodes with the platform's default charset.
                final String responseString = new String(responseBody);
                try {
                    // Store the members in the local database off the UI thread
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                JSONObject obj = new JSONObject(responseString);
                                // optString gives an empty string when the key is absent, so such
                                // a response leads to a full request next time.
                                SharedPrefData.setDirectorycurent_date_time(mContext, obj.optString("curent_date_time"));
                                // getString throws when member_details is missing. The catch below
                                // then skips storing, but the handler is still signalled.
                                String response = obj.getString("member_details");
                                jsonArray = new JSONArray(response);

                                staticClass.print_Log_d("AMITABHA2715_350", "" + obj.getInt("total_member_count"));
                                // Saved as the expected row count, which the next startup compares
                                // against the table's size.
                                SharedPrefData.setDirectoryDataCount(mContext, obj.getInt("total_member_count"));

                                db = new AlmaDbHelper(mContext);
                                // The indeterminate dialog from loadDialog is replaced by a
                                // horizontal bar whose maximum is the number of members received.
                                // For example, 250 members give a maximum of 250.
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

                                // Progress is zero-based, so with 250 members the last value set
                                // is 249.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject json = jsonArray.getJSONObject(i);
                                    db.insertOrUpdateDirectory(json);
                                    progressDialogObj.setProgress(i);
                                }

                                // Runs only after every received row has been inserted or updated.
                                db.delete_checking(obj.getString("member_ids"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The import's helper is closed here; the handler opens its own.
                            db.close();
                            // Sent whether or not parsing succeeded, so the dialog is always
                            // dismissed. The handler never reads the STEP value; the message alone
                            // is the signal.
                            Message msg = mStepHandler.obtainMessage();
                            Bundle bundle = new Bundle();
                            bundle.putInt("STEP", 1);

                            msg.setData(bundle);
                            mStepHandler.sendMessage(msg);
                        }
                    };
                    thread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the helper that was open before the worker thread started. The
                    // worker's own helper is a separate instance.
                    if (startupDb != null) {
                        startupDb.close();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // A failed request only dismisses the loading dialog. The list, the stored count
                // and the timestamp stay unchanged, and the handler does not run.
                progressDialogObj.dismiss();
            }
        });
    }

    /**
     * Non-cancelable, so the user cannot close it while a request is running. Dismissing the
     * previous dialog first keeps a single dialog on screen.
     */
    public void loadDialog() {
        if (progressDialogObj != null && progressDialogObj.isShowing()) {
            progressDialogObj.dismiss();
        }
        progressDialogObj = new ProgressDialog(mContext);
        progressDialogObj.setCancelable(false);
        progressDialogObj.show();
    }

    /**
     * Assigned at the end of onViewCreated's setup and used by the sync's worker thread when it
     * finishes.
     */
    Handler mStepHandler;

    /**
     * Lists the filter columns described in staticClass.directory_filer_arr. Picking one opens
     * filterPopupList for that column. Parse errors are caught and printed.
     */
    public void showFilterByPopup(View v) {
        try {
            final PopupWindow popup = new PopupWindow(getActivity());
            View layout = getLayoutInflater().inflate(R.layout.forum_business_layout_, null);
            popup.setContentView(layout);
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // The popup takes the anchor button's width and drops down directly below it.
            popup.setWidth(v.getWidth());
            popup.setOutsideTouchable(true);
            popup.setFocusable(true);
            // setOutsideTouchable together with a background drawable lets a touch outside the
            // popup close it.
            popup.setBackgroundDrawable(new BitmapDrawable());
            popup.showAsDropDown(v, 0, 0);


            final ListView lvFilter = (ListView) layout.findViewById(R.id.lvFilter);
            lvFilter.setBackground(staticClass.makeShape());

            ArrayList<AboutData> filterTypes = new ArrayList<AboutData>();
            AboutData filterType;


            // This local array shadows the field, so the sync data is left untouched. Each entry
            // supplies a display title and a column name.
            JSONArray jsonArray = new JSONArray(staticClass.directory_filer_arr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                filterType = new AboutData();
                filterType.setInfo(jsonObject.getString("filter_title"));
                filterType.setTYPE(jsonObject.getString("filter_column"));

                filterTypes.add(filterType);
            }


            FilterListAdapter filterAdapter = new FilterListAdapter(mContext);
            filterAdapter.add(filterTypes);


            lvFilter.setAdapter(filterAdapter);

            lvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TextView tvFilterHiddenvalue = (TextView) view.findViewById(R.id.tvFilterHiddenvalue);
                    // Passes the text of the tapped row's tvFilterHiddenvalue view as the column
                    // whose values the next dialog lists.
                    filterPopupList(tvFilterHiddenvalue.getText().toString().trim());
                    popup.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds catList and a new adapter from the company query, which receives filterBy. The
     * previous adapter is replaced, not updated.
     */
    public void setListViewData(String filterBy) {
        try {
            db = new AlmaDbHelper(mContext);
            List<commonDatabaseHelper> list = db.getDirectoryList_BusinessApp(filterBy);
            catList = new ArrayList<CategoryClass_Directory>();
            CategoryClass_Directory category;
            for (commonDatabaseHelper row : list) {
                // Row items 0, 1, 2, 22 and 32 fill memberId, name, spouseName, homeCity and
                // image, in that order.
                category = createCategory(row.getItem0(), row.getItem1(), row.getItem2(), row.getItem22(), row.getItem32());
                catList.add(category);
            }
            mAdapter = new Adapter_Directory_Business_Image(getActivity(), catList);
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
     * Same rebuild as setListViewData, but the rows come from getSpouseDataList.
     */
    public void getSpouceData(String filterBy) {
        try {
            db = new AlmaDbHelper(mContext);
            List<commonDatabaseHelper> list = db.getSpouseDataList(filterBy);
            catList = new ArrayList<CategoryClass_Directory>();
            CategoryClass_Directory category;
            for (commonDatabaseHelper row : list) {
                category = createCategory(row.getItem0(), row.getItem1(), row.getItem2(), row.getItem22(), row.getItem32());
                catList.add(category);
            }
            mAdapter = new Adapter_Directory_Business_Image(getActivity(), catList);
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
     * Same rebuild, restricted to rows matching the value chosen in the filter dialog. sortBy is
     * the column from the popup and filterBy is the picked value.
     */
    public void setFilterDirectoryList(String sortBy, String filterBy) {
        try {
            db = new AlmaDbHelper(mContext);
            List<commonDatabaseHelper> list = db.filterDirectoryList_Business(sortBy, filterBy);
            catList = new ArrayList<CategoryClass_Directory>();
            CategoryClass_Directory category;
            for (commonDatabaseHelper row : list) {
                category = createCategory(row.getItem0(), row.getItem1(), row.getItem2(), row.getItem22(), row.getItem32());
                catList.add(category);
            }
            mAdapter = new Adapter_Directory_Business_Image(getActivity(), catList);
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
     * Shows a dialog listing the values stored for the given column. Tapping a value filters the
     * directory by that column and value.
     */
    public void filterPopupList(final String sortByFieldName) {
        try {
            Business_List = new ArrayList<String>();
            int deviceWidth = staticClass.deviceWidth;
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.filterby_listview_popup);

            Window window = dialog.getWindow();

            // The dialog is the device width divided by 1.1. For example, a width of 1080 gives
            // 981 after truncation.
            int newwidth = (int) (deviceWidth / 1.1);
            window.setLayout(newwidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(true);

            ListView lvFilterBy = (ListView) dialog.findViewById(R.id.LVfilterby);

            db = new AlmaDbHelper(mContext);
            Business_List = db.getAllBusinessList(sortByFieldName);
            db.close();

            // A list with fewer than two values counts as not found, so the toast appears and no
            // dialog is shown.
            if (Business_List != null && Business_List.size() > 1) {
                staticClass.print_Log_d("OLD_Print_Data", "ALMA_FILTER_LIST_525 " + sortByFieldName + " >> " + Business_List.size());
                ForumBusinessAdapter adapter = new ForumBusinessAdapter(getActivity(), Business_List);
                adapter.notifyDataSetChanged();
                lvFilterBy.setAdapter(adapter);
                lvFilterBy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Looks up the value by position in Business_List, the same list the
                        // adapter shows, then dismisses the dialog.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
