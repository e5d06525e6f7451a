/*
 * Shows the association's events in a one-column RecyclerView, built from local database rows
 * grouped as past, today and upcoming. When the database holds no events and the device is online,
 * the association key and access code are posted to the events web service; parseJason stores each
 * returned event, then calls fetchData to rebuild the list from those rows. The almaDbHelper field
 * is shared: onViewCreated creates one, and fetchData and parseJason each close the current
 * instance, open a new one and close it in finally. While the view exists, an icon in
 * HomeActivity's rlForward bar switches to the grid fragment, and onDestroyView removes it.
 */
package prirenia.apps.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

import prirenia.apps.Activity.HomeActivity;
import prirenia.apps.Adapter.EventNewLogicEventsAdapter;
import prirenia.apps.Class.AlmaDbHelper;
import prirenia.apps.Class.CategoryItemDetails;
import prirenia.apps.Class.commonDatabaseHelper;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields hold views found in onViewCreated and the state that fetchData and parseJason share.
 */
public class FragmentEvents extends Fragment {
    Context mContext;
    RecyclerView recyclerView;
    View empty_view;
    ImageView ivEmptyCustom;
    ArrayList<CategoryItemDetails> eventList = new ArrayList<>();
    TextView tvNodataFound, tvEmptyCustom, tvEmptyGotoHome;
    ProgressDialog progressDialogObj;
    AlmaDbHelper almaDbHelper;
    /**
     * Index the list is scrolled to after a rebuild. It is not reset between calls, so when there
     * are no past rows it keeps its earlier value.
     */
    int scrollPosition = 0;
    /**
     * Stays null until fetchData runs, so the adapter set in onViewCreated is null at first.
     */
    EventNewLogicEventsAdapter newEventsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_events, container, false);
    }

    @Override
    public void onViewCreated(View itemView, Bundle savedInstanceState) {
        // All setup is inside one try, so an exception leaves the rest of the view unconfigured
        // and is only printed.
        try {
            mContext = getActivity();
            empty_view = itemView.findViewById(R.id.empty_view);
            tvEmptyGotoHome = (TextView) empty_view.findViewById(R.id.tvEmptyGotoHome);
            tvEmptyCustom = (TextView) empty_view.findViewById(R.id.tvEmptyCustom);
            ivEmptyCustom = (ImageView) empty_view.findViewById(R.id.ivEmptyCustom);
            ivEmptyCustom.setImageResource(R.drawable.events);
            ivEmptyCustom.setColorFilter(mContext.getResources().getColor(R.color.colorHeaderView));
            tvEmptyCustom.setText(staticClass.headerText + " not available");
            // The underline flag is ORed in so the paint flags the TextView already has are kept.
            tvEmptyGotoHome.setPaintFlags(tvEmptyGotoHome.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvEmptyGotoHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    staticClass.setRedirect("Home");
                }
            });

            almaDbHelper = new AlmaDbHelper(mContext);
            // matches("") is true only for an empty string, so this default applies when the
            // header is blank or only whitespace.
            if (staticClass.headerText.trim().matches("")) {
                staticClass.headerText = "EVENTS";
            }
            tvNodataFound = (TextView) itemView.findViewById(R.id.tvNodataFound);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            // A span count of 1 gives a single column.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mContext, 1);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // newEventsAdapter is still null on first creation; fetchData installs the adapter
            // that holds data.
            recyclerView.setAdapter(newEventsAdapter);

            // With event data in the local database the list is built from it and no request is
            // sent.
            if (almaDbHelper.checkIfEvents()) {
                fetchData();
            } else {
                // When offline with no stored events, only the empty view is shown and no retry is
                // scheduled.
                if (!staticClass.isInternetConnected(mContext)) {
                    empty_view.setVisibility(View.VISIBLE);
                } else {
                    // The spinner is shown before the request, and both callbacks below dismiss
                    // it.
                    loadDialog();
                    RequestParams params = new RequestParams();
                    params.put("association_code", staticClass.association_Key);
                    params.put("theaccesscode", staticClass.theaccesscode_static);
                    AsyncHttpClient client = new AsyncHttpClient();
                    // The client is created on the main thread, so loopj delivers these callbacks
                    // there and parseJason can change views directly.
                    client.post(staticClass.ws_event_details, params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            // The byte-to-String conversion uses the platform default charset,
                            // which is UTF-8 on Android.
                            String response = new String(responseBody);

                            try {
                                staticClass.print_Log_d("ALMA_EVENTS_100", "" + response);
                                // Exceptions from parsing are caught here as well as inside
                                // parseJason, so the dialog below is dismissed either way.
                                parseJason(response);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            progressDialogObj.dismiss();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // On failure nothing is shown besides removing the spinner, and the
                            // list stays empty.
                            progressDialogObj.dismiss();
                        }
                    });
                }
            }

            // rlForward is a static view owned by HomeActivity. The icon added here is removed in
            // onDestroyView, so re-creating the view does not stack icons.
            HomeActivity.rlForward.setVisibility(View.VISIBLE);
            ImageView ivEventsGrid = new ImageView(mContext);
            ivEventsGrid.setImageResource(R.drawable.events);
            ivEventsGrid.setColorFilter(Color.WHITE);
            HomeActivity.rlForward.addView(ivEventsGrid);
            HomeActivity.rlForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeActivity.setFragment(FragmentEvents_Grid.class);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment returns to the foreground, not only on first creation.
        staticClass.syncMenu("Events");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This reverses what onViewCreated added to the shared forward bar.
        HomeActivity.rlForward.removeAllViews();
        HomeActivity.rlForward.setVisibility(View.INVISIBLE);
        staticClass.hideSoftKeyBoard(getActivity());
    }

    private void fetchData() {
        try {
            // A new list on each call keeps repeated rebuilds from duplicating rows.
            eventList = new ArrayList<>();
            // The helper of onViewCreated or parseJason is done with: closed before it is replaced.
            if (almaDbHelper != null) almaDbHelper.close();
            almaDbHelper = new AlmaDbHelper(mContext);

            List<commonDatabaseHelper> listPast = almaDbHelper.getEventData("past");
            if (listPast != null && listPast.size() > 0) {
                // Past rows come first. For example, with 3 past rows and no today rows, a
                // placeholder is added at index 3 and scrollPosition drops to 2.
                scrollPosition = listPast.size();
                for (commonDatabaseHelper row : listPast) {
                    CategoryItemDetails adInfo = new CategoryItemDetails();
                    adInfo.setName(row.getItem4());
                    adInfo.setImageUrl(row.getItem8());
                    adInfo.setDescription(row.getItem7());
                    adInfo.setCategoryId(row.getItem1());
                    adInfo.setSubDescription(row.getItem5());
                    adInfo.setSubPrice(row.getItem2());
                    // getItem1 feeds both the category id and SubVegNonVeg, and SubVegNonVeg is
                    // what the selected date is matched against at the end.
                    adInfo.setSubVegNonVeg(row.getItem1());
                    adInfo.setevent_type("past");
                    adInfo.setPhone(row.getItem10());
                    adInfo.setMail(row.getItem9());
                    adInfo.setEventid(row.getItem11());
                    adInfo.setevent_button_array(row.getItem12());
                    eventList.add(adInfo);
                }
            }

            List<commonDatabaseHelper> listtoday = almaDbHelper.getEventData("today");
            // A "today" placeholder is added only when the query returns an empty list; a null
            // result adds nothing.
            if (listtoday != null && listtoday.size() == 0) {
                scrollPosition--;
                CategoryItemDetails adInfo = new CategoryItemDetails();
                adInfo.setevent_type("today");
                eventList.add(adInfo);
            }

            List<commonDatabaseHelper> listupcoming = almaDbHelper.getEventData("upcoming");
            if (listupcoming != null && listupcoming.size() > 0) {
                for (commonDatabaseHelper row : listupcoming) {
                    CategoryItemDetails adInfo = new CategoryItemDetails();
                    adInfo.setName(row.getItem4());
                    adInfo.setImageUrl(row.getItem8());
                    adInfo.setDescription(row.getItem7());
                    adInfo.setCategoryId(row.getItem1());
                    adInfo.setSubDescription(row.getItem5());
                    adInfo.setSubPrice(row.getItem2());
                    adInfo.setSubVegNonVeg(row.getItem1());
                    adInfo.setevent_type("upcoming");
                    adInfo.setPhone(row.getItem10());
                    adInfo.setMail(row.getItem9());
                    adInfo.setEventid(row.getItem11());
                    adInfo.setevent_button_array(row.getItem12());
                    eventList.add(adInfo);
                }
            } else {
                // When upcoming is empty or null, a "no_upcoming_data" item takes its place, so
                // the list never ends without an upcoming entry.
                CategoryItemDetails adInfo = new CategoryItemDetails();
                adInfo.setevent_type("no_upcoming_data");
                eventList.add(adInfo);
            }

            newEventsAdapter = new EventNewLogicEventsAdapter(mContext, eventList);
            recyclerView.setAdapter(newEventsAdapter);
            recyclerView.scrollToPosition(scrollPosition);

            // The empty state shows only when today has no rows and both past and upcoming are
            // null or empty. In that case the list still holds placeholder items but is hidden.
            if (listtoday != null && listtoday.size() > 0) {
                tvNodataFound.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                empty_view.setVisibility(View.GONE);
            } else if ((listPast == null || listPast.size() == 0) && (listupcoming == null || listupcoming.size() == 0)) {
                tvNodataFound.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                empty_view.setVisibility(View.VISIBLE);
            } else {
                tvNodataFound.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                empty_view.setVisibility(View.GONE);
            }

            // This is a one-shot jump to the first item whose SubVegNonVeg matches the date chosen
            // elsewhere. matches() treats that date as a regular expression. The date is cleared
            // so later rebuilds keep the default position.
            if (!staticClass.setSelectedEventDate.matches("")) {
                for (int i = 0; i < eventList.size(); i++) {
                    if (eventList.get(i).getSubVegNonVeg().matches(staticClass.setSelectedEventDate)) {
                        recyclerView.scrollToPosition(i);
                        break;
                    }
                }
                staticClass.setSelectedEventDate = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The helper is closed even after an exception. The field keeps pointing at the closed
            // instance until the next call replaces it.
            if (almaDbHelper != null)
                almaDbHelper.close();
        }
    }

    /**
     * Handles a reply whose process_status equals "yes" in any letter case. Android's getString
     * returns any value as text, so event_details is reparsed as an array whether it arrives as a
     * string or a nested array.
     */
    protected void parseJason(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            boolean status = jsonObj.getString("process_status").equalsIgnoreCase("yes");
            if (status) {

                String eventDetails = jsonObj.getString("event_details");
                JSONArray subMenuarr = new JSONArray(eventDetails);
                if (almaDbHelper != null) almaDbHelper.close();
                almaDbHelper = new AlmaDbHelper(mContext);
                // getString throws on a missing key, which ends the loop. Rows inserted before
                // that point stay stored, and fetchData is not reached. eventid and
                // event_button_array use optString, which gives an empty string when the key is
                // missing.
                for (int i = 0; i < subMenuarr.length(); i++) {
                    JSONObject jsonobject = subMenuarr.getJSONObject(i);
                    String date = jsonobject.getString("date");
                    String eventstartdate = jsonobject.getString("eventstartdate");
                    eventstartdate = changeDateFormat(eventstartdate);
                    // The time is stored in reduced form; for example "07:30:00 PM" becomes "07:30
                    // PM".
                    String time = parseTime(jsonobject.getString("time"));
                    String eventname = jsonobject.getString("eventname");
                    String venue = jsonobject.getString("venue");
                    String description = jsonobject.getString("description");
                    String eventimage = jsonobject.getString("eventimage");
                    String eventemail = jsonobject.getString("eventemail");
                    String eventmobile = jsonobject.getString("eventmobile");
                    String eventid = jsonobject.optString("eventid");
                    String eventbuttonarray = jsonobject.optString("event_button_array");
                    // Empty strings are passed for the fourth and seventh columns.
                    almaDbHelper.insertEventMaster(date, eventstartdate, time, "", eventname, venue, "", description, eventimage, eventemail, eventmobile, eventid, eventbuttonarray);
                }

                // Runs after all inserts so the list is rebuilt from the rows just written.
                // fetchData closes this helper and puts its own instance in its place.
                fetchData();

            } else {
                // Only the label is shown here; empty_view and the list visibility are left
                // unchanged.
                tvNodataFound.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // After fetchData has run, this closes the helper fetchData installed, which its own
            // finally has already closed.
            if (almaDbHelper != null)
                almaDbHelper.close();
        }
    }

    public void loadDialog() {
        // Any dialog still showing is dismissed before being replaced, so at most one spinner is
        // visible.
        if (progressDialogObj != null)
            if (progressDialogObj.isShowing())
                progressDialogObj.dismiss();
        progressDialogObj = new ProgressDialog(mContext);
        progressDialogObj.setIndeterminate(true);
        progressDialogObj.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Being cancelable lets the user dismiss the spinner while the request continues, and the
        // callbacks still call dismiss on it.
        progressDialogObj.setCancelable(true);
        progressDialogObj.show();
    }

    public String parseTime(String strTimeINput) {
        String _12HourTime = strTimeINput;

        try {
            // No locale is given, so the AM/PM marker is parsed and formatted in the device's
            // default locale.
            SimpleDateFormat inputSDF = new SimpleDateFormat("hh:mm:ss aa");
            SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm aa");
            Date inputDate = inputSDF.parse(strTimeINput);
            _12HourTime = _12HourSDF.format(inputDate);
        } catch (ParseException e) {
            // If parsing fails, the input string is returned unchanged, seconds included.
            e.printStackTrace();
        }

        return _12HourTime;
    }

    /**
     * Turns "yyyy-MM-dd" into a two-digit year, the English short month name and the day, as the
     * events adapter reads it back. Input that does not parse is returned as given.
     */
    public String changeDateFormat(String dt) {
        String strReturn = dt;
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Locale.ENGLISH keeps the month abbreviation the same whatever the device language.
            SimpleDateFormat outputFormat = new SimpleDateFormat("yy-MMM-dd", Locale.ENGLISH);
            Date date = inputFormat.parse(dt);
            strReturn = outputFormat.format(date);
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strReturn;
    }
}
