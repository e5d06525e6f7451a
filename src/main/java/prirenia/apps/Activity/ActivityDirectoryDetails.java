/*
 * Shows one directory entry's profile, loaded from the local database by the id kept in shared
 * preferences, and lets the user reach that person by map, email, SMS, call, WhatsApp or calendar.
 * The static spouse flag picks the database query and, in every handler, which fields of the first
 * row hold the phone, email, addresses and photo. onCreate fills the header and builds captioned
 * detail rows for the list adapter. Tapping the birthday text or an ANNIVERSARY row opens
 * dialog_Wish, and the location icon opens dialog_Location. checkSeparator and the date converters
 * tidy values for display and turn dates back into epoch milliseconds for the calendar.
 */
package prirenia.apps.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.Html;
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
import prirenia.apps.Fragments.FragmentDirectory_Spouse;
import prirenia.apps.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityDirectoryDetails extends BaseActivity {

    ListView lvMemberDetails;
    TextView tvUserName, tvBday;
    AlmaDbHelper almaDbHelper;
    MemberDetailsListAdapter mAdapter;
    Context mContext;
    /**
     * Rows for the selected entry, replaced in onCreate by the query result; every handler reads
     * only index 0.
     */
    List<commonDatabaseHelper> cat = new ArrayList<>();
    /**
     * Labels of whichever location or wish dialog was built last. Each dialog's click listener
     * reads this field to map the tapped index back to its label, so a new dialog call overwrites
     * the earlier labels.
     */
    CharSequence[] itemsLocation, itemsWish;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One try wraps the whole setup. Any exception, for instance from an unparsable header
        // color or an empty query result, skips every later step and leaves the remaining views
        // without text, listeners or adapter.
        try {
            setContentView(R.layout.activity_directory_details);
            mContext = ActivityDirectoryDetails.this;

            LinearLayout ll_Directory = findViewById(R.id.ll_Directory);
            ll_Directory.setBackgroundColor(Color.parseColor(staticClass.headerColorCode));

            ImageView iv_Back = findViewById(R.id.back_about_btn);
            iv_Back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through the overridden onBackPressed, which only finishes this
                    // activity.
                    onBackPressed();
                }
            });

            lvMemberDetails = findViewById(R.id.lvMemberDetails);
            final ImageView ivProfileImg = findViewById(R.id.profileImg);
            final ImageView ivProfileImg_Spouse = findViewById(R.id.spouseProfileImg);
            tvUserName = findViewById(R.id.tvUserName);
            tvBday = findViewById(R.id.tvBday);
            tvBday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Html.fromHtml strips the underline markup. A blank spouse birthday is then
                    // just a space, which trim removes, so no dialog opens. In member mode the
                    // text is also non-empty when only the trailing field is set.
                    if (!tvBday.getText().toString().trim().matches("")) {
                        if (FragmentDirectory_Spouse.isSpouse) {
                            // Spouse mode takes the number from item9, matching the SMS and call
                            // icons. The prefix is added before the length check. An empty value
                            // becomes "+91" (3 characters) and a null one becomes "+91null" (7);
                            // both are cleared to "", so the WhatsApp option then toasts.
                            // "9876543210" becomes "+919876543210" (13) and is kept.
                            String mPhoneNumber = "" + cat.get(0).getItem9();
                            if (!mPhoneNumber.contains("+91")) {
                                mPhoneNumber = "+91" + mPhoneNumber;
                            }
                            if (mPhoneNumber.length() < 10) {
                                mPhoneNumber = "";
                            }
                            // The birthday is converted from the stored yyyy-MM-dd text, not from
                            // the displayed text. The calendar event therefore starts on the birth
                            // date in the birth year and recurs yearly from there; an unparsable
                            // or blank date gives 0.
                            dialog_Wish(mPhoneNumber, changeDateFormat_yyyyMMdd(cat.get(0).getItem5()), "Birth Day");

                        } else {
                            // Member-mode twin of the branch above, reading the number from item4.
                            String mPhoneNumber = "" + cat.get(0).getItem4();
                            if (!mPhoneNumber.contains("+91")) {
                                mPhoneNumber = "+91" + mPhoneNumber;
                            }
                            if (mPhoneNumber.length() < 10) {
                                mPhoneNumber = "";
                            }
                            dialog_Wish(mPhoneNumber, changeDateFormat_yyyyMMdd(cat.get(0).getItem5()), "Birth Day");

                        }
                    }
                }
            });

            ImageView ivLocation = findViewById(R.id.ivLocation);
            ImageView ivEmail = findViewById(R.id.ivEmail);
            ImageView ivSms = findViewById(R.id.ivSms);
            ImageView ivCall = findViewById(R.id.ivCall);

            // The helper is queried once here, and the loaded rows stay in cat for every later
            // click.
            almaDbHelper = new AlmaDbHelper(mContext);
            // The handlers below read the flag again at each click, so their field choices match
            // this query only while the flag keeps the value it has here.
            if (FragmentDirectory_Spouse.isSpouse) {
                cat = almaDbHelper.getmDirectoryListById_Spouse(SharedPrefData.getSelectedDirectoryData(mContext));
            } else {
                cat = almaDbHelper.getmDirectoryListById_Member(SharedPrefData.getSelectedDirectoryData(mContext));
            }

            ivLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (FragmentDirectory_Spouse.isSpouse) {
                            // Spouse mode has only a home address: an empty one toasts here, and a
                            // non-empty one opens the dialog with a single Home entry. Member mode
                            // always opens the dialog, and dialog_Location decides per choice
                            // whether the address is usable.
                            if (cat.get(0).getItem14().matches("")) {
                                Toast.makeText(mContext, "Address not available...", Toast.LENGTH_SHORT).show();
                            } else {
                                dialog_Location(cat.get(0).getItem14(), "");
                            }

                        } else {
                            dialog_Location(cat.get(0).getItem14(), cat.get(0).getItem11());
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
                        if (FragmentDirectory_Spouse.isSpouse) {
                            // A true result from checkEmptyValue sends the mail and false shows
                            // the toast; the same test guards the SMS and call icons. The address
                            // goes in EXTRA_EMAIL as a one-element array, and the chooser lets the
                            // user pick the mail app.
                            if (staticClass.checkEmptyValue(cat.get(0).getItem8())) {
                                Intent i = new Intent(Intent.ACTION_SEND);
                                i.setType("text/plain");
                                i.putExtra(Intent.EXTRA_EMAIL, new String[]{cat.get(0).getItem8()});
                                i.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                                i.putExtra(Intent.EXTRA_TEXT, "Text");
                                startActivity(Intent.createChooser(i, "Send mail..."));
                            } else {
                                Toast.makeText(mContext, "Email-id not available...", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Member mode mails item1 instead of the spouse's item8.
                            if (staticClass.checkEmptyValue(cat.get(0).getItem1())) {
                                Intent i = new Intent(Intent.ACTION_SEND);
                                i.setType("text/plain");
                                i.putExtra(Intent.EXTRA_EMAIL, new String[]{cat.get(0).getItem1()});
                                i.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                                i.putExtra(Intent.EXTRA_TEXT, "Text");
                                startActivity(Intent.createChooser(i, "Send mail..."));
                            } else {
                                Toast.makeText(mContext, "Email-id not available...", Toast.LENGTH_SHORT).show();
                            }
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
                        if (FragmentDirectory_Spouse.isSpouse) {
                            if (staticClass.checkEmptyValue(cat.get(0).getItem9())) {
                                // Uri.fromParts builds an sms: URI with the number as its
                                // scheme-specific part. ACTION_VIEW hands it to the messaging app
                                // with no preset body.
                                Uri uri = Uri.fromParts("sms", cat.get(0).getItem9(), null);
                                Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(sendIntent);
                            } else {
                                Toast.makeText(mContext, "Number not available...", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (staticClass.checkEmptyValue(cat.get(0).getItem4())) {
                                Uri uri = Uri.fromParts("sms", cat.get(0).getItem4(), null);
                                Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(sendIntent);
                            } else {
                                Toast.makeText(mContext, "Number not available...", Toast.LENGTH_SHORT).show();
                            }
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
                        if (FragmentDirectory_Spouse.isSpouse) {
                            if (staticClass.checkEmptyValue(cat.get(0).getItem9())) {
                                // Dialing goes to staticClass.callDialog with this activity as
                                // host.
                                staticClass.callDialog(cat.get(0).getItem9(), (Activity) mContext);
                            } else {
                                Toast.makeText(mContext, "Number not available...", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (staticClass.checkEmptyValue(cat.get(0).getItem4())) {
                                staticClass.callDialog(cat.get(0).getItem4(), ActivityDirectoryDetails.this);
                            } else {
                                Toast.makeText(mContext, "Number not available...", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // This is the first read of cat.get(0). An empty query result throws here, and the
            // outer catch ends setup before any text or row is filled.
            staticClass.print_Log_d("ALMA_profiLe_175", cat.get(0).getItem18());

            // Each detail row gets its caption as option name and its display text as option id,
            // plus a phone or raw date where the row carries one. A row is added only when its
            // value is non-empty after checkSeparator, so missing details leave no blank rows.
            final ArrayList<AddOnsItem> addOnsItems = new ArrayList<>();

            if (!FragmentDirectory_Spouse.isSpouse) {
                tvUserName.setText(cat.get(0).getItem0() + " " + cat.get(0).getItem0_ii());
                // changeDateFormat returns its input when parsing fails, so this test is empty
                // only when item5 itself is blank; then no comma follows the underlined part. With
                // item5 "1985-03-07" in an English locale, the underlined text is "Thu, 07 Mar, "
                // followed by item6.
                if (changeDateFormat(cat.get(0).getItem5()).trim().matches("")) {
                    tvBday.setText(Html.fromHtml("<u>" + changeDateFormat__(cat.get(0).getItem5()) + "</u> " + cat.get(0).getItem6()));
                } else {
                    tvBday.setText(Html.fromHtml("<u>" + changeDateFormat__(cat.get(0).getItem5()) + ", </u>" + cat.get(0).getItem6()));
                }

                // The two parts are joined with a space. Two blank parts give " ", which trims to
                // empty and drops the row.
                String value = "" + cat.get(0).getItem21() + " " + cat.get(0).getItem22();
                if (!value.trim().matches("")) {
                    AddOnsItem addOnsItem = new AddOnsItem();
                    addOnsItem.setOptionName("BUSINESS DETAILS");
                    addOnsItem.setOptionId(value);
                    addOnsItems.add(addOnsItem);
                }
                String value_2 = checkSeparator(cat.get(0).getItem11());
                if (!value_2.matches("")) {
                    AddOnsItem addOnsItem1 = new AddOnsItem();
                    addOnsItem1.setOptionName("BUSINESS ADDRESS");
                    addOnsItem1.setOptionId(value_2);
                    addOnsItem1.setHomePhone(cat.get(0).getItem3());
                    addOnsItems.add(addOnsItem1);
                }
                // Three parts are joined with ", " and then tidied. All three blank gives ", , ",
                // which checkSeparator reduces to "", so no HOME ADDRESS row appears; "A, , C"
                // becomes "A, C".
                String value_3 = checkSeparator(cat.get(0).getItem14() + ", " + cat.get(0).getItem15() + ", " + cat.get(0).getItem16());
                if (!value_3.matches("")) {
                    AddOnsItem addOnsItem2 = new AddOnsItem();
                    addOnsItem2.setOptionName("HOME ADDRESS");
                    addOnsItem2.setOptionId(value_3);
                    addOnsItem2.setHomePhone(cat.get(0).getItem2());
                    addOnsItems.add(addOnsItem2);
                }
                // The date part goes through changeDateFormat for display, while the raw item10 is
                // kept on the row as its birth date.
                String value_4 = checkSeparator(cat.get(0).getItem7() + ", " + cat.get(0).getItem8() + ", " + changeDateFormat(cat.get(0).getItem10()));
                if (!value_4.matches("")) {
                    AddOnsItem addOnsItem3 = new AddOnsItem();
                    addOnsItem3.setOptionName("SPOUSE DETAILS");
                    addOnsItem3.setOptionId(value_4);
                    addOnsItem3.setHomePhone(cat.get(0).getItem9());
                    addOnsItem3.setBirthDate(cat.get(0).getItem10());
                    addOnsItems.add(addOnsItem3);
                }
                String value_5 = checkSeparator(cat.get(0).getItem25());
                if (!value_5.matches("")) {
                    AddOnsItem addOnsItem4 = new AddOnsItem();
                    addOnsItem4.setOptionName("ANNIVERSARY");
                    // The anniversary is shown as "EEE, dd MMM yy", the exact pattern
                    // changeDateFormat_ parses when this row is tapped, so the two patterns must
                    // change together.
                    addOnsItem4.setOptionId(changeDateFormat(checkSeparator(value_5)));
                    addOnsItems.add(addOnsItem4);
                }
                String value_6 = checkSeparator(cat.get(0).getItem26());
                if (!value_6.matches("")) {
                    AddOnsItem addOnsItem5 = new AddOnsItem();
                    addOnsItem5.setOptionName("CHILDREN");
                    addOnsItem5.setOptionId(checkSeparator(value_6));
                    addOnsItems.add(addOnsItem5);
                }
                String value_7 = checkSeparator(cat.get(0).getItem24());
                if (!value_7.matches("")) {
                    AddOnsItem addOnsItem6 = new AddOnsItem();
                    addOnsItem6.setOptionName("FORUM NAME");
                    addOnsItem6.setOptionId(checkSeparator(value_7));
                    addOnsItems.add(addOnsItem6);
                }
                String value_8 = checkSeparator(cat.get(0).getItem27() + ", " + cat.get(0).getItem29());
                if (!value_8.matches("")) {
                    AddOnsItem addOnsItem9 = new AddOnsItem();
                    addOnsItem9.setOptionName("OTHER DETAILS");
                    addOnsItem9.setOptionId(checkSeparator(value_8));
                    addOnsItems.add(addOnsItem9);
                }
                // Loads the photo from item18, showing a half-size thumbnail first and the default
                // member image on failure. DiskCacheStrategy.ALL caches both the source and the
                // transformed image.
                Glide.with(mContext).load(cat.get(0).getItem18()).thumbnail(0.5f).crossFade()
                        .error(R.drawable.member_default)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivProfileImg);


            } else {
                // Spouse mode shows item0 alone and a birthday with no trailing field, so the
                // underlined part ends with a space instead of a comma.
                tvUserName.setText(cat.get(0).getItem0());
                tvBday.setText(Html.fromHtml("<u>" + changeDateFormat__(cat.get(0).getItem5()) + " </u>"));
                String value_3 = checkSeparator(cat.get(0).getItem14() + ", " + cat.get(0).getItem15() + ", " + cat.get(0).getItem16());
                if (!value_3.matches("")) {
                    AddOnsItem addOnsItem2 = new AddOnsItem();
                    addOnsItem2.setOptionName("HOME ADDRESS");
                    addOnsItem2.setOptionId(value_3);
                    addOnsItem2.setHomePhone(cat.get(0).getItem2());
                    addOnsItems.add(addOnsItem2);
                }
                // The spouse row here is built from item0_ii, item30 and item31. Its phone is
                // item4, the field member mode uses as the member's own number.
                String value_4 = checkSeparator(cat.get(0).getItem0_ii() + ", " + cat.get(0).getItem30() + ", " + changeDateFormat(cat.get(0).getItem31()));
                if (!value_4.matches("")) {
                    AddOnsItem addOnsItem3 = new AddOnsItem();
                    addOnsItem3.setOptionName("SPOUSE DETAILS");
                    addOnsItem3.setOptionId(value_4);
                    addOnsItem3.setHomePhone(cat.get(0).getItem4());
                    addOnsItem3.setBirthDate(cat.get(0).getItem31());
                    addOnsItems.add(addOnsItem3);
                }
                String value_5 = checkSeparator(cat.get(0).getItem25());
                if (!value_5.matches("")) {
                    AddOnsItem addOnsItem4 = new AddOnsItem();
                    addOnsItem4.setOptionName("ANNIVERSARY");
                    addOnsItem4.setOptionId(changeDateFormat(checkSeparator(value_5)));
                    addOnsItems.add(addOnsItem4);
                }
                String value_6 = checkSeparator(cat.get(0).getItem26());
                if (!value_6.matches("")) {
                    AddOnsItem addOnsItem5 = new AddOnsItem();
                    addOnsItem5.setOptionName("CHILDREN");
                    addOnsItem5.setOptionId(checkSeparator(value_6));
                    addOnsItems.add(addOnsItem5);
                }

                // Spouse mode takes the photo from item19 instead of item18.
                Glide.with(mContext).load(cat.get(0).getItem19()).thumbnail(0.5f).crossFade()
                        .error(R.drawable.member_default)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivProfileImg);

            }

            // The adapter receives the finished list once; this activity never rebuilds the rows.
            mAdapter = new MemberDetailsListAdapter(mContext, addOnsItems);
            lvMemberDetails.setAdapter(mAdapter);

            lvMemberDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A row is recognised by its caption text, not by position, since which rows
                    // exist depends on the data. Only ANNIVERSARY rows react. If the value was
                    // never a valid yyyy-MM-dd date it was shown unchanged, parses to 0 here, and
                    // Save to Calendar then toasts.
                    TextView tvCaption = view.findViewById(R.id.tvMember);
                    TextView tvCaptionValue = view.findViewById(R.id.tvCaptionValue);
                    String captionValue = "" + tvCaptionValue.getText().toString();
                    if (tvCaption.getText().toString().equalsIgnoreCase("ANNIVERSARY")) {
                        if (!captionValue.matches("")) {
                            if (FragmentDirectory_Spouse.isSpouse) {
                                String mPhoneNumber_ = "" + cat.get(0).getItem9();
                                if (!mPhoneNumber_.contains("+91")) {
                                    mPhoneNumber_ = "+91" + mPhoneNumber_;
                                }
                                if (mPhoneNumber_.length() < 10) {
                                    mPhoneNumber_ = "";
                                }

                                // Parsing "Tue, 15 Jun 10" resolves the two-digit year through
                                // SimpleDateFormat's window of 80 years before to 20 years after
                                // now, giving 2010. An anniversary older than that window lands a
                                // century later.
                                dialog_Wish(mPhoneNumber_, changeDateFormat_(tvCaptionValue.getText().toString()), "Marriage Anniversary");
                            } else {
                                // Member-mode twin of the spouse branch, taking the number from
                                // item4.
                                String mPhoneNumber_ = "" + cat.get(0).getItem4();
                                if (!mPhoneNumber_.contains("+91")) {
                                    mPhoneNumber_ = "+91" + mPhoneNumber_;
                                }
                                if (mPhoneNumber_.length() < 10) {
                                    mPhoneNumber_ = "";
                                }

                                dialog_Wish(mPhoneNumber_, changeDateFormat_(tvCaptionValue.getText().toString()), "Marriage Anniversary");
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists Home Address always, and Business Address only for a non-empty business address, then
     * opens the chosen address as driving directions in Google Maps.
     */
    public void dialog_Location(final String homeaddress, final String businessaddress) {
        try {

            List<String> list = new ArrayList<String>();
            list.add("Home Address");
            if (!businessaddress.matches("")) {
                list.add("Business Address");
            }
            itemsLocation = list.toArray(new CharSequence[list.size()]);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            TextView title = new TextView(this);
            title.setText("Please select location ");
            title.setGravity(Gravity.CENTER);
            title.setTextColor(getResources().getColor(R.color.colorDarkerGrey));
            title.setTextSize(18);
            int dialogPaddingSize = getResources().getDimensionPixelSize(R.dimen.left_right_margin_15dp);
            // Title padding is the 15dp margin on the sides and bottom and twice that on top.
            title.setPadding(dialogPaddingSize, (dialogPaddingSize * 2), dialogPaddingSize, dialogPaddingSize);
            builder.setCustomTitle(title);
            builder.setItems(itemsLocation, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String mapAddress = "";
                    // The tapped label, not its index, picks the address, so the mapping holds
                    // whether or not the business entry was added.
                    if (itemsLocation[which].toString().equalsIgnoreCase("Home Address")) {
                        mapAddress = homeaddress;
                    } else {
                        mapAddress = businessaddress;
                    }
                    // A blank chosen address toasts here; this is where a missing home address in
                    // member mode is caught.
                    if (staticClass.checkEmptyValue(mapAddress)) {
                        // The address is URL-encoded into the daddr parameter, and the intent is
                        // pinned to the Maps activity by component name. If that activity cannot
                        // be resolved, the tap does nothing.
                        Intent mapIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?f=d&daddr=" + Uri.encode(mapAddress)));
                        mapIntent.setComponent(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
                        if (mapIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(mapIntent);
                        }
                    } else {
                        Toast.makeText(mContext, "Address not available...", Toast.LENGTH_SHORT).show();
                    }
                }
            });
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

    /**
     * Offers a WhatsApp wish and a yearly calendar entry. calendar is in epoch milliseconds, and
     * 0 means no usable date; dates before 1970 are negative.
     */
    public void dialog_Wish(final String mPhoneNumber, final long calendar, final String bdayOrAnni) {
        // Both choices are always listed; whether each one can proceed is decided only after the
        // tap, from the phone string and the date value.
        try {
            List<String> list = new ArrayList<String>();
            list.add("Wish via WhatsApp");
            list.add("Save to Calendar");
            itemsWish = list.toArray(new CharSequence[list.size()]);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            TextView title = new TextView(this);
            title.setText("Wish " + bdayOrAnni);
            title.setGravity(Gravity.CENTER);
            title.setTextColor(getResources().getColor(R.color.colorDarkerGrey));
            title.setTextSize(18);
            int dialogPaddingSize = getResources().getDimensionPixelSize(R.dimen.left_right_margin_15dp);
            title.setPadding(dialogPaddingSize, (dialogPaddingSize * 2), dialogPaddingSize, dialogPaddingSize);
            builder.setCustomTitle(title);
            builder.setItems(itemsWish, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (itemsWish[which].toString().equalsIgnoreCase("Wish via WhatsApp")) {
                        if (!mPhoneNumber.matches("")) {
                            // The message uses the name shown on screen, and signs with the
                            // logged-in member's name from shared preferences.
                            String wishMsgTxt = "Dear " + tvUserName.getText().toString() + " wishing you a Happy " + bdayOrAnni + ". \n Regards \n " + SharedPrefData.getMemberName(mContext);
                            // The number goes into the wa.me path as given, with its leading
                            // "+91". The message is encoded, so a name with "&", "#" or "+"
                            // arrives whole.
                            String url = "https://wa.me/" + mPhoneNumber + "?text=" + Uri.encode(wishMsgTxt);

                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            startActivity(i);
                        } else {
                            Toast.makeText(mContext, "Phone number not available", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Both date converters return 0 on a parse failure, which shows the "not
                        // available" toast instead of opening the calendar.
                        if (calendar != 0) {
                            // ACTION_EDIT on the event item type opens the calendar app's editor
                            // prefilled instead of inserting the event directly. The event is
                            // all-day, repeats each year through the rrule extra, and ends one
                            // hour (60 × 60 × 1000 = 3,600,000 ms) after the start.
                            Intent intent = new Intent(Intent.ACTION_EDIT);
                            intent.setType("vnd.android.cursor.item/event");
                            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendar);
                            intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);
                            intent.putExtra("rrule", "FREQ=YEARLY");
                            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calendar + (60 * 60 * 1000));
                            intent.putExtra(CalendarContract.Events.TITLE, tvUserName.getText().toString() + ", " + bdayOrAnni);

                            startActivity(intent);
                        } else {
                            Toast.makeText(mContext, bdayOrAnni + " date not available", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The dialog is dismissed after either choice, whether it started an activity
                    // or only showed a toast.
                    dialog.dismiss();
                }
            });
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

    // Drops a leading comma and collapses empty comma-separated parts
    public String checkSeparator(String finalValue) {
        try {
            // Prefixing with "" turns null into the text "null" instead of throwing.
            finalValue = "" + finalValue;
            // A lone "," is not cut here; the final check turns it into an empty string.
            if (finalValue.startsWith(",") && finalValue.length() > 1) {
                finalValue = finalValue.substring(1);
            }
            // Both replacements run once per character of the current text, so longer runs
            // collapse step by step: ",,," becomes ",," on the first pass and "," on the second. A
            // blank between commas is removed only when it is a single space.
            for (int i = 0; i < finalValue.length(); i++) {
                finalValue = finalValue.replace(",,", ",");
                finalValue = finalValue.replace(", ,", ",");
            }
            // A result that is only a comma, with or without surrounding spaces, counts as empty.
            if (finalValue.trim().matches(",")) {
                finalValue = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalValue;
    }

    /**
     * Turns "1985-03-07" into "Thu, 07 Mar 85", with day and month names in the default locale. On
     * any failure the input is returned unchanged, so callers can pass arbitrary text and get it
     * back as it was.
     */
    public String changeDateFormat(String strCurrentDate) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date newDate = format.parse(strCurrentDate);

            format = new SimpleDateFormat("EEE, dd MMM yy");
            strCurrentDate = format.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strCurrentDate;
    }

    /**
     * Same as changeDateFormat but without the year, e.g. "Thu, 07 Mar", for the birthday header.
     */
    public String changeDateFormat__(String strCurrentDate) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date newDate = format.parse(strCurrentDate);

            format = new SimpleDateFormat("EEE, dd MMM");
            strCurrentDate = format.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strCurrentDate;
    }

    /**
     * Reverses changeDateFormat's display pattern to epoch milliseconds at local midnight, or
     * returns 0 when the text does not parse.
     */
    public long changeDateFormat_(String strCurrentDate) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yy");
            Date newDate = format.parse(strCurrentDate);

            return newDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Parses the stored yyyy-MM-dd text to epoch milliseconds at midnight in the default time
     * zone, or returns 0 on failure. SimpleDateFormat is lenient by default and rolls out-of-range
     * fields, so "2020-13-01" becomes 1 January 2021.
     */
    public long changeDateFormat_yyyyMMdd(String strCurrentDate) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date newDate = format.parse(strCurrentDate);

            return newDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling the superclass, so the back icon and the system back
        // key both just close this screen.
        ActivityDirectoryDetails.this.finish();
    }
}
