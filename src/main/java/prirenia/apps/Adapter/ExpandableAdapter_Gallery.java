/*
 * Shows gallery categories in an ExpandableListView, with one group header per CategoryClass. Each
 * group has a single child row holding a two-column RecyclerView grid of that category's items.
 * The child view is reused across groups through its tag. Each bind gives it a new
 * GalleryListAdapter_Gallery for the current group's item list. setFilter swaps in a copied
 * category list and refreshes the groups.
 */
package prirenia.apps.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import prirenia.apps.Class.CategoryClass;
import prirenia.apps.Class.ItemDetailsClass;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.util.ArrayList;
import java.util.List;

public class ExpandableAdapter_Gallery extends BaseExpandableListAdapter {
    private Activity ctx;
    private List<CategoryClass> catList;

    public ExpandableAdapter_Gallery(List<CategoryClass> childDataItem, Activity ctx) {
        this.catList = childDataItem;
        this.ctx = ctx;
    }

    /**
     * Indexes the group's item list directly by childPosition, while the list shows only the
     * single child row that getChildrenCount reports.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return catList.get(groupPosition).getItemList().get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        // The one child row shows the whole item list, which may be empty, so its position is its
        // id.
        return childPosition;
    }


    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();

            LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.fragment_facility, parent, false);

            // set up the RecyclerView
            holder.recycler_view = (RecyclerView) convertView.findViewById(R.id.recycler_view);
            // The two-column grid and the animator are set only when the layout is inflated;
            // recycled child views keep them.
            holder.recycler_view.setLayoutManager(new GridLayoutManager(ctx, 2));
            holder.recycler_view.setItemAnimator(new DefaultItemAnimator());

            convertView.setTag(holder);
        } else
            holder = (ChildViewHolder) convertView.getTag();

        // A fresh inner adapter is built on every call, so the grid always reflects the group now
        // being shown. An exception here leaves the recycled grid showing the previous group's
        // items.
        try {
            List<ItemDetailsClass> productList = catList.get(groupPosition).getItemList();

            GalleryListAdapter_Gallery adapter = new GalleryListAdapter_Gallery(ctx, productList);
            holder.recycler_view.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Always one child per group, whatever the item count, because that single row holds the
     * entire grid. Only the log line reports the real size.
     */
    public int getChildrenCount(int groupPosition) {
        staticClass.print_Log_d("", "Child_for_group [" + groupPosition + "] is [" + catList.get(groupPosition).getItemList().size() + "]");
        return 1;
    }

    public Object getGroup(int groupPosition) {

        return catList.get(groupPosition);
    }

    public int getGroupCount() {
        return catList.size();
    }

    public long getGroupId(int groupPosition) {

        // With hasStableIds returning true, group identity rests on CategoryClass.hashCode, so
        // equal-hashing categories share an id.
        return catList.get(groupPosition).hashCode();
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item_exp_parent, parent, false);
        }

        TextView headerText = (TextView) convertView.findViewById(R.id.lblListHeader);
        // The header text is the value returned by getCategoryName().
        headerText.setText(catList.get(groupPosition).getCategoryName());
        return convertView;
    }

    /**
     * Copying the list means later edits to the caller's list do not reach the adapter until
     * setFilter is called again.
     */
    public void setFilter(List<CategoryClass> countryModels) {
        catList = new ArrayList<>();
        catList.addAll(countryModels);
        notifyDataSetChanged();
    }

    public boolean hasStableIds() {

        return true;
    }

    public boolean isChildSelectable(int arg0, int arg1) {

        return true;
    }

    static class ChildViewHolder {
        RecyclerView recycler_view;
    }
}
