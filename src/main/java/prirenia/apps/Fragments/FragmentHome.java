/*
 * Builds the home screen: a horizontal tab strip, an auto-advancing advertisement slider, and four
 * lists (notices, birthdays and anniversaries, upcoming events, attendance), plus an attendance
 * button on the host activity. The slider and the lists are filled from JSON that comes either
 * from a POST request or from a copy cached in staticClass. The tab strip comes from
 * staticClass.home_tab_arr. The lists, the views and the tab list are static, so the static
 * updateThroughHomeTabs and setTabAdapter can reach them from other classes, and onViewCreated
 * must assign the views before those methods run. setTabAdapter decides which single list is
 * visible, so it is run again each time new list data has been parsed.
 */
package prirenia.apps.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.viewpagerindicator.CirclePageIndicator;

import cz.msebera.android.httpclient.Header;

import prirenia.apps.Activity.HomeActivity;
import prirenia.apps.Activity.NoticeViewActivity;
import prirenia.apps.Activity.WebViewActivity;
import prirenia.apps.Adapter.AttendanceAdapter;
import prirenia.apps.Adapter.BirthdayAdapter;
import prirenia.apps.Adapter.EventApdapter_Home;
import prirenia.apps.Adapter.HomeTabsAdapter;
import prirenia.apps.Adapter.MySliderFromPathAdapter;
import prirenia.apps.Adapter.NoticeAdapter;
import prirenia.apps.Class.AdvartiseGetSet;
import prirenia.apps.Class.BirthdayGetSet;
import prirenia.apps.Class.CalenderGetSet;
import prirenia.apps.Class.SharedPrefData;
import prirenia.apps.Class.commonDatabaseHelper;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one view at a time in static fields, and fragment points to the latest instance, so the
 * static tab methods act on whichever view was created last.
 */
public class FragmentHome extends Fragment {

    /**
     * Shared empty-state label, used when the list picked by setTabAdapter or setEventList has no
     * rows.
     */
    public static TextView tvNo;
    /**
     * Parsed events, birthdays, notices and attendance rows; setTabAdapter reads their sizes to
     * choose between a list and the tvNo message.
     */
    public static ArrayList<CalenderGetSet> cal_list = new ArrayList<>();
    /**
     * Advertisement slides from advSlider; the slider timer reads its size to know when to wrap
     * back to the first slide.
     */
    public static ArrayList<AdvartiseGetSet> add_list = new ArrayList<>();
    public static ArrayList<BirthdayGetSet> birthday_list = new ArrayList<>();
    public static ArrayList<BirthdayGetSet> notice_list = new ArrayList<>();
    public static ArrayList<BirthdayGetSet> attendance_list = new ArrayList<>();
    /**
     * Tab entries: item0 holds home_tab_title, which is also the key setTabAdapter matches, and
     * item1 holds home_tab_column; exactly one is selected after a successful parse with at least
     * one tab.
     */
    public static ArrayList<commonDatabaseHelper> home_tabs_arraylist = new ArrayList<>();
    public static ListView lv1Notice;
    public static ListView lv2BdayCal;
    public static ListView lv3Event;
    public static ListView lv4Attendance;
    public static Fragment fragment;
    /**
     * Index of the next slide the timer will show, advanced after each move and reset to 0 once it
     * reaches add_list.size().
     */
    int currentPage = 0;
    /**
     * Slider whose adapter and page indicator advSlider sets up.
     */
    ViewPager pager;
    Context mContext;
    /**
     * Shared spinner for getSliderData and sendAttendance; loadDialog replaces it, and the request
     * callbacks dismiss whichever dialog it holds when they run.
     */
    ProgressDialog progressDialogObj;
    RelativeLayout rv_viewpager, rl_list_upcoming;
    /**
     * Attendance icon placed in HomeActivity.rlForward; sendAttendance greys it out when the
     * request succeeds.
     */
    ImageView iv1;
    /**
     * Slider timer, created in advSlider and cancelled in onDestroyView.
     */
    Timer timer;
    //Timers
    final long DELAY_MS = 500;//delay in milliseconds before task is to be executed
    /**
     * Interval between automatic slide changes, 5000 ms after the first move at DELAY_MS.
     */
    final long PERIOD_MS = 5000;
    /**
     * Screen size copied from staticClass and used to size the slider and the list area as
     * percentages of the height.
     */
    public int getDeviceHeight, getDeviceWidth;
    CirclePageIndicator circlePageIndicator;
    public static LinearLayout ll_home_Outline;
    /**
     * Tab strip; updateThroughHomeTabs gives it a new adapter each time it rebuilds
     * home_tabs_arraylist.
     */
    public static RecyclerView rv_Home_Tabs;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        // Any exception in setup is only printed, so a missing view id leaves the rest of the
        // screen unset rather than ending the activity.
        try {
            mContext = getActivity();
            getDeviceHeight = staticClass.deviceHeight;
            getDeviceWidth = staticClass.deviceWidth;
            // Must be set before updateThroughHomeTabs runs, because its finally block builds the
            // tab adapter from FragmentHome.fragment.
            fragment = this;

            ll_home_Outline = rootView.findViewById(R.id.ll_home_Outline);
            rv_Home_Tabs = rootView.findViewById(R.id.rv_Home_Tabs);
            // Horizontal layout with no reversal, so tabs run left to right in JSON order.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            rv_Home_Tabs.setLayoutManager(mLayoutManager);
            rv_Home_Tabs.setItemAnimator(new DefaultItemAnimator());
            // Shows the tab list left over from any earlier view; updateThroughHomeTabs below
            // swaps in a fresh adapter for the parsed tabs.
            HomeTabsAdapter home_tabs_adapter = new HomeTabsAdapter(FragmentHome.this, home_tabs_arraylist);
            rv_Home_Tabs.setAdapter(home_tabs_adapter);

            rv_viewpager = rootView.findViewById(R.id.rv_viewpager);
            pager = rootView.findViewById(R.id.pager);

            rl_list_upcoming = rootView.findViewById(R.id.rl_list_upcoming);
            tvNo = rootView.findViewById(R.id.tvNo);

            lv1Notice = rootView.findViewById(R.id.lv1Notice);
            // Lists start with no adapter; each setXList method attaches one once its data has
            // been parsed, and until then setTabAdapter can only show or hide them.
            lv1Notice.setAdapter(null);
            lv4Attendance = rootView.findViewById(R.id.lv4Attendance);
            lv4Attendance.setAdapter(null);
            lv2BdayCal = rootView.findViewById(R.id.lv2BdayCal);
            lv2BdayCal.setAdapter(null);
            lv3Event = rootView.findViewById(R.id.lv3Event);
            lv3Event.setAdapter(null);

            circlePageIndicator = rootView.findViewById(R.id.indicator);

            //getHeight
            rl_list_upcoming.getLayoutParams().height = (getDeviceHeight * 33) / 100;
            // Integer percentages of the screen height: with a height of 2000 px the list area
            // becomes 660 px and the slider 500 px.
            rv_viewpager.getLayoutParams().height = (getDeviceHeight * 25) / 100;
            // Runs after all four list views and tvNo are assigned, since the first tab
            // immediately calls setTabAdapter, which touches them.
            updateThroughHomeTabs(staticClass.home_tab_arr);
            //Advertisement************************************************//
            if (!staticClass.advertisement_list_json_static.matches("")) {
                advSlider(staticClass.advertisement_list_json_static);
            } else {
                if (staticClass.isInternetConnected(mContext))
                    getSliderData();
            }
            //*************************************************************//

            //Notice & Calender
            if (staticClass.isInternetConnected(mContext)) {
                // Online, the lists always come from the server; the response also refreshes the
                // cache used by the offline branch below.
                getBirthDayData();
            } else {
                // Offline with a cached response: all four lists are rebuilt from that cache, and
                // the toast still warns about the connection.
                if (!staticClass.dob_anniversary_list_json_static.matches("")) {
                    // The same cached JSON feeds all four setters, because one response carries
                    // every array under separate keys.
                    Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
                    setBirthDayList(staticClass.dob_anniversary_list_json_static);
                    setEventList(staticClass.dob_anniversary_list_json_static);
                    setNoticeList(staticClass.dob_anniversary_list_json_static);
                    setAttendanceList(staticClass.dob_anniversary_list_json_static);
                    // show the selected tab's list (see getBirthDayData)
                    for (commonDatabaseHelper tab : home_tabs_arraylist) {
                        // Shows the selected tab's list over the events list, which setEventList
                        // makes visible on its own.
                        if (tab.getSelected()) setTabAdapter(tab.getItem0());
                    }
                } else {
                    // Offline and nothing cached: the lists stay empty and only the warning
                    // appears.
                    Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
                }

            }

            // The attendance button appears only when the stored attendance-applicable flag is
            // set; otherwise rlForward is hidden.
            if (SharedPrefData.getAttendenceApplicable(mContext)) {
                HomeActivity.rlForward.setVisibility(View.VISIBLE);

                // A new ImageView is added each time the view is created; onDestroyView clears
                // rlForward, so icons do not pile up across views.
                iv1 = new ImageView(mContext);
                iv1.setImageResource(R.drawable.att_done);
                // Grey marks attendance already sent and white marks it as pending, the same grey
                // that sendAttendance applies on success.
                if (SharedPrefData.getAttendenceDoneStatus(mContext)) {
                    iv1.setColorFilter(Color.GRAY);
                } else {
                    iv1.setColorFilter(Color.WHITE);
                }
                HomeActivity.rlForward.addView(iv1);

                // Checks the stored done flag on each touch, so once sendAttendance has succeeded,
                // further touches send nothing.
                HomeActivity.rlForward.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (!SharedPrefData.getAttendenceDoneStatus(mContext)) {
                            sendAttendance();
                        }
                        // Returning false leaves the touch unconsumed, so other handling of the
                        // event on rlForward still runs.
                        return false;
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the space in the host layout reserved.
                HomeActivity.rlForward.setVisibility(View.INVISIBLE);

            }


        } catch (Exception e) {
            // Prints the stack trace and leaves the view as far as setup got.
            e.printStackTrace();
        }
    }

    /**
     * Expects a JSON array of objects, each with home_tab_title and home_tab_column; the first
     * becomes the selected tab, and any parse error falls back to a single events tab. An empty
     * array yields no tabs, no selection, and no setTabAdapter call.
     */
    public static void updateThroughHomeTabs(String tabs_arr) {

        try {

            // Needs ll_home_Outline to be assigned already; if it is null, the exception sends
            // control to the fallback events tab.
            ll_home_Outline.setBackground(staticClass.makeShapeSolid());
            // Starts a fresh list instead of clearing the old one, so an adapter built earlier
            // keeps its own reference until the finally block replaces it.
            home_tabs_arraylist = new ArrayList<>();

            // A malformed string, or an object missing either key, throws here and discards every
            // tab parsed so far in favour of the fallback.
            JSONArray jsonArray = new JSONArray(tabs_arr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                commonDatabaseHelper commonDatabaseHelper = new commonDatabaseHelper();
                // getString, unlike optString, throws on a missing key, which is what routes a bad
                // tab object into the catch.
                commonDatabaseHelper.setItem0(jsonObject.getString("home_tab_title"));
                commonDatabaseHelper.setItem1(jsonObject.getString("home_tab_column"));
                // Only index 0 is selected, and its title is shown right away; for
                // [{"home_tab_title":"notice",...},{"home_tab_title":"events",...}] the notice
                // list (or "No Notices") is shown.
                if (i == 0) {
                    commonDatabaseHelper.setSelected(true);
                    setTabAdapter(jsonObject.getString("home_tab_title"));
                } else {
                    commonDatabaseHelper.setSelected(false);
                }

                // Tabs keep the order of the JSON array.
                home_tabs_arraylist.add(commonDatabaseHelper);
            }

        } catch (Exception e) {
            // Any failure replaces the whole tab list with the single events tab below.
            e.printStackTrace();

            // A partly filled list from the try block is thrown away here, so the strip never
            // mixes parsed tabs with the fallback.
            home_tabs_arraylist = new ArrayList<>();
            commonDatabaseHelper commonDatabaseHelper = new commonDatabaseHelper();
            commonDatabaseHelper.setItem0("events");
            commonDatabaseHelper.setItem1("Events");
            commonDatabaseHelper.setSelected(true);
            home_tabs_arraylist.add(commonDatabaseHelper);

            // Uses the same key, events, that setTabAdapter matches, so the events list or its
            // empty message is shown.
            setTabAdapter("events");

        } finally {
            // Runs on success and on failure alike, so the strip always reflects the
            // home_tabs_arraylist just built.
            HomeTabsAdapter home_tabs_adapter = new HomeTabsAdapter(FragmentHome.fragment, home_tabs_arraylist);
            rv_Home_Tabs.setAdapter(home_tabs_adapter);
        }

    }

    /**
     * Parses an advertisement response, fills add_list, attaches the slider and indicator, and
     * starts a timer that moves to the next slide every PERIOD_MS. Nothing changes unless
     * process_status equals YES, ignoring case.
     */
    public void advSlider(String adv_json) {
        try {
            JSONObject jsonObject = new JSONObject(adv_json);
            // A missing process_status throws JSONException, which is caught below, so the slider
            // stays empty.
            if (jsonObject.getString("process_status").equalsIgnoreCase("YES")) {
                JSONArray jsonArray = jsonObject.getJSONArray("advertisement_list");
                // Replaced only after the status check passes, so a failed response leaves the
                // previous slides in place.
                add_list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    AdvartiseGetSet advartiseGetSet = new AdvartiseGetSet();
                    JSONObject advOject = jsonArray.getJSONObject(i);
                    // optString yields an empty string for any missing key, so incomplete entries
                    // still become slides.
                    String id = advOject.optString("id");
                    String add_Image = advOject.optString("image");
                    String add_Link = advOject.optString("link");
                    String add_ContentType = advOject.optString("contact_type");
                    String add_ContentValue = advOject.optString("contact_value");
                    String add_Phone = advOject.optString("phone");
                    String add_Email = advOject.optString("email");
                    String add_WebLink = advOject.optString("web_link");
                    advartiseGetSet.setAddId(id);
                    advartiseGetSet.setAddImage(add_Image);
                    advartiseGetSet.setAddLink(add_Link);
                    advartiseGetSet.setAddPhone(add_Phone);
                    advartiseGetSet.setAddEmail(add_Email);
                    advartiseGetSet.setAddWebLink(add_WebLink);
                    advartiseGetSet.setContentType(add_ContentType);
                    advartiseGetSet.setContentValue(add_ContentValue);
                    add_list.add(advartiseGetSet);
                }

                // The adapter gets the new add_list, which the timer also reads when wrapping.
                final MySliderFromPathAdapter mySliderFromPathAdapter = new MySliderFromPathAdapter(getActivity(), add_list);
                pager.setAdapter(mySliderFromPathAdapter);
                // The indicator must be bound after the pager has its adapter, since it reads the
                // page count from it.
                circlePageIndicator.setViewPager(pager);
                circlePageIndicator.setCurrentItem(0);


                /*After setting the adapter use the timer */
                final Handler handler = new Handler();
                // Runs through the Handler created on the thread that called advSlider, because
                // the Timer fires on its own background thread and the pager may only be changed
                // from its UI thread.
                final Runnable Update = new Runnable() {

                    @Override
                    public void run() {
                        // Wraps before moving: with 3 slides, currentPage goes 0, 1, 2, equals 3
                        // on the next tick, is reset to 0, and the slider smoothly returns to the
                        // first slide.
                        if (currentPage == add_list.size()) {
                            currentPage = 0;
                        }
                        // Post-increment shows the current index, then points currentPage at the
                        // next one.
                        pager.setCurrentItem(currentPage++, true);
                        mySliderFromPathAdapter.notifyDataSetChanged();
                    }
                };
                // First tick after DELAY_MS (500 ms), then every PERIOD_MS (5000 ms), until
                // onDestroyView cancels the timer.
                timer = new Timer();
                // The TimerTask only posts Update, so no view is touched off the UI thread.
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        handler.post(Update);
                    }
                }, DELAY_MS, PERIOD_MS);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills birthday_list from dob_anniversary_array and attaches the birthday list adapter and
     * click handler. Visibility is left to setTabAdapter. A status other than YES leaves the old
     * list and adapter in place.
     */
    public void setBirthDayList(String json_response) {
        try {
            JSONObject jsonObject = new JSONObject(json_response);
            // Any exception, including a missing key, is printed below and leaves the list as it
            // was.
            if (jsonObject.getString("process_status").equalsIgnoreCase("YES")) {
                JSONArray jsonArray = jsonObject.getJSONArray("dob_anniversary_array");
                birthday_list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    BirthdayGetSet birthdayGetSet = new BirthdayGetSet();
                    JSONObject bdayOject = jsonArray.getJSONObject(i);
                    // Each row keeps a pw_type that picks the click action and a pw_value that
                    // holds the action's data, such as a phone number, popup text or link.
                    String membershipno = bdayOject.optString("membershipno");
                    String membername = bdayOject.optString("membername");
                    String dobAnniversaryDate = bdayOject.optString("dob_anniversary_date");
                    String pw_type = bdayOject.optString("pw_type");
                    String pw_value = bdayOject.optString("pw_value");
                    birthdayGetSet.setmembershipno(membershipno);
                    birthdayGetSet.setmembername(membername);
                    birthdayGetSet.setdobAnniversaryDate(dobAnniversaryDate);
                    birthdayGetSet.setPwType(pw_type);
                    birthdayGetSet.setPwValue(pw_value);
                    birthday_list.add(birthdayGetSet);
                }
                // Adapter created with birthday_list, the same list setTabAdapter checks for
                // emptiness.
                BirthdayAdapter birthdayAdapter = new BirthdayAdapter(getActivity(), birthday_list);
                lv2BdayCal.setAdapter(birthdayAdapter);

                // The click handler reads pw_type and pw_value from the clicked row's tvPwType and
                // tvPwValue views rather than from birthday_list.
                lv2BdayCal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {

                            TextView tvPwType = view.findViewById(R.id.tvPwType);
                            TextView tvPwValue = view.findViewById(R.id.tvPwValue);
                            TextView tvMemberName = view.findViewById(R.id.event);


                            // Type names are compared ignoring case; any type other than the four
                            // handled here does nothing on click.
                            if (tvPwType.getText().toString().equalsIgnoreCase("BDAY")) {

                                String phone_num = tvPwValue.getText().toString();
                                // Numbers without +91 anywhere in them get it prepended, so
                                // 12345-67890 becomes +9112345-67890 before cleaning.
                                if (!phone_num.contains("+91")) {
                                    phone_num = "+91" + phone_num;
                                }

                                // Strips spaces and hyphens so the wa.me path holds only the
                                // number, for example +911234567890.
                                String wa_number = phone_num.replaceAll(" ", "").replaceAll(" ", "").replaceAll("-", "");
                                String wa_message = "Dear " + tvMemberName.getText().toString() + " wishing you a Happy Birth Day. \n Regards \n " + SharedPrefData.getMemberName(mContext);
                                // The message is percent-encoded with Uri.encode, so spaces,
                                // newlines and the member name survive inside the text query
                                // parameter.
                                String uri = "https://wa.me/" + wa_number + "?text=" + Uri.encode(wa_message);
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));

                            } else if (tvPwType.getText().toString().equalsIgnoreCase("ANNIVERSARY")) {

                                String phone_num = tvPwValue.getText().toString();
                                if (!phone_num.contains("+91")) {
                                    phone_num = "+91" + phone_num;
                                }

                                String wa_number = phone_num.replaceAll(" ", "").replaceAll(" ", "").replaceAll("-", "");
                                String wa_message = "Dear " + tvMemberName.getText().toString() + " wishing you a Happy Marriage Anniversary. \n Regards \n " + SharedPrefData.getMemberName(mContext);
                                String uri = "https://wa.me/" + wa_number + "?text=" + Uri.encode(wa_message);
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                            } else if (tvPwType.getText().toString().equalsIgnoreCase("POPUP")) {
                                // Shows pw_value as text in the shared dialog; the empty-string
                                // concatenation turns the text into a String.
                                staticClass.commonDialog(getActivity(), tvPwValue.getText().toString() + "");
                            } else if (tvPwType.getText().toString().equalsIgnoreCase("WEBLINK")) {
                                // Web links are opened only with a connection; WebViewActivity
                                // takes the link and caption from the static staticClass fields
                                // set just before.
                                if (staticClass.isInternetConnected(mContext)) {
                                    staticClass.webLink = tvPwValue.getText().toString();
                                    staticClass.webLinkCaption = "EVENT";
                                    mContext.startActivity(new Intent(mContext, WebViewActivity.class));

                                } else {
                                    Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception a) {
                            a.printStackTrace();
                        }

                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills cal_list from upcoming_event_details_array and, unlike the other setters, sets the
     * events list or its empty message visible itself, whatever tab is selected.
     */
    public void setEventList(String json_response) {
        try {
            JSONObject jsonObject = new JSONObject(json_response);
            // Without a YES status, neither the list nor its visibility changes.
            if (jsonObject.getString("process_status").equalsIgnoreCase("YES")) {
                JSONArray jsonArray = jsonObject.getJSONArray("upcoming_event_details_array");
                cal_list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    CalenderGetSet calenderGetSet = new CalenderGetSet();
                    JSONObject calOject = jsonArray.getJSONObject(i);
                    // date and eventstartdate are kept separately: one for the row, one for the
                    // heading.
                    String id = calOject.optString("eventid");
                    String date = calOject.optString("date");
                    String dateForHeading = calOject.optString("eventstartdate");
                    String time = calOject.optString("eventstarttime");
                    String event = calOject.optString("eventname");
                    String description = calOject.optString("description");
                    String location = calOject.optString("venue");
                    String image = calOject.optString("eventimage");

                    calenderGetSet.setId(id);
                    calenderGetSet.setdate(date);
                    calenderGetSet.setdateForHeading(dateForHeading);
                    calenderGetSet.settime(time);
                    calenderGetSet.setevent(event);
                    calenderGetSet.setdescription(description);
                    calenderGetSet.setlocation(location);
                    calenderGetSet.setimage(image);
                    calenderGetSet.setMail(calOject.optString("eventemail"));
                    calenderGetSet.setPhone(calOject.optString("eventmobile"));

                    cal_list.add(calenderGetSet);
                }

                // An empty array shows "No upcoming events." and hides the list; setTabAdapter may
                // later change this text to "No Events".
                if (cal_list.size() == 0) {
                    tvNo.setText("No upcoming events.");
                    tvNo.setVisibility(View.VISIBLE);
                    lv3Event.setVisibility(View.GONE);
                } else {
                    // Hides the empty message before attaching the adapter and showing the list.
                    tvNo.setVisibility(View.GONE);
                    EventApdapter_Home calenderAdapter = new EventApdapter_Home(getActivity(), cal_list);
                    lv3Event.setAdapter(calenderAdapter);

                    lv3Event.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills notice_list from notice_array and attaches the notice list adapter and click handler.
     * Notices reuse BirthdayGetSet, with notice_id, notice_message and notice_date stored in the
     * membershipno, membername and dobAnniversaryDate slots.
     */
    public void setNoticeList(String json_response) {
        try {
            JSONObject jsonObject = new JSONObject(json_response);
            if (jsonObject.getString("process_status").equalsIgnoreCase("YES")) {
                JSONArray jsonArray = jsonObject.getJSONArray("notice_array");
                // Replaced only on a YES status, so a failed response keeps the old notices.
                notice_list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    BirthdayGetSet noticeGetset = new BirthdayGetSet();
                    JSONObject noticeOject = jsonArray.getJSONObject(i);
                    // The slot names do not match the data: the message goes into membername, and
                    // the click handler reads it back from the row's event view.
                    String membershipno = noticeOject.optString("notice_id");
                    String membername = noticeOject.optString("notice_message");
                    String dobAnniversaryDate = noticeOject.optString("notice_date");
                    String pw_type = noticeOject.optString("pw_type");
                    String pw_value = noticeOject.optString("pw_value");
                    noticeGetset.setmembershipno(membershipno);
                    noticeGetset.setmembername(membername);
                    noticeGetset.setdobAnniversaryDate(dobAnniversaryDate);
                    noticeGetset.setPwType(pw_type);
                    noticeGetset.setPwValue(pw_value);
                    notice_list.add(noticeGetset);
                }
                // Visibility is left to setTabAdapter, which callers run after this.
                NoticeAdapter noticeAdapter = new NoticeAdapter(getActivity(), notice_list);
                lv1Notice.setAdapter(noticeAdapter);

                // Reads the action and its data from the clicked row's hidden views; IMAGEVIEW,
                // POPUP and WEBLINK are handled, and any other type does nothing.
                lv1Notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {

                            TextView tvPwType = view.findViewById(R.id.tvPwType);
                            TextView tvPwValue = view.findViewById(R.id.tvPwValue);
                            TextView tvMemberName = view.findViewById(R.id.event);


                            // Opens NoticeViewActivity with the row's message text and pw_value as
                            // the image URL, and also sets the static web link fields.
                            if (tvPwType.getText().toString().equalsIgnoreCase("IMAGEVIEW")) {
                                staticClass.webLink = tvPwValue.getText().toString();
                                staticClass.webLinkCaption = "NOTICE";

                                Intent intent = new Intent(mContext, NoticeViewActivity.class);
                                intent.putExtra("notice_message", tvMemberName.getText().toString());
                                intent.putExtra("image_url", tvPwValue.getText().toString());
                                startActivity(intent);
                            } else if (tvPwType.getText().toString().equalsIgnoreCase("POPUP")) {
                                // Shows pw_value in the shared dialog.
                                staticClass.commonDialog(getActivity(), tvPwValue.getText().toString() + "");
                            } else if (tvPwType.getText().toString().equalsIgnoreCase("WEBLINK")) {
                                // Links open only with a connection; otherwise a toast warns.
                                if (staticClass.isInternetConnected(mContext)) {
                                    staticClass.webLink = tvPwValue.getText().toString();
                                    staticClass.webLinkCaption = "NOTICE";
                                    mContext.startActivity(new Intent(mContext, WebViewActivity.class));

                                } else {
                                    Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception a) {
                            a.printStackTrace();
                        }
                    }
                });

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills attendance_list from attendance_array with the same notice_* keys and BirthdayGetSet
     * slots that setNoticeList uses, then attaches the attendance list adapter and click handler.
     */
    public void setAttendanceList(String json_response) {
        try {
            JSONObject jsonObject = new JSONObject(json_response);
            if (jsonObject.getString("process_status").equalsIgnoreCase("YES")) {
                // A missing attendance_array throws and is caught below; by then the birthday,
                // event and notice setters have already run on the same response.
                JSONArray jsonArray = jsonObject.getJSONArray("attendance_array");
                attendance_list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    BirthdayGetSet noticeGetset = new BirthdayGetSet();
                    JSONObject noticeOject = jsonArray.getJSONObject(i);
                    // The attendance rows use the notice_id, notice_message and notice_date keys.
                    String membershipno = noticeOject.optString("notice_id");
                    String membername = noticeOject.optString("notice_message");
                    String dobAnniversaryDate = noticeOject.optString("notice_date");
                    String pw_type = noticeOject.optString("pw_type");
                    String pw_value = noticeOject.optString("pw_value");
                    noticeGetset.setmembershipno(membershipno);
                    noticeGetset.setmembername(membername);
                    noticeGetset.setdobAnniversaryDate(dobAnniversaryDate);
                    noticeGetset.setPwType(pw_type);
                    noticeGetset.setPwValue(pw_value);
                    attendance_list.add(noticeGetset);
                }
                // Visibility is left to setTabAdapter.
                AttendanceAdapter attendanceAdapter = new AttendanceAdapter(getActivity(), attendance_list);
                lv4Attendance.setAdapter(attendanceAdapter);


                // Same three actions as the notice handler, with ATTENDANCE as the caption.
                lv4Attendance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {

                            TextView tvPwType = view.findViewById(R.id.tvPwType);
                            TextView tvPwValue = view.findViewById(R.id.tvPwValue);
                            TextView tvMemberName = view.findViewById(R.id.event);


                            // IMAGEVIEW opens NoticeViewActivity with the row text and pw_value as
                            // image_url.
                            if (tvPwType.getText().toString().equalsIgnoreCase("IMAGEVIEW")) {
                                staticClass.webLink = tvPwValue.getText().toString();
                                staticClass.webLinkCaption = "ATTENDANCE";

                                Intent intent = new Intent(mContext, NoticeViewActivity.class);
                                intent.putExtra("notice_message", tvMemberName.getText().toString());
                                intent.putExtra("image_url", tvPwValue.getText().toString());
                                startActivity(intent);

                            } else if (tvPwType.getText().toString().equalsIgnoreCase("POPUP")) {
                                staticClass.commonDialog(getActivity(), tvPwValue.getText().toString() + "");
                            } else if (tvPwType.getText().toString().equalsIgnoreCase("WEBLINK")) {
                                if (staticClass.isInternetConnected(mContext)) {
                                    staticClass.webLink = tvPwValue.getText().toString();
                                    staticClass.webLinkCaption = "ATTENDANCE";
                                    mContext.startActivity(new Intent(mContext, WebViewActivity.class));

                                } else {
                                    Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception a) {
                            a.printStackTrace();
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //**************************************************************************************/
    // *****************************Get Slider Data */
    //**************************************************************************************/

    public void getSliderData() {
        // Fetches advertisements with a spinner shown; on success the response drives advSlider
        // and is cached in both staticClass and SharedPrefData, so later views skip the request.
        loadDialog();

        //**Getting details from api************************************************//
        RequestParams requestParams = new RequestParams();
        // Every request on this screen sends the same two values: the association key and the
        // access code.
        requestParams.put("association_code", staticClass.association_Key);
        requestParams.put("theaccesscode", staticClass.theaccesscode_static);
        //***************************************************************************//

        // Implementation
        //***************************************************************************//
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // AsyncHttpClient calls back on the thread that started the request, so the callbacks
        // below can touch views directly.
        asyncHttpClient.post(staticClass.ws_advertisement_list, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the body with the platform default charset.
                String strResponse = new String(responseBody);
                try {

                    // Parsed first only to log it; if the body is not JSON, this throws, and
                    // neither the slider nor the caches are updated.
                    JSONObject jsonObject = new JSONObject(strResponse);
                    staticClass.print_Log_d("SLIDER_100", jsonObject.toString() + " ");

                    // Called before caching, so a cached response has already rendered once;
                    // advSlider ignores responses whose status is not YES, but they are still
                    // cached.
                    advSlider(strResponse);
                    staticClass.advertisement_list_json_static = strResponse;
                    SharedPrefData.setAdvertisement_list_json(mContext, strResponse);


                } catch (Exception e) {
                    // The spinner is dismissed even when parsing fails, because the dismiss call
                    // is outside the try.
                    e.printStackTrace();
                }

                //Dismiss Dialog
                progressDialogObj.dismiss();
            }

            // A failed request only closes the spinner; the slider stays empty until the next view
            // with a connection.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                //Dismiss Dialog
                progressDialogObj.dismiss();
            }
        });
    }

    /**
     * Loads the notice, birthday, event and attendance arrays in one request without a spinner,
     * rebuilds all four lists, reapplies the selected tab, then caches the response for offline
     * use.
     */
    public void getBirthDayData() {

        // Same association key and access code as the other requests.
        RequestParams requestParams = new RequestParams();
        requestParams.put("association_code", staticClass.association_Key);
        requestParams.put("theaccesscode", staticClass.theaccesscode_static);

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.post(staticClass.ws_show_dob_anniversary_list, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the body with the platform default charset.
                String strResponse = new String(responseBody);
                try {
                    // A body that is not JSON throws here, so no list is rebuilt and the cache
                    // keeps its previous value.
                    JSONObject jsonObject = new JSONObject(strResponse);
                    staticClass.print_Log_d("BIRTHDAY_EVENTS_350", jsonObject.toString() + "");

                    // Order matters only for visibility: setEventList shows the events list, and
                    // the tab loop after the setters corrects that.
                    setBirthDayList(strResponse);

                    setEventList(strResponse);
                    setNoticeList(strResponse);
                    setAttendanceList(strResponse);
                    // The lists arrive after the first tab was shown, and setEventList shows the
                    // events whatever the tab: show the selected tab's list again.
                    for (commonDatabaseHelper tab : home_tabs_arraylist) {
                        if (tab.getSelected()) setTabAdapter(tab.getItem0());
                    }

                    // Cached only after parsing as JSON, in memory for this run and in
                    // SharedPrefData for later runs.
                    staticClass.dob_anniversary_list_json_static = strResponse;
                    SharedPrefData.setShow_dob_anniversary_list_json(mContext, strResponse);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Only a toast: the lists keep whatever they showed before.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the attendance request with a spinner shown. On any success status, the icon turns
     * grey and the done flag is saved, which stops the touch listener from sending again. The
     * response body is not examined.
     */
    public void sendAttendance() {
        // Replaces any spinner still showing from the slider request.
        loadDialog();

        //**Getting details from api************************************************//
        RequestParams requestParams = new RequestParams();
        requestParams.put("association_code", staticClass.association_Key);
        requestParams.put("theaccesscode", staticClass.theaccesscode_static);
        //***************************************************************************//

        // Implementation
        //***************************************************************************//
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // Sends the same association key and access code as the other requests.
        asyncHttpClient.post(staticClass.ws_show_dob_anniversary_list, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String strResponse = new String(responseBody);
                try {

                    // Success is taken from the HTTP status alone.
                    Toast.makeText(mContext, "Attendance Done", Toast.LENGTH_SHORT).show();
                    iv1.setImageResource(R.drawable.att_done);
                    iv1.setColorFilter(Color.GRAY);
                    // Persisted, so the icon starts grey and touches are ignored on later views
                    // too.
                    SharedPrefData.setAttendenceDoneStatus(mContext, true);


                } catch (Exception e) {
                    e.printStackTrace();
                }

                //Dismiss Dialog
                progressDialogObj.dismiss();
            }

            // On failure the flag stays false, so the next touch tries again.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                //Dismiss Dialog
                progressDialogObj.dismiss();
            }
        });


    }

    //**************************************************************************************/
    // *****************************COMMON */
    //**************************************************************************************/

    public void loadDialog() {
        //Setting Dialog
        if (progressDialogObj != null && progressDialogObj.isShowing()) {
            // Dismisses a spinner still showing before creating a new one, so two overlapping
            // requests never stack dialogs.
            progressDialogObj.dismiss();
        }

        // Built on mContext, which onViewCreated sets; calling this before then would pass null.
        progressDialogObj = new ProgressDialog(mContext);
        progressDialogObj.setIndeterminate(true);
        progressDialogObj.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The user can cancel the spinner with back; the request keeps running, and its callback
        // still calls dismiss.
        progressDialogObj.setCancelable(true);
        progressDialogObj.show();

    }

    /**
     * Hides all four lists, then shows the one for the given tab key, or tvNo with a message when
     * its list is empty. Keys are calender, notice, events and attendance. Any other key leaves
     * all four hidden, and tvNo keeps whatever state it had.
     */
    public static void setTabAdapter(String currentTab) {
        try {
            // Everything starts hidden so that switching tabs never leaves two lists visible.
            lv1Notice.setVisibility(View.GONE);
            lv2BdayCal.setVisibility(View.GONE);
            lv3Event.setVisibility(View.GONE);
            lv4Attendance.setVisibility(View.GONE);


            // matches is a whole-string regex test; these keys hold no special characters, so it
            // acts as an exact, case-sensitive comparison.
            if (currentTab.matches("calender")) {
                if (birthday_list.size() == 0) {
                    tvNo.setText("No upcoming details");
                    tvNo.setVisibility(View.VISIBLE);
                    lv2BdayCal.setVisibility(View.GONE);
                } else {
                    lv2BdayCal.setVisibility(View.VISIBLE);
                    tvNo.setVisibility(View.GONE);
                }
            } else if (currentTab.matches("notice")) {
                if (notice_list.size() == 0) {
                    tvNo.setText("No Notices");
                    tvNo.setVisibility(View.VISIBLE);
                    lv1Notice.setVisibility(View.GONE);
                } else {
                    lv1Notice.setVisibility(View.VISIBLE);
                    tvNo.setVisibility(View.GONE);
                }
            } else if (currentTab.matches("events")) {

                // Checks cal_list only; whether lv3Event has an adapter depends on setEventList
                // having run.
                if (cal_list.size() == 0) {
                    tvNo.setText("No Events");
                    tvNo.setVisibility(View.VISIBLE);
                    lv3Event.setVisibility(View.GONE);
                } else {
                    tvNo.setVisibility(View.GONE);
                    lv3Event.setVisibility(View.VISIBLE);
                }
            } else if (currentTab.matches("attendance")) {
                if (attendance_list.size() == 0) {
                    tvNo.setText("No Attendances");
                    tvNo.setVisibility(View.VISIBLE);
                    lv4Attendance.setVisibility(View.GONE);
                } else {
                    tvNo.setVisibility(View.GONE);
                    lv4Attendance.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the shared menu that Home is the active screen each time the fragment comes to the
        // foreground.
        staticClass.syncMenu("Home");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            // Removes the icon added in onViewCreated and hides the button, so it does not carry
            // over to other screens.
            HomeActivity.rlForward.removeAllViews();
            HomeActivity.rlForward.setVisibility(View.INVISIBLE);
            // Runs inside the try, so a failure in the lines above skips the keyboard step and the
            // timer cancel.
            staticClass.hideSoftKeyBoard(getActivity());
            // Stops the slider timer of this view; the next view starts its own in advSlider.
            if (timer != null) timer.cancel();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
