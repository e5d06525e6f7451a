/*
 * Fills a RecyclerView with event entries of three kinds, chosen from each entry's event_type. A
 * "no_upcoming_data" entry gets a blank placeholder, a "today" entry gets a "NO EVENTS TODAY"
 * message, and any other entry gets a full event card. Each card shows an image, the date broken
 * into day and month, and contact icons for mail and call. Card dates arrive as "yy-MMM-dd"
 * strings with English month names in the getCategoryId and getSubVegNonVeg fields. The card image
 * opens EventDetailsActivity with the event id.
 */
package prirenia.apps.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import prirenia.apps.Activity.EventDetailsActivity;
import prirenia.apps.Class.CategoryItemDetails;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EventNewLogicEventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CategoryItemDetails> mList;
    Context activity;

    public EventNewLogicEventsAdapter(Context activity,List<CategoryItemDetails> mList) {
        this.activity=activity;
        this.mList=mList;

    }


    /**
     * The match is case-insensitive. 111 and 555 are the two message rows; every other event_type
     * value maps to 999, the full card.
     */
    @Override
    public int getItemViewType(int position) {
        if(mList.get(position).getevent_type().equalsIgnoreCase("no_upcoming_data")){
            return 111;
        }
        else if(mList.get(position).getevent_type().equalsIgnoreCase("today")){
            return 555;
        }
        else{
            return 999;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Both message types inflate the same no_event layout and differ only in holder class,
        // which onBindViewHolder uses to decide the text and visibility.
        if (viewType == 111) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.no_event, parent, false);
            return new FooterViewHolder(view);
        }
        else if (viewType == 555) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.no_event, parent, false);
            return new TodayViewHolder(view);
        }
        else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_both_event, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof FooterViewHolder) {
                FooterViewHolder footerHolder = (FooterViewHolder)holder;
                // The placeholder row keeps its layout but hides the message, so it shows as an
                // empty row.
                footerHolder.tv_no_event.setVisibility(View.GONE);
            }
            else if (holder instanceof TodayViewHolder) {
                TodayViewHolder todayHolder = (TodayViewHolder)holder;
                todayHolder.tv_no_event.setText("NO EVENTS TODAY");
                todayHolder.tv_no_event.setVisibility(View.VISIBLE);
            }
            else if (holder instanceof ItemViewHolder) {
                ItemViewHolder mHolder = (ItemViewHolder) holder;

                // get the current item
                final CategoryItemDetails categoryList = mList.get(position);

                // Loads a half-size thumbnail first, then the full image, caching both the
                // original and the transformed versions on disk.
                Glide.with(activity)
                        .load(categoryList.getImageUrl())
                        .thumbnail(0.5f)
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mHolder.rl_Cal);
                // The date parsers throw ParseException, which falls to the outer catch. A bad
                // date therefore leaves this and all later fields of a recycled row showing the
                // previous event's values.
                mHolder.tv_Calendar_Day.setText(getDayOfMonth(categoryList.getCategoryId()));
                mHolder.tv_Cal_Month.setText(parseMonth(categoryList.getSubVegNonVeg()));
                mHolder.tv_Cal_EventName.setText(categoryList.getName());
                mHolder.tv_Cal_Location.setText(categoryList.getDescription());
                mHolder.tv_Cal_Venue.setText("Venue: " +categoryList.getSubDescription());
                // Builds text of the form "<getSubPrice value> on <day, dd Mon yy>" from the same
                // date string that feeds the month.
                mHolder.tv_Cal_Duration.setText(categoryList.getSubPrice() + " on "+ getDisplayDate(categoryList.getSubVegNonVeg()));

                // An empty mail hides the icon with INVISIBLE rather than GONE, so the icons keep
                // their positions. No listener is set in that case.
                if(categoryList.getMail().equalsIgnoreCase("")){
                    mHolder.ivEventMail.setVisibility(View.INVISIBLE);
                }
                else{
                    mHolder.ivEventMail.setVisibility(View.VISIBLE);
                    mHolder.ivEventMail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try{
                                // The click checks again with staticClass.checkEmptyValue and
                                // shows a toast when that check rejects the address.
                                if (staticClass.checkEmptyValue(categoryList.getMail())) {
                                    // A plain-text send intent with the address in EXTRA_EMAIL.
                                    // The chooser lets the user pick any app that handles
                                    // ACTION_SEND.
                                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                    emailIntent.setType("text/plain");
                                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{categoryList.getMail()});
                                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                                    emailIntent.putExtra(Intent.EXTRA_TEXT, "Text");
                                    activity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                                }
                                else{
                                    Toast.makeText(activity, "Email-id not available...", Toast.LENGTH_SHORT).show();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }


                        }
                    });
                }

                if(categoryList.getPhone().equalsIgnoreCase("")){
                    mHolder.ivEventCall.setVisibility(View.INVISIBLE);
                }
                else{
                    mHolder.ivEventCall.setVisibility(View.VISIBLE);
                    mHolder.ivEventCall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try{
                                if (staticClass.checkEmptyValue(categoryList.getPhone())) {

                                    // The cast requires the adapter's context to be an Activity.
                                    // Otherwise a ClassCastException is thrown and caught below,
                                    // and no dialog appears.
                                    staticClass.callDialog(categoryList.getPhone(), (Activity) activity);
                                }
                                else{
                                    Toast.makeText(activity, "Phone number not available...", Toast.LENGTH_SHORT).show();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }


                        }
                    });
                }


                mHolder.rl_Cal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{

                            // Starts the screen through the shared staticClass.activityGlobal
                            // instead of this adapter's context, passing the event id under
                            // "eventid".
                            Intent in_event_details=new Intent(staticClass.activityGlobal, EventDetailsActivity.class);
                            in_event_details.putExtra("eventid",categoryList.getEventid());
                            staticClass.activityGlobal.startActivity(in_event_details);
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Copies the given entries into a new list, so this adapter stops sharing the list passed to
     * its constructor. It then rebinds every row.
     */
    public void setFilter(List<CategoryItemDetails> countryModels) {

        mList = new ArrayList<>();
        mList.addAll(countryModels);
        notifyDataSetChanged();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView ivEventMail,ivEventCall;
        ImageView rl_Cal;
        TextView tv_Calendar_Day, tv_Cal_Month, tv_Cal_EventName, tv_Cal_Location, tv_Cal_Venue, tv_Cal_Duration;

        public ItemViewHolder(View itemView) {
            super(itemView);

            ivEventMail = (ImageView) itemView.findViewById(R.id.ivEventMail);
            ivEventCall = (ImageView) itemView.findViewById(R.id.ivEventCall);
            rl_Cal = (ImageView) itemView.findViewById(R.id.rl_Cal);
            tv_Calendar_Day = (TextView) itemView.findViewById(R.id.tv_Calendar_Day);
            tv_Cal_Month = (TextView) itemView.findViewById(R.id.tv_Cal_Month);
            tv_Cal_EventName = (TextView) itemView.findViewById(R.id.tv_Cal_EventName);
            tv_Cal_Location = (TextView) itemView.findViewById(R.id.tv_Cal_Location);
            tv_Cal_Venue = (TextView) itemView.findViewById(R.id.tv_Cal_Venue);
            tv_Cal_Duration = (TextView) itemView.findViewById(R.id.tv_Cal_Duration);
        }
    }
    private class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView tv_no_event;

        public FooterViewHolder(View itemView) {
            super(itemView);

            tv_no_event = (TextView) itemView.findViewById(R.id.tv_no_event);
        }
    }

    private class TodayViewHolder extends RecyclerView.ViewHolder {

        TextView tv_no_event;

        public TodayViewHolder(View itemView) {
            super(itemView);

            tv_no_event = (TextView) itemView.findViewById(R.id.tv_no_event);
        }
    }



    /**
     * The "d" pattern drops the leading zero, so a day of 05 is shown as 5. The input must use
     * English month abbreviations.
     */
    private String getDayOfMonth(String ddMMMyyy) throws ParseException {
        Date date = new SimpleDateFormat("yy-MMM-dd",Locale.ENGLISH).parse(ddMMMyyy);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return new SimpleDateFormat("d").format(cal.getTime());
    }

    /**
     * Produces the same "EEE, dd MMM yy" shape the home list uses, with names in the default
     * locale.
     */
    private String getDisplayDate(String ddMMMyyy) throws ParseException {
        Date date = new SimpleDateFormat("yy-MMM-dd",Locale.ENGLISH).parse(ddMMMyyy);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return new SimpleDateFormat("EEE, dd MMM yy").format(cal.getTime());
    }

    /**
     * The input is parsed in English, but the month abbreviation is output in the device's default
     * locale.
     */
    private String parseMonth(String date) throws ParseException {

        String inputPattern = "yy-MMM-dd";
        String outputPattern = "MMM";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern,Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);


        Date date_ = null;

        date_ = inputFormat.parse(date);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date_);

        return outputFormat.format(cal.getTime());
    }
}
