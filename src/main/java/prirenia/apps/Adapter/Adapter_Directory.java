/*
 * Feeds an ExpandableListView with the directory entries in catList, filling each group row's text
 * views from a CategoryClass_Directory. Subclasses inflate their own row layout and pass it to
 * getGroupView here, so the same text filling runs on their rows too. setFilter swaps catList for
 * a copy of the filtered entries and redraws the list.
 */
package prirenia.apps.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import prirenia.apps.Class.CategoryClass_Directory;
import prirenia.apps.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Directory list: one group row per entry with its name, the line the screen puts under it (spouse
 * or member name, home address or business category) and home city. The row's hidden tvMemberId
 * carries the member id the directory screens read on a tap. Entries have no children.
 */
public class Adapter_Directory extends BaseExpandableListAdapter {
    /**
     * Package-visible so that subclasses can inflate rows with it and hand it to Glide.
     */
    Context ctx;
    private List<CategoryClass_Directory> catList;

    public Adapter_Directory(Context ctx, List<CategoryClass_Directory> catList) {
        this.ctx = ctx;
        this.catList = catList;
    }

    public Object getChild(int groupPosition, int childPosition) {
        // Children come from the entry's item list, so childPosition must be in range for that
        // list.
        return catList.get(groupPosition).getItemList().get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Children get a blank view, and a recycled view is returned unchanged.
        return convertView != null ? convertView : new View(ctx);
    }

    public int getChildrenCount(int groupPosition) {
        return catList.get(groupPosition).getItemList().size();
    }

    public Object getGroup(int groupPosition) {
        return catList.get(groupPosition);
    }

    public int getGroupCount() {
        return catList.size();
    }

    public long getGroupId(int groupPosition) {
        // Ids are plain positions; because hasStableIds is false, the list does not rely on them
        // across changes.
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflates only when no row is passed in; a subclass that has already inflated its own
        // layout skips this step.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_directory, parent, false);
        }
        CategoryClass_Directory item = catList.get(groupPosition);
        // The spouse screen's Spouse tab has no home city (null); setText shows null as empty.
        ((TextView) convertView.findViewById(R.id.tvMemberId)).setText(item.getCategoryId());
        ((TextView) convertView.findViewById(R.id.tvMemberName)).setText(item.getCategoryName());
        ((TextView) convertView.findViewById(R.id.tvSubtitle)).setText(item.getSpousename());
        ((TextView) convertView.findViewById(R.id.tvHomeCity)).setText(item.gethomecity());
        return convertView;
    }

    /**
     * Shows the given entries; copies the list, so later changes to it do not reach the adapter.
     */
    public void setFilter(List<CategoryClass_Directory> filterList) {
        catList = new ArrayList<>();
        catList.addAll(filterList);
        // Makes the list redraw with the new entries.
        notifyDataSetChanged();
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
