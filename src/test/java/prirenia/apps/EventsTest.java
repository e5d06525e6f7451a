/*
 * Exercises the events feature of the signed-in home activity. It covers the scrolling list of
 * past and upcoming events with a marker row for a day without events, the month calendar that
 * marks event days, the event details screen with its buttons, and the offline empty states.
 * Helpers wait for FragmentEvents in the content frame, scroll the RecyclerView so rows are bound
 * before reading them, find views by exact text, and turn a date into a touch point on
 * CompactCalendarView. Tests edit the test server's events before signing in, then compare what is
 * shown and which intents start.
 */
package prirenia.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import prirenia.apps.Activity.EventDetailsActivity;
import prirenia.apps.Activity.HomeActivity;
import prirenia.apps.Activity.WebViewActivity;
import prirenia.apps.Fragments.FragmentEvents;
import prirenia.apps.Fragments.FragmentEvents_Grid;
import prirenia.apps.Fragments.FragmentHome;

@RunWith(RobolectricTestRunner.class)
public class EventsTest extends AppTestSupport {

    /**
     * The fragment currently in the home activity's content frame, which opening a screen or the
     * forward button replaces.
     */
    private static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    /** Waits for the events screen's list to be filled and laid out. */
    private static RecyclerView eventList(HomeActivity home) {
        // Two waits are needed: first for the events fragment to have a view, then for the list to
        // have an adapter and laid-out children.
        waitUntil(() -> shown(home) instanceof FragmentEvents && shown(home).getView() != null);
        RecyclerView list = shown(home).getView().findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // RecyclerView binds only rows near the visible area, so the list is scrolled first and
        // the holder awaited. Reading a row can therefore change what is on screen.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The event name on each card, or the marker row's text. */
    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            TextView name = row.findViewById(R.id.tv_Cal_EventName);
            // Event cards carry tv_Cal_EventName, while the marker row has only tv_no_event, so a
            // null name view means the marker row. Because every position is visited, the list
            // ends scrolled to its last row.
            out.add((name != null ? name : (TextView) row.findViewById(R.id.tv_no_event)).getText().toString());
        }
        return out;
    }

    private static JSONObject event(JSONObject data, String id) throws Exception {
        JSONArray events = data.getJSONArray("events");
        for (int i = 0; i < events.length(); i++) {
            // Looks up the event by eventid in the given data, and fails the test if the id is
            // missing.
            if (events.getJSONObject(i).getString("eventid").equals(id)) return events.getJSONObject(i);
        }
        throw new AssertionError("no event " + id);
    }

    /** Takes today's event off the server, so the day has none. */
    private void noEventToday() throws Exception {
        JSONArray events = server.data().getJSONArray("events");
        for (int i = 0; i < events.length(); i++) {
            // Event 203 is the one dated today, as the calendar test shows. Without it, the list
            // inserts its marker row.
            if (events.getJSONObject(i).getString("eventid").equals("203")) events.remove(i);
        }
    }

    /** Taps the view showing exactly this text. */
    private static void tapText(View root, String text) {
        // Searches depth-first from root and clicks the first view whose text matches exactly.
        // Idling the looper lets the click's results take effect.
        View v = find(root, text);
        if (v == null) throw new AssertionError("nothing shows " + text);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        // contentEquals compares the characters of the CharSequence, so styled text matches too.
        // Children are searched in order, and the first hit wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps a day of the month shown (weeks start on Monday, row 0 holds the day names). */
    private static void tapDay(CompactCalendarView calendar, Date day) {
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so (d + 5) % 7 gives Monday 0 and Sunday
        // 6, the column of the 1st. Adding dayOfMonth - 1 gives the cell index. For a month
        // starting on Wednesday, (4 + 5) % 7 = 2, so the 10th is cell 11: column 4 (Friday), week
        // 1.
        int cell = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + dayOfMonth - 1;
        // The view is split into seven rows: one for day names and up to six for weeks. The touch
        // lands in the cell's centre, hence 0.5 across, and 1.5 down to skip the names row plus
        // half a row.
        float w = calendar.getWidth() / 7f, h = calendar.getHeight() / 7f;
        float x = (cell % 7 + 0.5f) * w, y = (cell / 7 + 1.5f) * h;
        // a frame is drawn before the user taps: it sets the calendar's cell offsets
        calendar.draw(new Canvas(Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888)));
        // A down and an up 50 ms apart at the same point form a tap, which the calendar takes as a
        // day click.
        long t = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Date date(String yyyyMMdd) throws Exception {
        // Local midnight of that day in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").parse(yyyyMMdd);
    }

    @Test
    public void eventsListPastNoEventsTodayAndUpcomingWithContacts() throws Exception {
        // With today's event gone, the list shows a marker row between the past and the upcoming
        // events.
        noEventToday();
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        open(home, "events");
        RecyclerView list = eventList(home);
        // opened at today: the last past event on top, the marker row under it
        assertEquals(1, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertTrue(texts(list).containsAll(Arrays.asList("Charity Golf Day", "NO EVENTS TODAY")));
        assertFalse(texts(list).contains("Annual General Meeting"));
        assertEquals(Arrays.asList("Annual General Meeting", "Charity Golf Day", "NO EVENTS TODAY", "Blood Donation Camp",
                "Family Picnic", "Festival Gala Night"), titles(list));

        // Row 3 is the first upcoming event, right after the marker row.
        View camp = row(list, 3);
        String day = event(server.data(), "204").getString("date");
        // The card shows the day of month without a leading zero, parsed from the date's last two
        // characters. For example, a date ending in 05 shows 5.
        assertTrue(texts(camp).containsAll(Arrays.asList(String.valueOf(Integer.parseInt(day.substring(8))),
                "Venue: Club House Lawn", "With the city blood bank. Bring your donor card.")));
        assertTrue(texts(camp).contains("09:00 AM on " + new SimpleDateFormat("EEE, dd MMM yy").format(date(day))));

        // Mail goes through a chooser, so the send intent is its EXTRA_INTENT.
        camp.findViewById(R.id.ivEventMail).performClick();
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("events@hartleyclub.example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Calling asks for confirmation, and YES starts ACTION_CALL to the events contact number.
        camp.findViewById(R.id.ivEventCall).performClick();
        HomeShellTest.press("YES", DialogInterface.BUTTON_POSITIVE);
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9876500000", call.getData().toString());
    }

    @Test
    @Config(qualifiers = "fr")
    public void eventCardsShowTheirDatesOnAPhoneInAnotherLanguage() throws Exception {
        // Under a French configuration the card must still show the day number, and the time as
        // "09:00 AM on" followed by the date as this default-locale formatter renders it.
        noEventToday();
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        open(home, "events");
        View camp = row(eventList(home), 3);
        String day = event(server.data(), "204").getString("date");
        assertTrue(texts(camp).containsAll(Arrays.asList(String.valueOf(Integer.parseInt(day.substring(8))),
                "09:00 AM on " + new SimpleDateFormat("EEE, dd MMM yy").format(date(day)))));
    }

    @Test
    public void calendarMarksEventDaysListsADaysEventsAndOpensOne() throws Exception {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        open(home, "events");
        eventList(home);
        // rlForward is a static view on HomeActivity. Clicking it replaces the events list with
        // the calendar grid fragment.
        HomeActivity.rlForward.performClick();
        waitUntil(() -> shown(home) instanceof FragmentEvents_Grid && shown(home).getView() != null);
        View grid = shown(home).getView();
        CompactCalendarView calendar = grid.findViewById(R.id.compactcalendar_view);
        TextView month = grid.findViewById(R.id.tvMonthName);
        ListView dayList = grid.findViewById(R.id.bookings_listview);
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM - yyyy", Locale.getDefault());
        Date today = new Date();

        // every event's day carries its mark; today's events are listed
        JSONArray events = server.data().getJSONArray("events");
        for (int i = 0; i < events.length(); i++) {
            // Each event's date carries exactly one mark on the calendar.
            assertEquals(1, calendar.getEvents(date(events.getJSONObject(i).getString("date"))).size());
        }
        // The calendar opens on the current month and lists today's single event below it.
        assertEquals(monthFormat.format(today), month.getText().toString());
        waitUntil(() -> texts(dayList).equals(Arrays.asList("Monthly Fellowship Dinner")));

        // a day of this month without events
        Calendar other = Calendar.getInstance();
        // Tomorrow is used unless it falls in the next month, in which case yesterday is used.
        // Either way the tapped day stays in the shown month and is not today.
        other.add(Calendar.DATE, 1);
        if (!monthFormat.format(other.getTime()).equals(monthFormat.format(today))) other.add(Calendar.DATE, -2);
        tapDay(calendar, other.getTime());
        // A day without events shows the no-events text and hides the day list.
        assertEquals(View.VISIBLE, grid.findViewById(R.id.tv_cal_no_Events).getVisibility());
        assertEquals(View.GONE, dayList.getVisibility());

        // Next advances the header one month. Prev then returns it to the current month.
        grid.findViewById(R.id.iv_cal_NEXT).performClick();
        Calendar next = Calendar.getInstance();
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        assertEquals(monthFormat.format(next.getTime()), month.getText().toString());
        grid.findViewById(R.id.iv_cal_PREV).performClick();
        assertEquals(monthFormat.format(today), month.getText().toString());

        tapDay(calendar, today);
        waitUntil(() -> dayList.getVisibility() == View.VISIBLE && texts(dayList).equals(Arrays.asList("Monthly Fellowship Dinner")));
        // Clicking the day's entry opens the details screen, with event 203's id passed in the
        // intent.
        dayList.performItemClick(dayList.getChildAt(0), 0, 0);
        EventDetailsActivity details = next(EventDetailsActivity.class);
        assertEquals("203", details.getIntent().getStringExtra("eventid"));
        assertTrue(texts(details).contains("Monthly Fellowship Dinner"));
    }

    @Test
    public void eventDetailsShareNavigateReplyAndWebLink() throws Exception {
        // the picnic offers a reply and its page
        JSONObject picnic = event(server.data(), "205");
        // The picnic gets two buttons: event 204's first button, which its screen shows as GOING,
        // then its own first one. Its screen therefore offers both a reply and a web link.
        picnic.put("event_button_array", new JSONArray().put(event(server.data(), "204").getJSONArray("event_button_array").get(0))
                .put(picnic.getJSONArray("event_button_array").get(0)));
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        open(home, "events");
        RecyclerView list = eventList(home);
        row(list, 3).findViewById(R.id.rl_Cal).performClick();
        EventDetailsActivity details = next(EventDetailsActivity.class);
        String day = event(server.data(), "204").getString("date");
        assertTrue(texts(details).containsAll(Arrays.asList("EVENTS", "Blood Donation Camp", day, "09:00 AM", "Club House Lawn",
                "With the city blood bank. Bring your donor card.", "GOING")));
        // Layer 1 of the TransitionDrawable being a Glide bitmap means the loaded picture, and not
        // only the placeholder, is in place.
        ImageView image = details.findViewById(R.id.imNotice);
        // the picture fades in over the placeholder
        waitUntil(() -> image.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) image.getDrawable()).getDrawable(1) instanceof GlideBitmapDrawable);

        // The share text carries the event name and description, and is signed with the signed-in
        // member's name.
        tapText(details.getWindow().getDecorView(), "SHARE");
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hi, \n Blood Donation Camp \n With the city blood bank. Bring your donor card. \n Regards, \n Arjun Mehta.",
                share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
        // With a maps activity resolvable, NAVIGATE builds a directions link to the venue, with
        // the name URL-encoded.
        tapText(details.getWindow().getDecorView(), "NAVIGATE");
        assertEquals("http://maps.google.com/maps?f=d&daddr=Club%20House%20Lawn", nextStarted().getData().toString());

        // GOING offers the event's choices; the one picked is stored for this member
        tapText(details.getWindow().getDecorView(), "GOING");
        // Picking the third choice sends the reply. The details screen finishes once the reply is
        // saved, and the server stores it under the event id and then the member id.
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, choices.getListView().getAdapter().getCount());
        assertEquals("Maybe", choices.getListView().getAdapter().getItem(2).toString());
        shadowOf(choices).clickOnItem(2);
        waitUntil(details::isFinishing);
        assertEquals("Maybe", server.data().getJSONObject("event_replies").getJSONObject("204").getJSONObject("101").getString("status"));
        assertEquals("Your reply \"Maybe\" to Blood Donation Camp is saved", ShadowToast.getTextOfLatestToast());

        // a web button opens its page
        row(list, 4).findViewById(R.id.rl_Cal).performClick();
        details = next(EventDetailsActivity.class);
        assertTrue(texts(details).containsAll(Arrays.asList("GOING", "DETAILS")));
        tapText(details.getWindow().getDecorView(), "DETAILS");
        WebViewActivity web = next(WebViewActivity.class);
        // The URL uses the local test server's port, and the web screen's title is the button's
        // label.
        assertEquals("http://localhost:" + server.port() + "/page/picnic", shadowOf((WebView) web.findViewById(R.id.wvWebView)).getLastLoadedUrl());
        assertTrue(texts(web).contains("DETAILS"));
    }

    /** An event tapped on the home screen opens the events list at that event. */
    @Test
    public void aHomeEventOpensTheEventsListAtItsDate() throws Exception {
        noEventToday();
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        // The Events tab is found by its text, not by its position in the tab list.
        RecyclerView tabs = view(home, R.id.rv_Home_Tabs);
        tapText(tabs, "Events");
        ListView homeEvents = view(home, R.id.lv3Event);
        // The home screen lists three upcoming events, and the third is the gala.
        waitUntil(() -> homeEvents.getAdapter() != null && homeEvents.getAdapter().getCount() == 3);
        View gala = homeEvents.getAdapter().getView(2, null, homeEvents);
        assertTrue(texts(gala).contains("Festival Gala Night"));
        gala.findViewById(R.id.ll_event_details).performClick();

        // [past, past, NO EVENTS TODAY, upcoming...]: the list opens at the tapped event, the last
        RecyclerView list = eventList(home);
        // The gala is the last of six rows, index 5, and it is scrolled fully into view. The
        // marker row is then off screen and absent from the laid-out texts.
        assertEquals(5, ((LinearLayoutManager) list.getLayoutManager()).findLastCompletelyVisibleItemPosition());
        assertTrue(texts(list).contains("Festival Gala Night"));
        assertFalse(texts(list).contains("NO EVENTS TODAY"));
    }

    @Test
    public void offlineWithNothingStoredShowsTheEmptyScreenAndTheCalendarSaysSo() {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        // The connection drops right after sign-in, so no events have been stored.
        offline();
        open(home, "events");
        waitUntil(() -> shown(home) instanceof FragmentEvents && shown(home).getView() != null);
        View empty = shown(home).getView().findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(texts(empty).contains("Events not available"));
        // The empty view's button returns to the home fragment.
        empty.findViewById(R.id.tvEmptyGotoHome).performClick();
        waitUntil(() -> shown(home) instanceof FragmentHome);

        // The calendar grid still opens offline, but it reports the missing connection with a
        // toast.
        open(home, "events_grid");
        waitUntil(() -> shown(home) instanceof FragmentEvents_Grid);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
    }
}
