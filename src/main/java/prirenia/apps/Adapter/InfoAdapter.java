/*
 * Backs a ListView of plain strings. Each string is shown in a child_about row whose text view
 * gets the shape from staticClass.makeShapeSolid() and text size 18. Callers fill the adapter with
 * add and reset it with clear; neither method triggers a redraw, so the owner must refresh the
 * list itself.
 */
package prirenia.apps.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.util.ArrayList;

public class InfoAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> eo_info_list = new ArrayList<String>();

    public class ViewHolder {
        TextView infoDetails;
        LinearLayout llAbout;
    }

    public InfoAdapter(Context c) {
        this.context = c;

    }

    public int getCount() {

        return eo_info_list.size();
    }

    public String getItem(int arg0) {

        return eo_info_list.get(arg0);

    }

    /**
     * Every row reports id 0, so this adapter provides no distinct item ids.
     */
    public long getItemId(int arg0) {

        return 0;
    }

    /**
     * Rows are reused through the ViewHolder stored as the view's tag; a new layout is inflated
     * only when convertView is null.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            convertView = layoutInflater.inflate(R.layout.child_about, null);
            holder = new ViewHolder();

            holder.infoDetails = (TextView) convertView.findViewById(R.id.textViewInfo);
            holder.llAbout = (LinearLayout) convertView.findViewById(R.id.llAbout);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.infoDetails.setBackground(staticClass.makeShapeSolid());

        holder.infoDetails.setText(eo_info_list.get(position));
        // The float overload of setTextSize reads the value in scaled pixels.
        holder.infoDetails.setTextSize(18);

        return convertView;
    }

    public void add(ArrayList<String> mArrayEOinfodetails) {

        // addAll copies the given strings, so later changes to the caller's list do not reach this
        // adapter.
        eo_info_list.addAll(mArrayEOinfodetails);
    }

    public void clear() {

        // clear swaps in an empty list; getCount returns 0 from then on.
        eo_info_list = new ArrayList<String>();

    }

}
