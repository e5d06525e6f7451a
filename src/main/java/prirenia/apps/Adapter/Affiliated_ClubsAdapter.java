/*
 * Binds affiliated club rows to list_affiliated_clubs for a ListView. getView inflates a row once
 * and caches its four TextViews in a ViewHolder kept in the view's tag. On every call it rebinds
 * the texts and hides the phone or email line when staticClass.checkEmptyValue finds no value.
 */
package prirenia.apps.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import prirenia.apps.Class.AffiliatedClubsGetSet;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.util.ArrayList;

/**
 * One row per affiliated club: its name, address and contact (phone and email). The fields come
 * in AffiliatedClubsGetSet's member slots as FragmentAffiliated_Clubs fills them: membername is the
 * club name and PwType the address.
 */
public class Affiliated_ClubsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<AffiliatedClubsGetSet> clubs_list;

    /**
     * Stored with setTag so that reused rows skip the findViewById lookups.
     */
    public class ViewHolder {
        TextView tvClubName, tvClubAddress, tvClubPhone, tvClubEmail;
    }

    public Affiliated_ClubsAdapter(Context context, ArrayList<AffiliatedClubsGetSet> clubs_list) {
        this.context = context;
        this.clubs_list = clubs_list;
    }

    public int getCount() {
        return clubs_list.size();
    }

    public AffiliatedClubsGetSet getItem(int position) {
        return clubs_list.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_affiliated_clubs, parent, false);
            holder = new ViewHolder();
            holder.tvClubName = (TextView) convertView.findViewById(R.id.tvClubName);
            holder.tvClubAddress = (TextView) convertView.findViewById(R.id.tvClubAddress);
            holder.tvClubPhone = (TextView) convertView.findViewById(R.id.tvClubPhone);
            holder.tvClubEmail = (TextView) convertView.findViewById(R.id.tvClubEmail);
            convertView.setTag(holder);
        } else {
            // The tag is cast to ViewHolder, so a recycled row must have been created by this
            // adapter.
            holder = (ViewHolder) convertView.getTag();
        }

        AffiliatedClubsGetSet club = clubs_list.get(position);
        holder.tvClubName.setText(club.getmembername());
        holder.tvClubAddress.setText(club.getPwType());
        holder.tvClubPhone.setText(club.getPhone());
        // Visibility is set both ways on every bind because a recycled row keeps the state of the
        // club it last showed; for example, a phone of "null" or of only spaces hides the line.
        holder.tvClubPhone.setVisibility(staticClass.checkEmptyValue(club.getPhone()) ? View.VISIBLE : View.GONE);
        holder.tvClubEmail.setText(club.getEmail());
        holder.tvClubEmail.setVisibility(staticClass.checkEmptyValue(club.getEmail()) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
