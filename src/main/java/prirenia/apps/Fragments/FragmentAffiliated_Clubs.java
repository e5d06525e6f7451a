/*
 * Shows the affiliated clubs list from the local database and downloads it first when checkIfTable
 * returns false. When the view is created, stored data goes straight to fetchData. Without stored
 * data, an offline device gets the No details. message and an online one posts to the club web
 * service. parseJason stores each club through the database helper and then calls fetchData, so
 * the list is always built from stored rows, never from the response directly. Tapping a row does
 * nothing.
 */
package prirenia.apps.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import prirenia.apps.Adapter.Affiliated_ClubsAdapter;
import prirenia.apps.Class.AffiliatedClubsGetSet;
import prirenia.apps.Class.AlmaDbHelper;
import prirenia.apps.Class.commonDatabaseHelper;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentAffiliated_Clubs extends Fragment {

    Context mContext;

    ListView lvNotice;
    TextView tvNo;
    ProgressDialog progressDialogObj;
    AlmaDbHelper almaDbHelper;
    /**
     * Starts empty and is replaced, not cleared, by each fetchData call; the offline and non-yes
     * branches only read its size, so on a fresh instance they show No details.
     */
    ArrayList<AffiliatedClubsGetSet> affiliated_clubs_list = new ArrayList<AffiliatedClubsGetSet>();

    public FragmentAffiliated_Clubs() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the notice layout, so the list and message views have the ids lvNotice and tvNo.
        return inflater.inflate(R.layout.fragment_notice, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            mContext = getActivity();
            almaDbHelper = new AlmaDbHelper(mContext);
            tvNo = (TextView) view.findViewById(R.id.tvNo);
            lvNotice = (ListView) view.findViewById(R.id.lvNotice);
            // A true result skips the network entirely, so stored clubs are shown even when online
            // and the server is not asked again.
            if (almaDbHelper.checkIfTable("affiliated_clubs")) {
                fetchData();
            } else {
                if (!staticClass.isInternetConnected(mContext)) {
                    if (affiliated_clubs_list.size() == 0) {
                        tvNo.setText("No details.");
                        tvNo.setVisibility(View.VISIBLE);
                        lvNotice.setVisibility(View.GONE);
                    } else {
                        tvNo.setVisibility(View.GONE);
                        lvNotice.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The spinner is shown before the request and dismissed by both callbacks; an
                    // exception inside parseJason is caught first, so the dismiss still runs.
                    loadDialog();
                    RequestParams params = new RequestParams();
                    params.put("association_code", staticClass.association_Key);
                    params.put("theaccesscode", staticClass.theaccesscode_static);
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.post(staticClass.ws_affilated_club_list, params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            String response = new String(responseBody);
                            try {
                                staticClass.print_Log_d("ALMA_AFFILIATED_110", response + "");
                                parseJason(response);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            progressDialogObj.dismiss();

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // On failure the list and message keep their layout state, and no No
                            // details. text is set.
                            progressDialogObj.dismiss();
                        }
                    });

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        staticClass.syncMenu("affiliated_clubs");
    }

    private void fetchData() {
        try {
            // Builds a new list on each call, so repeated calls replace rather than append; slots
            // 0 to 6 of each stored row are copied into one club in that order.
            affiliated_clubs_list = new ArrayList<>();
            almaDbHelper = new AlmaDbHelper(mContext);
            for (commonDatabaseHelper helper : almaDbHelper.getaffiliated_clubsData()) {
                AffiliatedClubsGetSet club = new AffiliatedClubsGetSet();
                club.setmembershipno(helper.getItem0());
                club.setmembername(helper.getItem1());
                club.setdobAnniversaryDate(helper.getItem2());
                club.setPwType(helper.getItem3());
                club.setPwValue(helper.getItem4());
                club.setPhone(helper.getItem5());
                club.setEmail(helper.getItem6());
                affiliated_clubs_list.add(club);
            }

            // A new adapter is set each time, so the list shows exactly the rows read in this
            // call.
            lvNotice.setAdapter(new Affiliated_ClubsAdapter(getActivity(), affiliated_clubs_list));

            // The listener is empty, so taps on a club have no effect.
            lvNotice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });

            if (affiliated_clubs_list.size() == 0) {
                tvNo.setText("No details.");
                tvNo.setVisibility(View.VISIBLE);
                lvNotice.setVisibility(View.GONE);
            } else {
                tvNo.setVisibility(View.GONE);
                lvNotice.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the helper this call opened, whether or not the read succeeded.
            if (almaDbHelper != null) {
                almaDbHelper.close();
            }
        }
    }

    protected void parseJason(String result) {
        try {
            JSONObject jobj = new JSONObject(result);
            // getString throws when process_status is missing, and the catch below absorbs it;
            // only yes, in any case, counts as success, and any other value takes the else branch.
            boolean process_status = jobj.getString("process_status").equalsIgnoreCase("yes");
            if (process_status) {
                String jObjData = jobj.getString("affilated_club_list");
                JSONArray array = new JSONArray(jObjData);
                almaDbHelper = new AlmaDbHelper(mContext);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    String clubname = jsonObject.optString("club_name");
                    String address = jsonObject.optString("address");
                    String imgurl = jsonObject.optString("image");
                    String link = jsonObject.optString("link");
                    String phone = jsonObject.optString("phone");
                    String email = jsonObject.optString("email");
                    // The first argument is always "", and missing fields become "" through
                    // optString; one insert runs per element, so an exception midway leaves the
                    // earlier clubs stored.
                    almaDbHelper.insertaffiliated_clubs("",clubname,imgurl,address,link,phone,email);
                }
                // Reloads from the database rather than using the parsed values, so the list
                // reflects what was stored.
                fetchData();
            } else {
                // Keeps the visibility of any list from an earlier fetchData; with none, shows No
                // details.
                if (affiliated_clubs_list.size() == 0) {
                    tvNo.setText("No details.");
                    tvNo.setVisibility(View.VISIBLE);
                    lvNotice.setVisibility(View.GONE);
                } else {
                    tvNo.setVisibility(View.GONE);
                    lvNotice.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (almaDbHelper != null) {
                almaDbHelper.close();
            }
        }
    }

    /**
     * load progress dialog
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
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the soft keyboard whenever the fragment's view is torn down.
        staticClass.hideSoftKeyBoard(getActivity()); // hide keyboard
    }
}
