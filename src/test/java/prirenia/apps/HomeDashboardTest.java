/*
 * Covers the home dashboard: the advert pager, the four tabs that each switch which list is
 * visible, how rows render their dates, what tapping adverts and rows starts, empty-list messages
 * and the offline fallback. Tests change server.data() before home() signs in, so the app fetches
 * the changed data. Rows are built by calling the adapter's getView directly, so even rows
 * scrolled off screen can be checked. tab and tapRow idle the main looper after clicking, so click
 * handlers finish before the assertions run. Expected dates are worked out from today and
 * formatted with the same pattern the rows show.
 */
package prirenia.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import prirenia.apps.Activity.HomeActivity;
import prirenia.apps.Activity.NoticeViewActivity;
import prirenia.apps.Activity.WebViewActivity;
import prirenia.apps.Class.staticClass;

@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest extends AppTestSupport {

    private String base() {
        // Pages and images come from the test server on its own port, so expected URLs are built
        // from it.
        return "http://localhost:" + server.port();
    }

    /** Signs in and waits until the home lists and the adverts have arrived. */
    private HomeActivity home() {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        // Both adapters must be set before a test reads the lists or adverts, because each of them
        // arrives on its own.
        waitUntil(() -> list(home, R.id.lv2BdayCal).getAdapter() != null && pager(home).getAdapter() != null);
        return home;
    }

    private static ListView list(HomeActivity home, int id) {
        return home.findViewById(id);
    }

    private static ViewPager pager(HomeActivity home) {
        return home.findViewById(R.id.pager);
    }

    /** Taps the home tab with that label. */
    private static void tab(HomeActivity home, String label) {
        RecyclerView tabs = home.findViewById(R.id.rv_Home_Tabs);
        // Idling first lets the tab RecyclerView lay out its items; an item not yet laid out has
        // no view holder, and the lookup below would throw.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < tabs.getAdapter().getItemCount(); i++) {
            TextView radio = tabs.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.radioHomeTabs);
            if (radio.getText().toString().equals(label)) {
                radio.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // An unknown label fails with a clear message instead of a null pointer.
        throw new AssertionError("no tab " + label);
    }

    /** The visible texts of every row of a list. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // A row's texts are joined with " | ", so a birthday row reads as the formatted date, " |
        // ", then the name, as the expected strings below spell out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(String.join(" | ", texts(row(list, i))));
        return out;
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh, detached row each time, so reading
        // rows never changes the list on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the row of a list whose texts contain {@code text}. */
    private static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            if (texts(row).contains(text)) {
                // The row's position is passed as both position and id, which is enough to fire
                // the list's item click listener even though the row is detached.
                list.performItemClick(row, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Slides to the advert at that place and returns its image, which is what the user taps. */
    private static View advert(HomeActivity home, int position, String id) {
        ViewPager pager = pager(home);
        // Moving without animation makes the page current at once; the pager's children then
        // include its neighbours in no fixed order, so the page is found by its hidden id text.
        pager.setCurrentItem(position, false);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.image_id)).getText().toString().equals(id)) return page.findViewById(R.id.image);
        }
        throw new AssertionError("no advert " + id);
    }

    private static String shown(LocalDate date) {
        // The pattern gives an abbreviated weekday, a two-digit day, an abbreviated month and a
        // two-digit year, in the default locale and time zone, matching the rows' own format.
        return new SimpleDateFormat("EEE, dd MMM yy").format(Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant()));
    }

    @Test
    public void homeShowsAdvertsTabsAndEachTabsList() throws Exception {
        // the picnic starts at half past noon
        server.data().getJSONArray("events").getJSONObject(4).put("eventstarttime", "12:30:00");
        // The start time is changed before signing in so the fetched events carry it; it shows up
        // as 12:30 PM on the third event row.
        HomeActivity home = home();
        LocalDate today = LocalDate.now();
        assertEquals(3, pager(home).getAdapter().getCount());
        List<String> screen = texts(home);
        assertTrue(screen.containsAll(Arrays.asList("Birthdays", "Notices", "Events", "Attendance")));

        // the first tab shows the birthdays and anniversaries of the coming days
        ListView birthdays = list(home, R.id.lv2BdayCal);
        // On arrival only the birthday list is visible and the events list is hidden.
        assertEquals(View.VISIBLE, birthdays.getVisibility());
        assertEquals(View.GONE, list(home, R.id.lv3Event).getVisibility());
        List<String> bdays = rows(birthdays);
        // Rows for today, three days on and six days on must all be present, each with the right
        // date.
        assertTrue(bdays.contains(shown(today) + " | Rahul Desai"));
        assertTrue(bdays.contains(shown(today.plusDays(3)) + " | Arjun Mehta"));
        assertTrue(bdays.contains(shown(today.plusDays(6)) + " | Neha Kapoor"));

        tab(home, "Notices");
        assertEquals(View.VISIBLE, list(home, R.id.lv1Notice).getVisibility());
        assertEquals(View.GONE, birthdays.getVisibility());
        // The first notice row is dated yesterday, relative to when the test runs.
        assertEquals(shown(today.minusDays(1)) + " | New club timings from next month", rows(list(home, R.id.lv1Notice)).get(0));

        tab(home, "Events");
        ListView events = list(home, R.id.lv3Event);
        assertEquals(View.VISIBLE, events.getVisibility());
        // Times show in 12-hour form, and only the first three event rows are compared.
        assertEquals(Arrays.asList(shown(today) + " | 07:30 PM | Monthly Fellowship Dinner | Terrace Lounge",
                shown(today.plusDays(5)) + " | 09:00 AM | Blood Donation Camp | Club House Lawn",
                shown(today.plusDays(14)) + " | 12:30 PM | Family Picnic | Riverside Farm"), rows(events).subList(0, 3));

        tab(home, "Attendance");
        assertEquals(View.VISIBLE, list(home, R.id.lv4Attendance).getVisibility());
        assertEquals(3, list(home, R.id.lv4Attendance).getAdapter().getCount());
        assertEquals(View.GONE, events.getVisibility());
    }

    @Test
    public void emptyListsShowTheirNoTextAndOfflineHomeShowsTheCachedLists() throws Exception {
        // Birthdays are left in place so home() still finds that list's adapter set.
        server.data().put("notices", new JSONArray()).put("events", new JSONArray()).put("attendance", new JSONArray());
        HomeActivity home = home();
        // One shared text view shows the empty message, and its text changes with the chosen tab.
        TextView no = view(home, R.id.tvNo);
        tab(home, "Notices");
        assertEquals("No Notices", no.getText().toString());
        assertEquals(View.VISIBLE, no.getVisibility());
        tab(home, "Events");
        assertEquals("No Events", no.getText().toString());
        tab(home, "Attendance");
        assertEquals("No Attendances", no.getText().toString());
        tab(home, "Birthdays");
        // The birthday list is not empty, so switching to it hides the message.
        assertEquals(View.GONE, no.getVisibility());

        // offline, Home shows what it last fetched and says the connection is missing
        offline();
        // Opening Home offline shows the app's own no-connection text as a toast, while the lists
        // and adverts stay filled from the earlier fetch.
        open(home, "home");
        assertEquals(staticClass.checkInternetConnection, ShadowToast.getTextOfLatestToast());
        assertTrue(rows(list(home, R.id.lv2BdayCal)).contains(shown(LocalDate.now()) + " | Rahul Desai"));
        assertEquals(View.VISIBLE, list(home, R.id.lv2BdayCal).getVisibility());
        assertEquals(3, pager(home).getAdapter().getCount());
    }

    @Test
    public void tappingAnAdvertCallsMailsOrOpensItsWebsite() {
        HomeActivity home = home();
        advert(home, 0, "501").performClick();
        // The phone advert asks for confirmation, with the number in the message, before any call
        // is started.
        assertEquals("Call 9876543210 ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        HomeShellTest.press("YES", DialogInterface.BUTTON_POSITIVE);
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9876543210", call.getData().toString());

        advert(home, 1, "502").performClick();
        // The email advert starts a chooser wrapping a mailto intent; the scheme-specific part is
        // the bare address.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@kapoorlegal.example.com", mail.getData().getSchemeSpecificPart());

        advert(home, 2, "503").performClick();
        WebViewActivity web = next(WebViewActivity.class);
        // The website advert opens the in-app web view at the server's page path, titled DETAILS.
        assertEquals(base() + "/page/rao_architects", shadowOf((WebView) web.findViewById(R.id.wvWebView)).getLastLoadedUrl());
        assertTrue(texts(web).contains("DETAILS"));
    }

    @Test
    public void tappingABirthdaySendsTheWishAndOtherRowsShowTheirTextOrLink() {
        HomeActivity home = home();
        ListView birthdays = list(home, R.id.lv2BdayCal);
        tapRow(birthdays, "Rahul Desai");
        Intent wish = nextStarted();
        assertEquals(Intent.ACTION_VIEW, wish.getAction());
        // The wish link carries the member's number and a URL-encoded greeting signed with the
        // signed-in member's name; %20 encodes a space and %0A a line break.
        assertEquals("https://wa.me/+919898989898?text=Dear%20Rahul%20Desai%20wishing%20you%20a%20Happy%20Birth%20Day.%20%0A%20Regards%20%0A%20Arjun%20Mehta",
                wish.getData().toString());

        tapRow(birthdays, "Neha Kapoor");
        // An anniversary row uses the same link with anniversary wording in place of the birthday
        // greeting.
        assertTrue(nextStarted().getData().toString().contains("Dear%20Neha%20Kapoor%20wishing%20you%20a%20Happy%20Marriage%20Anniversary."));

        // The birthday list also holds text-only rows, and tapping one shows its full text in a
        // dialog.
        tapRow(birthdays, "Subscription renewal due by month end");
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please renew your annual subscription at the club office or online before the end of the month.",
                shadowOf(popup).getMessage().toString());

        // A row with a link opens the web view titled EVENT instead of a dialog.
        tapRow(birthdays, "Updated club bylaws");
        WebViewActivity web = next(WebViewActivity.class);
        assertEquals(base() + "/page/bylaws", shadowOf((WebView) web.findViewById(R.id.wvWebView)).getLastLoadedUrl());
        assertTrue(texts(web).contains("EVENT"));
    }

    @Test
    public void tappingANoticeWithAnImageShowsItUntilTheBackArrow() {
        HomeActivity home = home();
        tab(home, "Notices");
        tapRow(list(home, R.id.lv1Notice), "New club timings from next month");
        NoticeViewActivity notice = next(NoticeViewActivity.class);
        // The notice screen receives the image's full URL as the "image_url" extra.
        assertEquals(base() + "/images/notice.png", notice.getIntent().getStringExtra("image_url"));
        assertTrue(texts(notice).containsAll(Arrays.asList("NOTICE", "New club timings from next month")));
        ImageView image = view(notice, R.id.imNotice);
        // the placeholder fades into the picture once it has come from the server
        waitUntil(() -> image.getDrawable() instanceof TransitionDrawable);
        // The back arrow finishes the notice screen instead of starting another.
        notice.findViewById(R.id.ivBack).performClick();
        assertTrue(notice.isFinishing());
    }
}
