/*
 * Robolectric tests of the app's registration path: tapping register on the main screen opens
 * either a web page loaded from the test server or a form the app builds from the server's
 * registration_form fields. The helpers find an input by its caption, because the form lays out
 * each caption and its input as neighbouring children, and then fill, pick, tap and submit. After
 * each click they idle the main looper so that posted work has run before anything is asserted.
 * The tests read and change server.data(), the live data the server answers from, both to check
 * what was stored and to change the form while the screen is open.
 */
package prirenia.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prirenia.apps.Activity.MainActivity;
import prirenia.apps.Activity.RegisterWebViewActivity;
import prirenia.apps.Activity.RegistrationDynamickActivity;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends AppTestSupport {

    /**
     * Opens the main screen and taps its register link; which screen follows depends on the
     * reg_link_type the server's prelaunch reply carries.
     */
    private void tapRegister() {
        launch();
        next(MainActivity.class).findViewById(R.id.tvContinueR).performClick();
    }

    /** Launches with the club's registration set to the form the app builds, and opens it. */
    private RegistrationDynamickActivity form() throws Exception {
        // The server answers from this same object, so the change must come before launch:
        // prelaunch then hands out the registration_form link instead of the register page.
        server.data().getJSONObject("association").put("reg_link_type", "DYNAMIC");
        tapRegister();
        RegistrationDynamickActivity form = next(RegistrationDynamickActivity.class);
        // Eight fields give sixteen children, each a caption followed by its input; the form is
        // built only after its reply arrives, so returning earlier could let field() miss a
        // caption.
        waitUntil(() -> ((LinearLayout) form.findViewById(R.id.llRegistration)).getChildCount() == 16);
        return form;
    }

    /** The input shown under the caption {@code title}. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T field(RegistrationDynamickActivity form, String title) {
        LinearLayout fields = form.findViewById(R.id.llRegistration);
        // Stops one short of the end so the child after a matching caption always exists; the cast
        // is unchecked, so a wrong T fails only where the caller uses the view.
        for (int i = 0; i < fields.getChildCount() - 1; i++) {
            View v = fields.getChildAt(i);
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(title)) return (T) fields.getChildAt(i + 1);
        }
        throw new AssertionError("no field " + title);
    }

    private static List<String> options(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Collects every text of each bound row; findViewHolderForAdapterPosition gives null for a
        // row that is not laid out, so this needs every option laid out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.addAll(texts(list.findViewHolderForAdapterPosition(i).itemView));
        return out;
    }

    private static void tapOption(RecyclerView list, String label) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Matches any text in the row and taps the first row that has it.
            if (texts(row).contains(label)) {
                row.performClick();
                // Lets the work the click posted run before the caller looks at the result.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no option " + label);
    }

    /** Taps the date field and sets that day in the picker. */
    private static void pickDate(RegistrationDynamickActivity form, String title, int year, int month, int day) {
        field(form, title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based as in DatePicker: 4 is May, so the field shows 05 as its month,
        // as the form test asserts.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(RegistrationDynamickActivity form, String title, String text) {
        ((EditText) field(form, title)).setText(text);
    }

    private static void fill(RegistrationDynamickActivity form) {
        // Runs pending main-thread work first, because tapOption needs the option rows laid out
        // before it can find them by text.
        shadowOf(Looper.getMainLooper()).idle();
        type(form, "Full Name", "Kiran Shah");
        type(form, "Email", "kiran.shah@example.com");
        type(form, "Mobile Number", "9123456780");
        pickDate(form, "Date of Birth", 1990, 4, 7);
        ((Spinner) field(form, "Membership Type")).setSelection(1);
        tapOption(field(form, "Gender"), "Female");
        // Interests takes several answers, so after both taps Golf and Cards are sent together and
        // stored as golf|cards.
        tapOption(field(form, "Interests"), "Golf");
        tapOption(field(form, "Interests"), "Cards");
        type(form, "Address", "7 Lake View, Pune");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void submit(RegistrationDynamickActivity form) {
        form.findViewById(R.id.btnContinue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the WebView reports for a part of the page, not the page itself. */
    private static WebResourceRequest partOfPage(String url) {
        // isForMainFrame returning false marks this as a part of the page, such as an image; the
        // other methods only complete the interface.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    @Test
    public void registerOpensTheClubsPageOrSaysItIsNotAvailable() throws Exception {
        tapRegister();
        RegisterWebViewActivity web = next(RegisterWebViewActivity.class);
        // The registerlink comes from the server with {base} replaced by the Host the app asked,
        // hence localhost and the server's port.
        assertEquals("http://localhost:" + server.port() + "/register",
                shadowOf((WebView) web.findViewById(R.id.wvRegister)).getLastLoadedUrl());
        assertEquals(View.GONE, web.findViewById(R.id.empty_view).getVisibility());
        // a picture on the page fails to load: the page stays
        WebView page = web.findViewById(R.id.wvRegister);
        // Calls the page's client directly, as the WebView would when an image fails.
        shadowOf(page).getWebViewClient().onReceivedError(page, partOfPage("http://localhost:" + server.port() + "/logo.png"), null);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.empty_view).getVisibility());

        // offline the app never got the link: the screen says so and its link leads back
        newProcess();
        offline();
        tapRegister();
        web = next(RegisterWebViewActivity.class);
        // Both the title and the empty message show when no link could be fetched.
        assertTrue(texts(web).containsAll(Arrays.asList("REGISTER", "REGISTER not available")));
        web.findViewById(R.id.tvEmptyGotoHome).performClick();
        // The link on the empty screen finishes this activity, leaving the screen beneath.
        assertTrue(web.isFinishing());
    }

    @Test
    public void theDynamicFormIsBuiltFromTheServersFields() throws Exception {
        RegistrationDynamickActivity form = form();
        LinearLayout fields = form.findViewById(R.id.llRegistration);
        List<String> captions = new ArrayList<>();
        // Steps by two so that only the captions, at the even positions, are read.
        for (int i = 0; i < fields.getChildCount(); i += 2) captions.add(((TextView) fields.getChildAt(i)).getText().toString());
        assertEquals(Arrays.asList("Full Name", "Email", "Mobile Number", "Date of Birth", "Membership Type", "Gender",
                "Interests", "Address"), captions);
        for (String text : new String[]{"Full Name", "Email", "Mobile Number", "Address"}) {
            assertTrue(field(form, text) instanceof EditText);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Spinner type = field(form, "Membership Type");
        // The spinner shows only its selected entry while its adapter holds three; fill() picks
        // index 1 of these.
        assertEquals(Arrays.asList("Ordinary Member"), texts(type));
        assertEquals(3, type.getAdapter().getCount());
        assertEquals(Arrays.asList("Male", "Female"), options(field(form, "Gender")));
        assertEquals(Arrays.asList("Golf", "Tennis", "Cards"), options(field(form, "Interests")));

        pickDate(form, "Date of Birth", 1990, 4, 7);
        assertEquals("1990-05-07", ((TextView) field(form, "Date of Birth")).getText().toString());
    }

    @Test
    public void aFilledFormIsStoredByTheClubAndCloses() throws Exception {
        RegistrationDynamickActivity form = form();
        fill(form);
        submit(form);
        waitUntil(form::isFinishing);
        // The text matches the server's reply, which ends with the association name from the seed.
        assertEquals("Thank you. Your registration has been sent to Hartley Club.", ShadowToast.getTextOfLatestToast());
        JSONArray stored = server.data().getJSONArray("registrations");
        assertEquals(1, stored.length());
        JSONObject reg = stored.getJSONObject(0);
        assertEquals("Kiran Shah", reg.getString("fullname"));
        assertEquals("kiran.shah@example.com", reg.getString("emailaddress"));
        assertEquals("9123456780", reg.getString("mobilephone"));
        assertEquals("1990-05-07", reg.getString("birthdate"));
        // The server stores each option's value rather than its label: Female becomes F, and the
        // two interests become golf and cards joined by a bar.
        assertEquals("LIFE", reg.getString("type_of_member"));
        assertEquals("F", reg.getString("gender"));
        assertEquals("golf|cards", reg.getString("interests"));
        assertEquals("7 Lake View, Pune", reg.getString("homeaddress"));
    }

    @Test
    public void aMissingOrWrongEntryIsRefusedAndTheFormStaysOpen() throws Exception {
        RegistrationDynamickActivity form = form();
        fill(form);
        // Each case breaks one field of an otherwise valid form, so the field named is the broken
        // one; the wording matches the server's checks, which run in form order.
        type(form, "Full Name", "");
        submit(form);
        assertEquals("Please enter Full Name", ShadowToast.getTextOfLatestToast());
        type(form, "Full Name", "Kiran Shah");
        type(form, "Email", "kiran.shah@example");
        submit(form);
        assertEquals("Please enter proper Email", ShadowToast.getTextOfLatestToast());
        type(form, "Email", "kiran.shah@example.com");
        type(form, "Mobile Number", "912345678");
        submit(form);
        assertEquals("Please enter 10 digit Mobile Number", ShadowToast.getTextOfLatestToast());
        // Idles a second of main-looper time so that a submission already on its way would have
        // reached the server before the count is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(0, server.data().getJSONArray("registrations").length());

        // the club dropped an option while the form was open: its answer is shown and the form stays
        type(form, "Mobile Number", "9123456780");
        // Field 6 of the form is Interests; removing its third option, Cards, while the screen
        // still offers it makes the server refuse golf|cards on the next submit.
        server.data().getJSONArray("registration_form").getJSONObject(6).getJSONArray("options").remove(2);
        submit(form);
        // The refusal comes back from the server, so the test waits for the toast instead of
        // reading it at once.
        waitUntil(() -> "Please choose Interests from its options".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertEquals(0, server.data().getJSONArray("registrations").length());
    }
}
