/*
 * Shows leadership entries as category tabs across the top and, below them, an expandable list of
 * groups, each holding its leaders. When the local database reports a leadership table, the tabs
 * come from it. Otherwise, if online, the fragment posts to the server, stores each board entry
 * and the category keys in the database, and then builds the tabs. Building the tabs loads the
 * first tab's key through fetchData, which reads groups and leaders on a worker thread and then
 * fills the list on the UI thread. catList, the dbHelper field and progressDialogObj are shared
 * across these callbacks and threads.
 */
package prirenia.apps.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import prirenia.apps.Adapter.ExpandableAdapter_leadership;
import prirenia.apps.Adapter.LeadershipTabsAdapter;
import prirenia.apps.Class.AlmaDbHelper;
import prirenia.apps.Class.CategoryClass_leadership;
import prirenia.apps.Class.ItemDetailsClass_leadership;
import prirenia.apps.Class.commonDatabaseHelper;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;
import prirenia.apps.model.BoardList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentLeaderShip extends Fragment{

    ExpandableListView expandableListView;
    /**
     * Replaced by fetchData_ on the worker thread and read on the UI thread only after the worker
     * has finished filling it.
     */
    @NonNull
    List<CategoryClass_leadership> catList = new ArrayList<>();
    LinearLayout ll_home_Outline;
    Context mContext;
    RecyclerView rv_Home_Tabs;
    ProgressDialog progressDialogObj;
    /**
     * Starts with the connection-check text and is overwritten by the server's process_message in
     * parseJason.
     */
    String process_message=staticClass.checkInternetConnection;
    /**
     * Tab models for the horizontal tab strip. The strip's first adapter gets this list while it
     * is still empty, and updateThroughHomeTabs later appends to it and sets a new adapter.
     */
    public ArrayList<commonDatabaseHelper> home_tabs_arraylist = new ArrayList<>();

    View empty_view;
    TextView tvEmptyCustom,tvEmptyGotoHome;
    ImageView ivEmptyCustom;
    /**
     * Field helper, created here and again in parseJason. Each of these methods closes it in its
     * own finally block.
     */
    AlmaDbHelper dbHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_leadership, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try{

            mContext = getActivity();
            dbHelper = new AlmaDbHelper(mContext);

            empty_view=view.findViewById(R.id.empty_view);
            tvEmptyGotoHome = (TextView) empty_view.findViewById(R.id.tvEmptyGotoHome);
            tvEmptyCustom = (TextView) empty_view.findViewById(R.id.tvEmptyCustom);
            ivEmptyCustom=(ImageView)  empty_view.findViewById(R.id.ivEmptyCustom);

            ivEmptyCustom.setImageResource(R.drawable.leadership);
            ivEmptyCustom.setColorFilter(mContext.getResources().getColor(R.color.colorHeaderView));
            // The message comes from staticClass.headerText, e.g. a header of "Leadership" shows
            // "Leadership not available".
            tvEmptyCustom.setText(staticClass.headerText+" not available");
            tvEmptyGotoHome.setPaintFlags(tvEmptyGotoHome.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvEmptyGotoHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The link only asks staticClass for a redirect to "Home". This fragment does
                    // not navigate itself.
                    staticClass.setRedirect("Home");
                }
            });

            ll_home_Outline = (LinearLayout) view.findViewById(R.id.ll_home_Outline);
            rv_Home_Tabs = (RecyclerView)view.findViewById(R.id.rv_Home_Tabs);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            rv_Home_Tabs.setLayoutManager(mLayoutManager);
            rv_Home_Tabs.setItemAnimator(new DefaultItemAnimator());
            rv_Home_Tabs.setAdapter(new LeadershipTabsAdapter(FragmentLeaderShip.this, home_tabs_arraylist));

            expandableListView = (ExpandableListView) view.findViewById(R.id.lvExp);

            // Cached data takes priority. The network is used only when no leadership table is
            // found.
            if (dbHelper.checkIfTable("leadership")) {
                updateThroughHomeTabs(dbHelper.getLeadershipTabs());
            }
            else{
                if (!staticClass.isInternetConnected(mContext)) {
                    // Offline with nothing cached: only the empty view is shown, and no request is
                    // made.
                    empty_view.setVisibility(View.VISIBLE);
                }
                else {
                    // The spinner stays up until the post's success or failure callback dismisses
                    // it.
                    loadDialog();
                    RequestParams parameters = new RequestParams();
                    parameters.put("association_code", staticClass.association_Key);
                    parameters.put("theaccesscode", staticClass.theaccesscode_static);

                    AsyncHttpClient client = new AsyncHttpClient();
                    client.post(staticClass.leadership_v4, parameters, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                            String result = new String(response);
                            try {
                                staticClass.print_Log_d("LEADERSHIP_150", "" + result);
                                // parseJason catches its own exceptions, so the dismiss on the
                                // next line is still reached after a malformed reply.
                                parseJason(result);
                                progressDialogObj.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                            progressDialogObj.dismiss();
                        }
                    });
                }

            }

        } catch(Exception e){
            e.printStackTrace();

        } finally {

            // This runs as soon as the request is queued, before either callback fires. parseJason
            // therefore creates its own helper.
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, not only the first, so the menu reflects this screen after
        // returning from another.
        staticClass.syncMenu("Leadership");
    }

    private void updateThroughHomeTabs(List<String> tabs) {
        try {
            // The tab strip's outline background is set before any tab is added.
            ll_home_Outline.setBackground(staticClass.makeShapeSolid());
            for (int i = 0; i < tabs.size(); i++) {
                commonDatabaseHelper home_tabs_Model = new commonDatabaseHelper();
                // Both fields carry the same category key. Item0 is the key and item1 is the
                // label.
                home_tabs_Model.setItem0(tabs.get(i)); //category key
                home_tabs_Model.setItem1(tabs.get(i));
                // Only the first tab is selected and loaded at once. For tabs ["CURRENT","PAST"],
                // CURRENT is marked selected and fetched, and PAST is only added.
                if (i == 0) {
                    home_tabs_Model.setSelected(true);
                    setTabAdapter(tabs.get(i));
                } else {
                    home_tabs_Model.setSelected(false);
                }
                home_tabs_arraylist.add(home_tabs_Model);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // On any failure while building, the partial list is dropped and replaced by a single
            // selected "PAST" tab, which is loaded straight away.
            home_tabs_arraylist=new ArrayList<>();

            commonDatabaseHelper home_tabs_Model = new commonDatabaseHelper();
            home_tabs_Model.setItem0("PAST");
            home_tabs_Model.setItem1("PAST");
            home_tabs_Model.setSelected(true);
            home_tabs_arraylist.add(home_tabs_Model);
            setTabAdapter("PAST");
        }
        finally {
            // An empty key list, for example an empty leaderboard_list from the server, leaves no
            // tabs and shows the empty view instead of the strip.
            if(home_tabs_arraylist.size()>0){
                rv_Home_Tabs.setAdapter(new LeadershipTabsAdapter(FragmentLeaderShip.this, home_tabs_arraylist));
                rv_Home_Tabs.setVisibility(View.VISIBLE);
                empty_view.setVisibility(View.GONE);
            }
            else {
                rv_Home_Tabs.setVisibility(View.GONE);
                empty_view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Wraps fetchData so that an exception while starting the load is printed instead of thrown to
     * the caller.
     */
    public void setTabAdapter(String cat_key) {
        try {
            fetchData(cat_key);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void fetchData(final String CurrentOrPast) {

        // Shows the spinner on the calling thread before the worker starts, so this method must be
        // called on the UI thread.
        loadDialog();
        // Initialize a new Thread.
        Thread t = new Thread() {
            public void run() {
                try {
                    // Runs the database reads off the UI thread. catList is complete when this
                    // returns, and the list is only touched after that.
                    fetchData_(CurrentOrPast);

                    // Sleep the thread for 200 milisecond
                    sleep(200);
                    // If the fragment has been detached, getActivity() returns null. The resulting
                    // exception is caught below, and the list is not updated.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A fresh adapter is built from the catList that fetchData_ has just
                            // replaced.
                            expandableListView.setAdapter(new ExpandableAdapter_leadership(catList, getActivity()));

                            // Expands every group, so all leaders are visible without taps.
                            for (int i = 0; i < expandableListView.getExpandableListAdapter().getGroupCount(); i++) {
                                expandableListView.expandGroup(i);
                            }

                            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                                @Override
                                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                    return true; // This way the expander cannot be collapsed
                                }

                            });

                            // Dismissing the progress dialog.
                            if (progressDialogObj != null && progressDialogObj.isShowing()) {
                                // The spinner is dismissed before the empty check, so the toast
                                // never appears behind the dialog.
                                progressDialogObj.dismiss();
                            }
                            if (catList == null || catList.size() < 1) {
                                // Shown when the chosen category has no groups in the database.
                                Toast.makeText(mContext, "Details not found", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    if (dbHelper != null) {
                        dbHelper.close();
                    }
                }
            }

        };

        // Start the Thread
        t.start();
    }
    private void fetchData_(String CurrentOrPast){
        // A helper of its own: this runs on the worker thread while the UI thread closes the field.
        AlmaDbHelper dbHelper = null;
        try {

            dbHelper = new AlmaDbHelper(mContext);
            // The list is replaced before querying. If a query throws, the screen shows whatever
            // groups were added before the failure, or none.
            catList = new ArrayList<>();

            // Each returned row becomes one group. Its item0 also serves as the year key for
            // fetching that group's leaders within the same category.
            for (commonDatabaseHelper c : dbHelper.getAllLeaderShip(CurrentOrPast)) {

                CategoryClass_leadership cat = createCategory(c.getItem0(), c.getItem1());

                List<commonDatabaseHelper> leaders = dbHelper.getLeaderShipByYear(c.getItem0(), CurrentOrPast);
                List<ItemDetailsClass_leadership> itemDetail = new ArrayList<>();
                for (commonDatabaseHelper leader : leaders) {
                    // Copies the eight leader fields in order, item0 through item7, into the
                    // detail object the adapter displays.
                    itemDetail.add(new ItemDetailsClass_leadership(leader.getItem0(), leader.getItem1(),leader.getItem2(),leader.getItem3(),leader.getItem4(),leader.getItem5(),leader.getItem6(),leader.getItem7()));
                }
                cat.setItemList(itemDetail);
                catList.add(cat);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    protected void parseJason(String strJason) {

        try {
            dbHelper = new AlmaDbHelper(mContext);
            JSONObject jobj = new JSONObject(strJason);
            // getString throws if process_status or process_message is missing. The catch then
            // ends parsing, and nothing is stored.
            String process_status = jobj.getString("process_status");
            process_message = jobj.getString("process_message");

            // Only a status of "Yes", in any letter case, is processed. Any other status stores
            // nothing and builds no tabs.
            if (process_status.equalsIgnoreCase("Yes")) {
                // The list is read as a string and parsed again as an array. Each element holds a
                // category_key and a nested leaderboard_list_array.
                String leaderboard_list = jobj.getString("leaderboard_list");

                JSONArray jsonArrayBoardHeader = new JSONArray(leaderboard_list);
                List<String> categoryKeys=new ArrayList<>();

                for (int j = 0; j < jsonArrayBoardHeader.length(); j++) {
                    JSONObject jsonObject_BoardHeader = jsonArrayBoardHeader.getJSONObject(j);
                    // Keys are kept in server order, and duplicates are not removed. This order
                    // decides which tab is first and loaded.
                    categoryKeys.add(jsonObject_BoardHeader.getString("category_key"));
                    String leaderboard_list_array = jsonObject_BoardHeader.getString("leaderboard_list_array");

                    JSONArray jsonArrayBoard = new JSONArray(leaderboard_list_array);

                    for (int i = 0; i < jsonArrayBoard.length(); i++) {

                        JSONObject jsonObject_Board = jsonArrayBoard.getJSONObject(i);
                        String id = jsonObject_Board.getString("id");
                        String category_key = jsonObject_Board.getString("category");
                        String name = jsonObject_Board.getString("name");
                        String description = jsonObject_Board.getString("description");
                        String emailAddress = jsonObject_Board.getString("EmailAddress");
                        // A missing field makes getString throw, which abandons the rest of the
                        // parse. Boards already written stay in the database.
                        String mobilePhone = "" + jsonObject_Board.getString("MobilePhone");
                        String image = jsonObject_Board.getString("image");
                        String year = jsonObject_Board.getString("leadership_year");

                        // The arguments follow the constructor's order, which places image before
                        // the phone number and the email after it, unlike the order in which they
                        // are read.
                        BoardList board = new BoardList(id, category_key, name, description, image, mobilePhone, emailAddress,year);

                        dbHelper.addLeaderBoard(board);
                    }
                }
                // The stored category keys are cleared first, so after reinsertion they match this
                // reply exactly.
                dbHelper.deleteTable("category_key");
                for(int k=0;k<categoryKeys.size();k++){
                    dbHelper.insertCategory_key(categoryKeys.get(k));
                }

                // Builds the tabs from the fresh keys, which in turn loads the first key through
                // fetchData.
                updateThroughHomeTabs(categoryKeys);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if (dbHelper != null) {
                dbHelper.close();
            }
        }

    }

    /**
     * The group's name and description come from item0 and item1 of the database row.
     */
    private static CategoryClass_leadership createCategory(String name, String desc) {
        return new CategoryClass_leadership(name, desc);
    }

    public void loadDialog() {
        // Any dialog that is still showing is dismissed first, so repeated loads never stack
        // spinners. The field always refers to the newest dialog.
        if (progressDialogObj != null && progressDialogObj.isShowing()) {
            progressDialogObj.dismiss();
        }
        progressDialogObj = new ProgressDialog(mContext);
        progressDialogObj.setIndeterminate(true);
        progressDialogObj.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancelable, so the user can dismiss the spinner with back while a request or load is
        // still running.
        progressDialogObj.setCancelable(true);
        progressDialogObj.show();
    }
}
