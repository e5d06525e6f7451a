/*
 * Lists the association's facilities in a single-column RecyclerView, with an empty view that
 * links back home when there are none. Facilities already stored through AlmaDbHelper are read
 * directly. Otherwise, when online, the facility web service is posted to, each returned facility
 * is written with insertPartner, and fetchData reads the rows back through sponsorrowData_ into
 * CategoryItemDetails for a FacilityAdapter. Offline with nothing stored only shows the empty
 * view.
 */
package prirenia.apps.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.SQLException;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import prirenia.apps.Adapter.FacilityAdapter;
import prirenia.apps.Class.AlmaDbHelper;
import prirenia.apps.Class.CategoryItemDetails;
import prirenia.apps.Class.commonDatabaseHelper;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentFacilities extends Fragment {
	/**
	 * Rows handed to FacilityAdapter; fetchData only appends, so the list must be empty before
	 * each fetch.
	 */
	ArrayList<CategoryItemDetails> facilityList = new ArrayList<>();
	RecyclerView recyclerView;
	FacilityAdapter subCatAdapter;
	AlmaDbHelper dbHelper;
	View empty_view;
	ProgressDialog progressDialogObj;
	Context mContext;
	TextView tvEmptyCustom, tvEmptyGotoHome;
	ImageView ivEmptyCustom;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_facility, container, false);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		try {
			mContext = getActivity();

			empty_view = view.findViewById(R.id.empty_view);
			tvEmptyGotoHome = (TextView) empty_view.findViewById(R.id.tvEmptyGotoHome);
			tvEmptyCustom = (TextView) empty_view.findViewById(R.id.tvEmptyCustom);
			ivEmptyCustom = (ImageView) empty_view.findViewById(R.id.ivEmptyCustom);
			ivEmptyCustom.setImageResource(R.drawable.facilities);
			ivEmptyCustom.setColorFilter(ContextCompat.getColor(mContext, R.color.colorHeaderView));

			// Built from the current header text, so the message names whichever section header is
			// set.
			tvEmptyCustom.setText(staticClass.headerText + " not available");
			tvEmptyGotoHome.setPaintFlags(tvEmptyGotoHome.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			tvEmptyGotoHome.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					staticClass.setRedirect("Home");
				}
			});
			dbHelper = new AlmaDbHelper(mContext);
			recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
			// Reset for each new view so rows read by an earlier view are not shown twice.
			facilityList = new ArrayList<>();
			// A span count of 1 lays the items out as one column.
			RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mContext, 1);
			recyclerView.setLayoutManager(mLayoutManager);
			recyclerView.setItemAnimator(new DefaultItemAnimator());
			// fetchData later sets a new FacilityAdapter over facilityList once rows exist.
			recyclerView.setAdapter(subCatAdapter);

			// Stored facilities win, and no request is made when the helper reports any.
			if (dbHelper.checkIfFacility()) {
				fetchData();
			} else if (!staticClass.isInternetConnected(mContext)) {
				empty_view.setVisibility(View.VISIBLE);
			} else {
				loadDialog();

				RequestParams params = new RequestParams();
				params.put("association_code", staticClass.association_Key);
				params.put("theaccesscode", staticClass.theaccesscode_static);
				AsyncHttpClient client = new AsyncHttpClient();

				client.post(staticClass.ws_show_facilities_list, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, byte[] bytes) {
						String result = new String(bytes);
						try {
							staticClass.print_Log_d("FACILITY_100", result+" ");
							parseJason(result);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Reached whether or not parsing threw. onFailure only dismisses, leaving
						// the empty view as the layout defines it.
						progressDialogObj.dismiss();
					}

					@Override
					public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
						progressDialogObj.dismiss();
					}
				});


			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		staticClass.syncMenu("Facilities");
	}

	/**
	 * Reads every stored row into facilityList: item2 becomes the name, item3 the image URL, item6
	 * the description and item8 the category id. item0 fills three sub fields, and the row's
	 * toString is kept as its JSON.
	 */
	private void fetchData() {

		try {
			dbHelper = new AlmaDbHelper(mContext);

			List<commonDatabaseHelper> sponsorrowData = dbHelper.sponsorrowData_();
			for (commonDatabaseHelper cDb : sponsorrowData) {
				CategoryItemDetails ci = new CategoryItemDetails();
				ci.setName(cDb.getItem2());
				ci.setImageUrl(cDb.getItem3());
				ci.setDescription(cDb.getItem6());
				ci.setCategoryId(cDb.getItem8());
				ci.setSubDescription(cDb.getItem0());
				ci.setSubPrice(cDb.getItem0());
				ci.setSubVegNonVeg(cDb.getItem0());
				ci.setJson(cDb.toString());
				ci.setSelected(false);
				facilityList.add(ci);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even when reading throws, so rows added before the failure still show; with
			// zero rows the empty view shows instead.
			if (facilityList.size() > 0) {
				subCatAdapter = new FacilityAdapter(mContext, facilityList);
				recyclerView.setAdapter(subCatAdapter);
				empty_view.setVisibility(View.GONE);
			} else {
				empty_view.setVisibility(View.VISIBLE);
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
	}

	protected void parseJason(String result) {

		try {


			dbHelper = new AlmaDbHelper(mContext);
			try {
				JSONObject json = new JSONObject(result);
				// A missing status or one other than "yes" stores nothing, but fetchData still
				// runs, so an empty database shows the empty view.
				if (json.has("process_status")) {
					if (json.getString("process_status").equalsIgnoreCase("yes")) {
						// Facilities arrive under "sponsor_list"; optString below turns each
						// missing field into an empty string rather than throwing.
						String Sponsors_list = json.getString("sponsor_list");
						JSONArray facilityArray = new JSONArray(Sponsors_list);
						for (int i = 0; i < facilityArray.length(); i++) {
							JSONObject c = facilityArray.getJSONObject(i);
							String contact_name = c.optString("contact_name");
							String contact_no = c.optString("contact_no");
							String description = c.optString("description");
							String email = c.optString("email");
							String facility_time = c.optString("facility_time");
							String sponsor_id = c.optString("id");
							String image_url = c.optString("image");
							String ordernumber = c.optString("order");
							String phone_no = c.optString("phone");
							String sponsor_name = c.optString("facility_name");
							String website = c.optString("website");
							dbHelper.insertPartner(contact_name, contact_no, description, email, facility_time, sponsor_id, image_url, ordernumber, phone_no, sponsor_name, website);
						}
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (dbHelper != null) {
					dbHelper.close();
				}
			}

			// Reads back what was just inserted; fetchData opens and closes its own helper.
			fetchData();
		} catch (JSONException e) {
			e.printStackTrace();
		}


	}

	public void loadDialog() {

		// Any spinner still showing from an earlier call is dismissed before the field is
		// replaced.
		if (progressDialogObj != null && progressDialogObj.isShowing()) {
			progressDialogObj.dismiss();
		}

		progressDialogObj = new ProgressDialog(mContext);
		progressDialogObj.setIndeterminate(true);
		progressDialogObj.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialogObj.setCancelable(true);
		progressDialogObj.show();
		return;
	}
}
