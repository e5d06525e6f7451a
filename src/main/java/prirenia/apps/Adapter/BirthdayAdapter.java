/*
 * Binds a list of birthday and anniversary entries to rows of the list_birthday layout, one row
 * per entry, in the order of the given list. Each row shows the reformatted date, the member name,
 * the entry's type and value, and an icon picked from the type. The time and location fields are
 * always hidden. The date format depends on the association key held in staticClass.
 */
package prirenia.apps.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import prirenia.apps.Class.BirthdayGetSet;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BirthdayAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Holds the caller's list by reference, so the count and the rows reflect whatever the list
     * contains when the view next asks for them.
     */
    ArrayList<BirthdayGetSet> Event_list;
    private Context _context;


    public BirthdayAdapter(Context context, ArrayList<BirthdayGetSet> Event_list1) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.Event_list = Event_list1;
        this._context = context;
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
        // Every row reports id 0, so ids cannot be used to tell rows apart.
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        View rowView;
        // A row is inflated only when no recycled view is offered. A recycled row reuses the
        // ViewHolder stored in its tag, so every field below is set again on each bind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            rowView = inflater.inflate(R.layout.list_birthday, parent, false);
            viewHolder.Date = (TextView) rowView.findViewById(R.id.date);
            viewHolder.Time = (TextView) rowView.findViewById(R.id.time);
            viewHolder.Event = (TextView) rowView.findViewById(R.id.event);
            viewHolder.Location = (TextView) rowView.findViewById(R.id.location);
            viewHolder.tvPwValue = (TextView) rowView.findViewById(R.id.tvPwValue);
            viewHolder.tvPwType = (TextView) rowView.findViewById(R.id.tvPwType);
            viewHolder.ivBdayAnni = (ImageView) rowView.findViewById(R.id.ivBdayAnni);
            rowView.setTag(viewHolder);
        } else {
            rowView = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.Date.setText(parseDateToddMMyyyy(Event_list.get(position).getdobAnniversaryDate()));

        // Hidden on every bind, so a recycled row never shows these fields either.
        viewHolder.Time.setVisibility(View.GONE);
        viewHolder.Location.setVisibility(View.GONE);

        viewHolder.Event.setText(Event_list.get(position).getmembername());
        viewHolder.tvPwType.setText(Event_list.get(position).getPwType());
        viewHolder.tvPwValue.setText(Event_list.get(position).getPwValue());

        if (Event_list.get(position).getPwType().equalsIgnoreCase("BDAY")) {
            viewHolder.ivBdayAnni.setImageResource(R.drawable.birthday);
            viewHolder.ivBdayAnni.setVisibility(View.VISIBLE);
        } else if (Event_list.get(position).getPwType().equalsIgnoreCase("ANNIVERSARY")) {
            viewHolder.ivBdayAnni.setImageResource(R.drawable.anniversary);
            viewHolder.ivBdayAnni.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivBdayAnni.setImageResource(R.drawable.anniversary);
            viewHolder.ivBdayAnni.setVisibility(View.INVISIBLE);
        }

        return rowView;
    }

    /**
     * Turns a yyyy-MM-dd string into a short weekday, the day and a short month name, with a
     * two-digit year unless the association key is JPA. Names follow the device's default locale.
     * When the text cannot be parsed the method returns null, and the row's date then shows as
     * empty text.
     */
    public String parseDateToddMMyyyy(String time) {

        // the JPA association shows dates without the year
        String fmt = "EEE, dd MMM yy";
        if (staticClass.association_Key.equalsIgnoreCase("JPA")) {
            fmt = "EEE, dd MMM";
        } else {
            fmt = "EEE, dd MMM yy";
        }

        String inputPattern = "yyyy-MM-dd";

        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(fmt);

        Date date = null;
        String str = null;
        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    private class ViewHolder {
        TextView Date, tvPwValue, tvPwType;
        TextView Time, Event, Location;
        ImageView ivBdayAnni;

    }
}
