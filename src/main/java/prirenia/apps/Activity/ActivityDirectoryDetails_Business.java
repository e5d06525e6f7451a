/*
 * Shows the business details of the directory entry whose id was saved earlier through
 * SharedPrefData, read from the local database by AlmaDbHelper. onCreate loads the matching
 * records into cat and builds the screen from the first one: its name in the header, its photo via
 * Glide, and a list of labelled rows, one per non-empty business field, handed to
 * MemberDetailsListAdapter. Four icons act on that same first record when tapped, opening maps for
 * an address, a mail chooser, an SMS screen or a call dialog. The other methods are helpers: a
 * location picker dialog, comma cleanup used while building rows, and date text conversions.
 */
package prirenia.apps.Activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import prirenia.apps.Adapter.MemberDetailsListAdapter;
import prirenia.apps.Class.AddOnsItem;
import prirenia.apps.Class.AlmaDbHelper;
import prirenia.apps.Class.SharedPrefData;
import prirenia.apps.Class.commonDatabaseHelper;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityDirectoryDetails_Business extends BaseActivity {

    TextView tvUserName, tvBday;
    MemberDetailsListAdapter mAdapter;
    Context mContext;
    ListView lvMemberDetails;
    AlmaDbHelper almaDbHelper;
    /**
     * Starts as an empty list so it is never null; onCreate replaces it with the query result, and
     * every click listener reads cat.get(0) at tap time, so they all see that result.
     */
    List<commonDatabaseHelper> cat = new ArrayList<>();
    /**
     * Labels shown by dialog_Location, kept in a field so the item listener can turn the tapped
     * index back into its label.
     */
    CharSequence[] itemsLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All setup is in one try, so any failure below, such as an unreadable color string or an
        // empty query result, stops the rest of the setup and is only printed; views and listeners
        // already attached stay in place.
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_directory_details);
            mContext = ActivityDirectoryDetails_Business.this;
            LinearLayout ll_Directory = (LinearLayout) findViewById(R.id.ll_Directory);
            // Color.parseColor throws IllegalArgumentException for text it cannot read, which ends
            // setup here through the outer catch.
            ll_Directory.setBackgroundColor(Color.parseColor(staticClass.headerColorCode));
            ImageView back_about_btn = (ImageView) findViewById(R.id.back_about_btn);
            back_about_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            lvMemberDetails = (ListView) findViewById(R.id.lvMemberDetails);
            ImageView profileImg = (ImageView) findViewById(R.id.profileImg);
            ImageView spouseProfileImg = (ImageView) findViewById(R.id.spouseProfileImg);
            tvUserName = (TextView) findViewById(R.id.tvUserName);
            tvBday = (TextView) findViewById(R.id.tvBday);
            // INVISIBLE, not GONE, so the view is hidden but still takes its space in the layout.
            tvBday.setVisibility(View.INVISIBLE);
            final ImageView ivLocation = (ImageView) findViewById(R.id.ivLocation);
            final ImageView ivEmail = (ImageView) findViewById(R.id.ivEmail);
            final ImageView ivSms = (ImageView) findViewById(R.id.ivSms);
            final ImageView ivCall = (ImageView) findViewById(R.id.ivCall);
            almaDbHelper = new AlmaDbHelper(mContext);
            // If this returns no records, the first cat.get(0) after the listeners throws
            // IndexOutOfBoundsException and ends setup; the four listeners are attached by then,
            // and a tap on any of them hits the same kind of exception, which its own catch
            // prints.
            cat = almaDbHelper.getmDirectoryListById_Business(SharedPrefData.getSelectedDirectoryData(mContext));
            ivLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // When staticClass.checkEmptyValue returns false, a toast is shown instead
                        // of opening maps.
                        if (staticClass.checkEmptyValue(cat.get(0).getItem18())) {
                            // Item18 is used as the map destination, encoded into the query.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?f=d&daddr=" + Uri.encode(cat.get(0).getItem18())));
                            // Pinning the component sends the intent only to the Google Maps
                            // activity; resolveActivity returns null when that app is not
                            // installed, and then the tap does nothing, with no toast.
                            intent.setComponent(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(mContext, "Address not available...", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ivEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (staticClass.checkEmptyValue(cat.get(0).getItem8())) { // Email id
                            // ACTION_SEND with text/plain is wrapped in a chooser so the user
                            // picks the mail app; EXTRA_EMAIL takes an array, here holding the
                            // single address from Item8, with fixed subject and body text.
                            Intent email = new Intent(Intent.ACTION_SEND);
                            email.setType("text/plain");
                            email.putExtra(Intent.EXTRA_EMAIL, new String[]{cat.get(0).getItem8()});
                            email.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                            email.putExtra(Intent.EXTRA_TEXT, "Text");
                            startActivity(Intent.createChooser(email, "Send mail..."));
                        } else {
                            Toast.makeText(mContext, "Email-id not available...", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ivSms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (staticClass.checkEmptyValue(cat.get(0).getItem11())) {
                            // Uri.fromParts builds an sms: URI with the Item11 number escaped;
                            // there is no resolveActivity check here, so if no app handles it the
                            // ActivityNotFoundException lands in the catch.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", cat.get(0).getItem11(), null)));
                        } else {
                            Toast.makeText(mContext, "Number not available...", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (staticClass.checkEmptyValue(cat.get(0).getItem11())) {
                            // Uses the same Item11 number as the SMS icon; the dialog itself comes
                            // from staticClass.callDialog.
                            staticClass.callDialog(cat.get(0).getItem11(), ActivityDirectoryDetails_Business.this);
                        } else {
                            Toast.makeText(mContext, "Number not available...", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            staticClass.print_Log_d("ALMA_profiLe_175", cat.get(0).getItem18());
            // Rows appear in the order they are added below: website, industry, category,
            // sub-category, franchise, representative, designation, work phone, member type, year,
            // strength, description.
            ArrayList<AddOnsItem> listAddone = new ArrayList<>();
            tvUserName.setText(cat.get(0).getItem27());
            /* Website - Item 28 */
            String website = cat.get(0).getItem28();
            // matches needs the whole string to fit the pattern, so trim().matches("") is true
            // only for empty or all-blank text, and such fields get no row.
            if (!website.trim().matches("")) {
                AddOnsItem addOnsItem = new AddOnsItem();
                addOnsItem.setOptionName("COMPANY WEBSITE");
                addOnsItem.setOptionId("" + website);
                // This is the only row that also gets setWebView, with the same website text.
                addOnsItem.setWebView(website);
                listAddone.add(addOnsItem);
            }
            /* industryName - Item 26 */
            String industryName = cat.get(0).getItem26();
            if (!industryName.trim().matches("")) {
                AddOnsItem addOnsItem = new AddOnsItem();
                addOnsItem.setOptionName("INDUSTRY NAME");
                addOnsItem.setOptionId("" + industryName);
                listAddone.add(addOnsItem);
            }
            /* businessCategory - Item 42 */
            String businessCategory = cat.get(0).getItem42();
            if (!businessCategory.trim().matches("")) {
                AddOnsItem addOnsItem = new AddOnsItem();
                addOnsItem.setOptionName("BUSINESS CATEGORY");
                addOnsItem.setOptionId("" + businessCategory);
                listAddone.add(addOnsItem);
            }
            /* businessSubCategory - Item 43 */
            String businessSubCategory = cat.get(0).getItem43();
            if (!businessSubCategory.trim().matches("")) {
                AddOnsItem addOnsItem = new AddOnsItem();
                addOnsItem.setOptionName("BUSINESS SUB-CATEGORY");
                addOnsItem.setOptionId("" + businessSubCategory);
                listAddone.add(addOnsItem);
            }
            /* isFranchise - Item 44 */
            String isFranchise = cat.get(0).getItem44();
            if (!isFranchise.trim().matches("")) {
                AddOnsItem addOnsItem = new AddOnsItem();
                addOnsItem.setOptionName("FRANCHISE");
                addOnsItem.setOptionId("" + isFranchise);
                listAddone.add(addOnsItem);
            }
            /* represented - Item 46 */
            String represented = "" + cat.get(0).getItem46();
            // From here on the value is cleaned by checkSeparator and checked without trim, so a
            // value of just "," or ", " is dropped, while text made only of spaces still gets a
            // row; the "" prefix turns a null getter result into the text "null", which is listed.
            represented = checkSeparator(represented);
            if (!represented.matches("")) {
                AddOnsItem addOnsItem = new AddOnsItem();
                addOnsItem.setOptionName("REPRESENTED BY");
                addOnsItem.setOptionId("" + represented);
                listAddone.add(addOnsItem);
            }
            /* designation - Item 29 */
            String designation = "" + cat.get(0).getItem29();
            designation = checkSeparator(designation);
            if (!designation.matches("")) {
                AddOnsItem addOnsItem = new AddOnsItem();
                addOnsItem.setOptionName("DESIGNATION");
                addOnsItem.setOptionId("" + designation);
                listAddone.add(addOnsItem);
            }
            /* workPhone - Item 10 */
            String workPhone = "" + cat.get(0).getItem10();
            workPhone = checkSeparator(workPhone);
            if (!workPhone.matches("")) {
                AddOnsItem addOnsItem = new AddOnsItem();
                addOnsItem.setOptionName("WORK PHONE");
                addOnsItem.setOptionId("" + workPhone);
                // Only the work phone row also carries its value through setHomePhone.
                addOnsItem.setHomePhone(workPhone);
                listAddone.add(addOnsItem);
            }
            /* memberType - Item 45 */
            String memberType = "" + cat.get(0).getItem45();
            memberType = checkSeparator(memberType);
            if (!memberType.matches("")) {
                AddOnsItem addOnsItem = new AddOnsItem();
                addOnsItem.setOptionName("TYPE OF MEMBER");
                addOnsItem.setOptionId("" + memberType);
                listAddone.add(addOnsItem);
            }
            /* yearOfEstablishment - Item 47 */
            String yearOfEstablishment = "" + cat.get(0).getItem47();
            yearOfEstablishment = checkSeparator(yearOfEstablishment);
            if (!yearOfEstablishment.matches("")) {
                AddOnsItem addOnsItem = new AddOnsItem();
                addOnsItem.setOptionName("YEAR OF ESTABLISHMENT");
                addOnsItem.setOptionId("" + yearOfEstablishment);
                listAddone.add(addOnsItem);
            }
            /* companyStrength - Item 48 */
            String companyStrength = "" + cat.get(0).getItem48();
            companyStrength = checkSeparator(companyStrength);
            if (!companyStrength.matches("")) {
                AddOnsItem addOnsItem = new AddOnsItem();
                addOnsItem.setOptionName("COMPANY STRENGTH");
                addOnsItem.setOptionId("" + companyStrength);
                listAddone.add(addOnsItem);
            }
            /* description - Item 49 */
            String description = "" + cat.get(0).getItem49();
            description = checkSeparator(description);
            if (!description.matches("")) {
                AddOnsItem addOnsItem = new AddOnsItem();
                addOnsItem.setOptionName("DESCRIPTION");
                addOnsItem.setOptionId("" + description);
                listAddone.add(addOnsItem);
            }
            // Loads the image from Item32 into profileImg, showing a half-size thumbnail first,
            // member_default if loading fails, and caching both source and resized images on disk.
            Glide.with(mContext).load(cat.get(0).getItem32()).thumbnail(0.5f).crossFade().error(R.drawable.member_default).diskCacheStrategy(DiskCacheStrategy.ALL).into(profileImg);
            mAdapter = new MemberDetailsListAdapter(mContext, listAddone);
            lvMemberDetails.setAdapter(mAdapter);
            lvMemberDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers "Home Address" always and "Business Address" only when businessaddress is non-empty,
     * then opens the chosen one in Google Maps the same way the location icon does. A null
     * businessaddress makes matches throw, and the catch leaves the dialog unshown.
     */
    public void dialog_Location(final String homeaddress, final String businessaddress) {
        try {
            List<String> optionList = new ArrayList<>();
            optionList.add("Home Address");
            if (!businessaddress.matches("")) {
                optionList.add("Business Address");
            }
            itemsLocation = optionList.toArray(new CharSequence[optionList.size()]);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            TextView myMsg = new TextView(ActivityDirectoryDetails_Business.this);
            myMsg.setText("Please select location ");
            myMsg.setGravity(Gravity.CENTER);
            myMsg.setTextColor(getResources().getColor(R.color.colorDarkerGrey));
            myMsg.setTextSize(18);
            int left_right = getResources().getDimensionPixelSize(R.dimen.left_right_margin_15dp);
            myMsg.setPadding(left_right, left_right * 2, left_right, left_right);
            builder.setCustomTitle(myMsg);
            builder.setItems(itemsLocation, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    String address = businessaddress;
                    // The tapped label decides the address: any choice other than "Home Address"
                    // keeps businessaddress. With an empty businessaddress the list has one item,
                    // index 0, which is "Home Address", so homeaddress is used.
                    if (itemsLocation[item].toString().equalsIgnoreCase("Home Address")) {
                        address = homeaddress;
                    }
                    // An empty chosen address gives the same toast as the location icon.
                    if (staticClass.checkEmptyValue(address)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?f=d&daddr=" + Uri.encode(address)));
                        intent.setComponent(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(mContext, "Address not available...", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Cancel only closes the dialog; nothing is opened.
            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Drops a leading comma and collapses repeated commas; a value made only of a comma becomes empty
    public String checkSeparator(String data) {
        try {
            // Concatenation turns a null argument into the text "null", so the steps below never
            // see null.
            data = "" + data;
            // Only one leading comma is removed, and only when something follows it; a lone "," is
            // left for the check at the end.
            if (data.startsWith(",") && data.length() > 1) {
                data = data.substring(1);
            }
            // Each pass shortens every run of commas, and the pass count follows the current
            // length, so long runs are fully collapsed. Example: ",a,,,b" loses its leading comma
            // to give "a,,,b", the first pass gives "a,,b" and the next "a,b".
            for (int i = 0; i < data.length(); i++) {
                data = data.replace(",,", ",");
                data = data.replace(", ,", ",");
            }
            // After trim, only a value that is exactly one comma becomes empty, so ", " also
            // returns "".
            if (data.trim().matches(",")) {
                data = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Turns "yyyy-MM-dd" text into "EEE, dd MMM yy" text: weekday abbreviation, two-digit day,
     * month abbreviation and two-digit year, with names in the device's default locale. Text that
     * does not parse comes back unchanged.
     */
    public String changeDateFormat(String strCurrentDate) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date newDate = format.parse(strCurrentDate);
            format = new SimpleDateFormat("EEE, dd MMM yy");
            strCurrentDate = format.format(newDate);
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strCurrentDate;
    }

    /**
     * Same as changeDateFormat but drops the year, giving "EEE, dd MMM".
     */
    public String changeDateFormat__(String strCurrentDate) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date newDate = format.parse(strCurrentDate);
            format = new SimpleDateFormat("EEE, dd MMM");
            strCurrentDate = format.format(newDate);
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strCurrentDate;
    }

    /**
     * Reverses changeDateFormat: reads "EEE, dd MMM yy" text in the default locale and time zone
     * and returns milliseconds since the epoch at midnight of that day, or 0 when parsing fails.
     */
    public long changeDateFormat_(String strCurrentDate) {
        long time = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yy");
            Date newDate = format.parse(strCurrentDate);
            time = newDate.getTime();
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Like changeDateFormat_ but reads "yyyy-MM-dd" text; also returns 0 on failure.
     */
    public long changeDateFormat_yyyyMMdd(String strCurrentDate) {
        long time = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date newDate = format.parse(strCurrentDate);
            time = newDate.getTime();
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Closes the screen with finish() directly, without the superclass back handling; the header
     * back icon calls this too.
     */
    public void onBackPressed() {
        finish();
    }
}
