/*
 * Lists plain strings, one per row in the FBname TextView, reading straight from the list passed
 * to the constructor. Rows are recycled through a tagged ViewHolder. getItem returns null and
 * getItemId returns 0, so callers must index ForumBusinessList themselves.
 */
package prirenia.apps.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.util.ArrayList;

public class ForumBusinessAdapter extends BaseAdapter
{
    private Context _context;
    private LayoutInflater inflater;
    /**
     * The initializer's empty list is replaced in the constructor by the caller's list. Later
     * changes the caller makes show up after the adapter is notified.
     */
    ArrayList<String> ForumBusinessList = new ArrayList<String>();
    private class ViewHolder
    {
        TextView ForumBusiness;
    }


    public ForumBusinessAdapter(Context context, ArrayList<String> cartlist)
    {
        // The inflater is fetched once here and reused for every new row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ForumBusinessList = cartlist;
        _context = context;
    }

    @Override
    public int getCount() {

        return ForumBusinessList.size();
    }

    @Override

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.forum_business_child_layout, parent, false);
            holder.ForumBusiness = (TextView) convertView.findViewById(R.id.FBname);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        try
        {
            // A null element throws NullPointerException here. The catch logs it, and a recycled
            // row then keeps its previous text.
            final String ForumBusiness = ForumBusinessList.get(position).toString();
            staticClass.print_Log_d("ForumBusinesslist", "ForumBusinessList >>>>" + ForumBusiness);
            holder.ForumBusiness.setText(ForumBusiness);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        return convertView;
    }

    /**
     * Returns null, so getItemAtPosition on the hosting view yields null for every row.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
