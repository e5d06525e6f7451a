/*
 * Lists leadership members from ItemDetailsClass_leadership, each with a photo, name and
 * description, plus email and call buttons that appear only when those values are present. The
 * email button sends an ACTION_SEND chooser addressed to the member. The call button hands the
 * number to staticClass.callDialog, which needs the adapter's Context to be an Activity. Every
 * bind sets each button's visibility, so recycled holders do not keep a hidden or shown state from
 * another member.
 */
package prirenia.apps.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import prirenia.apps.Class.ItemDetailsClass_leadership;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.util.List;

public class GalleryListAdapter_leadership extends RecyclerView.Adapter<GalleryListAdapter_leadership.MyViewHolder>
{
    Context activity;
    private List<ItemDetailsClass_leadership> mList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView MemberImage,ivEmail,ivCall;
        TextView MemberName,MemberSpouce;

        public MyViewHolder(View view) {
            super(view);
            MemberImage = (ImageView) view.findViewById(R.id.MemberImage);
            ivEmail = (ImageView) view.findViewById(R.id.ivEmail);
            ivCall = (ImageView) view.findViewById(R.id.ivCall);
            MemberName = (TextView) view.findViewById(R.id.MemberName);
            MemberSpouce = (TextView) view.findViewById(R.id.MemberSpouce);
        }
    }
    public GalleryListAdapter_leadership(Context activity, List<ItemDetailsClass_leadership> mList) {
        this.activity = activity;
        this.mList = mList;
    }
    @Override public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_leadership, parent, false);
        return new MyViewHolder(itemView);
    }
    @Override public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try{
            final ItemDetailsClass_leadership categoryList = mList.get(position);

            // member_default shows while the photo loads and replaces it if loading fails.
            Glide.with(activity).load(categoryList.getImage()).placeholder(R.drawable.member_default).error(R.drawable.member_default).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.MemberImage);
            holder.MemberName.setText(categoryList.getName());
            holder.MemberSpouce.setText(categoryList.getDescription());

            // A null email hides the button as an empty one does. Unlike the mobile check this one
            // is not trimmed, so a blank-space email still shows the button.
            if(categoryList.getEmial() == null || categoryList.getEmial().equalsIgnoreCase("")){
                holder.ivEmail.setVisibility(View.GONE);
            }
            else{
                holder.ivEmail.setVisibility(View.VISIBLE);
                holder.ivEmail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try{
                            // Reads the email again at tap time rather than using the value seen
                            // at bind time.
                            if (!categoryList.getEmial().equalsIgnoreCase(""))
                            {
                                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                                // EXTRA_EMAIL takes an array, here holding one address. The
                                // subject and body are fixed literals.
                                emailIntent.setType("text/plain");

                                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{categoryList.getEmial()});
                                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject");
                                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Text");
                                // The chooser lets the user pick a mail app. If no app can take
                                // the intent, the exception lands in the surrounding catch and is
                                // only logged.
                                activity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                            }
                            else {
                                Toast.makeText(activity, "Email not available", Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (Exception e){e.printStackTrace(); }
                    }
                });
            }

            // Trimmed, so "  " counts as empty and hides the button. A null mobile throws
            // NullPointerException, which the outer catch logs, leaving ivCall with whatever
            // visibility and listener the recycled holder had.
            if(categoryList.getMobile().trim().equalsIgnoreCase("")){
                holder.ivCall.setVisibility(View.GONE);
            }
            else{
                holder.ivCall.setVisibility(View.VISIBLE);
                holder.ivCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!categoryList.getMobile().equalsIgnoreCase(""))
                        {
                            // The (Activity) cast runs at tap time, outside the bind's try, and
                            // throws ClassCastException if the adapter was built with a Context
                            // that is not an Activity.
                            staticClass.callDialog(categoryList.getMobile(),(Activity)activity);
                        }
                        else {
                            Toast.makeText(activity, "Phone number not available", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
        catch (Exception e){e.printStackTrace();}
    }

    /**
     * The count comes from the list reference passed to the constructor, so changes the caller
     * makes to it are counted once the adapter is notified.
     */
    @Override public int getItemCount() {
        return mList.size();
    }
}
