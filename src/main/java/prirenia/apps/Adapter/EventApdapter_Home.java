/*
 * Shows calendar events in a ListView, turning stored "yyyy-MM-dd" dates and "HH:mm:ss" times into
 * readable text. A tapped event row converts its displayed date back into "yy-MMM-dd" form and
 * passes it, with the "events" redirect, to staticClass for other screens to read. The row click
 * depends on the display format: parseDateToddMMyyyy_ only accepts the exact "EEE, dd MMM yy" text
 * that parseDateToddMMyyyy produces.
 */
package prirenia.apps.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import prirenia.apps.Class.CalenderGetSet;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class EventApdapter_Home extends BaseAdapter {
    ArrayList<CalenderGetSet> Event_list = new ArrayList<CalenderGetSet>();
    private LayoutInflater inflater;
    private Context _context;

    public EventApdapter_Home(Context context,
                              ArrayList<CalenderGetSet> event_list) {
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.Event_list = event_list;
        this._context=context;
    }

    @Override
    public int getCount() {
        return Event_list.size();
    }

    @Override
    public Object getItem(int position) {
        return Event_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so this adapter gives no per-row identity to callers that use
        // ids.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // A new row inflates the layout once and stores its views in a tag. A recycled row reads
        // that tag back and only has its text replaced.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_event, parent, false);

            holder.Date = (TextView) convertView.findViewById(R.id.date);
            holder.Time = (TextView) convertView.findViewById(R.id.time);
            holder.Event = (TextView) convertView
                    .findViewById(R.id.event);
            holder.Location = (TextView) convertView
                    .findViewById(R.id.location);
            holder.ll_event_details=(LinearLayout)convertView.findViewById(R.id.ll_event_details);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();



        // If the stored date fails to parse, the raw input is shown here instead of the formatted
        // date.
        holder.Date.setText(parseDateToddMMyyyy(Event_list.get(position).getdate()));
        holder.Time.setText(parseTime(Event_list.get(position).gettime()));
        holder.Event.setText(Event_list.get(position).getevent());
        holder.Location.setText(Event_list.get(position).getlocation());

        // A new listener is attached on every bind, replacing the one left by the row's previous
        // position.
        holder.ll_event_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                staticClass.setSelectedEventDate=parseDateToddMMyyyy_(holder.Date.getText().toString());
                staticClass.setRedirect("events");

            }
        });


        return convertView;
    }

    private class ViewHolder {
        TextView Date, Time, Event, Location;
        LinearLayout ll_event_details;
    }

    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "EEE, dd MMM yy";
        // Both formats use the default locale, so day and month names follow the device language.
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        // falls back to the input when it cannot be parsed
        String str = time;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * Converts "HH:mm:ss" to "hh:mm aa". For example, "09:30:00" becomes "09:30 AM" in an English
     * locale.
     */
    public String parseTime(String time) {
        String inputPattern = "HH:mm:ss";
        String outputPattern = "hh:mm aa";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        // falls back to the input when it cannot be parsed
        String str = time;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Reverses the display format back to "yy-MMM-dd", with the English month name the events
     * screen stores. Unlike the two methods above, it returns
     * null rather than the input when parsing fails.
     */
    public String parseDateToddMMyyyy_(String time) {

        String inputPattern_ = "EEE, dd MMM yy";
        String outputPattern_ = "yy-MMM-dd";
        // This input format also uses the default locale, matching the output of
        // parseDateToddMMyyyy; the result is then forced to English month names.
        SimpleDateFormat inputFormat_ = new SimpleDateFormat(inputPattern_);
        SimpleDateFormat outputFormat_ = new SimpleDateFormat(outputPattern_, Locale.ENGLISH);

        String str_ = null;

        try {
            str_ = outputFormat_.format(inputFormat_.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str_;
    }

}
