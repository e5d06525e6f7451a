/*
 * Tests the member and business profile screens shown inside HomeActivity. It covers the synced
 * directory entry, editing and submitting fields, photos from the gallery or camera passed through
 * a crop step, input validation, mobile and e-mail change requests, and syncs the server refuses
 * or that an activity rebuild interrupts. Other apps are stood in for by answering the app's
 * for-result intents: a JPEG file for the gallery, a bitmap extra for the camera, and the crop
 * result written into the FileProvider output file. Results are checked against the server's
 * member record, the images it serves back, and the local directory row read through AlmaDbHelper.
 * Native graphics mode makes bitmaps compress and decode real pixels, which the colour checks rely
 * on.
 */
package prirenia.apps;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prirenia.apps.Activity.ChangePhoneEmailActivity;
import prirenia.apps.Activity.HomeActivity;
import prirenia.apps.Class.AlmaDbHelper;
import prirenia.apps.Class.commonDatabaseHelper;
import prirenia.apps.Class.staticClass;
import prirenia.apps.Fragments.FragmentHome;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTestSupport {

    /** As in a new process: FileProvider caches the storage root, which each test has its own of. */
    @Before
    public void noFileProviderRoots() throws Exception {
        // sCache is a static map of path strategies keyed by provider authority. Clearing it makes
        // the next URI lookup read the roots again for this test's storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static void idle() {
        // Runs every task posted to the main looper, so dialogs, results and async replies from a
        // click are handled before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) view(home, id)).getText().toString();
    }

    /**
     * Sets the text directly with no key events; text watchers still fire on setText.
     */
    private static void type(HomeActivity home, int id, String value) {
        ((TextView) view(home, id)).setText(value);
    }

    /** Opens a profile screen and waits until it shows the member's first field. */
    private static void openProfile(HomeActivity home, String key, String first) {
        open(home, key);
        // Waiting for an exact match on the first field keeps a value left from an earlier open
        // from passing too soon.
        waitUntil(() -> first.equals(text(home, R.id.Firstnamevalue)));
    }

    /** Taps the header's Edit / Update label. */
    private static void tapHeader() {
        // rlForward is a static view on HomeActivity whose label alternates between Edit and
        // Update, so calls alternate between entering edit mode and submitting.
        HomeActivity.rlForward.performClick();
        idle();
    }

    private static void chooseItem(String item) {
        // The latest dialog must be a support AlertDialog with a list. The item is matched by the
        // adapter item's toString and clicked through the row view at that index; with no match,
        // the test fails with an AssertionError.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(item)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    private static void pickDate(HomeActivity home, int id, int year, int month, int day) {
        home.findViewById(id).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months run from zero, so the helper takes 1 to 12 and subtracts one.
        // For example, 1976, 5, 9 becomes updateDate(1976, 4, 9), which the app stores as
        // 1976-05-09.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static Bitmap solid(int w, int h, int colour) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        return b;
    }

    /** Answers the app's request to another app (gallery, camera, crop) with RESULT_OK and the data. */
    private static Intent answer(HomeActivity home, String action, Intent data) {
        // The next for-result intent must have the expected action. RESULT_OK and the data are
        // then delivered to it, and the intent is returned.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, data);
        idle();
        return started.intent;
    }

    /** The photo picked in the gallery: a real small JPEG on the device. */
    private Intent galleryPick(int colour) throws Exception {
        // A 120x90 JPEG at quality 90 in the cache directory; its file URI becomes the picked
        // item's data.
        File picture = new File(app.getCacheDir(), "picked.jpg");
        try (OutputStream out = new FileOutputStream(picture)) {
            solid(120, 90, colour).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return new Intent().setData(Uri.fromFile(picture));
    }

    /** The crop app: writes its 256x256 result over the output it was given, then returns. */
    private void crop(HomeActivity home, int colour) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", started.intent.getAction());
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output must be a URI of the app's FileProvider. It is mapped back to a file by
        // dropping the leading external_files segment and resolving the rest under external
        // storage.
        assertEquals("prirenia.apps.Hartley.provider", output.getAuthority());
        File file = new File(Environment.getExternalStorageDirectory(), output.getPath().replaceFirst("^/external_files/", ""));
        try (OutputStream out = new FileOutputStream(file)) {
            solid(256, 256, colour).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data, because the cropped image is the file written above.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
    }

    private static void assertShows(ImageView image, int colour) {
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(256, shown.getWidth());
        int pixel = shown.getPixel(128, 128);
        // The crop size is 256 pixels wide. JPEG is lossy, so the centre pixel's red and blue need
        // only be within 8 of the target, and green is not checked. For RED (255,0,0), a pixel of
        // (250,3,2) passes.
        assertTrue(Math.abs(Color.red(pixel) - Color.red(colour)) < 8 && Math.abs(Color.blue(pixel) - Color.blue(colour)) < 8);
    }

    private static File saved(String name) {
        return new File(Environment.getExternalStorageDirectory() + "/Hartley/", name);
    }

    /** The image the server serves at a URL it gave the app. */
    private static byte[] served(String url) throws Exception {
        // Reads the whole response body, so the bytes can be compared exactly with the file the
        // app sent.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static commonDatabaseHelper localRow(HomeActivity home) {
        AlmaDbHelper db = new AlmaDbHelper(home);
        List<commonDatabaseHelper> rows = db.getmDirectoryListById_Member("101");
        db.close();
        // Fails if the local directory has no row for member 101.
        return rows.get(0);
    }

    @Test
    public void myProfileShowsTheMembersDirectoryEntrySyncedFirst() throws Exception {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        assertEquals(0, new AlmaDbHelper(home).getDirectoryRowCount());
        openProfile(home, "profile", "Arjun");
        // The directory table is empty after sign-in, and opening the profile fills it with four
        // rows from the server before the fields show.
        assertEquals(4, new AlmaDbHelper(home).getDirectoryRowCount());
        assertEquals(asList("Edit"), texts(HomeActivity.rlForward));
        assertTrue(texts(home).containsAll(asList("Arjun", "Mehta", "arjun.mehta@example.com", "9876543210", member("101").getString("birthdate"),
                "B+", "School", "St. Xavier's School", "Batch", "1993", "Priya Mehta", "1979-08-14", "Rohan, Isha", "Mehta Textiles", "Pune")));
        assertFalse(view(home, R.id.Firstnamevalue).isEnabled());
        ImageView photo = view(home, R.id.profileImg);
        waitUntil(() -> photo.getDrawable() != null);
        // The photo must have come from the server, not the built-in default drawable.
        assertTrue(shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.member_default);
    }

    @Test
    public void editedFieldsAreStoredByTheServerAndShownFromTheLocalRow() throws Exception {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        openProfile(home, "profile", "Arjun");
        int version = server.data().getJSONObject("data_version").getInt("directory");
        // The version and timestamp are taken before editing so the later checks show the update
        // raised both.
        String updated = member("101").getString("updated");
        tapHeader();
        assertEquals(asList("Update"), texts(HomeActivity.rlForward));
        assertTrue(view(home, R.id.Firstnamevalue).isEnabled());
        type(home, R.id.Firstnamevalue, "Arjun K");
        type(home, R.id.HomeCityvalue, "Mumbai");
        type(home, R.id.SpousePartnerEmailvalue, "priya@mehta.example.com");
        pickDate(home, R.id.Birthdatevalue, 1976, 5, 9);
        pickDate(home, R.id.Anniversaryvalue, 2001, 12, 1);
        home.findViewById(R.id.BloodGroupValue).performClick();
        chooseItem("O-");
        home.findViewById(R.id.tvFilter1_school).performClick();
        chooseItem("Cathedral School");
        tapHeader();

        waitUntil(() -> "Your profile has been updated".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject stored = member("101");
        assertEquals(asList("Arjun K", "Mumbai", "priya@mehta.example.com", "1976-05-09", "2001-12-01", "O-", "Cathedral School"),
                asList(stored.getString("firstname"), stored.getString("homecity"), stored.getString("spousepartneremail"),
                        stored.getString("birthdate"), stored.getString("anniversary"), stored.getString("bloodgroup"), stored.getString("filter1")));
        // the next directory sync sends the changed member
        assertEquals(version + 1, server.data().getJSONObject("data_version").getInt("directory"));
        // The new timestamp must sort after the old one as a string.
        assertTrue(stored.getString("updated").compareTo(updated) > 0);
        // The app returns to FragmentHome after the update, and the local row is read only once it
        // has.
        waitUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof FragmentHome);
        assertEquals("Arjun K", localRow(home).getItem0());

        openProfile(home, "profile", "Arjun K");
        assertTrue(texts(home).containsAll(asList("Mumbai", "priya@mehta.example.com", "1976-05-09", "2001-12-01", "O-", "Cathedral School")));
    }

    @Test
    public void photosFromGalleryAndCameraAreCroppedShownAndServedAfterUpdate() throws Exception {
        // Registers a camera activity so the image-capture intent resolves in the test's package
        // manager.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera());
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        openProfile(home, "profile", "Arjun");
        ImageView photo = view(home, R.id.profileImg), spousePhoto = view(home, R.id.spouseProfileImg);
        waitUntil(() -> photo.getDrawable() != null && spousePhoto.getDrawable() != null);
        tapHeader();

        photo.performClick();
        chooseItem("Gallery");
        answer(home, Intent.ACTION_PICK, galleryPick(Color.RED));
        crop(home, Color.RED);
        assertShows(photo, Color.RED);

        spousePhoto.performClick();
        chooseItem("Camera");
        // The camera's answer carries a 160x120 bitmap in the "data" extra instead of a file.
        answer(home, MediaStore.ACTION_IMAGE_CAPTURE, new Intent().putExtra("data", solid(160, 120, Color.BLUE)));
        crop(home, Color.BLUE);
        assertShows(spousePhoto, Color.BLUE);

        // The files are read before submitting because the member file is deleted once the update
        // succeeds, as the last assertion checks.
        byte[] memberPhoto = Files.readAllBytes(saved("member_dp.jpeg").toPath());
        byte[] spousesPhoto = Files.readAllBytes(saved("spouse_dp.jpeg").toPath());
        tapHeader();
        waitUntil(() -> "Your profile has been updated".equals(ShadowToast.getTextOfLatestToast()));
        String base = "http://localhost:" + server.port();
        // The server record holds a {base} placeholder, which is replaced by the local server
        // address to get a fetchable URL.
        String url = member("101").getString("memberimage").replace("{base}", base);
        assertArrayEquals(memberPhoto, served(url));
        assertArrayEquals(spousesPhoto, served(member("101").getString("memberspouseimage").replace("{base}", base)));
        // The local row's item 18 holds the member image URL exactly as the server gave it.
        assertEquals(url, localRow(home).getItem18());
        assertFalse(saved("member_dp.jpeg").exists());
    }

    private static ResolveInfo camera() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.camera";
        info.activityInfo.name = "com.android.camera.Camera";
        return info;
    }

    @Test
    public void businessProfileEditsTheCompanyCityAndPhoto() throws Exception {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        openProfile(home, "profile_business", "Mehta Textiles");
        assertTrue(texts(home).containsAll(asList("https://mehta-textiles.example.com", "Textiles", "Manufacturing", "Fabrics",
                "Arjun Mehta", "0202661001", "arjun.mehta@example.com", "9876543210", "Pune", "Life Member", "1998", "120")));
        ImageView photo = view(home, R.id.profileImg);
        waitUntil(() -> photo.getDrawable() != null);
        tapHeader();
        // On the business screen the same field ids hold the company name, the work phone and the
        // city picker, as the stored values below confirm.
        type(home, R.id.Firstnamevalue, "Mehta Fabrics");
        type(home, R.id.HomeAddress1value, "0202661999");
        home.findViewById(R.id.HomePhonevalue).performClick();
        chooseItem("Mumbai");
        photo.performClick();
        chooseItem("Gallery");
        answer(home, Intent.ACTION_PICK, galleryPick(Color.GREEN));
        crop(home, Color.GREEN);
        assertShows(photo, Color.GREEN);
        // Only the member image file is sent for the business profile, and its bytes must match
        // what the server serves.
        byte[] sent = Files.readAllBytes(saved("member_dp.jpeg").toPath());
        tapHeader();

        waitUntil(() -> "Your business profile has been updated".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject stored = member("101");
        assertEquals(asList("Mehta Fabrics", "0202661999", "Mumbai"),
                asList(stored.getString("companyname"), stored.getString("workphone"), stored.getString("businesscity")));
        assertArrayEquals(sent, served(stored.getString("memberimage").replace("{base}", "http://localhost:" + server.port())));
        // The local row's item 21 holds the company name.
        assertEquals("Mehta Fabrics", localRow(home).getItem21());
        openProfile(home, "profile_business", "Mehta Fabrics");
        assertTrue(texts(home).containsAll(asList("0202661999", "Mumbai")));
    }

    @Test
    public void wrongProfileValuesAreRefusedAndNothingIsSent() throws Exception {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        // The live network info is kept so it can be restored after the offline step.
        NetworkInfo network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        openProfile(home, "profile", "Arjun");
        String updated = member("101").getString("updated");
        tapHeader();
        // A single space is refused like an empty first name, so the value is trimmed before the
        // check.
        type(home, R.id.Firstnamevalue, " ");
        tapHeader();
        assertEquals("Enter first name", ShadowToast.getTextOfLatestToast());
        type(home, R.id.Firstnamevalue, "Arjun");
        type(home, R.id.Lastnamevalue, "");
        tapHeader();
        assertEquals("Enter last name", ShadowToast.getTextOfLatestToast());
        type(home, R.id.Lastnamevalue, "Mehta");
        // An address with no @ is refused.
        type(home, R.id.SpousePartnerEmailvalue, "priya.example.com");
        tapHeader();
        assertEquals("Enter a valid spouse email", ShadowToast.getTextOfLatestToast());
        // An empty spouse e-mail passes every field check, so the next submit reaches the network
        // check and stops on the connectivity toast.
        type(home, R.id.SpousePartnerEmailvalue, "");
        offline();
        tapHeader();
        assertEquals(staticClass.checkInternetConnection, ShadowToast.getTextOfLatestToast());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);

        openProfile(home, "profile_business", "Mehta Textiles");
        tapHeader();
        type(home, R.id.Firstnamevalue, "");
        tapHeader();
        assertEquals("Enter company name", ShadowToast.getTextOfLatestToast());
        type(home, R.id.Firstnamevalue, "Mehta Textiles");
        // Six digits are refused as a work phone.
        type(home, R.id.HomeAddress1value, "020266");
        tapHeader();
        assertEquals("Enter proper phone number", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("Update"), texts(HomeActivity.rlForward));
        // The label still reads Update and the server's timestamp is unchanged, so no refused
        // submit reached the server.
        assertEquals(updated, member("101").getString("updated"));
    }

    /** Lifts a finger on the "?" at the right end of a read-only field. */
    private static void tapHelp(TextView field) {
        // Sends only an up event, at two pixels short of getRight() and y 1, so a touch listener
        // that reacts to ACTION_UP near the right end sees a tap there.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, field.getRight() - 2, 1, 0));
        idle();
    }

    @Test
    public void theQuestionMarkByMobileOrEmailSendsAChangeRequest() throws Exception {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        openProfile(home, "profile", "Arjun");
        tapHeader();
        // In edit mode the mobile field stays read-only, and its help tap offers a change request
        // instead of editing.
        tapHelp(view(home, R.id.Mobilevalue));
        HomeShellTest.press("Change Request", DialogInterface.BUTTON_POSITIVE);
        ChangePhoneEmailActivity change = next(ChangePhoneEmailActivity.class);
        assertEquals("9876543210", ((EditText) view(change, R.id.etCurrentMobile)).getText().toString());
        ((EditText) view(change, R.id.etNewMobile)).setText("912345678");
        change.findViewById(R.id.btnContinue).performClick();
        // Nine digits are refused locally before any request.
        assertEquals("Please enter 10 digit mobile number", ShadowToast.getTextOfLatestToast());
        ((EditText) view(change, R.id.etNewMobile)).setText("9123456780");
        change.findViewById(R.id.btnContinue).performClick();
        // The change screen finishes once the server accepts the request.
        waitUntil(change::isFinishing);
        assertEquals("Your change request has been sent to the club office", ShadowToast.getTextOfLatestToast());

        tapHelp(view(home, R.id.PrimaryEmailvalue));
        HomeShellTest.press("Change Request", DialogInterface.BUTTON_POSITIVE);
        change = next(ChangePhoneEmailActivity.class);
        assertEquals("arjun.mehta@example.com", ((EditText) view(change, R.id.etCurrentEmail)).getText().toString());
        ((EditText) view(change, R.id.etNewEmail)).setText("arjun@");
        change.findViewById(R.id.btnContinue).performClick();
        assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());
        ((EditText) view(change, R.id.etNewEmail)).setText("arjun@mehta.example.com");
        change.findViewById(R.id.btnContinue).performClick();
        waitUntil(change::isFinishing);

        JSONArray requests = server.data().getJSONArray("change_requests");
        assertEquals(2, requests.length());
        assertEquals(asList("mobilephone", "9876543210", "9123456780"), asList(requests.getJSONObject(0).getString("field"),
                requests.getJSONObject(0).getString("current"), requests.getJSONObject(0).getString("requested")));
        assertEquals("arjun@mehta.example.com", requests.getJSONObject(1).getString("requested"));
        // The member's mobile number is unchanged: a request is only recorded for the club office
        // and applies nothing.
        assertEquals("9876543210", member("101").getString("mobilephone"));

        // the club signs this device out before the next request arrives: its answer shows, the screen stays
        tapHelp(view(home, R.id.Mobilevalue));
        HomeShellTest.press("Change Request", DialogInterface.BUTTON_POSITIVE);
        change = next(ChangePhoneEmailActivity.class);
        // Emptying the server's sessions invalidates the access code just before this request. The
        // server's answer is shown as a toast, the screen stays open and no third request is
        // stored.
        server.data().put("sessions", new JSONObject());
        ((EditText) view(change, R.id.etNewMobile)).setText("9123456780");
        change.findViewById(R.id.btnContinue).performClick();
        waitUntil(() -> "Invalid access code, please login again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        assertEquals(2, server.data().getJSONArray("change_requests").length());
    }

    @Test
    public void aSyncTheServerRefusesEndsAndTheStoredProfileStays() throws Exception {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        JSONObject sessions = server.data().getJSONObject("sessions");
        // Both profile screens are opened while the server refuses the access code, each waiting
        // until loading ends.
        server.data().put("sessions", new JSONObject()); // the server no longer knows the access code
        for (String key : asList("profile", "profile_business")) {
            open(home, key);
            waitUntil(() -> !loading());
        }
        server.data().put("sessions", sessions);
        openProfile(home, "profile", "Arjun");
        // The directory version is raised so the next open syncs again. That sync is refused, and
        // the first name already stored locally still shows.
        raiseDirectoryVersion(home);
        server.data().put("sessions", new JSONObject());
        open(home, "profile");
        waitUntil(() -> !loading());
        assertEquals("Arjun", text(home, R.id.Firstnamevalue));
    }

    @Test
    public void turningThePhoneWhileAProfileSyncsKeepsTheAppRunning() throws Exception {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        for (String key : asList("profile", "profile_business")) {
            raiseDirectoryVersion(home);
            open(home, key);
            controller.recreate(); // the activity is made anew: the syncing screen is gone
            // The old instance is destroyed, so the test continues with the new one from the
            // controller.
            home = (HomeActivity) controller.get();
        }
        // A normal open after the rebuilds still loads the profile.
        openProfile(home, "profile", "Arjun");
    }
}
