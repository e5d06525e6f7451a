/*
 * Lists BirthdayGetSet entries in list_notice rows. The date line shows the entry's date
 * reformatted, the event line shows the member name in at most two lines, and two more lines show
 * getPwType and getPwValue. The layout's time and location views are hidden on every bind. Views
 * are reused through a ViewHolder stored in each row's tag.
 */
package prirenia.apps.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import prirenia.apps.Class.BirthdayGetSet;
import prirenia.apps.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NoticeAdapter extends BaseAdapter {

    ArrayList<BirthdayGetSet> Event_list = new ArrayList<>();
    private LayoutInflater inflater;
    private Context _context;


    /**
     * The list is kept by reference, and the inflater is taken once from the given context.
     */
    public NoticeAdapter(Context context, ArrayList<BirthdayGetSet> event_list) {

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.Event_list = event_list;
        _context = context;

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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;

        if (convertView == null) {

            holder=new ViewHolder();

            convertView = inflater.inflate(R.layout.list_notice, parent,
                    false);

            holder.Date = (TextView) convertView.findViewById(R.id.date);
            holder.Time = (TextView) convertView.findViewById(R.id.time);
            holder.Event = (TextView) convertView.findViewById(R.id.event);
            holder.Location = (TextView) convertView.findViewById(R.id.location);
            holder.tvPwValue=(TextView)convertView.findViewById(R.id.tvPwValue);
            holder.tvPwType=(TextView)convertView.findViewById(R.id.tvPwType);


            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }

        holder.Date.setText(parseDateToddMMyyyy(Event_list.get(position).getdobAnniversaryDate()));
        // These are hidden on every bind, not only when the row is inflated, so a recycled row
        // never shows them.
        holder.Time.setVisibility(View.GONE);
        holder.Location.setVisibility(View.GONE);
        holder.Event.setText(Event_list.get(position).getmembername());
        holder.Event.setMaxLines(2);
        holder.tvPwType.setText(Event_list.get(position).getPwType());
        holder.tvPwValue.setText(Event_list.get(position).getPwValue());

        return convertView;
    }



    /**
     * Turns a yyyy-MM-dd string into the pattern EEE, dd MMM yy: abbreviated weekday, two-digit
     * day, abbreviated month and two-digit year, with names from the default locale. If parsing
     * fails it returns null, which setText shows as empty text.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "EEE, dd MMM yy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        String str = null;
        try {
            Date date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
    private class ViewHolder {
        TextView Date,Time,Event,Location,tvPwValue,tvPwType;
    }

}
