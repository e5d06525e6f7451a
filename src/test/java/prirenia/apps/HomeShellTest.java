/*
 * Covers the home shell around the content: the drawer, the footer menu, back handling, the update
 * prompt, session checks, restarting in a new process, menu keys written in capitals and the share
 * grid. press is package-visible and static, so the other home and gallery tests reuse it to
 * answer confirmation dialogs. Several tests change server.data() after signing in and then call
 * controller.pause().resume(), so the checks the activity makes on resuming see the change.
 */
package prirenia.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import prirenia.apps.Activity.HomeActivity;
import prirenia.apps.Activity.LoginActivity;
import prirenia.apps.Activity.SplashActivity;
import prirenia.apps.Activity.WebViewActivity;
import prirenia.apps.Class.SharedPrefData;
import prirenia.apps.Fragments.FragmentHome;

@RunWith(RobolectricTestRunner.class)
public class HomeShellTest extends AppTestSupport {

    private static View row(RecyclerView list, int position) {
        // The item must already be laid out; otherwise findViewHolderForAdapterPosition returns
        // null and the call throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for a dialog with that button and presses it. */
    static void press(String buttonText, int which) {
        waitUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // Checking the button's text as well as its slot keeps press from answering some other
            // dialog that happens to have a positive button.
            return d != null && d.isShowing() && d.getButton(which) != null && buttonText.contentEquals(d.getButton(which).getText());
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // Idling lets the click's results, such as started activities or finishing, happen before
        // the caller's next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String base() {
        return "http://localhost:" + server.port();
    }

    @Test
    public void drawerAndFooterOpenTheirScreens() {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof FragmentHome);
        // On the home screen ivBack opens the drawer rather than going back.
        home.findViewById(R.id.ivBack).performClick();
        DrawerLayout drawer = view(home, R.id.drawer_layout);
        // the slide moves a step each time the screen is drawn
        waitUntil(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.START);
        });

        // the drawer's "Contact Us" is a web link
        open(home, "contact");
        WebViewActivity web = next(WebViewActivity.class);
        assertEquals(base() + "/page/contact", shadowOf((WebView) web.findViewById(R.id.wvWebView)).getLastLoadedUrl());
        assertTrue(texts(web).contains("Contact Us"));

        // the footer's Home shows the home screen again
        open(home, "home");
        // The footer's Home puts a FragmentHome back in the content frame after the web link was
        // opened.
        assertEquals("FragmentHome", home.getSupportFragmentManager().findFragmentById(R.id.flContent).getClass().getSimpleName());
    }

    @Test
    public void theFooterTintsOnlyTheChosenEntry() {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        open(home, "events");
        // Opening events and then notice checks that choosing a new entry clears the earlier tint.
        open(home, "notice");
        RecyclerView footer = view(home, R.id.rvBottomMenu);
        for (int i = 0; i < footer.getAdapter().getItemCount(); i++) {
            ImageView icon = row(footer, i).findViewById(R.id.ivBottmItem);
            // An icon has a colour filter exactly when its key is "notice"; the key is the failure
            // message, and bottomKeys is assumed to follow the adapter's order.
            assertEquals(HomeActivity.bottomKeys.get(i).getItem0(), HomeActivity.bottomKeys.get(i).getItem0().equals("notice"), icon.getColorFilter() != null);
        }
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeLeaving() {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        DrawerLayout drawer = view(home, R.id.drawer_layout);
        // Opening without animation makes the drawer count as open at once.
        drawer.openDrawer(Gravity.START, false);
        // The first back only closes the drawer; the second one asks whether to leave, and YES
        // finishes the activity.
        home.onBackPressed();
        waitUntil(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(Gravity.START);
        });
        home.onBackPressed();
        press("YES", DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void aNewerAppVersionOffersTheUpdate() throws Exception {
        signIn(LaunchAndLoginTest.MOBILE);
        // The version is raised after signing in, so only the check made on resuming sees it and
        // offers the store page for the app's package.
        server.data().getJSONObject("association").put("app_version", 1.6);
        controller.pause().resume();
        press("UPDATE", DialogInterface.BUTTON_POSITIVE);
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().endsWith("?id=prirenia.apps.Hartley&hl=en"));
    }

    @Test
    public void anotherMemberOrAnInvalidSessionLogsOut() throws Exception {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        JSONObject sessions = server.data().getJSONObject("sessions");
        // The first stored session now belongs to member "102", so the server reports a different
        // member for this device's session and the app logs out.
        sessions.put(sessions.keys().next(), "102");
        controller.pause().resume();
        press("OK", DialogInterface.BUTTON_POSITIVE);
        next(LoginActivity.class);
        assertFalse(SharedPrefData.getLoginStatus(home));

        // A fresh process and sign-in make the second case, an empty session table, start from a
        // signed-in state.
        newProcess();
        home = signIn(LaunchAndLoginTest.MOBILE);
        server.data().put("sessions", new JSONObject());
        controller.pause().resume();
        press("OK", DialogInterface.BUTTON_POSITIVE);
        next(LoginActivity.class);
        assertFalse(SharedPrefData.getLoginStatus(home));
    }

    @Test
    public void homeBroughtBackInANewProcessKeepsTheMemberSignedIn() throws Exception {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        newProcess();
        // A new HomeActivity after a restart goes through the splash screen and back to Home,
        // because the login status was kept.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(SharedPrefData.getLoginStatus(home));
        next(SplashActivity.class);
        next(HomeActivity.class);
    }

    @Test
    public void menuKeysWrittenWithCapitalsStillBuildTheMenus() throws Exception {
        JSONObject menu = server.data().getJSONObject("menus").getJSONObject("member");
        // Renaming lowercase keys to capitalised ones must leave the counts unchanged: five footer
        // entries and fourteen side menu entries.
        menu.getJSONObject("footer_menu").put("Notice", menu.getJSONObject("footer_menu").remove("notice"));
        menu.getJSONObject("side_menu").put("About", menu.getJSONObject("side_menu").remove("about"));
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        assertEquals(5, ((RecyclerView) view(home, R.id.rvBottomMenu)).getAdapter().getItemCount());
        assertEquals(14, ((ListView) view(home, R.id.lvSideMenu)).getAdapter().getCount());
    }

    @Test
    public void shareGridOpensLinksAndLogsOut() {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        RecyclerView share = view(home, R.id.rvShareLink);
        // facebook, website, instagram, twitter, linkedin, review, logout
        assertEquals(7, share.getAdapter().getItemCount());
        // Position 3 is the fourth share entry, which opens its page in a browser.
        row(share, 3).findViewById(R.id.llBtm).performClick();
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(base() + "/page/twitter", link.getData().toString());

        // The last entry logs out after confirmation: login status is cleared, the login screen
        // opens and Home finishes.
        row(share, 6).findViewById(R.id.llBtm).performClick();
        press("YES", DialogInterface.BUTTON_POSITIVE);
        next(LoginActivity.class);
        assertFalse(SharedPrefData.getLoginStatus(home));
        assertTrue(home.isFinishing());
    }
}
