/*
 * Fills the side navigation menu with one row per commonDatabaseHelper. item1 becomes the visible
 * caption, item0 and item2 go into hidden TextViews, and item0 also chooses the icon. The row
 * whose item0 names the fragment in staticClass.selectedFragment is tinted with
 * staticClass.headerColorCode, while all others are grey. Redrawing the list after
 * selectedFragment changes therefore moves the highlight. getItem returns null, so a row's data
 * are reachable only through the list or the hidden views.
 */
package prirenia.apps.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import prirenia.apps.Class.commonDatabaseHelper;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.util.List;

public class SideMunuBaseAdapter extends BaseAdapter {
    Context mContext;
    List<commonDatabaseHelper> all;

    public SideMunuBaseAdapter(Context context, List<commonDatabaseHelper> all) {
        mContext = context;
        this.all = all;
    }

    @Override
    public int getCount() {
        return this.all.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View arg1, ViewGroup arg2) {
        LinearLayout row = null;
        try {
            // Reuses the recycled row only when it is a LinearLayout, matching the inflated
            // layout's root; otherwise a new row is inflated.
            if (arg1 instanceof LinearLayout) {
                row = (LinearLayout) arg1;
            } else {
                row = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.list_item_side_menu, arg2, false);
            }

            ((TextView) row.findViewById(R.id.tvHiddenValue)).setText(all.get(position).getItem0());
            ((TextView) row.findViewById(R.id.tvHiddenWebLinkUrl)).setText(all.get(position).getItem2());
            ((TextView) row.findViewById(R.id.tvCaption)).setText(all.get(position).getItem1());

            // Icon and highlight sit in their own try so that a failure here still leaves the
            // captions bound and the icon size set below. Examples are a name with no map entry,
            // whose null cannot be unboxed, or a colour string that Color.parseColor rejects.
            try {
                // matches needs the whole string: selectedFragment "FragmentHome" lowercases to
                // "fragmenthome", which matches item0 "Home" but not "Ho". item0 forms part of a
                // regular expression, so its characters are read as regex syntax. Both colour
                // branches run on every call because a reused row still carries its previous tint.
                Integer imageResourceId = staticClass.iconHasMap.get(all.get(position).getItem0().toLowerCase());
                ((ImageView) row.findViewById(R.id.ivCaption)).setImageResource(imageResourceId);

                // Highlight the entry of the currently shown fragment
                if (staticClass.selectedFragment.toLowerCase().trim().matches("fragment"+all.get(position).getItem0().toLowerCase().trim())) {
                    ((TextView) row.findViewById(R.id.tvCaption)).setTextColor(Color.parseColor(staticClass.headerColorCode));
                    ((ImageView) row.findViewById(R.id.ivCaption)).setColorFilter(Color.parseColor(staticClass.headerColorCode));
                } else {
                    ((TextView) row.findViewById(R.id.tvCaption)).setTextColor(mContext.getResources().getColor(R.color.colorDarkerGrey));
                    ((ImageView) row.findViewById(R.id.ivCaption)).setColorFilter(mContext.getResources().getColor(R.color.edittextc));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            ((ImageView) row.findViewById(R.id.ivCaption)).getLayoutParams().height = staticClass.iconHeightWidth50; //pixel;
            ((ImageView) row.findViewById(R.id.ivCaption)).getLayoutParams().width = staticClass.iconHeightWidth50; //pixel;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return row;
    }
}
