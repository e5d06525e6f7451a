/*
 * Drives the app from its launch through each screen it reaches, against a club server started
 * locally, to be looked at rather than asserted. After the splash is built, it grants whatever the
 * splash asked for and reports the answer back. Then it loops: it saves a picture and the texts of
 * the current screen, runs the main looper until the app starts another activity with a named
 * component, and builds that activity. The loop ends when eight seconds pass with no such start,
 * and the finally block always stops the server.
 */
package prirenia.apps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import clubserver.ClubServer;
import prirenia.apps.Activity.SplashActivity;

/**
 * The start (README): the stand-in server, then the app as Android's launcher starts it. The user
 * allows the permissions the splash asks for; then the app goes on by itself. Each screen it
 * reaches is saved to target/screens and its texts printed, up to the one that waits for the user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The port and seed file come from the club.port and club.seed system properties and fall
        // back to 8088 and stubs/server/seed.json, so a run can use other data without code
        // changes.
        ClubServer server = ClubServer.start(Integer.getInteger("club.port", 8088), System.getProperty("club.seed", "stubs/server/seed.json"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // This is null when the splash made no permission request, and then the grant step is
            // skipped.
            ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
            if (asked != null) {
                // Granting through the shadow alone doesn't tell the activity anything; the
                // callback with an all-granted array below is what lets the splash go on. A
                // request for three permissions gets {GRANTED, GRANTED, GRANTED}.
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            }
            for (int n = 1; screen != null; n++) {
                show(n, screen);
                Intent next = null;
                // Each pass moves looper time on by 100 ms and also sleeps 20 ms of real time so
                // work on other threads can deliver; the 8000 ms limit is wall-clock time, not
                // looper time.
                for (long end = System.currentTimeMillis() + 8000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    next = shadowOf(app).getNextStartedActivity();
                    if (next != null && next.getComponent() == null) next = null; // the system's permission dialog
                }
                // A null here ends the loop, so the last screen saved is the one that waits for
                // the user.
                screen = next == null ? null : Robolectric.buildActivity(activityClass(next), next).setup().get();
            }
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // Only called with a non-null component, because the loop drops intents without one.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void show(int n, Activity screen) throws Exception {
        // Half a second of looper time lets layout and posted work settle, so the decor view has a
        // size before it is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View root = screen.getWindow().getDecorView();
        // Bitmap.createBitmap throws on a zero width or height, so this relies on the decor view
        // having been laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Files are numbered in visiting order, such as 1-SplashActivity.png, so a screen that is
        // reached twice gets two files.
        File file = new File("target/screens/" + n + "-" + screen.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + screen.getClass().getSimpleName() + " (" + file + ")");
        // Newlines are replaced by spaces so each text stays on one printed line.
        for (String text : AppTestSupport.texts(screen)) System.out.println("   " + text.replace('\n', ' '));
    }
}
