/*
 * Shows the association's member directory as an expandable list read from a local SQLite table,
 * and downloads the table from the server when it is missing, stale or due for a version update.
 * On view creation it either lists the stored rows or calls getDirectoryData. That method posts
 * the request, and a worker thread writes each returned member into the table; mStepHandler then
 * redraws the list on the main thread. The member, spouse and filter choices each rebuild catList
 * from a different table query, and the search box narrows whatever catList currently holds.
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
import prirenia.apps.Adapter.Adapter_Directory_Image;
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

public class FragmentDirectory_Image extends Fragment {

    /**
     * Rows currently shown; each loader replaces the whole list. The search box filters this list,
     * so after choosing the spouse view a search runs over spouse rows.
     */
    List<CategoryClass_Directory> catList = new ArrayList<>();
    /**
     * The member_details array of the latest response, shared by the worker thread and the UI
     * runnable that sets the progress bar's maximum.
     */
    JSONArray jsonArray = new JSONArray();
    Context mContext;
    Adapter_Directory_Image mAdapter;
    ProgressDialog progressDialogObj;
    /**
     * Reassigned by every loader and by the sync worker, each of which opens its own helper and
     * closes it in a finally or right after use, so the field only refers to the helper opened
     * most recently.
     */
    AlmaDbHelper db;
    RadioButton radioMENBER, radio_SPOUSE, radio_FILTERBY;

    private EditText edt_search;
    /**
     * Values of the chosen filter column shown in the second dialog; its item click reads the
     * picked value back from here by position.
     */
    ArrayList<String> Business_List = new ArrayList<>();
    /**
     * Assigned after the first getDirectoryData call in onViewCreated; this works because the HTTP
     * callback is posted to the main thread and so runs only after onViewCreated has returned.
     */
    Handler mStepHandler;
    public ExpandableListView expandableListView;
    View empty_view;
    TextView tvEmptyGotoHome, tvEmptyCustom;
    ImageView ivEmptyCustom;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout; every view lookup and listener setup happens in onViewCreated.
        return inflater.inflate(R.layout.fragment_directory, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        try {
            // The host activity, used as the context for dialogs, shared preferences and database
            // helpers.
            mContext = getActivity();

            empty_view=view.findViewById(R.id.empty_view);
            tvEmptyGotoHome = empty_view.findViewById(R.id.tvEmptyGotoHome);
            tvEmptyCustom =  empty_view.findViewById(R.id.tvEmptyCustom);
            ivEmptyCustom =  empty_view.findViewById(R.id.ivEmptyCustom);
            ivEmptyCustom.setImageResource(R.drawable.directory);
            ivEmptyCustom.setColorFilter(getActivity().getResources().getColor(R.color.colorHeaderView));
            // The empty-state message reuses the screen title, so a headerText of "Directory"
            // shows "Directory not available".
            tvEmptyCustom.setText(staticClass.headerText + " not available");
            tvEmptyGotoHome.setPaintFlags(tvEmptyGotoHome.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
            tvEmptyGotoHome.setText("Try again");

            tvEmptyGotoHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "Try again" reloads only from the local table and starts no download.
                    // Clearing the search text then fires onTextChanged with "", which matches
                    // every row and hides the empty view if any rows exist.
                    setListViewData("firstname");
                    edt_search.setText("");
                    InputMethodManager imm =(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(edt_search, InputMethodManager.SHOW_IMPLICIT);
                }
            });
            db = new AlmaDbHelper(getActivity());
            edt_search = (EditText) view.findViewById(R.id.search_edt);
            expandableListView = (ExpandableListView) view.findViewById(R.id.lvExp);

            // Listview Group click listener
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // Each group row carries its member id in the tvMemberId view. The id is saved
                    // to shared preferences so the details activity can read it, and returning
                    // false lets the list also handle the click itself.
                    TextView tvMemberId = (TextView) v.findViewById(R.id.tvMemberId);
                    SharedPrefData.setSelectedDirectoryData(mContext, tvMemberId.getText().toString());
                    startActivity(new Intent(mContext, ActivityDirectoryDetails.class));
                    return false;
                }
            });


            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(R.drawable.filter);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(60, 60));

            // A pending version update always syncs. Otherwise a table whose row count equals the
            // total saved at the last sync is shown as is; for example, 250 stored rows and a
            // saved total of 260 clear the timestamp and table and download again. With no
            // network, nothing is loaded and a toast is shown.
            if (staticClass.directoryVersionUpdate) {
                getDirectoryData();
            }  else if (db.getDirectoryRowCount() > 0) {
                // The right side is total_member_count from the last successful response, saved in
                // getDirectoryData.
                if (db.getDirectoryRowCount() == SharedPrefData.getDirectoryDataCount(mContext)) {
                    setListViewData("firstname");
                } else {
                    if (staticClass.isInternetConnected(mContext)) {
                        // Clearing the stored timestamp before deleting the table makes the next
                        // request send an empty last_updated_datetime.
                        SharedPrefData.setDirectorycurent_date_time(mContext, "");
                        db.deleteTable("directory");
                        getDirectoryData();
                    } else {
                        Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                if (staticClass.isInternetConnected(mContext)) {
                    SharedPrefData.setDirectorycurent_date_time(mContext, "");
                    db.deleteTable("directory"); // Table Name
                    getDirectoryData();
                } else {
                    Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
                }
            }
            staticClass.hideSoftKeyBoard(getActivity());
            RadioGroup myRadioGroup = (RadioGroup) view.findViewById(R.id.radio_button_directory);
            radioMENBER = (RadioButton) view.findViewById(R.id.radioMENBER);
            radio_SPOUSE = (RadioButton) view.findViewById(R.id.radio_SPOUSE);
            radio_FILTERBY = (RadioButton) view.findViewById(R.id.radio_FILTERBY);
            // Each radio button gets its own selector from makeSelector, and the group gets the
            // rounded shape.
            radioMENBER.setBackground(staticClass.makeSelector());
            radio_SPOUSE.setBackground(staticClass.makeSelector());
            radio_FILTERBY.setBackground(staticClass.makeSelector());
            myRadioGroup.setBackground(staticClass.makeShape());
            TextView tvBorder1 = (TextView) view.findViewById(R.id.tvVerBorder1);
            TextView tvBorder2 = (TextView) view.findViewById(R.id.tvVerBorder2);
            // Color.parseColor throws on a malformed code; the outer catch would then skip the
            // rest of this setup.
            tvBorder1.setBackgroundColor(Color.parseColor(staticClass.headerColorCode));
            tvBorder2.setBackgroundColor(Color.parseColor(staticClass.headerColorCode));
            // The member tab starts highlighted, matching the list loaded by firstname above.
            radioMENBER.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));

            radio_SPOUSE.setTextColor(getActivity().getResources().getColor(R.color.edittextc));
            radio_FILTERBY.setTextColor(getActivity().getResources().getColor(R.color.edittextc));


            radioMENBER.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reloads by the firstname column. The colour changes mark this tab as
                    // selected, and clearing the search re-filters the new catList with an empty
                    // query.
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
                    // Loads the list through the spouse query, keyed by the spousesname column.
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
                    // Only opens the column picker; the list changes later, once a value is chosen
                    // in the second dialog.
                    showFilterByPopup(v);
                    radioMENBER.setTextColor(getActivity().getResources().getColor(R.color.edittextc));
                    radio_SPOUSE.setTextColor(getActivity().getResources().getColor(R.color.edittextc));
                    radio_FILTERBY.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
                    edt_search.setText("");
                }
            });


            // The Handler is created on the main thread, so handleMessage runs there after the
            // worker thread finishes a sync. It clears directoryVersionUpdate so the next start
            // uses the local table. If a version update's sync, which asks only for the rows changed
            // since the last one, leaves the table empty and the device is online, it asks for all
            // rows once more.
            mStepHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // The dialog is dismissed before the activity check, so it closes even when
                    // the screen is gone.
                    progressDialogObj.dismiss();
                    // No activity once the user has left the screen: there is nothing left to update.
                    if (getActivity() == null) return;
                    // The handler already runs on the main thread, so runOnUiThread executes this
                    // runnable at once.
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
                            if (rows > 0) {
                                setListViewData("firstname");
                            } else {
                                if (staticClass.isInternetConnected(mContext)) {
                                    // Only a version update retries. A full sync that still leaves
                                    // the table empty stops here, so requests do not repeat
                                    // endlessly.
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
            if(db!=null){
                db.close();
            }
        }





        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    staticClass.print_Log_d("OLD_Print_Data", "" + charSequence);
                    // Filters on every keystroke. When nothing matches, the adapter keeps its
                    // previous rows and only the empty view is shown over them.
                    List<CategoryClass_Directory> filteredList = filter(catList, charSequence.toString());

                    if (filteredList != null && filteredList.size() > 0) {
                        mAdapter.setFilter(filteredList);
                        empty_view.setVisibility(View.GONE);
                    }else {
                        empty_view.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Returns a new list, never null, keeping the input order. Matching is a case-insensitive
     * substring test on getCategoryName: "an" matches "Anita" and "Susan", and an empty query
     * matches every row.
     */
    private List<CategoryClass_Directory> filter(List<CategoryClass_Directory> catList, String name) {

        String lowerCaseQuery = name.toLowerCase();
        final List<CategoryClass_Directory> filteredModeList = new ArrayList<>();
        for (CategoryClass_Directory model : catList) {
            final String text = model.getCategoryName().toLowerCase();
            if (text.contains(lowerCaseQuery)) {
                filteredModeList.add(model);
            }
        }
        return filteredModeList;
    }

    /**
     * Argument order must match the CategoryClass_Directory constructor: member id, name, spouse
     * name, home city, image.
     */
    private static CategoryClass_Directory createCategory(String memberId, String name, String spouseName, String homeCity, String image) {
        return new CategoryClass_Directory(memberId, name, spouseName, homeCity, image);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Tells the shared menu state, under the tag "Directory_Image", which screen is showing,
        // on every resume.
        staticClass.syncMenu("Directory_Image");
    }


    // Get Direcotry Data
    public void getDirectoryData() {
        // A plain spinner covers the wait for the response; the worker later replaces it with a
        // horizontal bar.
        loadDialog();
        RequestParams requestParams = new RequestParams();
        requestParams.put("association_code", staticClass.association_Key);
        requestParams.put("theaccesscode", staticClass.theaccesscode_static);
        // Empty after a reset; otherwise it is the curent_date_time the server returned on the
        // previous sync.
        requestParams.put("last_updated_datetime", SharedPrefData.getDirectorycurent_date_time(mContext));

        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.post(staticClass.member, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseData) {
                // The worker below puts its own helper in db: close only the one open before it.
                final AlmaDbHelper startupDb = db;
                // Decoded with the platform's default charset.
                final String response = new String(responseData);
                try {
                    // Parsing and inserting run off the main thread; only dialog changes are
                    // posted back to it.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonMainObject = new JSONObject(response);
                                // optString yields "" when the key is absent, which would store an
                                // empty timestamp for the next request.
                                String update_datetime = jsonMainObject.optString("curent_date_time");
                                SharedPrefData.setDirectorycurent_date_time(mContext, update_datetime);
                                // getString throws if member_details is missing; the catch then
                                // skips every insert, but the helper is still closed and the
                                // handler still notified.
                                String data = jsonMainObject.getString("member_details");
                                jsonArray = new JSONArray(data);
                                staticClass.print_Log_d("DEV_TAG_350", "" + jsonMainObject.getInt("total_member_count"));
                                // Saved so the next onViewCreated can compare it against the local
                                // row count.
                                SharedPrefData.setDirectoryDataCount(mContext, jsonMainObject.getInt("total_member_count"));
                                db = new AlmaDbHelper(mContext);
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
                                        // The maximum is the number of rows in this response, so
                                        // an incremental sync returning 3 members moves the bar
                                        // through 0, 1 and 2.
                                        progressDialogObj.setMax(jsonArray.length());
                                    }
                                });
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // Insert-or-update, so an incremental response merges into the
                                    // rows already stored.
                                    db.insertOrUpdateDirectory(jsonObject);
                                    progressDialogObj.setProgress(i);
                                }
                                // Runs after all inserts, handing the server's member_ids string
                                // to the helper's delete_checking.
                                db.delete_checking(jsonMainObject.getString("member_ids"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The import's helper is closed here; the handler opens its own.
                            db.close();

                            // Sent whether or not parsing failed, so the handler always dismisses
                            // the dialog and re-checks the table.
                            Message message = mStepHandler.obtainMessage();
                            Bundle bundle = new Bundle();
                            bundle.putInt("STEP", 1);
                            message.setData(bundle);
                            mStepHandler.sendMessage(message);
                        }
                    }.start();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closed as soon as the worker has been started, without waiting for it.
                    if(startupDb!=null){
                        startupDb.close();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseData, Throwable error) {
                // On failure only the dialog goes away; the table, the stored timestamp and the
                // list stay as they were.
                progressDialogObj.dismiss();
            }
        });
    }


    public void loadDialog() // progress Dialog
    {
        // Dismissing any dialog still showing keeps only one on screen.
        if (progressDialogObj != null && progressDialogObj.isShowing()) {
            progressDialogObj.dismiss();
        }
        progressDialogObj = new ProgressDialog(mContext);
        progressDialogObj.setCancelable(false);
        progressDialogObj.show();
    }


    /**
     * Drops a list of filterable columns below the anchor view, at the same width as the anchor.
     */
    public void showFilterByPopup(View view) {
        try {
            PopupWindow popupWindow = new PopupWindow(getActivity());
            View layout1 = getLayoutInflater().inflate(R.layout.forum_business_layout_, null);
            popupWindow.setContentView(layout1);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setWidth(view.getWidth());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // A non-null background lets the outside-touchable setting dismiss the popup.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAsDropDown(view, 0, 0);
            ListView listFilter = (ListView) layout1.findViewById(R.id.lvFilter);
            listFilter.setBackground(staticClass.makeShape());
            ArrayList<AboutData> typeList = new ArrayList<AboutData>();
            // directory_filer_arr is a JSON array of objects; filter_title is the label shown and
            // filter_column is kept as the item's TYPE.
            JSONArray filterArray = new JSONArray(staticClass.directory_filer_arr);
            for (int k = 0; k < filterArray.length(); k++) {
                JSONObject filterObject = filterArray.getJSONObject(k);
                AboutData filterType = new AboutData();
                filterType.setInfo(filterObject.getString("filter_title"));
                filterType.setTYPE(filterObject.getString("filter_column"));
                typeList.add(filterType);
            }

            FilterListAdapter filterAdapter = new FilterListAdapter(mContext);
            filterAdapter.add(typeList);
            listFilter.setAdapter(filterAdapter);

            listFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    TextView tvFilterHiddenvalue = (TextView) view.findViewById(R.id.tvFilterHiddenvalue);
                    // The hidden text view carries the chosen entry's column, which
                    // filterPopupList uses to look up values.
                    filterPopupList(tvFilterHiddenvalue.getText().toString().trim());
                    popupWindow.dismiss();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    // Set data in UI
    public void setListViewData(String first_name) {
        try {
            db = new AlmaDbHelper(mContext);
            List<commonDatabaseHelper> userlist = db.getDirectoryList(first_name);
            catList = new ArrayList<>();
            for(commonDatabaseHelper row : userlist) {
                // Columns item0, item1, item21, item22 and item32 feed createCategory's member id,
                // name, spouse name, home city and image.
                CategoryClass_Directory category = createCategory(row.getItem0(), row.getItem1(), row.getItem21(), row.getItem22(), row.getItem32());
                catList.add(category);
            }
            mAdapter = new Adapter_Directory_Image(getActivity(), catList);
            expandableListView.setAdapter(mAdapter);


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }


    // Directory Spouse list
    public void getSpouceData(String spousesname) {
        try {
            db = new AlmaDbHelper(mContext);
            List<commonDatabaseHelper> userlist = db.getSpouseDataList(spousesname);
            catList = new ArrayList<>();
            for(commonDatabaseHelper row : userlist) {
                CategoryClass_Directory category = createCategory(row.getItem0(), row.getItem1(), row.getItem21(), row.getItem22(), row.getItem32());
                catList.add(category);
            }
            mAdapter = new Adapter_Directory_Image(getActivity(), catList);
            expandableListView.setAdapter(mAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }


    // Set filter data in UI
    public void setFilterDirectoryList(String columnName, String query) {
        try {
            db = new AlmaDbHelper(mContext);
            List<commonDatabaseHelper> userlist = db.filterDirectoryList(columnName,query);
            catList = new ArrayList<>();
            for(commonDatabaseHelper row : userlist) {
                CategoryClass_Directory category = createCategory(row.getItem0(), row.getItem1(), row.getItem21(), row.getItem22(), row.getItem32());
                catList.add(category);
            }
            mAdapter = new Adapter_Directory_Image(getActivity(), catList);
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
     * Lists the stored values of columnName in a dialog; picking one reloads the directory
     * filtered by that value.
     */
    public void filterPopupList(final String columnName) {
        try {
            Business_List = new ArrayList<>();
            int w = staticClass.deviceWidth;
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.filterby_listview_popup);
            final Window window = dialog.getWindow();
            // The width is the device width divided by 1.1 and cut to an int: 1080 gives 981.
            window.setLayout((int) (w / 1.1), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(true);
            final ListView listView_Forum = (ListView) dialog.findViewById(R.id.LVfilterby);
            db = new AlmaDbHelper(mContext);
            Business_List = db.getAllBusinessList(columnName);
            db.close();
            // The dialog needs at least two values; a column with exactly one value gets the "List
            // not found..." toast instead.
            if (Business_List != null && Business_List.size() > 1) {
                staticClass.print_Log_d("OLD_Print_Data", "ALMA_FILTER_LIST_525 " + columnName + " >> " + Business_List.size());
                ForumBusinessAdapter adapter = new ForumBusinessAdapter(getActivity(), Business_List);
                adapter.notifyDataSetChanged();
                listView_Forum.setAdapter(adapter);
                listView_Forum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                        // Positions follow Business_List order, since the adapter was built from
                        // the same list.
                        final String item = Business_List.get(position).toString();
                        setFilterDirectoryList(columnName, item);
                        dialog.dismiss();

                    }
                });


                dialog.show();
                // These are set after show() and still take effect on the open dialog.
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
        // Adds no teardown: a sync already running still finishes its inserts and posts to
        // mStepHandler.
        super.onDestroyView();
    }

}
