/*
 * Checks the screens opened from HomeActivity's footer and drawer against the seeded server data.
 * Each test signs in the same member, opens a menu key, and waits until the fragment in flContent
 * shows an expected text; it then compares the visible texts, taps rows and follows the activities
 * they start. The feedback tests read what the server stored after a send, the empty-view test
 * clears the server's lists before signing in, and the offline test depends on lists fetched while
 * the device was still online.
 */
package prirenia.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import prirenia.apps.Activity.AboutDetailsActivity;
import prirenia.apps.Activity.HomeActivity;
import prirenia.apps.Activity.NoticeViewActivity;
import prirenia.apps.Activity.WebViewActivity;
import prirenia.apps.Fragments.FragmentFeedBack;
import prirenia.apps.Fragments.FragmentHome;

/** About, affiliated clubs, facilities, feedback, notices and notifications, opened from the menus. */
@RunWith(RobolectricTestRunner.class)
public class ClubInfoScreensTest extends AppTestSupport {

    private String base() {
        // URLs the app builds are expected to start with this, so the port is the one the server
        // was actually started on.
        return "http://localhost:" + server.port();
    }

    /** The screen HomeActivity shows now. */
    private static Fragment screen(HomeActivity home) {
        // flContent is replaced for each menu entry, so this returns a different fragment after
        // every open.
        return home.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    /** Opens a menu entry and waits until its screen shows the text. */
    private static View openAndWaitFor(HomeActivity home, String key, String text) {
        open(home, key);
        // Both checks are needed: the new fragment may not have a view yet, and its text can
        // arrive later from the network.
        waitUntil(() -> screen(home).getView() != null && texts(screen(home).getView()).contains(text));
        return screen(home).getView();
    }

    /** Taps the row of an adapter view whose row shows the text. */
    private static void tapRow(AdapterView<?> list, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is inflated fresh with no convertView, and the click uses that fresh row
            // rather than the list's on-screen child.
            View row = adapter.getView(i, null, list);
            // contains compares whole texts, so the text must equal one shown text, not just a
            // part of it.
            if (texts(row).contains(text)) {
                list.performItemClick(row, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // Sends only ACTION_DOWN at view point (1, 1), with no ACTION_UP, so it reaches touch
        // listeners but makes no click.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aboutListsItsEntriesAndOpensTextAndLinkEntries() {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        View about = openAndWaitFor(home, "about", "About Us");
        // Exact equality also shows that nothing but these three captions appears, and in this
        // order.
        assertEquals(Arrays.asList("About Us", "Club Rules", "Our History"), texts(about));

        tapRow((ListView) about.findViewById(R.id.about_list), "About Us");
        // A text entry opens AboutDetailsActivity, where shown.get(0) is the caption and indexes 1
        // and 2 are its paragraphs.
        AboutDetailsActivity details = next(AboutDetailsActivity.class);
        List<String> shown = texts(details);
        assertEquals("About Us", ((TextView) view(details, R.id.tvCaption)).getText().toString());
        assertTrue(shown.get(1).startsWith("Hartley Club was founded in 1921"));
        assertTrue(shown.get(2).startsWith("Today it has more than 800 members"));

        // The same list opens a link entry in WebViewActivity, with the page URL built from the
        // server's base.
        tapRow((ListView) about.findViewById(R.id.about_list), "Our History");
        WebViewActivity web = next(WebViewActivity.class);
        assertEquals(base() + "/page/history", shadowOf((WebView) web.findViewById(R.id.wvWebView)).getLastLoadedUrl());
        assertTrue(texts(web).contains("Our History"));
    }

    @Test
    public void affiliatedClubsListsNameAddressAndContact() {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        View clubs = openAndWaitFor(home, "affiliated_clubs", "Royal Bombay Yacht Club");
        // Each club gives name, address and phone, then an email if it has one; the first shows no
        // email, so texts yields seven entries rather than eight.
        assertEquals(Arrays.asList("Bangalore Club", "10 Residency Road, Bengaluru", "08022212345",
                "Royal Bombay Yacht Club", "Apollo Bunder, Colaba, Mumbai", "02222021880", "secretary@rbyc.example.com"),
                texts(clubs));
    }

    @Test
    public void facilitiesShowImageAndNameAndTheirDetailsUntilATouch() {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        View facilities = openAndWaitFor(home, "facilities", "Swimming Pool");
        assertEquals(Arrays.asList("Library", "Swimming Pool"), texts(facilities));
        RecyclerView grid = facilities.findViewById(R.id.recycler_view);
        // Position 1 is the second tile, matching the order asserted just above.
        ImageView pool = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_Cat_Image);
        // the picture from the server fades in over the placeholder
        waitUntil(() -> pool.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) pool.getDrawable()).getDrawable(1) instanceof GlideBitmapDrawable);

        // Tapping the image shows a DialogFragment tagged fragment_edit_name with the facility's
        // hours and description.
        pool.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("fragment_edit_name");
        assertEquals(Arrays.asList("6:00 am to 9:00 pm, closed on Mondays", "A 25 m heated pool with a separate children's pool."),
                texts(dialog.getView()));
        // A single ACTION_DOWN on the details layout is enough to close it; the null lookup shows
        // the fragment was removed.
        touch(dialog.getView().findViewById(R.id.rlFacilityDetails));
        assertNull(home.getSupportFragmentManager().findFragmentByTag("fragment_edit_name"));
    }

    private static Spinner feedbackForm(HomeActivity home) {
        open(home, "feedback");
        Spinner spinner = screen(home).getView().findViewById(R.id.spinner);
        // The adapter is set only once the categories are loaded, so waiting for it means the form
        // is ready.
        waitUntil(() -> spinner.getAdapter() != null);
        return spinner;
    }

    private static void choose(Spinner spinner, int position) {
        // Idling after setSelection lets the spinner deliver its selection callback before the
        // form is sent.
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedbackIsStoredUnderItsCategoryThenHome() throws Exception {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        Spinner spinner = feedbackForm(home);
        // Position 0 is the placeholder prompt, so the real categories start at 1, and choosing 2
        // picks the second one.
        assertEquals(Arrays.asList("--Please select a category--", "Food and Beverages", "Sports Facilities", "The App"),
                Arrays.asList(spinner.getItemAtPosition(0).toString(), spinner.getItemAtPosition(1).toString(),
                        spinner.getItemAtPosition(2).toString(), spinner.getItemAtPosition(3).toString()));
        choose(spinner, 2);
        ((EditText) screen(home).getView().findViewById(R.id.edt_input)).setText("  The pool could open at 5:30 in summer.  ");
        // The send button is HomeActivity's static rlForward, whose first child reads Send while
        // this screen is shown.
        assertEquals("Send", ((TextView) HomeActivity.rlForward.getChildAt(0)).getText().toString());
        HomeActivity.rlForward.performClick();

        // After a successful send the app returns to FragmentHome and shows a thank-you toast.
        waitUntil(() -> screen(home) instanceof FragmentHome);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        JSONArray stored = server.data().getJSONArray("feedback");
        // Exactly one stored record shows the form was sent only once.
        assertEquals(1, stored.length());
        JSONObject feedback = stored.getJSONObject(0);
        // The member id is the signed-in member's, and the comment is stored with its leading and
        // trailing spaces trimmed.
        assertEquals("101", feedback.getString("member_id"));
        assertEquals("Sports Facilities", feedback.getString("category_name"));
        assertEquals("The pool could open at 5:30 in summer.", feedback.getString("comments"));
    }

    @Test
    public void feedbackWithoutACategoryOrACommentIsRefused() throws Exception {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        Spinner spinner = feedbackForm(home);
        ((EditText) screen(home).getView().findViewById(R.id.edt_input)).setText("No category chosen");
        // No category was chosen, so the category check refuses the send first, even though the
        // comment is filled.
        HomeActivity.rlForward.performClick();
        assertEquals("Please select a category", ShadowToast.getTextOfLatestToast());

        choose(spinner, 1);
        ((EditText) screen(home).getView().findViewById(R.id.edt_input)).setText("   ");
        // A comment of spaces only counts as empty, so the comment check refuses it.
        HomeActivity.rlForward.performClick();
        assertEquals("Please write feedback.", ShadowToast.getTextOfLatestToast());

        choose(spinner, 0);
        ((EditText) screen(home).getView().findViewById(R.id.edt_input)).setText("Back to the placeholder");
        // Going back to position 0 is refused just like never choosing a category.
        HomeActivity.rlForward.performClick();
        assertEquals("Please select a category", ShadowToast.getTextOfLatestToast());
        // Idling first lets any queued send run before checking that the server stored nothing and
        // the screen stayed on feedback.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.data().getJSONArray("feedback").length());
        assertTrue(screen(home) instanceof FragmentFeedBack);
    }

    @Test
    public void noticesNewestFirstOpenByTheirType() {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        View notices = openAndWaitFor(home, "notice", "Updated club bylaws");
        List<String> shown = texts(notices);
        // The titles sit at indexes 1, 3 and 5, with other texts between them, so only those
        // positions are compared for the order.
        assertEquals(Arrays.asList("New club timings from next month", "Subscription renewal due by month end", "Updated club bylaws"),
                Arrays.asList(shown.get(1), shown.get(3), shown.get(5)));
        ListView list = notices.findViewById(R.id.lvNotice);

        // Each notice type opens differently: an image notice starts NoticeViewActivity, a text
        // notice shows an alert dialog, and a link notice starts WebViewActivity.
        tapRow(list, "New club timings from next month");
        NoticeViewActivity image = next(NoticeViewActivity.class);
        assertEquals("New club timings from next month", ((TextView) view(image, R.id.tvNotice)).getText().toString());
        // The check is on the image_url extra the intent carries, built from the server's base,
        // not on a loaded image.
        assertEquals(base() + "/images/notice.png", image.getIntent().getStringExtra("image_url"));

        tapRow(list, "Subscription renewal due by month end");
        assertEquals("Please renew your annual subscription at the club office or online before the end of the month.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        tapRow(list, "Updated club bylaws");
        WebViewActivity web = next(WebViewActivity.class);
        assertEquals(base() + "/page/bylaws", shadowOf((WebView) web.findViewById(R.id.wvWebView)).getLastLoadedUrl());
        assertTrue(texts(web).contains("NOTICE"));
    }

    @Test
    public void notificationsListTheMembersOwnWithTheirTimeAndOpenInFull() {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        // Waiting for a timestamp text means the list has been filled.
        View notifications = openAndWaitFor(home, "notifications", "2024-05-04 09:15:00");
        List<String> shown = texts(notifications);
        assertEquals(4, shown.size()); // 701 to all and 702 to this member; not 703, which is another member's
        assertTrue(shown.containsAll(Arrays.asList("Your guest room booking for 12 May is confirmed.", "2024-05-04 09:15:00",
                "2024-05-02 18:30:00")));

        ExpandableListView list = notifications.findViewById(R.id.lvExp);
        View header = null;
        // Only laid-out children are searched, so the header being looked for must be among the
        // rows on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tvNotiHeader);
            if (text != null && text.getText().toString().startsWith("The club house will close")) header = list.getChildAt(i);
        }
        TextView headerText = header.findViewById(R.id.tvNotiHeader);
        // A collapsed header is limited to 2 lines; after the click it has Integer.MAX_VALUE lines
        // and its group is expanded.
        assertEquals(2, headerText.getMaxLines());
        int position = list.getPositionForView(header);
        list.performItemClick(header, position, list.getItemIdAtPosition(position));
        assertEquals(Integer.MAX_VALUE, headerText.getMaxLines());
        // Converts the flat list position to a packed position and then to the group index that
        // isGroupExpanded expects.
        assertTrue(list.isGroupExpanded(ExpandableListView.getPackedPositionGroup(list.getExpandableListPosition(position))));
    }

    @Test
    public void eachScreenShowsItsEmptyViewWhenTheServerHasNothingAndGoesHome() throws Exception {
        // Replacing these lists with empty arrays before signing in makes every fetch come back
        // empty; the server key is notices while the menu key is notice.
        for (String list : new String[]{"about", "affiliated_clubs", "facilities", "notices", "notifications"}) {
            server.data().put(list, new JSONArray());
        }
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        // Clubs and notices show a plain empty text, while the other three show a caption ending
        // in not available and a go-home link.
        openAndWaitFor(home, "affiliated_clubs", "No details.");
        openAndWaitFor(home, "notice", "No notices.");
        for (String key : new String[]{"about", "facilities", "notifications"}) {
            View empty = openAndWaitFor(home, key, "Go to home");
            String caption = ((TextView) empty.findViewById(R.id.tvEmptyCustom)).getText().toString();
            assertTrue(caption, caption.endsWith(" not available"));
            // The link returns to FragmentHome; the key is used as the assertion message so a
            // failure names the screen.
            empty.findViewById(R.id.tvEmptyGotoHome).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(key, screen(home) instanceof FragmentHome);
        }
    }

    @Test
    public void offlineTheFetchedListsStillShowAndLinksAskForAConnection() {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        // Both lists are opened while online first; after going offline the same texts are still
        // expected.
        openAndWaitFor(home, "about", "Our History");
        openAndWaitFor(home, "notice", "Updated club bylaws");
        offline();

        View about = openAndWaitFor(home, "about", "Our History");
        tapRow((ListView) about.findViewById(R.id.about_list), "Our History");
        // Link entries check the connection before starting anything, so only a toast appears.
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());

        View notices = openAndWaitFor(home, "notice", "Updated club bylaws");
        tapRow((ListView) notices.findViewById(R.id.lvNotice), "Updated club bylaws");
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        // Neither link tap started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
