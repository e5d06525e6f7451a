/*
 * Renders a horizontal row of category tabs in a RecyclerView, each a RadioButton sized to share
 * the screen width, and tells the owning FragmentHome which tab was tapped. The selected flag
 * lives on each commonDatabaseHelper item in the shared list. A tap clears every flag, sets the
 * tapped one, rebinds all rows through notifyDataSetChanged, and then passes the tapped item's
 * getItem0() value to FragmentHome.setTabAdapter. Colours come from staticClass.headerColorCode,
 * so that global must hold a string Color.parseColor accepts before rows bind.
 */
package prirenia.apps.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import prirenia.apps.Class.commonDatabaseHelper;
import prirenia.apps.Class.staticClass;
import prirenia.apps.Fragments.FragmentHome;
import prirenia.apps.R;

import java.util.List;

public class HomeTabsAdapter extends RecyclerView.Adapter<HomeTabsAdapter.MyViewHolder> {

    Context mContext;
    Fragment fragment;

    private List<commonDatabaseHelper> categoryItems;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        RadioButton radioHomeTabs;
        TextView tvHomeTab,tvHomeTab2;

        public MyViewHolder(View view) {
            super(view);

            radioHomeTabs=(RadioButton)view.findViewById(R.id.radioHomeTabs);
            tvHomeTab=(TextView)view.findViewById(R.id.tvHomeTab);
            tvHomeTab2=(TextView)view.findViewById(R.id.tvHomeTab2);

        }
    }


    /**
     * The list is kept by reference, so selection flags written by clicks show up in the caller's
     * list too. fragment must be a FragmentHome, because the click handler casts it.
     */
    public HomeTabsAdapter(Fragment fragment, List<commonDatabaseHelper> categoryItems) {
        this.categoryItems = categoryItems;
        this.fragment=fragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_home_tabs, parent, false);

        mContext=parent.getContext();

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Any exception while binding, such as an IllegalArgumentException from Color.parseColor
        // on a malformed headerColorCode, is printed and leaves that row partly bound instead of
        // crashing the list.
        try{

            final commonDatabaseHelper categoryItem = categoryItems.get(position);

            holder.radioHomeTabs.setText(categoryItem.getItem1());

            // Tabs split the device width minus 100 px evenly: 1080 px with 4 tabs gives 980 / 4 =
            // 245 px each. The size is at least 1 here, because rows only bind when getItemCount
            // is nonzero.
            holder.radioHomeTabs.getLayoutParams().width=(staticClass.deviceWidth-100)/categoryItems.size();

            holder.tvHomeTab.setBackgroundColor(Color.parseColor(staticClass.headerColorCode));
            holder.tvHomeTab2.setBackgroundColor(Color.parseColor(staticClass.headerColorCode));

            // Both branches set the checked state, text colour and background, so a recycled
            // holder never keeps the look of the tab it showed before.
            if(categoryItem.getSelected()){
                holder.radioHomeTabs.setChecked(true);
                holder.radioHomeTabs.setTextColor(Color.WHITE);
                holder.radioHomeTabs.setBackgroundColor(Color.parseColor(staticClass.headerColorCode));
            }else{
                holder.radioHomeTabs.setChecked(false);
                holder.radioHomeTabs.setTextColor(Color.BLACK);
                holder.radioHomeTabs.setBackgroundColor(staticClass.activityGlobal.getResources().getColor(R.color.colorWhite));
            }

            // The listener uses the position captured at bind time. Because notifyDataSetChanged
            // rebinds every row, each row gets a fresh listener for its current position after a
            // tap.
            holder.radioHomeTabs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only the tapped tab stays selected
                    for(int i=0;i<categoryItems.size();i++){
                        categoryItems.get(i).setSelected(false);
                    }

                    categoryItems.get(position).setSelected(true);

                    notifyDataSetChanged();

                    ((FragmentHome) fragment).setTabAdapter(categoryItem.getItem0());
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }


    }


    @Override
    public int getItemCount() {
        return categoryItems.size();
    }
}
