/*
 * Feeds an AdapterView with AboutData filter rows, each showing getInfo as its header. Each row
 * also carries getTYPE in a TextView set to GONE, which is kept in the row but never drawn. Items
 * only build up through add. getView reuses recycled rows through the ViewHolder stored as the
 * view's tag.
 */
package prirenia.apps.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import prirenia.apps.R;
import prirenia.apps.model.AboutData;

import java.util.ArrayList;

public class FilterListAdapter extends BaseAdapter{

    private ArrayList<AboutData> eo_info_list = new ArrayList<AboutData>();
    private Context context;
    public FilterListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return eo_info_list.size();
    }
    @Override
    public AboutData getItem(int position) {
        return eo_info_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every row, so the id cannot tell rows apart. Callers must go by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewHolder viewHolder;
        if(convertView == null) {
            // Inflated with a null parent, so the layout's root layout parameters are not applied.
            convertView = inflater.inflate(R.layout.list_item_filter, null);
            viewHolder = new ViewHolder();
            viewHolder.tvFilterHeader =(TextView) convertView.findViewById(R.id.tvFilterHeader);
            viewHolder.tvFilterHiddenvalue=(TextView) convertView.findViewById(R.id.tvFilterHiddenvalue);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view already carries its ViewHolder in its tag, so no findViewById calls
            // are repeated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvFilterHeader.setText(eo_info_list.get(position).getInfo());
        viewHolder.tvFilterHiddenvalue.setText(eo_info_list.get(position).getTYPE());
        viewHolder.tvFilterHiddenvalue.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Appends and keeps duplicates. It does not call notifyDataSetChanged, so a list that is
     * already on screen updates only once its caller notifies the adapter.
     */
    public void add(ArrayList<AboutData> eo_info) {
        this.eo_info_list.addAll(eo_info);
    }

    public class ViewHolder{

        TextView tvFilterHeader;
        TextView tvFilterHiddenvalue;
    }

}
