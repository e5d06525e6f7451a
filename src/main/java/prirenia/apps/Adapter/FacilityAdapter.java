/*
 * Shows a RecyclerView list of CategoryItemDetails rows, each with a thumbnail and name, and lets
 * one row be toggled open to show its category id and description in an overlay panel.
 * setSelectedIndex clears every other row's selected flag, flips the chosen row, records its index
 * in the static previosSelection and rebinds all rows. onBindViewHolder then sets each row's
 * panels from that row's flag and animates only the recorded row. Tapping a thumbnail opens
 * FacilityDetailsDialogFragment through HomeActivity.fragmentManager. setFilter swaps in a copied
 * list, and dialog_facility builds a separate AlertDialog with the same two captions.
 */
package prirenia.apps.Adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import prirenia.apps.Activity.HomeActivity;
import prirenia.apps.Class.CategoryItemDetails;
import prirenia.apps.Class.FacilityDetailsDialogFragment;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.util.ArrayList;
import java.util.List;

public class FacilityAdapter extends RecyclerView.Adapter<FacilityAdapter.MyViewHolder>
{
    /**
     * Starts as the caller's list reference, so setSelected calls change the caller's objects.
     * setFilter replaces it with a new ArrayList that holds the same element objects.
     */
    private List<CategoryItemDetails> mList;
    boolean clickItem = false;
    Context activity;
    /**
     * Loaded once per adapter and shared by all holders. A row being selected gets animShow on the
     * top panel and animHide on the bottom panel, and a row being deselected gets the reverse.
     */
    Animation animShow, animHide;
    /**
     * Static, so every FacilityAdapter instance shares it, and each constructor resets it to -1.
     * setSelectedIndex sets it to the toggled row, whose show/hide animation onBindViewHolder
     * then starts. While it holds -1 no bound position matches.
     */
    private static int previosSelection = -1;
    /**
     * Looks up the row views once per inflated view. RL_top_show_Hide is found by the
     * RL_show_hide_FULL id.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail, iv_cart_Plus, iv_cart_Minus, iv_Food_Type;
        TextView tv_cart_item_Selected, tv_show_hide_Caption, tv_show_hide_sub_Caption;
        TextView tv_Food_Name, tv_Food_Cost;
        RelativeLayout RL_root;
        RelativeLayout RL_top_show_Hide, RL_show_hide_BOTTOM;
        public MyViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.iv_Cat_Image);
            iv_cart_Plus = (ImageView) view.findViewById(R.id.iv_cart_Plus);
            iv_cart_Minus = (ImageView) view.findViewById(R.id.iv_cart_Minus);
            iv_Food_Type = (ImageView) view.findViewById(R.id.iv_Food_Type);
            tv_cart_item_Selected = (TextView) view.findViewById(R.id.tv_cart_item_Selected);
            tv_show_hide_Caption = (TextView) view.findViewById(R.id.tv_show_hide_Caption);
            tv_show_hide_sub_Caption  = (TextView) view.findViewById(R.id.tv_show_hide_sub_Caption);
            tv_Food_Name  = (TextView) view.findViewById(R.id.tv_Food_Name);
            tv_Food_Cost  = (TextView) view.findViewById(R.id.tv_Food_Cost);
            RL_root  = (RelativeLayout )view.findViewById(R.id.RL_root);
            RL_top_show_Hide = (RelativeLayout) view.findViewById(R.id.RL_show_hide_FULL);
            RL_show_hide_BOTTOM = (RelativeLayout) view.findViewById(R.id.RL_show_hide_BOTTOM);
        }
    }
    public FacilityAdapter(Context activity,List<CategoryItemDetails> mList) {
        this.activity = activity;
        clickItem = false;
        this.mList = mList;
        // Resets the shared static, so a new adapter does not animate a position left over from an
        // earlier instance on its first binds.
        previosSelection = -1;
        animShow = AnimationUtils.loadAnimation(activity, R.anim.up);
        animHide = AnimationUtils.loadAnimation(activity, R.anim.bottom);
    }
    @Override public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_sub_category_list, parent, false);
        return new MyViewHolder(itemView);
    }
    /**
     * ind must be a valid index, or mList.get throws IndexOutOfBoundsException; the method has no
     * catch. Example: with rows 0-3 and row 1 selected, setSelectedIndex(1) clears 0, 2 and 3 and
     * flips 1 to false, so no row stays open. setSelectedIndex(2) instead clears 1 and sets 2.
     * Only row 2 then animates, and row 1 just switches visibility.
     */
    public void setSelectedIndex(int ind) {
        for(int i=0;i<mList.size();i++ ) {
            if(ind != i) {
                mList.get(i).setSelected(false);
            }
        }
        if(mList.get(ind).getSelected()) {
            mList.get(ind).setSelected(false);
        }
        else {
            mList.get(ind).setSelected(true);
        }
        previosSelection = ind;
        // Rebinds every row, because the row that lost its selection can be at any position.
        notifyDataSetChanged();
    }
    @Override public void onBindViewHolder(final FacilityAdapter.MyViewHolder holder, final int position) {
        try{
            final CategoryItemDetails categoryList = mList.get(position);
            Glide.with(activity).load(categoryList.getImageUrl()).placeholder(R.drawable.default_).error(R.drawable.default_).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.thumbnail);
            holder.tv_Food_Name.setText(categoryList.getName());
            // Cleared on every bind, so a recycled holder never shows older cost text.
            holder.tv_Food_Cost.setText("");
            if (mList.get(position).getSelected()) {
                holder.RL_top_show_Hide.setVisibility(View.VISIBLE);
                holder.tv_show_hide_Caption.setVisibility(View.VISIBLE);
                holder.tv_show_hide_sub_Caption.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the bottom panel's space in the layout, so the
                // row height does not change when it toggles.
                holder.RL_show_hide_BOTTOM.setVisibility(View.INVISIBLE);
                holder.tv_show_hide_Caption.setText(categoryList.getCategoryId());
                holder.tv_show_hide_sub_Caption.setText(categoryList.getDescription());

                // previosSelection is not cleared after the animation. Any later bind of this
                // position, such as scrolling it back into view, plays the animation again.
                if (previosSelection == position) {
                    holder.RL_top_show_Hide.startAnimation(animShow);
                    holder.RL_show_hide_BOTTOM.startAnimation(animHide);
                }

            } else {

                holder.RL_top_show_Hide.setVisibility(View.INVISIBLE);
                holder.tv_show_hide_Caption.setVisibility(View.INVISIBLE);
                holder.tv_show_hide_sub_Caption.setVisibility(View.INVISIBLE);
                holder.RL_show_hide_BOTTOM.setVisibility(View.VISIBLE);

               if (previosSelection == position) {
                    holder.RL_top_show_Hide.startAnimation(animHide);
                    holder.RL_show_hide_BOTTOM.startAnimation(animShow);
                }

            }
            // Re-attached on every bind, so the listener captures the item bound now and not the
            // one a recycled holder showed before.
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FacilityDetailsDialogFragment detailsDialogFragment = FacilityDetailsDialogFragment.
                            newInstance(categoryList.getCategoryId(),categoryList.getDescription());
                    detailsDialogFragment.show(HomeActivity.fragmentManager, "fragment_edit_name");

                }
            });
        }
        catch (Exception e){e.printStackTrace(); }
    }
    @Override public int getItemCount() {
        return mList.size();
    }
    /**
     * Copies filter, so later changes to the passed list do not reach the adapter. Selected flags
     * and previosSelection are not reset, so previosSelection can still name a position from the
     * old list.
     */
    public void setFilter(List<CategoryItemDetails> filter){
        mList = new ArrayList<CategoryItemDetails>();
        mList.addAll(filter);
        notifyDataSetChanged();
    }

    /**
     * Inflates through staticClass.activityGlobal rather than the adapter's context. Any failure,
     * such as a caption view not being found, is caught and only logged.
     */
    public  void dialog_facility(String Name_heading,String Description){
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setView(staticClass.activityGlobal.getLayoutInflater().inflate(R.layout.dialog_facility_details, null));
            Dialog alertDialog = dialog.create();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setCancelable(true);
            // Set before show() so the style's window animation applies when the dialog appears.
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            alertDialog.getWindow();
            alertDialog.show();
            TextView tv_show_hide_Caption;
            TextView tv_show_hide_sub_Caption;
            // Looked up after show(), once the dialog's content view is in place.
            tv_show_hide_Caption = (TextView) alertDialog.findViewById(R.id.tv_show_hide_Caption);
            tv_show_hide_sub_Caption = (TextView) alertDialog.findViewById(R.id.tv_show_hide_sub_Caption);
            tv_show_hide_Caption.setText(Name_heading);
            tv_show_hide_sub_Caption.setText(Description);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
