/*
 * Drives the gallery and leadership screens end to end, with native graphics so that image checks
 * read real pixels off a drawn screen. Helpers find a visible text view by its exact text, sample
 * the colour at a view's centre and fake a finger swipe on a pager. waitToSee and waitForColour
 * wrap these in waitUntil conditions, because lists and images arrive after the screen opens. Each
 * test signs in, opens a screen and checks the order of texts, pixel colours, started intents,
 * dialogs and toasts. The offline test depends on the gallery being visited online before
 * offline() is called.
 */
package prirenia.apps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import prirenia.apps.Activity.GalleryAlbumActivity;
import prirenia.apps.Activity.HomeActivity;
import prirenia.apps.Activity.ShowStoreImage;

/**
 * Native graphics mode makes Bitmap and Canvas draw real pixels, which colourAt depends on;
 * without it the sampled colour would not reflect the loaded images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryAndLeadershipTest extends AppTestSupport {
    // colours of the stand-in's images (seed.json "images")
    private static final int ANNUAL_2 = Color.parseColor("#F39C12"), ANNUAL_3 = Color.parseColor("#8E44AD"),
            ARJUN = Color.parseColor("#2E86C1");

    /** The text view on screen showing exactly this text, or null. */
    private static TextView shown(View root, String text) {
        // An invisible or gone view ends the search for its whole subtree, so a text inside a
        // hidden parent counts as not shown even when its own view is visible.
        if (root.getVisibility() != View.VISIBLE) return null;
        // The match is on the whole text, so a view reading "2024-2025" does not match a search
        // for "2024".
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        // Children are searched depth first in child order, and the first match wins; a view that
        // is not a ViewGroup runs the loop zero times.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The colour the user sees at the middle of a view, drawn as the screen draws it. */
    private static int colourAt(View v) {
        View root = v.getRootView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the root instead of v itself captures whatever overlaps v, as the user would see
        // it.
        root.draw(new Canvas(screen));
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The window location is used directly as a bitmap coordinate, because the bitmap covers
        // the root from its top left corner; a view at (100, 200) that is 300 by 400 is sampled at
        // pixel (250, 400).
        return screen.getPixel(at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
    }

    /** A finger drag across most of the pager, right to left for the next page. */
    private static void swipe(ViewPager pager, boolean toNext) {
        long t = SystemClock.uptimeMillis();
        // For a pager 1000 wide, a swipe to the next page runs from x = 900 to x = 100, and a
        // swipe back runs the other way, always at half the height.
        float y = pager.getHeight() / 2f, from = pager.getWidth() * (toNext ? 0.9f : 0.1f), to = pager.getWidth() * (toNext ? 0.1f : 0.9f);
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        // Ten moves, 20 ms apart, let the pager see the drag pass its touch slop and measure a
        // velocity; at i = 5 the finger is halfway, x = 500 at t + 100 ms.
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        // Lifting at t + 220 ms, 20 ms after the last move, ends the drag so the pager settles on
        // the new page.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, to, y, 0));
    }

    private static void waitToSee(View root, String... texts) {
        waitUntil(() -> {
            // All texts must be shown in the same check, not merely one after another.
            for (String t : texts) if (shown(root, t) == null) return false;
            return true;
        });
    }

    /** Waits until the middle of the view shows the colour (give or take the image cache's compression). */
    private static void waitForColour(View v, int colour) {
        waitUntil(() -> {
            // Advancing the pager's scroller on each check lets the settle animation move forward
            // between samples.
            v.computeScroll();
            int seen = colourAt(v);
            // Each colour channel may differ by up to 15; alpha is not compared.
            return Math.abs(Color.red(seen) - Color.red(colour)) < 16 && Math.abs(Color.green(seen) - Color.green(colour)) < 16
                    && Math.abs(Color.blue(seen) - Color.blue(colour)) < 16;
        });
    }

    @Test
    public void galleryShowsAlbumsByYearThenAnAlbumsImagesOneByOne() {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        open(home, "gallery");
        // All five texts are awaited before their order is read, so none of the indexOf calls
        // below returns -1.
        waitToSee(home.getWindow().getDecorView(), "2024", "Annual Day", "Golf Day", "2023", "Founders' Dinner");
        List<String> seen = texts(home);
        // Each year heading must come before its albums, and the later year's albums before the
        // earlier year's heading.
        assertTrue(seen.indexOf("2024") < seen.indexOf("Annual Day") && seen.indexOf("Golf Day") < seen.indexOf("2023")
                && seen.indexOf("2023") < seen.indexOf("Founders' Dinner"));

        // The album title is not the click target; its parent holds the image view that opens the
        // album.
        TextView album = shown(home.getWindow().getDecorView(), "Annual Day");
        ((View) album.getParent()).findViewById(R.id.iv_Cat_Image).performClick();
        GalleryAlbumActivity grid = next(GalleryAlbumActivity.class);
        assertTrue(texts(grid).contains("Annual Day"));
        RecyclerView images = view(grid, R.id.recycler_view);
        // The second image's holder must be laid out, or findViewHolderForAdapterPosition returns
        // null.
        waitUntil(() -> images.getAdapter().getItemCount() == 3 && images.findViewHolderForAdapterPosition(1) != null);
        // Tapping position 1 opens the full-screen pager on the second image, which is why
        // ANNUAL_2 is the first colour expected.
        images.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_Cat_Image).performClick();

        ShowStoreImage full = next(ShowStoreImage.class);
        ViewPager pager = view(full, R.id.vpStoreImage);
        waitForColour(pager, ANNUAL_2);
        swipe(pager, true);
        waitForColour(pager, ANNUAL_3);
        swipe(pager, false);
        waitForColour(pager, ANNUAL_2);
    }

    @Test
    public void leadershipShowsATabPerCategoryWithLeadersByYearAndTheirContacts() {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        open(home, "leadership");
        View screen = home.getWindow().getDecorView();
        // The three tab labels appear together with the current term's heading, its leaders and
        // their roles, which means the first tab is chosen by default.
        waitToSee(screen, "Current", "Past", "Trustees", "2024-2025", "Arjun Mehta", "President", "Neha Kapoor", "Secretary");
        // Two parents up from the name text is the row holding the photo and the contact icons;
        // this depends on the row layout's nesting.
        View arjun = (View) shown(screen, "Arjun Mehta").getParent().getParent();
        waitForColour(arjun.findViewById(R.id.MemberImage), ARJUN);

        arjun.findViewById(R.id.ivEmail).performClick();
        // The email icon starts a chooser, and the send intent sits inside it as EXTRA_INTENT,
        // with recipients as a string array.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"arjun.mehta@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        arjun.findViewById(R.id.ivCall).performClick();
        // A call is placed only after the confirmation dialog's YES is pressed.
        HomeShellTest.press("YES", DialogInterface.BUTTON_POSITIVE);
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9876543210", call.getData().toString());

        shown(screen, "Past").performClick();
        waitToSee(screen, "2023-2024", "Rahul Desai", "2022-2023", "Sunita Rao", "Treasurer");
        List<String> seen = texts(home);
        // Terms are listed newest first, and each past leader appears after their own term
        // heading.
        assertTrue(seen.indexOf("2023-2024") < seen.indexOf("Rahul Desai") && seen.indexOf("Rahul Desai") < seen.indexOf("2022-2023"));
    }

    @Test
    public void aLeaderShowsOnlyTheContactsHeHasAndAnEmptyCategorySaysSo() {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        open(home, "leadership");
        View screen = home.getWindow().getDecorView();
        waitToSee(screen, "Neha Kapoor");
        View neha = (View) shown(screen, "Neha Kapoor").getParent().getParent();
        // A leader with only a phone number gets no email icon, and the next leader, with only an
        // email, gets no call icon.
        assertEquals(View.GONE, neha.findViewById(R.id.ivEmail).getVisibility());
        assertEquals(View.VISIBLE, neha.findViewById(R.id.ivCall).getVisibility());
        shown(screen, "Past").performClick();
        waitToSee(screen, "Rahul Desai");
        View rahul = (View) shown(screen, "Rahul Desai").getParent().getParent();
        assertEquals(View.VISIBLE, rahul.findViewById(R.id.ivEmail).getVisibility());
        assertEquals(View.GONE, rahul.findViewById(R.id.ivCall).getVisibility());

        shown(screen, "Trustees").performClick();
        // An empty category shows a toast instead of rows, and the rows of the earlier tab must be
        // gone.
        waitUntil(() -> "Details not found".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(screen, "Rahul Desai") == null && shown(screen, "Arjun Mehta") == null);
    }

    @Test
    public void offlineTheStoredGalleryAndLeadershipStillShowOtherwiseTheyAreNotAvailable() {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        View screen = home.getWindow().getDecorView();
        open(home, "gallery");
        // The gallery is opened once online so that its albums are stored before the connection
        // drops.
        waitToSee(screen, "Annual Day");
        offline();
        open(home, "leadership");
        // Leadership was never fetched online in this test, so offline it shows its not-available
        // message.
        waitToSee(screen, "Leadership not available");
        open(home, "gallery");
        // Offline, both years' albums come from what was stored, and the gallery's own
        // not-available message stays hidden.
        waitToSee(screen, "Annual Day", "Founders' Dinner");
        assertTrue(shown(screen, "Gallery not available") == null);
    }
}
