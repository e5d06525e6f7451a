/*
 * Shows the getInfo() text of each AboutData in an aboutdetail_row view of a ListView. Items only
 * accumulate through add, which appends the given list's contents to the adapter's own list. There
 * is no removal, and add does not refresh the view.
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

public class InfoDetailsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<AboutData> eo_info_list = new ArrayList<AboutData>();

    public class ViewHolder {
        TextView infoDetails;
    }

    public InfoDetailsAdapter(Context c) {
        this.context = c;
    }

    public int getCount() {

        return eo_info_list.size();
    }

    public AboutData getItem(int arg0) {

        return eo_info_list.get(arg0);

    }

    public long getItemId(int arg0) {

        // All rows share id 0.
        return 0;
    }

    /**
     * A new row is inflated only when convertView is null. Otherwise the ViewHolder saved in its
     * tag gives the text view without another findViewById.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            convertView = layoutInflater.inflate(R.layout.aboutdetail_row, null);
            holder = new ViewHolder();

            holder.infoDetails = (TextView) convertView.findViewById(R.id.textViewInfoDetails);


            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        holder.infoDetails.setText(eo_info_list.get(position).getInfo());

        return convertView;
    }

    public void add(ArrayList<AboutData> mArrayEOinfodetails) {

        // Items are appended after any already held, so repeated calls with the same list show its
        // entries twice.
        eo_info_list.addAll(mArrayEOinfodetails);
    }

}
