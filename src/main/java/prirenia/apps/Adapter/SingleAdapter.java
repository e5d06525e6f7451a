/*
 * Backs a ListView of add-on options, each shown as a name, an id and a check box that mirrors
 * whether the AddOnsItem is marked selected. setSelectedIndex keeps a toggleable single choice in
 * the items themselves. getView only reflects those flags, so a caller changes the selection and
 * then has the list redrawn.
 */
package prirenia.apps.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import prirenia.apps.Class.AddOnsItem;
import prirenia.apps.R;

import java.util.ArrayList;

public class SingleAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * The empty list is replaced by the constructor's argument, so the adapter works directly on
     * the caller's list.
     */
    ArrayList<AddOnsItem> mList = new ArrayList<>();

    public SingleAdapter(Context context, ArrayList<AddOnsItem> mList) {
        this.mContext = context;
        this.mList = mList;
    }


    /**
     * Example with A selected and B, C not: setSelectedIndex(2) leaves only C selected, and
     * calling it again with 2 leaves none. An index outside the list throws
     * IndexOutOfBoundsException from mList.get. Views are not refreshed here; the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setSelectedIndex(int ind) {
        for (int i = 0; i < mList.size(); i++) {
            if (ind != i) {
                mList.get(i).setSelected(false);
            }
        }
        if (mList.get(ind).getSelected()) {
            mList.get(ind).setSelected(false);
        } else {
            mList.get(ind).setSelected(true);
        }
    }

    public int getCount() {
        return mList.size(); //returns total of items in the list
    }


    public Object getItem(int position) {
        return null;
    }


    public long getItemId(int position) {
        return 0;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView = convertView;

        // A row is inflated only when no recycled view is offered; the holder stored as its tag
        // lets recycled rows skip findViewById.
        if (rowView == null) {
            // Get a new instance of the row layout view
            LayoutInflater inflater = (LayoutInflater)
                    mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.list_item_add_ons, null);

            // Hold the view objects in an object,
            // so they don't need to be re-fetched
            ViewHolder holder = new ViewHolder();

            holder.tv_add_item_name = (TextView) rowView.findViewById(R.id.tv_add_item_name);
            holder.tv_add_item_id = (TextView) rowView.findViewById(R.id.tv_add_item_id);
            holder.cb_Check_UnCheck = (CheckBox) rowView.findViewById(R.id.cb_Check_UnCheck);

            rowView.setTag(holder);
        }

        // Transfer the data from the data object
        // to the view objects
        ViewHolder holder = (ViewHolder) rowView.getTag();
        holder.tv_add_item_name.setText(mList.get(position).getOptionName());
        holder.tv_add_item_id.setText(mList.get(position).getOptionId());

        // Both branches are needed because a recycled row keeps the check state of the item it
        // showed before.
        if (mList.get(position).getSelected()) {
            holder.cb_Check_UnCheck.setChecked(true);
        } else {
            holder.cb_Check_UnCheck.setChecked(false);
        }

        return rowView;
    }


    /**
     * Holder for the list items.
     */
    static class ViewHolder {
        TextView tv_add_item_name;
        TextView tv_add_item_id;
        CheckBox cb_Check_UnCheck;
    }
}
