/*
 * Lists member detail rows, each an AddOnsItem showing a caption from getOptionName and a value
 * from getOptionId. A row with a home phone shows a tappable area that opens
 * staticClass.callDialog. A row with a web link underlines the value; on tap it stores the link in
 * staticClass.webLink and webLinkCaption and starts WebViewActivity. The class also holds a
 * confirmation dialog that inserts a yearly calendar event, plus helpers that turn a yyyy-MM-dd
 * string into an epoch-millisecond string of the kind the dialog writes to DTSTART.
 */
package prirenia.apps.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ParseException;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import prirenia.apps.Activity.WebViewActivity;
import prirenia.apps.Class.AddOnsItem;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class MemberDetailsListAdapter extends BaseAdapter {

    private final Context mContext;
    ArrayList<AddOnsItem> mList = new ArrayList<>();


    /**
     * The list is kept by reference. mContext should be an Activity, since the phone tap casts it
     * to one.
     */
    public MemberDetailsListAdapter(Context context, ArrayList<AddOnsItem> listNew) {
        this.mContext = context;
        this.mList=listNew;

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Returns null for every position, so row data is reached only through mList by index.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

            // A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.
            MemberDetailsListAdapter.ViewHolder holder;

            // When convertView is not null, we can reuse it directly, there is no
            // need to reinflate it. We only inflate a new View when the view
            // supplied by ListView is null.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater
                        .inflate(R.layout.list_item_member_details_list, null);

                // Creates a ViewHolder and stores references to the children
                // views.
                holder = new MemberDetailsListAdapter.ViewHolder();
                holder.tvCaption = (TextView) view.findViewById(R.id.tvMember);
                holder.tvCaptionValue = (TextView) view
                        .findViewById(R.id.tvCaptionValue);
                holder.ivCaption = (LinearLayout) view
                        .findViewById(R.id.ivCaption);
                holder.llMemberDetails = (LinearLayout) view
                        .findViewById(R.id.llMemberDetails);

                view.setTag(holder);

            } else {

                // Get the ViewHolder back to get fast access to the child views.
                holder = (MemberDetailsListAdapter.ViewHolder) view.getTag();

            }
            // Bind the data efficiently with the holder.
            holder.tvCaption.setText(mList.get(position).getOptionName());
            holder.tvCaptionValue.setText(mList.get(position).getOptionId());

            // matches("") is true only for an empty string, so the phone area is hidden for a null
            // or empty phone. INVISIBLE keeps its layout space, unlike GONE.
            if (mList.get(position).getHomePhone() == null || mList.get(position).getHomePhone().matches("")) {
                holder.ivCaption.setVisibility(View.INVISIBLE);

            }else {
                holder.ivCaption.setVisibility(View.VISIBLE);

                holder.ivCaption.setOnClickListener(new  View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try{
                            // The call dialog opens only when checkEmptyValue accepts the row's
                            // option name; otherwise a toast asks the user to try again.
                            // Exceptions, including a ClassCastException when mContext is not an
                            // Activity, are printed.
                            if(staticClass.checkEmptyValue(mList.get(position).getOptionName())){

                                staticClass.callDialog(mList.get(position).getHomePhone(),(Activity) mContext);

                            }else{
                                Toast.makeText(mContext, "Try again...", Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }


            // A null or empty web link leaves the value as plain, non-clickable text.
            if (mList.get(position).getWebView() == null || mList.get(position).getWebView().matches("")) {
                // Clearing the underline flag drops the underline a recycled link row may carry.
                // The null listener stops a reused row from opening another row's link.
                holder.tvCaptionValue.setPaintFlags(holder.tvCaptionValue.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                holder.tvCaptionValue.setOnClickListener(null);

            }else {
                holder.tvCaptionValue.setPaintFlags(holder.tvCaptionValue.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                holder.tvCaptionValue.setOnClickListener(new  View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try{
                            if(staticClass.checkEmptyValue(mList.get(position).getWebView())){

                                // The link reaches WebViewActivity through static fields rather
                                // than Intent extras, so both fields are set before startActivity;
                                // the caption is set to the same URL string.
                                staticClass.webLink=mList.get(position).getWebView();
                                staticClass.webLinkCaption=mList.get(position).getWebView();

                                mContext.startActivity(new Intent(mContext,WebViewActivity.class));

                            }else{
                                Toast.makeText(mContext, "Try again...", Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }

            return view;

    }


    static class ViewHolder {
        TextView tvCaption, tvCaptionValue;
        LinearLayout ivCaption,llMemberDetails;
    }


    /**
     * Shows a yes/no dialog built from dialog_common_msg. No just dismisses it. Yes dismisses it
     * and inserts a yearly recurring event with an alarm into the calendar with id 1, starting at
     * dateMilisec and titled and described using staticClass.association_Key.
     */
    public void dialog_AddCalendar(final Activity activity, final String dateMilisec)
    {
        try{
            AlertDialog.Builder dialog_build = new AlertDialog.Builder(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            dialog_build.setView(inflater.inflate(R.layout.dialog_common_msg, null));

            final Dialog dialog_static;
            dialog_static = dialog_build.create();

            // show() runs before the findViewById calls because the builder's custom view is
            // attached to the dialog only when the dialog is created, which show triggers.
            dialog_static.show();

            TextView tvDialogCaption=(TextView)dialog_static.findViewById(R.id.tv_dialog_Caption);
            tvDialogCaption.setText("Would you like to add google caledar?");

            TextView btnNo = (TextView) dialog_static.findViewById(R.id.btn_No);
            btnNo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    dialog_static.dismiss();


                }
            });


            TextView btnYes = (TextView) dialog_static.findViewById(R.id.btn_Yes);
            btnYes.setBackgroundColor(Color.parseColor(staticClass.headerColorCode));

            btnYes.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View arg0) {
                    dialog_static.dismiss();

                    try{
                        ContentResolver cr = mContext.getContentResolver();
                        ContentValues cv = new ContentValues();

                        // DTSTART receives the value as a string, so dateMilisec must be a plain
                        // epoch-millisecond number, such as what dateToMiliSec returns.
                        cv.put(CalendarContract.Events.DTSTART,""+dateMilisec);
                        cv.put(CalendarContract.Events.TITLE,staticClass.association_Key + " Birthday");
                        cv.put(CalendarContract.Events.DESCRIPTION, staticClass.association_Key + " Spouse Birth Day");
                        cv.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                        cv.put(CalendarContract.Events.CALENDAR_ID, 1);
                        cv.put(CalendarContract.Events.RRULE, "FREQ=YEARLY");
                        // The calendar provider expects DURATION rather than DTEND for a recurring
                        // event.
                        cv.put(CalendarContract.Events.DURATION, "+P1H");
                        cv.put(CalendarContract.Events.HAS_ALARM, 1);
                        // The success toast appears only when insert returns without throwing. A
                        // SecurityException, as when calendar write permission is not granted, is
                        // printed and no toast is shown.
                        cr.insert(CalendarContract.Events.CONTENT_URI, cv);
                        Toast.makeText(mContext, "Added to calendar successfully", Toast.LENGTH_SHORT).show();
                    }catch (SecurityException e){
                        e.printStackTrace();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }



                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns the start of the given yyyy-MM-dd day in the default time zone as an
     * epoch-millisecond string. It reformats the date to dd-MMM-yyyy and parses that back. If
     * either step fails, the input string is returned unchanged.
     */
    public  String dateToMiliSec(String strDate){

        try{

            String mDate=changeDateFormat(strDate);

            // Month abbreviations come from the default locale in both the format and this parse,
            // so the round trip matches as long as the locale stays the same between the two.
            strDate=""+new SimpleDateFormat("dd-MMM-yyyy").parse(mDate).getTime();
        }catch (Exception e){
            e.printStackTrace();
        }

        return strDate;
    }

    /**
     * Converts yyyy-MM-dd to dd-MMM-yyyy. On any parse failure the exception is printed and the
     * original string is returned.
     */
    public String changeDateFormat(String selectedDate){
        String mDate=selectedDate;

        try {
            SimpleDateFormat source = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat destination = new SimpleDateFormat("dd-MMM-yyyy");

            mDate = destination.format(source.parse(selectedDate));


        }catch (ParseException e){
            e.printStackTrace();
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return mDate;
    }
}
