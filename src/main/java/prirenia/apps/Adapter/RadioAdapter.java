/*
 * Binds a list of commonDatabaseHelper items to RecyclerView rows, each with a label and a radio
 * button, as a single choice. The choice is stored in each item's own selected flag, not in the
 * views. onBindViewHolder copies that flag onto the button. A tap on a row's llCheckBox clears
 * every flag, sets the tapped one and redraws all rows. Callers read the result back through
 * getItems, which returns the same list the adapter was built with.
 */
package prirenia.apps.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import prirenia.apps.Class.commonDatabaseHelper;
import prirenia.apps.R;

import java.util.List;

public class RadioAdapter extends RecyclerView.Adapter<RadioAdapter.MyViewHolder> {

    Context mContext;
    private List<commonDatabaseHelper> categoryItems;

    /**
     * Looks up the row's views once per inflated row so that each bind can reuse them;
     * tv_add_item_id is looked up here but never filled in by this adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_add_item_name, tv_add_item_id;
        RadioButton cb_Check_UnCheck;
        LinearLayout llCheckBox;

        public MyViewHolder(View view) {
            super(view);
            tv_add_item_name = view.findViewById(R.id.tv_add_item_name);
            tv_add_item_id = view.findViewById(R.id.tv_add_item_id);
            cb_Check_UnCheck = view.findViewById(R.id.cb_Check_UnCheck);
            llCheckBox = view.findViewById(R.id.llCheckBox);
        }
    }

    public RadioAdapter(List<commonDatabaseHelper> categoryItems) {
        this.categoryItems = categoryItems;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_radio, parent, false);
        mContext = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RadioAdapter.MyViewHolder holder, final int position) {
        try {
            commonDatabaseHelper categoryItem = categoryItems.get(position);
            holder.tv_add_item_name.setText(categoryItem.getItem1());
            // Both branches are needed because a recycled holder keeps the checked state of the
            // item it showed before.
            if (categoryItem.getSelected()) {
                holder.cb_Check_UnCheck.setChecked(true);
            } else {
                holder.cb_Check_UnCheck.setChecked(false);
            }

            // position is captured at bind time; the full redraw after each tap rebinds every
            // visible row, so the captured index stays in step with the list.
            holder.llCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Clearing every flag before setting the tapped one gives single choice:
                        // with A selected and B, C not, tapping C leaves only C selected.
                        // notifyDataSetChanged is needed because the previously checked row must
                        // also be redrawn.
                        for (int i = 0; i < categoryItems.size(); i++) {
                            categoryItems.get(i).setSelected(false);
                        }
                        categoryItems.get(position).setSelected(true);
                        notifyDataSetChanged();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return categoryItems.size();
    }


    public List<commonDatabaseHelper> getItems() {
        return categoryItems;
    }
}
