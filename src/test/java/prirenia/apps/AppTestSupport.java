/*
 * Gives each test a fresh app process under Robolectric. Before every test it resets staticClass's
 * static fields to the values first recorded, starts the club server on the tests' port with the
 * seed data, and grants the app's runtime permissions. Helpers then act as a user does: launch the
 * splash, wait for started activities and build them in order, tap menu entries, and read the
 * texts on the screen. Waiting advances the main looper in 100 ms steps, with short real sleeps,
 * until a condition holds or 15 seconds pass, and the server is stopped after every test.
 */
package prirenia.apps;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import clubserver.ClubServer;
import prirenia.apps.Activity.HomeActivity;
import prirenia.apps.Activity.LoginActivity;
import prirenia.apps.Activity.MainActivity;
import prirenia.apps.Activity.OtpActivity;
import prirenia.apps.Activity.SplashActivity;
import prirenia.apps.Class.staticClass;

/**
 * Runs the app as a user does: a fresh process (the globals as at start), the stand-in server on
 * the tests' port, permissions granted, and each started activity launched in turn.
 */
public abstract class AppTestSupport {
    /**
     * Maps each static field to its first recorded value. It is static so it outlives test
     * instances in the same JVM; the first newProcess call fills it, before any test has run the
     * app.
     */
    private static final Map<Field, Object> START_GLOBALS = new HashMap<>();
    protected ClubServer server;
    /** The last activity that next() created, to pause and resume it. */
    protected ActivityController<? extends Activity> controller;
    protected Application app;

    @Before
    public void startProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before the server starts and before any activity is built, so app code never sees
        // the previous test's globals.
        newProcess();
        server = ClubServer.start(Integer.getInteger("club.port", 8088), "stubs/server/seed.json");
        // The permissions are granted before any activity exists, so checks the app makes at start
        // find them already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The app's globals as a new process has them; what the app stored on the device stays. */
    protected static void newProcess() throws IllegalAccessException {
        // Only staticClass's fields are reset; statics of other classes, such as
        // HomeActivity.bottomKeys, keep whatever the last test left.
        for (Field f : staticClass.class.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) continue;
            // The first value seen is recorded and never replaced, so later calls restore that
            // value and not one a test changed.
            if (!START_GLOBALS.containsKey(f)) START_GLOBALS.put(f, f.get(null));
            f.set(null, START_GLOBALS.get(f));
        }
    }

    /** Signs a member in from the launch: LOGIN, the mobile number, the OTP the server sent. */
    protected HomeActivity signIn(String mobile) {
        // Goes through the splash, the Main screen's continue and Login; the order matters because
        // next() takes started activities in the order they were started.
        LoginActivity login = toLogin();
        enter(login, mobile);
        OtpActivity otp = next(OtpActivity.class);
        ((EditText) otp.findViewById(R.id.etLogin)).setText(server.lastOtp(mobile));
        otp.findViewById(R.id.btnContinue).performClick();
        return next(HomeActivity.class);
    }

    /** Taps the footer or drawer entry of a menu key, as the user does. */
    protected static void open(HomeActivity home, String key) {
        // The footer is searched first, so a key present in both menus is opened from the footer.
        RecyclerView footer = home.findViewById(R.id.rvBottomMenu);
        for (int i = 0; i < HomeActivity.bottomKeys.size(); i++) {
            if (HomeActivity.bottomKeys.get(i).getItem0().equals(key)) {
                // Scrolling makes the RecyclerView bind a holder for position i;
                // findViewHolderForAdapterPosition returns null for a row that has no laid-out
                // view.
                footer.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                footer.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.llBtm).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        ListView side = home.findViewById(R.id.lvSideMenu);
        for (int i = 0; i < side.getAdapter().getCount(); i++) {
            // getView with a null convertView makes a fresh row just to read its hidden key, and
            // that fresh row is what gets passed to performItemClick.
            View row = side.getAdapter().getView(i, null, side);
            if (((TextView) row.findViewById(R.id.tvHiddenValue)).getText().toString().equals(key)) {
                side.performItemClick(row, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when neither menu has the key; fail throws, so the test stops here.
        fail("no menu entry " + key);
    }

    protected LoginActivity toLogin() {
        launch();
        // The Main screen comes between the splash and Login, and tvContinueL leads on to Login.
        next(MainActivity.class).findViewById(R.id.tvContinueL).performClick();
        return next(LoginActivity.class);
    }

    protected static void enter(LoginActivity login, String userName) {
        ((EditText) login.findViewById(R.id.etLogin)).setText(userName);
        // Only sets the text and clicks; callers wait for the outcome with next().
        login.findViewById(R.id.btnContinue).performClick();
    }

    protected JSONObject member(String id) throws Exception {
        JSONArray members = server.data().getJSONArray("members");
        // A linear search on the memberid string, where the first match wins; the error names the
        // id that was not found.
        for (int i = 0; i < members.length(); i++) if (members.getJSONObject(i).getString("memberid").equals(id)) return members.getJSONObject(i);
        throw new AssertionError("no member " + id);
    }

    /** The server raises the directory's data_version; the Home tap's menu check sees it. */
    protected void raiseDirectoryVersion(HomeActivity home) throws Exception {
        // Edits the server's data object in place; a directory version of 3 becomes 4.
        JSONObject versions = server.data().getJSONObject("data_version");
        versions.put("directory", versions.getInt("directory") + 1);
        open(home, "home");
        // Waiting on staticClass.directoryVersionUpdate confirms the app noticed the new version,
        // and times out if it did not.
        waitUntil(() -> staticClass.directoryVersionUpdate);
    }

    /** Whether a progress dialog is still on the screen. */
    protected static boolean loading() {
        // isShowing leaves out progress dialogs that were shown earlier and have since been
        // dismissed.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return true;
        return false;
    }

    @After
    public void stopServer() {
        // startProcess starts a new server for every test, so each one must be stopped here to
        // free the port for the next.
        server.stop();
    }

    protected void offline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what ConnectivityManager reports with no connection, so the app
        // sees the device as offline even though the server keeps running.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Runs the main looper, its clock and the network until the condition holds. */
    protected static void waitUntil(Callable<Boolean> condition) {
        // The 15 s limit is real time. Each pass advances looper time by 100 ms and sleeps 20 ms
        // so background work, such as HTTP calls to the server, can finish.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                // fail throws an AssertionError, which is an Error, so the catch below doesn't
                // wrap it; only exceptions from the condition itself are wrapped.
                if (System.currentTimeMillis() > end) fail("timed out");
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the app to start an activity and returns its intent. */
    protected Intent nextStarted() {
        // A one-element array lets the lambda hand back the intent it found, since a lambda can't
        // assign a local variable.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started activity is seen
        // only once.
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the app to start the given activity, skipping others, and creates it. */
    protected <T extends Activity> T next(Class<T> cls) {
        Intent intent;
        do {
            intent = nextStarted();
        } while (!cls.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName()));
        ActivityController<T> created = Robolectric.buildActivity(cls, intent).setup();
        // Kept so a test can drive this activity's lifecycle afterwards; every next() call
        // replaces it.
        controller = created;
        shadowOf(Looper.getMainLooper()).idle();
        return created.get();
    }

    protected SplashActivity launch() {
        // setup runs create, start and resume; the activities the splash then starts are picked up
        // by next().
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Every text shown on the screen, in view order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return out;
        // Empty TextViews add nothing. EditTexts and Buttons are TextViews, so their texts are
        // included as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            // Depth first, with a parent's text before its children's in index order, so a row
            // holding a title and then a subtitle gives [title, subtitle].
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected static <T extends View> T view(Activity activity, int id) {
        T v = activity.findViewById(id);
        // Fails here, at the lookup, when the id is not in the activity's layout.
        assertNotNull(v);
        return v;
    }
}
