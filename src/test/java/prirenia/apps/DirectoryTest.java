/*
 * Drives the four directory screens of the signed-in home activity under Robolectric. Between
 * steps it edits the test server's members, then reads back what the lists, detail screens,
 * dialogs, toasts and started intents show. The private helpers read the expandable list on
 * HomeActivity into rows and names, tap entries, and flatten a details screen into "CAPTION:
 * value" strings, so each test can compare a whole screen at once. Tests follow the order sign in,
 * open a screen, wait for its list, tap an entry, then read the next activity. The static spouse
 * flag is shared state and is reset before every test.
 */
package prirenia.apps;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prirenia.apps.Activity.ActivityDirectoryDetails;
import prirenia.apps.Activity.ActivityDirectoryDetails_Business;
import prirenia.apps.Activity.HomeActivity;
import prirenia.apps.Activity.WebViewActivity;
import prirenia.apps.Class.AlmaDbHelper;
import prirenia.apps.Class.staticClass;
import prirenia.apps.Fragments.FragmentDirectory_Spouse;

@RunWith(RobolectricTestRunner.class)
public class DirectoryTest extends AppTestSupport {

    /**
     * FragmentDirectory_Spouse.isSpouse is static, so a value set by an earlier test in the same
     * JVM would otherwise carry that test's tab choice into the next one.
     */
    @Before
    public void noSpouseChosen() {
        FragmentDirectory_Spouse.isSpouse = false; // as in a new process
    }

    /**
     * The four members the server starts with, in the order the member list shows them, which is
     * ascending by name.
     */
    private static final List<String> ALL = asList("Arjun Mehta", "Neha Kapoor", "Rahul Desai", "Sunita Rao");

    /** The entries the directory list shows, top to bottom: each row's texts. */
    private static List<List<String>> rows(HomeActivity home) {
        ExpandableListView list = view(home, R.id.lvExp);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<List<String>> out = new ArrayList<>();
        // Each group view is built fresh with a null convert view, so its texts come from the
        // adapter's current data. A null adapter, before the fragment has set one, gives an empty
        // result instead of throwing.
        for (int i = 0; adapter != null && i < adapter.getGroupCount(); i++) out.add(texts(adapter.getGroupView(i, false, null, list)));
        return out;
    }

    private static List<String> names(HomeActivity home) {
        List<String> out = new ArrayList<>();
        // The first text of each row is the entry's title: a member's name, or a company name in
        // the business directory.
        for (List<String> row : rows(home)) out.add(row.get(0));
        return out;
    }

    /** Opens a directory screen and waits for its list. */
    private static void openList(HomeActivity home, String key, int entries) {
        open(home, key);
        // Waits until the list holds exactly the expected number of entries, so callers must pass
        // the count the sync should produce, not just any non-empty size.
        waitUntil(() -> names(home).size() == entries);
    }

    /** Taps the list entry with that name. */
    private static void tap(HomeActivity home, String name) {
        ExpandableListView list = view(home, R.id.lvExp);
        int i = names(home).indexOf(name);
        // Position and id are both the group index. Idling the main looper runs the work the click
        // posts, so the caller can then look for the next activity.
        list.performItemClick(list.getExpandableListAdapter().getGroupView(i, false, null, list), i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each row of a details screen as "CAPTION: value". */
    private static List<String> details(android.app.Activity screen) {
        ListView list = view(screen, R.id.lvMemberDetails);
        List<String> out = new ArrayList<>();
        // Row texts are joined with ": " and any ": Call" is cut out, so rows that carry a call
        // label compare without it. For example, the texts CAPTION, value and Call become
        // "CAPTION: value".
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(String.join(": ", texts(list.getAdapter().getView(i, null, list))).replace(": Call", ""));
        return out;
    }

    private static List<String> captions(android.app.Activity screen) {
        List<String> out = new ArrayList<>();
        // Keeps the part before the first ": ". A row whose only text is its caption comes back
        // whole.
        for (String row : details(screen)) out.add(row.split(": ")[0]);
        return out;
    }

    private static View detailRow(android.app.Activity screen, String caption) {
        ListView list = view(screen, R.id.lvMemberDetails);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Matches the tvMember caption exactly, so callers pass the caption in upper case as
            // it is shown. The returned view comes fresh from the adapter and can be clicked or
            // searched for its value view.
            if (((TextView) row.findViewById(R.id.tvMember)).getText().toString().equals(caption)) return row;
        }
        throw new AssertionError("no row " + caption);
    }

    private static int progressShown() {
        int n = 0;
        // ShadowDialog keeps every dialog shown so far, so this count only grows. Tests compare it
        // before and after opening a screen to tell whether a sync with a progress dialog ran.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog) n++;
        return n;
    }

    private void removeMember(String id) throws Exception {
        JSONArray members = server.data().getJSONArray("members");
        // Edits the server's data in place, so the next sync's answer lacks the member.
        for (int i = 0; i < members.length(); i++) if (members.getJSONObject(i).getString("memberid").equals(id)) members.remove(i);
    }

    private static String now() {
        // The current local time as yyyy-MM-dd HH:mm:ss. Tests write it to a member's updated
        // field to mark that member as changed since the last sync.
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static void clickItem(String item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = dialog.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Items are matched by their toString, which is the label the list dialog shows. The
            // click goes through the shadow so the dialog's item listener runs, and idling lets
            // its posted work finish.
            if (items.getAdapter().getItem(i).toString().equals(item)) {
                shadowOf(dialog).clickOnItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    private void photoDirectoryInMenu() throws Exception {
        // Adds a photo directory entry to the member side menu, so tests that open directory_image
        // have a menu item to open.
        server.data().getJSONObject("menus").getJSONObject("member").getJSONObject("side_menu")
                .put("directory_image", new JSONObject().put("name", "Photo Directory").put("weblink", ""));
    }

    private static List<String> dialogItems() {
        // Labels of the newest alert dialog's list, top to bottom.
        ListAdapter items = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) out.add(items.getItem(i).toString());
        return out;
    }

    @Test
    public void eachDirectorySyncsTheMembersAndReopensFromTheLocalRows() throws Exception {
        // The photo directory is added before signing in, so the menu the app receives already
        // contains it.
        server.data().getJSONObject("menus").getJSONObject("member").getJSONObject("side_menu")
                .put("directory_image", new JSONObject().put("name", "Photo Directory").put("weblink", ""));
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);

        // Baseline count of progress dialogs. The first opening must add at least one, because
        // nothing is stored locally yet and the list has to be synced.
        int progress = progressShown();
        openList(home, "directory", 4);
        assertTrue(progressShown() > progress);
        assertEquals(ALL, names(home));
        // All four synced members are stored locally, and later openings without a version change
        // read them from there.
        assertEquals(4, new AlmaDbHelper(home).getDirectoryRowCount());

        // a complete local copy is shown again without asking the server
        member("101").put("firstname", "Arjun K").put("updated", now());
        // Member 101 is changed on the server only. The unchanged names and unchanged dialog count
        // below prove the reopened list came from the local rows, not from a sync.
        progress = progressShown();
        open(home, "directory");
        assertEquals(ALL, names(home));
        assertEquals(progress, progressShown());

        // after a raised data_version each screen syncs: changed members come, removed ones go
        removeMember("104");
        raiseDirectoryVersion(home);
        openList(home, "directory_image", 3);
        assertEquals(asList("Arjun K Mehta", "Neha Kapoor", "Rahul Desai"), names(home));
        // A photo directory row shows the name, the home address and the city.
        assertEquals(asList("Arjun K Mehta", "4 Hill View, Baner", "Pune"), rows(home).get(0));

        removeMember("103");
        raiseDirectoryVersion(home);
        // After 103 is also removed, only 101 and 102 remain, and the spouse directory picks that
        // up on its own sync.
        openList(home, "directory_spouse", 2);
        assertEquals(asList("Arjun K Mehta", "Neha Kapoor"), names(home));

        // Member 102 gains a company name. The business directory lists by company, so its rows
        // become two companies in name order, each showing company, category and city.
        member("102").put("companyname", "Kapoor & Co").put("updated", now());
        raiseDirectoryVersion(home);
        open(home, "directory_business");
        waitUntil(() -> names(home).equals(asList("Kapoor & Co", "Mehta Textiles")));
        assertEquals(asList("Kapoor & Co", "Services", "Mumbai"), rows(home).get(0));
        // The local table holds two rows after the last sync, so members removed on the server are
        // deleted locally too.
        assertEquals(2, new AlmaDbHelper(home).getDirectoryRowCount());
    }

    @Test
    public void searchNarrowsTheListOrShowsTheEmptyView() {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        openList(home, "directory", 4);
        EditText search = view(home, R.id.search_edt);
        // Upper-case input matches a mixed-case name, so the search ignores case. The narrowing is
        // checked immediately, with no wait.
        search.setText("KAP");
        assertEquals(asList("Neha Kapoor"), names(home));
        assertEquals(View.GONE, home.findViewById(R.id.empty_view).getVisibility());

        // With no match, the empty view and its message replace the list.
        search.setText("zz");
        assertEquals(View.VISIBLE, home.findViewById(R.id.empty_view).getVisibility());
        assertTrue(texts(home).contains("Directory not available"));
    }

    @Test
    public void spouseAndFilterTabsNarrowTheList() {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        openList(home, "directory", 4);
        // The spouse tab shows member, spouse and city. The member without a spouse is left out,
        // and rows are ordered by the spouse's name rather than the member's.
        home.findViewById(R.id.radio_SPOUSE).performClick();
        // members with a spouse, in the order of their spouses' names
        assertEquals(asList(asList("Rahul Desai", "Meera Desai", "Mumbai"), asList("Arjun Mehta", "Priya Mehta", "Pune"),
                asList("Neha Kapoor", "Vikram Kapoor", "Mumbai")), rows(home));

        home.findViewById(R.id.radio_FILTERBY).performClick();
        // The filter tab opens a popup window whose list gives the filter types. Picking the first
        // type opens a dialog listing that type's distinct values in name order.
        ListView types = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lvFilter);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < types.getAdapter().getCount(); i++) titles.add(texts(types.getAdapter().getView(i, null, types)).get(0));
        assertEquals(asList("School", "Batch", "Blood Group", "City"), titles);
        types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        ListView values = ShadowDialog.getLatestDialog().findViewById(R.id.LVfilterby);
        List<String> schools = new ArrayList<>();
        for (int i = 0; i < values.getAdapter().getCount(); i++) schools.add(texts(values.getAdapter().getView(i, null, values)).get(0));
        assertEquals(asList("Bishop Cotton School", "Cathedral School", "St. Xavier's School"), schools);
        // Choosing the third school narrows the member list to the two members who attended it.
        values.performItemClick(values.getAdapter().getView(2, null, values), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList("Arjun Mehta", "Rahul Desai"), names(home));

        // The member tab clears both the spouse view and the school filter.
        home.findViewById(R.id.radioMENBER).performClick();
        assertEquals(ALL, names(home));

        // the spouse directory lists the spouses themselves
        openList(home, "directory_spouse", 4);
        // In the spouse directory the spouse tab puts the spouse first and the member second,
        // still ordered by the spouse's name.
        home.findViewById(R.id.radio_SPOUSE).performClick();
        assertEquals(asList(asList("Meera Desai", "Rahul Desai"), asList("Priya Mehta", "Arjun Mehta"),
                asList("Vikram Kapoor", "Neha Kapoor")), rows(home));
    }

    @Test
    public void memberDetailsOfferCallSmsEmailMapAndWishes() throws Exception {
        // Lets the package manager resolve a maps activity, so the location and directions taps
        // have an activity to start.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        openList(home, "directory", 4);
        tap(home, "Arjun Mehta");
        ActivityDirectoryDetails details = next(ActivityDirectoryDetails.class);
        // Expected dates are formatted here from the server's own values, so the checks follow the
        // data rather than fixed strings. The header shows weekday, day and month without a year,
        // then the blood group.
        String birthday = member("101").getString("birthdate");
        String shown = new SimpleDateFormat("EEE, dd MMM").format(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
        String anniversary = new SimpleDateFormat("EEE, dd MMM yy").format(new SimpleDateFormat("yyyy-MM-dd").parse(member("101").getString("anniversary")));
        assertTrue(texts(details).containsAll(asList("Arjun Mehta", shown + ", B+")));
        assertEquals(asList("BUSINESS DETAILS: Mehta Textiles Managing Director", "BUSINESS ADDRESS: 12 Mill Road, Hadapsar",
                "HOME ADDRESS: 4 Hill View, Baner, Pune, Maharashtra", "SPOUSE DETAILS: Priya Mehta, priya.mehta@example.com, Tue, 14 Aug 79",
                "ANNIVERSARY: " + anniversary, "CHILDREN: Rohan, Isha", "FORUM NAME: Golf Forum",
                "OTHER DETAILS: St. Xavier's School, 1993"), details(details));
        ImageView photo = view(details, R.id.profileImg);
        waitUntil(() -> photo.getDrawable() != null);
        assertTrue(shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.member_default);

        details.findViewById(R.id.ivCall).performClick();
        // Calling asks for confirmation first, and only the YES button starts the dial intent.
        HomeShellTest.press("YES", DialogInterface.BUTTON_POSITIVE);
        assertEquals("tel:9876543210", nextStarted().getData().toString());
        details.findViewById(R.id.ivSms).performClick();
        assertEquals("sms:9876543210", nextStarted().getData().toString());
        details.findViewById(R.id.ivEmail).performClick();
        // Email goes through a chooser, so the mail intent is the chooser's EXTRA_INTENT.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("arjun.mehta@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        details.findViewById(R.id.ivLocation).performClick();
        // Location asks which address to use. The chosen address is URL-encoded into a maps
        // directions link, with spaces as %20 and the comma as %2C.
        assertEquals(asList("Home Address", "Business Address"), dialogItems());
        clickItem("Business Address");
        assertEquals("http://maps.google.com/maps?f=d&daddr=12%20Mill%20Road%2C%20Hadapsar", nextStarted().getData().toString());

        // Tapping the birthday opens a wish dialog. The WhatsApp link uses the mobile number with
        // a country prefix added, and the greeting is encoded in the text parameter.
        details.findViewById(R.id.tvBday).performClick();
        assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("Wish Birth Day"));
        clickItem("Wish via WhatsApp");
        assertTrue(nextStarted().getData().toString().startsWith("https://wa.me/+919876543210?text=Dear%20Arjun%20Mehta%20wishing%20you%20a%20Happy%20Birth%20Day."));
        details.findViewById(R.id.tvBday).performClick();
        // The calendar event begins at local midnight of the stored birthdate, matching the
        // yyyy-MM-dd parse above, and its title names the member and the occasion.
        clickItem("Save to Calendar");
        Intent event = nextStarted();
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse(birthday).getTime(), event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals("Arjun Mehta, Birth Day", event.getStringExtra(CalendarContract.Events.TITLE));

        ListView rows = view(details, R.id.lvMemberDetails);
        // The anniversary row is clicked through the list at position 4 among the detail rows. It
        // opens the same wish dialog, under its own title.
        rows.performItemClick(detailRow(details, "ANNIVERSARY"), 4, 4);
        assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("Wish Marriage Anniversary"));
        clickItem("Save to Calendar");
        assertEquals("Arjun Mehta, Marriage Anniversary", nextStarted().getStringExtra(CalendarContract.Events.TITLE));

        // the spouse directory's Spouse tab opens the spouse's details
        details.findViewById(R.id.back_about_btn).performClick();
        assertTrue(details.isFinishing());
        // After the back button finishes the details screen, tapping a spouse on the spouse tab of
        // the spouse directory opens details with the roles swapped. There are no business or
        // forum rows, and the spouse details row names the member with a birthday that includes a
        // two-digit year.
        openList(home, "directory_spouse", 4);
        home.findViewById(R.id.radio_SPOUSE).performClick();
        tap(home, "Priya Mehta");
        ActivityDirectoryDetails spouse = next(ActivityDirectoryDetails.class);
        assertEquals("Priya Mehta", ((TextView) spouse.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("Tue, 14 Aug", ((TextView) spouse.findViewById(R.id.tvBday)).getText().toString().trim());
        assertEquals(asList("HOME ADDRESS: 4 Hill View, Baner, Pune, Maharashtra",
                "SPOUSE DETAILS: Arjun Mehta, arjun.mehta@example.com, " + new SimpleDateFormat("EEE, dd MMM yy").format(new SimpleDateFormat("yyyy-MM-dd").parse(birthday)),
                "ANNIVERSARY: " + anniversary, "CHILDREN: Rohan, Isha"), details(spouse));
        ImageView spousePhoto = view(spouse, R.id.profileImg);
        waitUntil(() -> spousePhoto.getDrawable() != null);
        assertTrue(shadowOf(spousePhoto.getDrawable()).getCreatedFromResId() != R.drawable.member_default);
    }

    @Test
    public void aBirthdayBefore1970IsSavedToTheCalendar() throws Exception {
        // A birthdate before 1970 gives negative epoch milliseconds. The event must still begin at
        // that day's local midnight, not at the 0 this test reads back when the extra is missing.
        member("101").put("birthdate", "1965-03-12");
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        openList(home, "directory", 4);
        tap(home, "Arjun Mehta");
        ActivityDirectoryDetails details = next(ActivityDirectoryDetails.class);
        details.findViewById(R.id.tvBday).performClick();
        clickItem("Save to Calendar");
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("1965-03-12").getTime(),
                nextStarted().getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
    }

    @Test
    public void businessDirectoryOpensTheCompanyAndItsWebsite() {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        // The business directory lists companies in ascending order of name.
        openList(home, "directory_business", 4);
        assertEquals(asList("Desai Motors", "Kapoor Legal LLP", "Mehta Textiles", "Rao Architects"), names(home));
        tap(home, "Mehta Textiles");
        ActivityDirectoryDetails_Business company = next(ActivityDirectoryDetails_Business.class);
        assertTrue(texts(company).contains("Mehta Textiles"));
        assertEquals(asList("COMPANY WEBSITE: https://mehta-textiles.example.com", "INDUSTRY NAME: Textiles",
                "BUSINESS CATEGORY: Manufacturing", "BUSINESS SUB-CATEGORY: Fabrics", "FRANCHISE: No", "REPRESENTED BY: Arjun Mehta",
                "DESIGNATION: Managing Director", "WORK PHONE: 0202661001", "TYPE OF MEMBER: Life Member",
                "YEAR OF ESTABLISHMENT: 1998", "COMPANY STRENGTH: 120",
                "DESCRIPTION: Cotton and blended fabrics for garment makers."), details(company));

        // The website value view itself is clickable and opens the in-app web view at that
        // address.
        detailRow(company, "COMPANY WEBSITE").findViewById(R.id.tvCaptionValue).performClick();
        WebViewActivity web = next(WebViewActivity.class);
        assertEquals("https://mehta-textiles.example.com", shadowOf((WebView) web.findViewById(R.id.wvWebView)).getLastLoadedUrl());
    }

    @Test
    public void offlineWithoutRowsSaysSoAndMissingValuesAreNotAvailable() throws Exception {
        // Member 104 loses email, mobile and home address, so its details show how each action
        // reports a missing value.
        member("104").put("emailaddress", "").put("mobilephone", "").put("homeaddress", "");
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the connection can be restored after offline() drops
        // it.
        NetworkInfo network = cm.getActiveNetworkInfo();
        offline();
        open(home, "directory");
        // With no connection and nothing stored, only the no-connection toast appears and the list
        // stays empty.
        assertEquals(staticClass.checkInternetConnection, ShadowToast.getTextOfLatestToast());
        assertTrue(names(home).isEmpty());

        shadowOf(cm).setActiveNetworkInfo(network);
        openList(home, "directory", 4);
        tap(home, "Sunita Rao");
        ActivityDirectoryDetails details = next(ActivityDirectoryDetails.class);
        // Rows for values the member lacks, such as spouse, anniversary, children and forum, are
        // left out rather than shown empty.
        assertEquals(asList("BUSINESS DETAILS", "BUSINESS ADDRESS", "HOME ADDRESS", "OTHER DETAILS"), captions(details));
        details.findViewById(R.id.ivEmail).performClick();
        assertEquals("Email-id not available...", ShadowToast.getTextOfLatestToast());
        details.findViewById(R.id.ivSms).performClick();
        assertEquals("Number not available...", ShadowToast.getTextOfLatestToast());
        // SMS and call show the same toast text, so the toast record is cleared to make sure the
        // call click shows its own.
        ShadowToast.reset();
        details.findViewById(R.id.ivCall).performClick();
        assertEquals("Number not available...", ShadowToast.getTextOfLatestToast());
        details.findViewById(R.id.ivLocation).performClick();
        // The home address is empty, so choosing it shows a toast instead of starting maps.
        clickItem("Home Address");
        assertEquals("Address not available...", ShadowToast.getTextOfLatestToast());
        details.findViewById(R.id.tvBday).performClick();
        clickItem("Wish via WhatsApp");
        assertEquals("Phone number not available", ShadowToast.getTextOfLatestToast());
        // None of the actions above started an activity.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aSyncTheServerRefusesEndsWithAnEmptyList() throws Exception {
        photoDirectoryInMenu();
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        // Emptying sessions makes the server reject the access code, so every directory sync is
        // refused.
        server.data().put("sessions", new JSONObject()); // the server no longer knows the access code
        for (String key : asList("directory", "directory_image", "directory_spouse", "directory_business")) {
            open(home, key);
            // Waits for loading to end rather than for a count, since a refused sync must leave
            // each screen with no entries.
            waitUntil(() -> !loading());
            assertTrue(names(home).isEmpty());
        }
    }

    @Test
    public void turningThePhoneWhileEachDirectorySyncsKeepsTheAppRunning() throws Exception {
        photoDirectoryInMenu();
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        for (String key : asList("directory", "directory_image", "directory_spouse", "directory_business")) {
            // Each screen is opened after a version raise so that it starts a sync, and then the
            // activity is recreated during that sync. The home reference is replaced because later
            // steps must use the new instance.
            raiseDirectoryVersion(home);
            open(home, key);
            controller.recreate(); // the activity is made anew: the syncing screen is gone
            home = (HomeActivity) controller.get();
        }
        // A full list at the end shows that syncing and display still work after all four
        // interruptions.
        openList(home, "directory", 4);
    }

    @Test
    public void aMemberOpenedAfterTheSpouseTabShowsTheMember() {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        openList(home, "directory_spouse", 4);
        // Choosing the spouse tab here sets the shared spouse flag. The member directory opened
        // next must still open the member's own details, beginning with the business rows.
        home.findViewById(R.id.radio_SPOUSE).performClick();
        openList(home, "directory", 4);
        tap(home, "Arjun Mehta");
        ActivityDirectoryDetails details = next(ActivityDirectoryDetails.class);
        assertEquals("Arjun Mehta", ((TextView) details.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("BUSINESS DETAILS", captions(details).get(0));
    }
}
