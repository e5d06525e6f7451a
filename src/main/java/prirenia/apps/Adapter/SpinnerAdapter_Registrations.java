/*
 * Spinner adapter over commonDatabaseHelper items. One private rowview method builds and recycles
 * the views for both the closed spinner and the dropdown, caching each row's TextView in a holder
 * kept as the view's tag.
 */
package prirenia.apps.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import prirenia.apps.Class.commonDatabaseHelper;
import prirenia.apps.R;

import java.util.ArrayList;

/**
 * Spinner adapter showing each item's label (item1) in black, in both the closed view and the dropdown.
 */
public class SpinnerAdapter_Registrations extends ArrayAdapter<commonDatabaseHelper> {

    LayoutInflater flater;
    ArrayList<commonDatabaseHelper> list;


    public SpinnerAdapter_Registrations(Activity context, ArrayList<commonDatabaseHelper> rowItem) {
        // Resource ids are 0 because rowview builds every view itself.
        super(context, 0, 0, rowItem);
        // Keeps the same list reference handed to ArrayAdapter, and getItems returns it.
        this.list=rowItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, position);
    }

    private View rowview(View convertView, int position) {

        // getItem reads from the list given to the constructor, so a position past its end throws
        // IndexOutOfBoundsException.
        commonDatabaseHelper rowItem = getItem(position);

        viewHolder holder;
        View rowview = convertView;
        if (rowview == null) {
            holder = new viewHolder();
            flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE
            );
            rowview = flater.inflate(R.layout.listitems_layout, null, false);

            holder.txtTitle = (TextView) rowview.findViewById(R.id.title);
            rowview.setTag(holder);
        } else {
            holder = (viewHolder) rowview.getTag();
        }

        holder.txtTitle.setText(rowItem.getItem1());
        // The colour is set on every bind, not only at inflation, so every row, recycled or new,
        // gets black text whatever the layout's default is.
        holder.txtTitle.setTextColor(Color.BLACK);

        return rowview;
    }

    /**
     * Returns the live list, not a copy. Items added or removed through ArrayAdapter methods
     * change this same list, and changes the caller makes here need notifyDataSetChanged to reach
     * the spinner.
     */
    public ArrayList<commonDatabaseHelper> getItems() {
        return list;
    }

    private class viewHolder {
        TextView txtTitle;
    }
}
