/*
 * Shows gallery rows grouped by category in an expanded list, reading them from the local database
 * through AlmaDbHelper. If the gallery table does not exist yet and the device is online, the
 * gallery is downloaded, parseJason stores each image row, and fetchData then builds the list from
 * the database. Without a network connection the empty view is shown instead. fetchData also
 * switches between the list and the empty view. onViewCreated, parseJason and fetchData each open
 * and close their own helper instance.
 */
package prirenia.apps.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.SQLException;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import prirenia.apps.Adapter.ExpandableAdapter_Gallery;
import prirenia.apps.Class.AlmaDbHelper;
import prirenia.apps.Class.CategoryClass;
import prirenia.apps.Class.ItemDetailsClass;
import prirenia.apps.Class.commonDatabaseHelper;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentGallery extends Fragment {

    ExpandableListView expandableListView;
    AlmaDbHelper dbHelper;
    /**
     * Replaced on each fetchData call; its size decides whether the empty view is shown.
     */
    @NonNull
    List<CategoryClass> catList = new ArrayList<>();
    Context mContext;
    ProgressDialog progressDialogObj;
    View empty_view;
    ImageView ivEmptyCustom;
    TextView tvEmptyCustom, tvEmptyGotoHome;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        try {
            mContext = getActivity();

            empty_view = view.findViewById(R.id.empty_view);
            tvEmptyGotoHome = (TextView) empty_view.findViewById(R.id.tvEmptyGotoHome);
            tvEmptyCustom = (TextView) empty_view.findViewById(R.id.tvEmptyCustom);

            ivEmptyCustom = (ImageView) empty_view.findViewById(R.id.ivEmptyCustom);
            ivEmptyCustom.setImageResource(R.drawable.gallery);
            ivEmptyCustom.setColorFilter(mContext.getResources().getColor(R.color.colorHeaderView));
            // The empty-state text is the current staticClass.headerText followed by " not
            // available".
            tvEmptyCustom.setText(staticClass.headerText + " not available");

            // OR keeps the existing paint flags and adds underlining.
            tvEmptyGotoHome.setPaintFlags(tvEmptyGotoHome.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvEmptyGotoHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    staticClass.setRedirect("Home");
                }
            });

            // This helper is closed in finally even though the download finishes later; parseJason
            // and fetchData open their own helpers, so that close does not affect them.
            dbHelper = new AlmaDbHelper(mContext);
            expandableListView = (ExpandableListView) view.findViewById(R.id.lvExp);
            // An existing table is taken as already-downloaded data, so the server is queried only
            // while the table is missing.
            if (dbHelper.checkIfTable("gallery")) {
                fetchData();
            } else {
                if (staticClass.isInternetConnected(mContext)) {
                    loadDialog();
                    RequestParams rp = new RequestParams();
                    rp.put("association_code", staticClass.association_Key);
                    rp.put("theaccesscode", staticClass.theaccesscode_static);

                    AsyncHttpClient client = new AsyncHttpClient();
                    client.post(staticClass.gallery_details, rp, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            String response = new String(responseBody);
                            try {
                                staticClass.print_Log_d("GALLERY_100", "" + response);
                                parseJason(response);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The dialog is dismissed only after parsing, so it stays up while
                            // rows are written and the list is built; it still closes if parsing
                            // throws, because that exception is caught above.
                            progressDialogObj.dismiss();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // Only the dialog closes here; unlike the offline branch, the empty
                            // view is not made visible.
                            progressDialogObj.dismiss();
                        }
                    });
                } else {
                    // Offline with no stored table: nothing can be shown, so the empty view is
                    // made visible.
                    empty_view.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        staticClass.syncMenu("Gallery");
    }

    private void fetchData() {
        try {
            // Reset first, so a rebuild after parseJason does not keep categories from an earlier
            // pass.
            dbHelper = new AlmaDbHelper(mContext);
            catList = new ArrayList<>();
            List<commonDatabaseHelper> categoryRows = dbHelper.getAllCategoryDetails();

            for (commonDatabaseHelper cc : categoryRows) {
                // The first column is both the category's first constructor argument and the key
                // used to look up its item rows.
                CategoryClass catClass = createCategory(cc.getItem0(), cc.getItem1());
                List<commonDatabaseHelper> itemRows = dbHelper.getSubCategoryWithCatID(cc.getItem0());

                List<ItemDetailsClass> itemList = new ArrayList<>();

                for (commonDatabaseHelper item : itemRows) {

                    // Each item row supplies three columns, in order, to ItemDetailsClass.
                    ItemDetailsClass itemClass = new ItemDetailsClass(item.getItem0(), item.getItem1(), item.getItem2());
                    itemList.add(itemClass);
                }

                catClass.setItemList(itemList);
                catList.add(catClass);

            }

            ExpandableAdapter_Gallery expandableAdapter = new ExpandableAdapter_Gallery(catList, getActivity());
            expandableListView.setAdapter(expandableAdapter);

            // Every group is expanded once, right after the adapter is set.
            for (int i = 0; i < expandableListView.getExpandableListAdapter().getGroupCount(); i++)
                expandableListView.expandGroup(i);

            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                    return true; // This way the expander cannot be collapsed
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // Runs even after an exception: a failure before any category was added shows the
            // empty view, while one partway through shows the categories gathered so far.
            if (catList.size() > 0) {
                empty_view.setVisibility(View.GONE);
            } else {
                empty_view.setVisibility(View.VISIBLE);
            }

            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    protected void parseJason(String response) {
        try {
            JSONObject eventHeadObject = new JSONObject();
            JSONArray dataArray = new JSONArray();
            dbHelper = new AlmaDbHelper(mContext);

            try {

                JSONObject jsonObject = new JSONObject(response);

                // A missing or non-"yes" status inserts nothing, yet fetchData below still runs
                // and shows whatever the database holds.
                if (jsonObject.has("process_status")) {
                    if (jsonObject.getString("process_status").equalsIgnoreCase("yes")) {

                        String gallery_details = jsonObject.getString("gallery_details");
                        JSONObject galleries = new JSONObject(gallery_details);
                        // gallery_details is an object whose values are arrays; the keys are used
                        // only to reach those arrays and are not stored.
                        Iterator i = galleries.keys();
                        while (i.hasNext()) {
                            String key = "" + i.next();
                            JSONArray assets = new JSONArray(galleries.getString(key));
                            for (int j = 0; j < assets.length(); j++) {
                                JSONObject obj = assets.getJSONObject(j);

                                // Each array element becomes one database row from its five string
                                // fields. A missing field throws JSONException, which only the
                                // outer catch handles, so the remaining rows and the fetchData
                                // call are skipped while rows already inserted stay.
                                dbHelper.insertGallery(
                                        obj.getString("album_name"),
                                        obj.getString("album_id"),
                                        obj.getString("gallery_image_link"),
                                        obj.getString("image_id"),
                                        obj.getString("gallery_year"));

                            }
                        }
                    }
                }

            } catch (SQLException sqle) {
                sqle.printStackTrace();
            } finally {
                // The insert helper is closed before fetchData opens a new one.
                if (dbHelper != null) {
                    dbHelper.close();
                }
            }
            fetchData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static CategoryClass createCategory(String name, String description) {

        return new CategoryClass(name, description);
    }

    /**
     * The field keeps only the newest dialog, so one still showing is dismissed before it is
     * replaced.
     */
    public void loadDialog() {
        if (progressDialogObj != null && progressDialogObj.isShowing()) {
            progressDialogObj.dismiss();
        }
        progressDialogObj = new ProgressDialog(mContext);
        progressDialogObj.setIndeterminate(true);
        progressDialogObj.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialogObj.setCancelable(true);
        progressDialogObj.show();
    }

}
