/*
 * Feeds an ExpandableListView from a list of message texts and a map from each text to its lines.
 * Group and child lookups both go through the header list: the position picks the text, and the
 * text picks the child list. Rows are inflated once and then reused, with only their text reset.
 */
package prirenia.apps.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import prirenia.apps.R;

import java.util.HashMap;
import java.util.List;

/**
 * Notifications: each group is a message (tvNotiHeader, two lines until tapped) and its children
 * are the lines kept for that message in the map, keyed by the message text.
 */
public class NotiExpLvAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> listDataHeader;
    /**
     * Keyed by the message text, so two messages with identical text share one child list.
     */
    private HashMap<String, List<String>> listDataChild;

    public NotiExpLvAdapter(Context context, List<String> listDataHeader, HashMap<String, List<String>> listDataChild) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
    }

    public int getGroupCount() {
        return listDataHeader.size();
    }

    public int getChildrenCount(int groupPosition) {
        // Every header must have a list in the map; map.get returns null for a missing key, and
        // size() then throws.
        return listDataChild.get(listDataHeader.get(groupPosition)).size();
    }

    public String getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    public String getChild(int groupPosition, int childPosition) {
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        // Ids are positions, and hasStableIds reports them as not stable across changes.
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return false;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout starts tvNotiHeader at two lines; a tap on the group toggles it.
            convertView = layoutInflater.inflate(R.layout.list_noti_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvNotiHeader)).setText(getGroup(groupPosition));
        return convertView;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated only for a new row; a reused row keeps its layout and only gets new text.
            convertView = layoutInflater.inflate(R.layout.list_noti_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvNotiItem)).setText(getChild(groupPosition, childPosition));
        return convertView;
    }

    /**
     * Children are selectable so that taps on them reach the list's child click listener.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
