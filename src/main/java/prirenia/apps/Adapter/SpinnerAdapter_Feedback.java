/*
 * Spinner adapter that shows each RowItem's title in one TextView, using the same row layout and
 * holder recycling for the closed spinner and its dropdown.
 */
package prirenia.apps.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import prirenia.apps.Class.RowItem;
import prirenia.apps.R;

import java.util.List;

public class SpinnerAdapter_Feedback extends ArrayAdapter<RowItem> {

    LayoutInflater flater;

    public SpinnerAdapter_Feedback(Activity context, List<RowItem> rowItem) {
        // The resource ids are 0 because ArrayAdapter's own view building is bypassed: getView and
        // getDropDownView both go through rowview.
        super(context, 0, 0, rowItem);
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

        RowItem rowItem = getItem(position);

        viewHolder holder;
        View rowview = convertView;
        // A row is inflated only when none is recycled, and its TextView is cached in a holder set
        // as the view's tag, which the else branch reads back.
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


        holder.txtTitle.setText(rowItem.getTitle());


        return rowview;
    }

    private class viewHolder {
        TextView txtTitle;

    }
}
