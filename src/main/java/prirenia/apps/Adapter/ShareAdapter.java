/*
 * Shows share and social entries as icons and acts on taps according to each entry's name. Each
 * BottomItem's lower-cased name picks its icon from staticClass.iconHasMap. For the link names,
 * the item's getImageUrl value is opened with an ACTION_VIEW intent. The name logout opens a
 * yes/no dialog, and its yes button starts LoginActivity, clears the stored login state and
 * finishes the current activity. mContext is captured from the parent when rows are created, and
 * both taps and dialogs launch from it.
 */
package prirenia.apps.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import prirenia.apps.Activity.LoginActivity;
import prirenia.apps.Class.BottomItem;
import prirenia.apps.Class.SharedPrefData;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.MyViewHolder> {

    private List<BottomItem> categoryItems;
    /**
     * Set in onCreateViewHolder from the parent's context; the logout path casts it to Activity,
     * and a non-Activity context makes that cast throw ClassCastException, which the click handler
     * catches and prints.
     */
    Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivBottmItem;
        TextView tvBottmItem;
        LinearLayout llBtm;

        public MyViewHolder(View view) {
            super(view);
            ivBottmItem = view.findViewById(R.id.ivBottmItem);
            tvBottmItem = view.findViewById(R.id.tvBottmItem);
            llBtm = view.findViewById(R.id.llBtm);
        }
    }

    public ShareAdapter(List<BottomItem> categoryItems) {
        this.categoryItems = categoryItems;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_share, parent, false);
        mContext = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            final BottomItem categoryItem = categoryItems.get(position);

            // The caption is always emptied, so entries appear as icons only.
            holder.tvBottmItem.setText("");

            // The map is keyed by lower-case names, so items named Facebook and facebook get the
            // same icon.
            holder.ivBottmItem.setImageResource(staticClass.iconHasMap.get(categoryItem.getName().toLowerCase()));
            // Forces a square icon of iconHeightWidth50 on every bind, overriding the size given
            // in the row layout.
            holder.ivBottmItem.getLayoutParams().height = staticClass.iconHeightWidth50; //pixel;
            holder.ivBottmItem.getLayoutParams().width = staticClass.iconHeightWidth50; //pixel;

            holder.llBtm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Names are compared ignoring case. Six names (facebook, website,
                        // instagram, twitter, linkedin, review) all open the item's getImageUrl
                        // value as a link, logout asks for confirmation, and any other name
                        // ignores the tap.
                        if (categoryItem.getName().equalsIgnoreCase("facebook")) {
                            gotoLink(categoryItem.getImageUrl());
                        } else if (categoryItem.getName().equalsIgnoreCase("website")) {
                            gotoLink(categoryItem.getImageUrl());
                        } else if (categoryItem.getName().equalsIgnoreCase("instagram")) {
                            gotoLink(categoryItem.getImageUrl());
                        } else if (categoryItem.getName().equalsIgnoreCase("twitter")) {
                            gotoLink(categoryItem.getImageUrl());
                        } else if (categoryItem.getName().equalsIgnoreCase("linkedin")) {
                            gotoLink(categoryItem.getImageUrl());
                        } else if (categoryItem.getName().equalsIgnoreCase("review")) {
                            gotoLink(categoryItem.getImageUrl());
                        } else if (categoryItem.getName().equalsIgnoreCase("logout")) {
                            dialog_LogOut((Activity) mContext);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hands the URI to whatever app handles ACTION_VIEW for it. If no app does, startActivity
     * throws ActivityNotFoundException, which is caught and printed, so the tap has no visible
     * effect.
     */
    private void gotoLink(String link) {
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return categoryItems.size();
    }

    /**
     * Builds the confirmation with a custom centred, scrollable TextView as the dialog body; mAct
     * owns the dialog and is also the activity finished on confirmation.
     */
    public void dialog_LogOut(final Activity mAct) {
        try {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(mAct);

            final TextView tvMessage = new TextView(mAct);

            tvMessage.setText("Do you really want to log out?");
            tvMessage.setGravity(Gravity.CENTER);
            tvMessage.setTextSize(18);
            tvMessage.setTextColor(mContext.getResources().getColor(R.color.colorDarkerGrey));

            // With a padding p from the dimension resource, the message gets p on the left, right
            // and bottom and 2p on top, for example 30, 60, 30 and 30 pixels when p is 30.
            int padding = mAct.getResources().getDimensionPixelSize(R.dimen.left_right_margin_15dp);
            tvMessage.setPadding(padding, padding * 2, padding, padding);
            tvMessage.setVerticalScrollBarEnabled(true);
            // The movement method lets the message scroll inside its view when the text is taller
            // than the space the dialog gives it.
            tvMessage.setMovementMethod(new ScrollingMovementMethod());

            builder1.setView(tvMessage);

            builder1.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            // On yes, the login screen is started, then the login flag is set to false and the
            // stored directory date-time is reset to empty. Finally mAct is finished so it no
            // longer sits behind LoginActivity in the back stack.
            builder1.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    SharedPrefData.setLoginStatus(mContext, false);
                    SharedPrefData.setDirectorycurent_date_time(mContext,"");
                    mAct.finish();
                }
            });

            builder1.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
