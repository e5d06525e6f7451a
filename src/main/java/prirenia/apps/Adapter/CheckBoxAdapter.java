/*
 * Binds a list of commonDatabaseHelper entries to checkbox rows in a RecyclerView. Each bind
 * writes the item's name and selected flag into a recycled holder and attaches a row click
 * listener that flips the flag. Because the adapter keeps the caller's list rather than a copy,
 * selections made by tapping are visible to whoever holds that list or calls getItems.
 */
package prirenia.apps.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import prirenia.apps.Class.commonDatabaseHelper;
import prirenia.apps.R;

import java.util.List;

/**
 * Shows one row per item with a checkbox that mirrors the item's selected flag. Tapping a row
 * flips that flag in the same list that getItems returns.
 */
public class CheckBoxAdapter extends RecyclerView.Adapter<CheckBoxAdapter.MyViewHolder> {

    Context mContext;
    private List<commonDatabaseHelper> categoryItems;

    /**
     * Caches the row's views once per inflated layout so binding does not repeat findViewById
     * lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_add_item_name, tv_add_item_id;
        CheckBox cb_Check_UnCheck;
        LinearLayout llCheckBox;

        public MyViewHolder(View view) {
            super(view);

            tv_add_item_name = view.findViewById(R.id.tv_add_item_name);
            tv_add_item_id = view.findViewById(R.id.tv_add_item_id);
            cb_Check_UnCheck = view.findViewById(R.id.cb_Check_UnCheck);
            llCheckBox = view.findViewById(R.id.llCheckBox);
        }
    }

    /**
     * Keeps the given list reference itself, so later changes to that list show up here once the
     * adapter is notified.
     */
    public CheckBoxAdapter(List<commonDatabaseHelper> categoryItems) {
        this.categoryItems = categoryItems;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_add_ons, parent, false);
        mContext = parent.getContext();

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            // get the current item
            final commonDatabaseHelper categoryList = categoryItems.get(position);

            holder.tv_add_item_name.setText(categoryList.getItem1());
            // Both branches are needed because holders are recycled and a reused checkbox would
            // otherwise keep the previous row's state.
            if (categoryList.getSelected()) {
                holder.cb_Check_UnCheck.setChecked(true);
            } else {
                holder.cb_Check_UnCheck.setChecked(false);
            }
            // The listener sits on the surrounding layout, not the checkbox, so tapping anywhere
            // on the row flips the model flag.
            holder.llCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        if (categoryItems.get(position).getSelected())
                            categoryItems.get(position).setSelected(false);
                        else
                            categoryItems.get(position).setSelected(true);

                        // Rebinding every row makes each checkbox match its flag again, since the
                        // flag, not the checkbox, is what the click changed.
                        notifyDataSetChanged();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return categoryItems.size();
    }

    /**
     * Returns the live list, so the caller reads the selection states as the taps left them.
     */
    public List<commonDatabaseHelper> getItems() {
        return categoryItems;
    }
}
