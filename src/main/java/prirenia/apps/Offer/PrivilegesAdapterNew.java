/*
 * Binds offer models to swipe-layout rows in a RecyclerView and filters them by name.
 * PrivilegesModelList is the list on display and bkup_List is the full set the filter searches;
 * the constructor points both, and Filter_PrivList, at the caller's list. ValueFilter builds
 * copies of the matching items, and publishResults swaps them in as the displayed list and
 * refreshes the view. Swiping is turned off for each row, but each row still registers with the
 * swipe library's item manager.
 */
package prirenia.apps.Offer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.util.ArrayList;

public class PrivilegesAdapterNew extends RecyclerSwipeAdapter<PrivilegesAdapterNew.SimpleViewHolder> implements Filterable {
    private Context _context;
    ArrayList<PrivilegesModel> PrivilegesModelList;
    ArrayList<PrivilegesModel> bkup_List;
    ArrayList<PrivilegesModel> Filter_PrivList;
    private ValueFilter valueFilter;
    private int getDeviceHeight;


    public PrivilegesAdapterNew(){}


    /**
     * The list is shared, not copied, so later changes by the caller appear in both the displayed
     * list and the backup list.
     */
    public PrivilegesAdapterNew(Context context, ArrayList<PrivilegesModel> _PrivilegesModelList) {
        this._context = context;
        this.PrivilegesModelList = _PrivilegesModelList;
        this.bkup_List = _PrivilegesModelList;
        this.Filter_PrivList = _PrivilegesModelList;
        getDeviceHeight = staticClass.deviceHeight;
        // Creates the filter up front; getFilter returns this same instance on later calls.
        getFilter();
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_offers, parent, false);
        return new SimpleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder viewHolder, final int position) {
        // Position indexes the displayed list, which holds filtered copies while a query is
        // active.
        PrivilegesModel m = PrivilegesModelList.get(position);
        String CategoryName_str1 = m.getCategoryName();
        String LocationName = m.getCategoryLocation();
        String DescriptionName = m.getCategoryDescription();
        String CategoryImagesID = m.getCategoryImages();
        viewHolder.CategoryName.setText(CategoryName_str1);
        viewHolder.CategoryLocation.setText(LocationName);
        viewHolder.CategoryDescription.setText(DescriptionName);
        // thumbnail(0.5f) first shows the image at half size while the full image loads.
        // DiskCacheStrategy.ALL keeps both the source and the resized result on disk.
        Glide.with(_context)
                .load(CategoryImagesID)
                .thumbnail(0.5f)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.CategoryImage);
        // Swiping is disabled for each row, although the SwipeLayout stays in the layout.
        viewHolder.swipeLayout.setSwipeEnabled(false);
        // Registers the row with the swipe library's item manager, which tracks the open state of
        // each row by position.
        mItemManger.bindView(viewHolder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return PrivilegesModelList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The item manager uses this id to find the SwipeLayout inside each row.
        return R.id.swipe;
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        TextView email, phone, sms, CategoryName,CategoryLocation,CategoryDescription;
        ImageView CategoryImage;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            email = (TextView) itemView.findViewById(R.id.email);
            phone = (TextView) itemView.findViewById(R.id.phone);
            sms = (TextView) itemView.findViewById(R.id.sms);
            CategoryName = (TextView)itemView.findViewById(R.id.CategoryNameID);
            CategoryLocation = (TextView)itemView.findViewById(R.id.LocationID);
            CategoryDescription = (TextView)itemView.findViewById(R.id.DescriptionID);
            CategoryImage = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }



    @Override
    public Filter getFilter()
    {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {




        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A non-empty query matches as a case-insensitive substring of the name, so "caf"
            // matches "Café Corner" but not "Coffee".
            if (constraint != null && constraint.length() > 0) {
                ArrayList<PrivilegesModel> filterList = new ArrayList<PrivilegesModel>();
                for (int i = 0; i < bkup_List.size(); i++) {
                    if ((bkup_List.get(i).getCategoryName().toLowerCase())
                            .contains(constraint.toString().toLowerCase())) {
                        // Matches are new objects that copy only id, category, name, description,
                        // location, image and the two phone fields. Priority, email and sl_no are
                        // not copied.
                        PrivilegesModel contacts = new PrivilegesModel();
                        contacts.setId(bkup_List.get(i).getId());
                        contacts.setCategory(bkup_List.get(i).getCategory());
                        contacts.setCategoryName(bkup_List.get(i).getCategoryName());
                        contacts.setCategoryDescription(bkup_List.get(i).getCategoryDescription());
                        contacts.setCategoryLocation(bkup_List.get(i).getCategoryLocation());
                        contacts.setCategoryImages(bkup_List.get(i).getCategoryImages());
                        contacts.setPhone(bkup_List.get(i).getPhone());
                        contacts.setPhoneTxt(bkup_List.get(i).getPhoneTxt());
                        filterList.add(contacts);

                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // Empty query restores the full list
                PrivilegesModelList = new ArrayList<PrivilegesModel>();
                // The results hold the backup list itself, so publishResults shows the original
                // objects rather than copies.
                results.count = bkup_List.size();
                results.values = bkup_List;
                PrivilegesModelList = bkup_List;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Runs on the UI thread after filtering. The cast holds because both branches of
            // performFiltering store an ArrayList.
            Filter_PrivList = (ArrayList<PrivilegesModel>) results.values;
            PrivilegesModelList = Filter_PrivList;
            notifyDataSetChanged();
        }
    }
}
