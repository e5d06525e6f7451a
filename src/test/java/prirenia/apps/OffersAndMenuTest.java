/*
 * Tests the offers screen and its per-category tabs, search box, offline empty view and offline
 * stored copy. It also tests the membership card button under each location state, and the
 * restaurant menu screen. The helpers find the tab page on show by looking among the fragments for
 * the one marked user-visible, and openOffers waits until that page's list has rows. Location
 * state is set through the shadow LocationManager, and dialog messages are read through
 * ShadowAlertDialog after each card tap.
 */
package prirenia.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import prirenia.apps.Activity.HomeActivity;
import prirenia.apps.Activity.RestaurantMenuActivity;
import prirenia.apps.Activity.WebViewActivity;
import prirenia.apps.Offer.OffersActivity;

@RunWith(RobolectricTestRunner.class)
public class OffersAndMenuTest extends AppTestSupport {

    /** The page of the tab now shown. */
    private static View shownPage(OffersActivity offers) {
        // Takes the first fragment that has a view and a true user-visible hint. The pager marks
        // only its current page visible, so neighbouring pages kept alive off screen are skipped;
        // the result is null until a page has been created.
        for (Fragment f : offers.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getUserVisibleHint()) return f.getView();
        }
        return null;
    }

    private static RecyclerView shownList(OffersActivity offers) {
        View page = shownPage(offers);
        // Null is passed through so waitUntil can poll before any page or list exists.
        return page == null ? null : page.findViewById(R.id.list_hotels);
    }

    /**
     * Static, so it takes the running test to call next(...) on it.
     */
    private static OffersActivity openOffers(AppTestSupport test, HomeActivity home) {
        open(home, "offers");
        OffersActivity offers = test.next(OffersActivity.class);
        // Both checks are needed: the page may not exist yet, and its list may still be empty
        // while the offers load.
        waitUntil(() -> shownList(offers) != null && shownList(offers).getChildCount() > 0);
        return offers;
    }

    private static LocationManager locations(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private static String shownMessage() {
        // Assumes a dialog has been shown; with none, the shadow lookup has nothing to read.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void offersShowATabPerCategoryWithItsOffersAndSearchNarrowsThem() {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live network info is kept so it can be restored after offline(), since there is no
        // call here to undo offline().
        NetworkInfo network = cm.getActiveNetworkInfo();

        // offline with nothing stored: the empty view, whose link goes back
        offline();
        // Offline, with no offers stored by an earlier visit, the screen falls back to its empty
        // view.
        open(home, "offers");
        OffersActivity empty = next(OffersActivity.class);
        assertEquals(View.VISIBLE, view(empty, R.id.empty_view).getVisibility());
        assertTrue(texts(empty).contains("Offers not available"));
        empty.findViewById(R.id.tvEmptyGotoHome).performClick();
        assertTrue(empty.isFinishing());

        shadowOf(cm).setActiveNetworkInfo(network);
        OffersActivity offers = openOffers(this, home);
        // Three categories give three pager pages.
        assertEquals(3, ((ViewPager) view(offers, R.id.vpPager)).getAdapter().getCount());
        assertTrue(texts(shownPage(offers)).containsAll(Arrays.asList("Spice Route Restaurant", "Koregaon Park, Pune",
                "15% off the food bill for members and their guests.", "Harbour Grill")));
        assertTrue(texts(offers).containsAll(Arrays.asList("Dining", "Hotels")));
        RecyclerView list = shownList(offers);
        // Waits for the first row's image to load, so loading images does not fail once the list
        // is shown.
        waitUntil(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.imageView)).getDrawable() != null);

        // search narrows the tab's list by name, whatever the case; an empty box shows all again
        EditText search = shownPage(offers).findViewById(R.id.Search_edt);
        search.setText("Spice");
        waitUntil(() -> !texts(shownPage(offers)).contains("Harbour Grill"));
        // Only one row is left in the tab's adapter, so the filter narrows the data and not just
        // the displayed views.
        assertEquals(1, shownList(offers).getAdapter().getItemCount());
        assertTrue(texts(shownPage(offers)).contains("Spice Route Restaurant"));
        search.setText("");
        waitUntil(() -> texts(shownPage(offers)).contains("Harbour Grill"));

        // the next tab's title moves to it: the Hotels offers, between Dining and Wellness
        ViewPager pager = view(offers, R.id.vpPager);
        PagerTabStrip titles = view(offers, R.id.pager_header);
        // The strip's children are the previous, current and next titles, so index 2 is the next
        // tab's title.
        titles.getChildAt(2).performClick();
        waitUntil(() -> {
            // computeScroll is called on each poll to advance the pager's smooth scroll. The
            // titles read Dining, Hotels, Wellness only once Hotels is the current page.
            pager.computeScroll();
            return texts(titles).equals(Arrays.asList("Dining", "Hotels", "Wellness"));
        });
        assertTrue(texts(shownPage(offers)).contains("Lakeview Residency"));
        offers.onBackPressed();

        // a later visit shows the stored offers, even offline
        offline();
        OffersActivity stored = openOffers(this, home);
        assertEquals(3, ((ViewPager) view(stored, R.id.vpPager)).getAdapter().getCount());
        // The copy stored on the online visit is shown with no network, with the same three tabs.
        assertTrue(texts(shownPage(stored)).contains("Harbour Grill"));
    }

    @Test
    public void theCardButtonOpensThisMembersCardForTheKnownLocation() {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(18.5204);
        here.setLongitude(73.8567);
        // A last known fix is set on the network provider, so the card needs no live location
        // update.
        shadowOf(locations(app)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        OffersActivity offers = openOffers(this, home);
        View card = view(offers, R.id.tvMcard);
        assertTrue(texts(offers).contains("SHOW MY MEMBERSHIP CARD"));

        // the first tap finds the location, the next opens the card
        card.performClick();
        // Two taps are needed, per the comment above. After them the WebView must have loaded the
        // card URL built from the server port, member id 101 and the coordinates exactly as set.
        card.performClick();
        WebViewActivity web = next(WebViewActivity.class);
        assertEquals("http://localhost:" + server.port() + "/show_my_card?association_code=Hartley&memberid=101"
                + "&lattitude=18.5204&longitude=73.8567", shadowOf((WebView) web.findViewById(R.id.wvWebView)).getLastLoadedUrl());
        assertTrue(texts(web).contains("Membership Card"));
    }

    @Test
    public void withoutALocationTheCardAsksForPermissionOrForLocation() {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        OffersActivity offers = openOffers(this, home);
        View card = view(offers, R.id.tvMcard);

        // no location permission: it asks for it
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        card.performClick();
        // Robolectric records the permission request as a started intent with this action, and the
        // requested list must include fine location.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
        assertTrue(Arrays.asList(shadowOf(offers).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // The grants are given now so the later steps reach the location checks instead of asking
        // again.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        // no location and GPS off: it asks to switch location on and OK opens the settings
        shadowOf(locations(offers)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        card.performClick();
        assertEquals(offers.getString(R.string.enable_location), shownMessage());
        HomeShellTest.press("OK", DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());

        // GPS on but no location yet: it says so, and OK tries again while there is none
        shadowOf(locations(offers)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        card.performClick();
        assertEquals(offers.getString(R.string.enable_location_outside), shownMessage());
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        HomeShellTest.press("OK", DialogInterface.BUTTON_POSITIVE);
        // A new dialog instance appears with the same message, so the retry builds a fresh dialog
        // instead of reshowing the old one.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != asked && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(offers.getString(R.string.enable_location_outside), shownMessage());
        // while none is found, back lets the user leave the retries
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        again.onBackPressed();
        // Back dismisses the retry dialog and no new one replaces it, so the latest dialog is
        // still this one.
        assertTrue(!again.isShowing() && ShadowAlertDialog.getLatestAlertDialog() == again);

        // offline with GPS off: it asks to switch location on too
        offline();
        shadowOf(locations(offers)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        card.performClick();
        // Losing the network does not change this case: the message is the same as online with GPS
        // off.
        assertEquals(offers.getString(R.string.enable_location), shownMessage());
    }

    @Test
    public void restaurantMenuOpensWithItsHeaderAndTabs() {
        HomeActivity home = signIn(LaunchAndLoginTest.MOBILE);
        open(home, "restaurant_menu");
        RestaurantMenuActivity menu = next(RestaurantMenuActivity.class);
        // Waits until the menu content from the server is on screen before checking the header and
        // tab titles.
        waitUntil(() -> texts(menu).contains("1"));
        assertTrue(texts(menu).containsAll(Arrays.asList("Restaurant Menu", "ONE", "TWO")));
    }
}
