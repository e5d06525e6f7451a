/*
 * Drives the app with Robolectric from the splash screen to the home screen. It covers the entry
 * screen online and offline, the storage and camera permission round trip through the settings
 * page, the help mail links, login by mobile or e-mail, the OTP check, guest entry and a signed-in
 * relaunch that empties local tables. Each test starts from launch() or signIn(...) and follows
 * each started screen with next(...) and the expected class, so steps must run in the order a user
 * would take them. The local test server's data is read to check what the app sent, and changed to
 * alter what it answers next.
 */
package prirenia.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import prirenia.apps.Activity.HomeActivity;
import prirenia.apps.Activity.LoginActivity;
import prirenia.apps.Activity.MainActivity;
import prirenia.apps.Activity.OtpActivity;
import prirenia.apps.Activity.SplashActivity;
import prirenia.apps.Class.AlmaDbHelper;
import prirenia.apps.Class.SharedPrefData;
import prirenia.apps.Class.staticClass;

@RunWith(RobolectricTestRunner.class)
public class LaunchAndLoginTest extends AppTestSupport {
    /**
     * The registered mobile number, which the other test classes reuse for signIn. Signing in with
     * it gives member id 101, as asserted below.
     */
    static final String MOBILE = "9876543210";

    @Test
    public void launchLoggedOutOpensTheEntryScreenWithTheServersText() {
        launch();
        MainActivity main = next(MainActivity.class);
        // Only containment is checked, and the offline test below checks the same text is absent,
        // so this proves the online launch filled tvTEXT from the server.
        assertTrue(((TextView) view(main, R.id.tvTEXT)).getText().toString().contains("Welcome to Hartley Club"));
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("LOGIN", "REGISTER", "CONTINUE AS GUEST")));
    }

    @Test
    public void offlineLaunchOpensTheEntryScreenWithoutTheServersText() {
        // offline() must come before launch() so the splash runs with no network from the start.
        // The guest entry is then removed from the layout (GONE), not merely disabled.
        offline();
        launch();
        MainActivity main = next(MainActivity.class);
        assertFalse(((TextView) view(main, R.id.tvTEXT)).getText().toString().contains("Welcome"));
        assertEquals(View.GONE, view(main, R.id.tvContinueG).getVisibility());
    }

    @Test
    public void launchAsksForStorageAndCameraAndGoesOnOnceSettingsGrantThem() {
        // Both permissions are denied before launch so the splash has to request them; without a
        // request getLastRequestedPermission is null, which the next assertion catches.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        SplashActivity splash = launch();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertNotNull(asked);
        // refused: the app's settings page opens; the user allows both there and comes back
        int[] refused = new int[asked.requestedPermissions.length];
        // One DENIED entry per permission the app asked for, matching its array length, so the
        // callback sees every permission refused.
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        // The settings page must be started for a result, because delivering that result is the
        // only way the splash learns the user came back.
        Intent settings = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Grants are given before the result arrives, and the result code is RESULT_CANCELED.
        // Reaching MainActivity therefore shows the splash rechecks the grants itself instead of
        // trusting the result code.
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
        next(MainActivity.class);
    }

    @Test
    public void cantLoginMailsTheHelpAddressFromEntryAndLoginScreens() {
        launch();
        MainActivity main = next(MainActivity.class);
        main.findViewById(R.id.rlForward).performClick();
        assertMailToHelp(nextStarted());
        main.findViewById(R.id.tvContinueL).performClick();
        next(LoginActivity.class).findViewById(R.id.rlForward).performClick();
        assertMailToHelp(nextStarted());
    }

    /**
     * The started intent is a chooser that wraps the mail intent in EXTRA_INTENT. The
     * scheme-specific part of a mailto URI is the bare address, so the comparison leaves out the
     * scheme.
     */
    private static void assertMailToHelp(Intent chooser) {
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("help@hartleyclub.example.com", mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void loginByMobileOrEmailOpensTheOtpScreen() {
        enter(toLogin(), MOBILE);
        next(OtpActivity.class);
        // A fresh LoginActivity, so the mode toggle starts from mobile mode and one click switches
        // it to e-mail.
        LoginActivity login = toLogin();
        login.findViewById(R.id.tbPhoneEmail).performClick();
        // the e-mail mode asks for the text keyboard
        assertEquals(InputType.TYPE_CLASS_TEXT, ((TextView) login.findViewById(R.id.etLogin)).getInputType() & InputType.TYPE_MASK_CLASS);
        enter(login, "neha.kapoor@example.com");
        next(OtpActivity.class);
        // The server recorded a four-digit OTP for the e-mail address, which shows the e-mail path
        // reached it.
        assertTrue(server.lastOtp("neha.kapoor@example.com").matches("\\d{4}"));
    }

    @Test
    public void loginRefusesAnUnknownUserAndAShortEntry() {
        LoginActivity login = toLogin();
        // Five digits is neither a ten-digit mobile number nor an e-mail, so the refusal is local
        // and its toast is checked at once.
        enter(login, "12345");
        assertEquals("Please enter register Mobile no or Email-id", ShadowToast.getTextOfLatestToast());
        enter(login, "9000000000");
        // A ten-digit number passes the local check, so the refusal comes back from the server
        // later, hence the wait.
        waitUntil(() -> "Mobile number or email is not registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void theRightOtpOpensHomeWithTheMembersMenus() throws Exception {
        HomeActivity home = signIn(MOBILE);
        assertTrue(SharedPrefData.getLoginStatus(home));
        assertEquals("101", SharedPrefData.getMemberId(home));
        // footer: 5 entries; drawer: the side menu less the seven share-grid keys
        assertEquals(5, ((RecyclerView) view(home, R.id.rvBottomMenu)).getAdapter().getItemCount());
        assertEquals(14, ((ListView) view(home, R.id.lvSideMenu)).getAdapter().getCount());
    }

    @Test
    public void aWrongOtpIsRefused() {
        enter(toLogin(), MOBILE);
        OtpActivity otp = next(OtpActivity.class);
        // Picks a code that differs from the real one: if the server's OTP happens to be 0000,
        // 1111 is sent instead, so the test can never pass by luck.
        String wrong = server.lastOtp(MOBILE).equals("0000") ? "1111" : "0000";
        ((TextView) otp.findViewById(R.id.etLogin)).setText(wrong);
        otp.findViewById(R.id.btnContinue).performClick();
        waitUntil(() -> "Please check your otp".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(otp.isFinishing());
    }

    @Test
    public void guestOpensHomeWithTheGuestMenu() {
        launch();
        next(MainActivity.class).findViewById(R.id.tvContinueG).performClick();
        HomeActivity home = next(HomeActivity.class);
        assertEquals(4, ((RecyclerView) view(home, R.id.rvBottomMenu)).getAdapter().getItemCount());
        assertEquals(3, ((ListView) view(home, R.id.lvSideMenu)).getAdapter().getCount());
        // the version check on resume keeps the guest signed in
        waitUntil(() -> server.data().getJSONObject("devices").has("Guest"));
        assertFalse(home.isFinishing());
    }

    @Test
    public void aGuestAfterAMemberLoggedOutStaysSignedIn() {
        HomeActivity home = signIn(MOBILE);
        ((RecyclerView) view(home, R.id.rvShareLink)).findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.llBtm).performClick();
        HomeShellTest.press("YES", DialogInterface.BUTTON_POSITIVE);
        next(LoginActivity.class).onBackPressed();
        next(MainActivity.class).findViewById(R.id.tvContinueG).performClick();
        next(HomeActivity.class);
        // the version check on resume has answered: no "please login again" dialog
        waitUntil(() -> "VALID".equals(staticClass.session_Static));
        // Idling runs anything the version answer posted. The latest dialog, which is the earlier
        // YES confirmation if nothing newer appeared, must not be showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void launchSignedInRefreshesTheMenuAndEmptiesTablesWhoseVersionRose() throws Exception {
        HomeActivity home = signIn(MOBILE);
        AlmaDbHelper db = new AlmaDbHelper(home);
        db.insertNotice("301", "Old notice", "2020-01-01", "POPUP", "text");
        db.insertaffiliated_clubs("", "Old club", "", "", "", "", "");
        db.close();
        JSONObject versions = server.data().getJSONObject("data_version");
        // Only the notice version is raised by one; the version of the affiliated clubs is left as
        // it was.
        versions.put("notice", versions.getInt("notice") + 1);

        // newProcess() then launch() starts the app as a new process with the saved sign-in, so it
        // goes straight to HomeActivity.
        newProcess();
        launch();
        next(HomeActivity.class);
        db = new AlmaDbHelper(home);
        assertEquals(0, db.getNoticeData().size());
        // The notice table is emptied because its version rose, while the affiliated clubs table
        // keeps its one inserted row because its version did not change.
        assertEquals(1, db.getaffiliated_clubsData().size());
        db.close();
    }
}
