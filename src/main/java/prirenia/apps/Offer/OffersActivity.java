/*
 * Shows offers grouped by category in a ViewPager, with one tab per category and each page built
 * by FragmentOffers from the category name. When an offers table already exists, onCreate reads
 * the categories from the local database. Otherwise, if the device is online, getOfferData posts
 * to the offers web service. parceOfferData then stores each offer in the database, fills the
 * shared staticClass.offerCatItem list and builds the pager. A bottom button, shown or hidden by a
 * stored flag, opens a membership card page once a latitude is known; until then it starts
 * checkLocation to find one.
 */
package prirenia.apps.Offer;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import prirenia.apps.Activity.BaseActivity;
import prirenia.apps.Activity.WebViewActivity;
import prirenia.apps.Class.AlmaDbHelper;
import prirenia.apps.Class.SharedPrefData;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class OffersActivity extends BaseActivity {
    PagerTabStrip pagerTabStrip ;
    Context mContext;
    ViewPager vpPager;
    AlmaDbHelper almaDbHelper ;
    public int getDeviceWidth,getDeviceHeight;
    /**
     * Replaced on each loadDialog call. The request callbacks and parceOfferData dismiss whichever
     * instance is current at that moment.
     */
    ProgressDialog progressDialogObj;
    TextView tvEmptyCustom,tvEmptyGotoHome,tvMcard;
    ImageView ivEmptyCustom ;
    View empty_view ;
    /**
     * Request code sent with the permission request in requestPermission.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Coordinates kept as strings, built by concatenating the Location getters with "", so a
     * latitude of 48.15 becomes "48.15". "0.0" means no fix yet: the bottom button and
     * openLocationGotoOutside test for it, and failed lookups reset both fields to it.
     */
    String latt="0.0",longg="0.0" ;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);
        // Any exception during setup is printed and the remaining steps are skipped, so views
        // configured before the failure keep their state.
        try {
            mContext = OffersActivity.this;
            empty_view =  findViewById(R.id.empty_view);
            tvEmptyGotoHome =  empty_view.findViewById(R.id.tvEmptyGotoHome);
            tvEmptyCustom =  empty_view.findViewById(R.id.tvEmptyCustom);
            ivEmptyCustom = empty_view.findViewById(R.id.ivEmptyCustom);
            ivEmptyCustom.setImageResource(R.drawable.leadership);
            ivEmptyCustom.setColorFilter(getResources().getColor(R.color.colorHeaderView));
            // The empty view text reuses the screen caption, so a header text of Offers gives
            // "Offers not available".
            tvEmptyCustom.setText(staticClass.headerText+" not available");
            // OR-ing in the underline flag keeps the paint flags that are already set.
            tvEmptyGotoHome.setPaintFlags(tvEmptyGotoHome.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvEmptyGotoHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            RelativeLayout head = findViewById(R.id.rlHeaderView);
            // Color.parseColor throws IllegalArgumentException for a code it cannot parse; the
            // surrounding catch absorbs it.
            head.setBackgroundColor(Color.parseColor(staticClass.headerColorCode));
            ImageView ivBack = findViewById(R.id.ivBack);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   onBackPressed();
                }
            });

            tvMcard = findViewById(R.id.tvMcard);
            tvMcard.setBackgroundColor(Color.parseColor(staticClass.headerColorCode));
            // The stored flag is compared case-insensitively, so "Yes" or "YES" also show the
            // button. parceOfferData rewrites this flag after each download.
            if(SharedPrefData.getOfferBelowButton(mContext).equalsIgnoreCase("yes")){
                tvMcard.setVisibility(View.VISIBLE);
                tvMcard.setText(SharedPrefData.getOfferBelowButtonText(mContext));
            }else{
                tvMcard.setVisibility(View.GONE);
            }

            tvMcard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no fix yet, the click only starts the location lookup. The user must
                    // tap again after latt is set to open the card.
                    if(latt.matches("0.0")) {
                        checkLocation();
                    }else{
                        if(staticClass.isInternetConnected(mContext)) {
                            staticClass.webLink = staticClass.show_my_card + "?association_code=" + staticClass.association_Key + "&memberid=" + staticClass.memberid_static + "&lattitude=" + latt + "&longitude=" + longg;
                            // WebViewActivity gets the link and caption through these staticClass
                            // fields; nothing is put in the Intent.
                            staticClass.webLinkCaption = "Membership Card";
                            startActivity(new Intent(mContext,WebViewActivity.class));
                        }else{
                            Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            });

            TextView tvHeading = findViewById(R.id.tvCaption);
            tvHeading.setText( staticClass.headerText+"");
            tvHeading.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            // setPadding takes pixels, so the 40 left inset is not scaled by screen density.
            tvHeading.setPadding(40, 0, 0, 0);
            almaDbHelper = new AlmaDbHelper(mContext);
            getDeviceHeight = staticClass.deviceHeight;
            getDeviceWidth = staticClass.deviceWidth;
            pagerTabStrip =  findViewById(R.id.pager_header);
            pagerTabStrip.setDrawFullUnderline(false);
            pagerTabStrip.setGravity(Gravity.CENTER);
            pagerTabStrip.setTabIndicatorColor(Color.parseColor(staticClass.headerColorCode));
            pagerTabStrip.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            vpPager = findViewById(R.id.vpPager);
            // An existing offers table is treated as cached data, so no request is made and the
            // pager is built at once from getOfferCategories.
            if (almaDbHelper.checkIfTable("offers")) {
                staticClass.offerCatItem=  almaDbHelper.getOfferCategories();
                MyPagerAdapter adapterViewPager = new MyPagerAdapter(getSupportFragmentManager(),staticClass.offerCatItem);
                vpPager.setAdapter(adapterViewPager);
                // ViewPager raises limits below 1 to 1, so the neighbouring pages are still
                // created.
                vpPager.setOffscreenPageLimit(0);
                vpPager.setCurrentItem(0);
                vpPager.setVisibility(View.VISIBLE);
                pagerTabStrip.setVisibility(View.VISIBLE);
            }else {
                if(!staticClass.isInternetConnected(mContext)){
                    vpPager.setVisibility(View.INVISIBLE);
                    pagerTabStrip.setVisibility(View.INVISIBLE);
                    empty_view.setVisibility(View.VISIBLE);
                }else{
                    // The shared category list is reset before the download, so parceOfferData
                    // appends to an empty list.
                    staticClass.offerCatItem = new ArrayList<>();
                    getOfferData();
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // The helper used for setup is closed here; parceOfferData opens its own instance when
            // it inserts rows.
            if(almaDbHelper!=null)
                almaDbHelper.close();
        }
    }

    /**
     * Posts the association and access codes to the offers endpoint. A progress dialog is shown
     * first. It is dismissed here on failure or a body that is not JSON, and by parceOfferData's
     * finally block otherwise.
     */
    public void getOfferData(){
        loadDialog();
        RequestParams params = new RequestParams();
        params.put("association_code", staticClass.association_Key);
        params.put("theaccesscode", staticClass.theaccesscode_static);
        params.put("last_updated_datetime", "");
        AsyncHttpClient client = new AsyncHttpClient();
        // AsyncHttpResponseHandler delivers callbacks on the looper of the thread that created it,
        // here the UI thread, which is why the callbacks can touch views directly.
        client.post(staticClass.ws_offers_details_v3, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The body is decoded with the platform default charset. This parse only feeds the
                // log, and a body that is not JSON throws here, so parceOfferData is skipped and
                // the empty view is shown.
                String strRes = new String(bytes);

                try {
                    JSONObject jobj = new JSONObject(strRes);
                    staticClass.print_Log_d("ABOUT_125", jobj.toString() + " ");
                    parceOfferData(strRes);
                } catch (Exception e) {
                    e.printStackTrace();
                    vpPager.setVisibility(View.INVISIBLE);
                    pagerTabStrip.setVisibility(View.INVISIBLE);
                    empty_view.setVisibility(View.VISIBLE);
                    progressDialogObj.dismiss();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On a network or HTTP error only the dialog is closed; the pager and empty view
                // keep their current visibility.
                progressDialogObj.dismiss();
            }
        });

    }

    /**
     * Parses the offers response, stores every offer through AlmaDbHelper and builds the pager
     * from the category keys. It also updates the bottom button from the response, and always
     * dismisses the progress dialog.
     */
    public void parceOfferData(String strRes) {
        try {
            JSONObject jobj = new JSONObject(strRes);
            staticClass.print_Log_d("OFFER_206",jobj.toString()+" ");
            // getString throws if process_status is missing. That lands in the catch, which leaves
            // the views as they are and only dismisses the dialog.
            if(jobj.getString("process_status").equalsIgnoreCase("yes")) {
                almaDbHelper = new AlmaDbHelper(mContext);
                // offers_details is an object whose keys become tab titles and whose values are
                // arrays of offers, so {"Dining":[...],"Travel":[...]} gives two tabs.
                JSONObject jsonObject = new JSONObject(jobj.getString("offers_details"));
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Keys are appended in the order JSONObject.keys returns them, and that order
                    // sets the tab order.
                    staticClass.offerCatItem.add(key);
                    String jsonArrStr = jsonObject.getString(key);
                    JSONArray jarr = new JSONArray(jsonArrStr);
                    for (int i = 0; i < jarr.length(); i++) {
                        JSONObject jb = jarr.getJSONObject(i);
                        // getString throws on a missing id, category, name, description, location,
                        // image or datetime, which aborts the whole parse. The optString fields
                        // fall back to empty strings.
                        String id = jb.getString("id");
                        String cat_id = jb.getString("category");
                        String catName = jb.getString("name");

                        String desc = jb.getString("description");
                        String locat = jb.getString("location");
                        String image_url = jb.getString("image");
                        String lastUpdate = jb.getString("datetime");
                        String phone = jb.optString("phone");
                        String phone_text = jb.optString("phone_text");
                        String priority = jb.optString("priority");
                        String email = jb.optString("email");
                        String sl_no = jb.optString("sl_no");

                        PrivilegesModel temp = new PrivilegesModel(id, cat_id, catName, locat, desc, image_url, lastUpdate, phone, phone_text,priority,email,sl_no);
                        // Each offer is inserted as soon as it is read, so rows stored before a
                        // failing offer stay in the database.
                        almaDbHelper.insertOfferData(temp);
                    }
                }

                // An offers_details object with no keys leaves the list empty, so the empty view
                // is shown.
                if(staticClass.offerCatItem!=null&& staticClass.offerCatItem.size()>0){
                    MyPagerAdapter adapterViewPager = new MyPagerAdapter(getSupportFragmentManager(),staticClass.offerCatItem);
                    vpPager.setAdapter(adapterViewPager);
                    vpPager.setOffscreenPageLimit(0);
                    vpPager.setCurrentItem(0);
                    vpPager.setVisibility(View.VISIBLE);
                    pagerTabStrip.setVisibility(View.VISIBLE);
                    empty_view.setVisibility(View.GONE);
                }else {
                    vpPager.setVisibility(View.INVISIBLE);
                    pagerTabStrip.setVisibility(View.INVISIBLE);
                    empty_view.setVisibility(View.VISIBLE);
                }


                // The flag and text from this response are stored and then read back to set
                // tvMcard, the same way onCreate does for the cached case.
                SharedPrefData.setOfferBelowButton(mContext,jobj.optString("show_below_button"));
                SharedPrefData.setOfferBelowButtonText(mContext,jobj.optString("below_button_text"));

                if(SharedPrefData.getOfferBelowButton(mContext).equalsIgnoreCase("yes")){
                    tvMcard.setVisibility(View.VISIBLE);
                    tvMcard.setText(SharedPrefData.getOfferBelowButtonText(mContext));
                }else{
                    tvMcard.setVisibility(View.GONE);
                }

            }else {
                // Any process_status other than yes shows the empty view.
                vpPager.setVisibility(View.INVISIBLE);
                pagerTabStrip.setVisibility(View.INVISIBLE);
                empty_view.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(almaDbHelper!=null)
                almaDbHelper.close();
            // Runs for every outcome of this method, including exceptions, so the dialog opened by
            // getOfferData is closed.
            progressDialogObj.dismiss();
        }
    }


    /**
     * Supplies one FragmentOffers page per category string and uses the same string as the tab
     * title. FragmentStatePagerAdapter saves the state of pages that leave the window and destroys
     * their fragments.
     */
    public class  MyPagerAdapter extends FragmentStatePagerAdapter {
        ArrayList<String> offerCatItem =  new ArrayList<>();
        public MyPagerAdapter(FragmentManager fragmentManager, ArrayList<String> offerCatItem) {
            super(fragmentManager);
            // The caller's list replaces the initial empty one and is shared rather than copied.
            this.offerCatItem=offerCatItem;
        }
        @Override
        public int getCount() { return offerCatItem.size(); }

        @Override
        public Fragment getItem(int position) {
            return FragmentOffers.newInstance(offerCatItem.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence data ="";
            try {

                // An out-of-range position is caught and yields an empty title.
                data = offerCatItem.get(position);
            }catch (Exception e){
                e.printStackTrace();
            }
            return data;
        }


    }

    /**
     * Chooses a lookup by connectivity. When online, it uses the network provider through
     * getLocationFromService. When offline, GPS must be on, and then the fused provider's last
     * location is used; with GPS off, the user is asked to enable location.
     */
    public void checkLocation()
    {

        try {

            if (staticClass.isInternetConnected(staticClass.activityGlobal)) {
                getLocationFromService();
            } else {
                LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
                service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                boolean enabled_gps = service.isProviderEnabled(LocationManager.GPS_PROVIDER);

                if (enabled_gps) {

                    getLastLocationNewMethod();

                } else if (!enabled_gps) {

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(staticClass.activityGlobal);

                    // Setting Dialog Message
                    alertDialog.setMessage(getResources().getString(R.string.enable_location));

                    // On pressing OK, open the location settings
                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 999);
                            dialog.dismiss();
                        }
                    });

                    // Not cancelable, so Back does not close it and OK, which opens the location
                    // settings, is the only way out.
                    alertDialog.setCancelable(false);

                    alertDialog.show();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Asks the fused provider for its cached last location asynchronously, and the success
     * listener updates latt and longg. A null location resets both to "0.0" and shows the retry
     * dialog. A missing permission throws SecurityException, which is only printed, so nothing is
     * updated.
     */
    private void getLastLocationNewMethod() {
        try {
            FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(OffersActivity.this);
            fusedLocationProviderClient.getLastLocation()
                    .addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location != null) {
                                latt = location.getLatitude()+"";
                                longg = location.getLongitude()+"";
                            } else {

                                latt = "0.0";
                                longg = "0.0";
                                openLocationGotoOutside();

                            }

                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // A failed task only logs, and latt and longg keep their values.
                    e.printStackTrace();
                }
            });
        } catch (SecurityException se){
            se.printStackTrace();

        }
    }



    public void getLocationFromService() {
        try {
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);


            // Permissions are requested only when neither fine nor coarse location is granted. The
            // lookup does not continue after the request, so the user has to trigger it again.
            if (ActivityCompat.checkSelfPermission(staticClass.activityGlobal, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(staticClass.activityGlobal, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermission();

            }else {

                // Reads the network provider's cached fix synchronously; it is null when that
                // provider has none.
                Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                if (location != null) {
                    latt = location.getLatitude()+"";
                    longg = location.getLongitude()+"";
                }else {
                    latt = "0.0";
                    longg = "0.0";
                    boolean enabled_gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    // GPS off leads to the settings prompt; GPS on but no network fix leads to the
                    // retry dialog.
                    if (!enabled_gps) {

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(staticClass.activityGlobal);

                        // Setting Dialog Message
                        alertDialog.setMessage(getResources().getString(R.string.enable_location));

                        // On pressing OK, open the location settings
                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });

                        alertDialog.setCancelable(false);

                        alertDialog.show();
                    }else {

                        openLocationGotoOutside();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * OK calls checkLocation again only while latt is still "0.0", so a location obtained in the
     * meantime ends the retries. Back closes the dialog, since a retry may find none again.
     */
    private void openLocationGotoOutside() {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(staticClass.activityGlobal);

            // Setting Dialog Message
            alertDialog.setMessage(getResources().getString(R.string.enable_location_outside));

            // On pressing OK, retry while no location is known
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if(latt.matches("0.0")){
                        checkLocation();
                    }
                }
            });
            alertDialog.setCancelable(true);
            alertDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Asks for eight permissions in one prompt, including coarse and fine location, tagged with
     * PERMISSION_REQUEST_CODE.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALENDAR,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.WRITE_CALENDAR}, PERMISSION_REQUEST_CODE);
    }


    /**
     * Finishes the activity directly, so the empty view's link and the back icon both simply close
     * the screen.
     */
    @Override
    public void onBackPressed(){
        finish();
    }

    /**
     * Dismisses any dialog still showing before creating a new one, so repeated calls leave a
     * single spinner. The dialog is cancelable, so the user can hide it while a request is still
     * running.
     */
    public void loadDialog(){
        if(progressDialogObj!=null && progressDialogObj.isShowing()){
            progressDialogObj.dismiss();
        }
        progressDialogObj = new ProgressDialog(OffersActivity.this);
        progressDialogObj.setIndeterminate(true);
        progressDialogObj.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialogObj.setCancelable(true);
        progressDialogObj.show();
    }



}
