/*
 * Lays out square album thumbnails from CategoryItemDetails, three per screen width. Tapping any
 * thumbnail opens ShowStoreImage with the whole storeImage list and the tapped position. mList
 * sets the row count and images, while storeImage is only passed along. A position therefore
 * points at the same picture only while both lists keep the same order.
 */
package prirenia.apps.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import prirenia.apps.Activity.ShowStoreImage;
import prirenia.apps.Class.CategoryItemDetails;
import prirenia.apps.Class.StoreImage;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.io.Serializable;
import java.util.List;

public class GalleryAlbumListAdapter extends RecyclerView.Adapter<GalleryAlbumListAdapter.MyViewHolder>
{
    private List<CategoryItemDetails> mList;
    List<StoreImage> storeImage;
    Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CardView cvGallery;
        public ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            cvGallery = (CardView) view.findViewById(R.id.cvGallery);
            thumbnail = (ImageView) view.findViewById(R.id.iv_Cat_Image);
        }
    }
    public GalleryAlbumListAdapter(Context mContext,List<CategoryItemDetails> mList,List<StoreImage> storeImage) {
        this.mContext = mContext;
        this.mList = mList;
        this.storeImage = storeImage;

    }
    @Override public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_album, parent, false);
        return new MyViewHolder(itemView);
    }
    @Override public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try{
            final CategoryItemDetails details = mList.get(position);

            // Sets each card to a third of staticClass.deviceWidth. Integer division truncates, so
            // 1080 gives 360 by 360 and 1000 gives 333 by 333.
            holder.cvGallery.getLayoutParams().height  = (staticClass.deviceWidth / 3);
            holder.cvGallery.getLayoutParams().width = (staticClass.deviceWidth / 3);
            // OutOfMemoryError is an Error, not an Exception, so the outer catch would not get it.
            // Catching it here lets the click listener still be attached.
            try {
                Glide.with(mContext).load(details.getImageUrl()).placeholder(R.drawable.default_).error(R.drawable.default_).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.thumbnail);
            }
            catch (OutOfMemoryError error){
                error.printStackTrace();
            }

            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,ShowStoreImage.class);
                    // The cast needs the list object to implement Serializable, as ArrayList does.
                    // It runs at tap time, outside the bind's try block.
                    intent.putExtra("storeImage", (Serializable) storeImage);
                    // position is final and captured at bind time, so it is the adapter position
                    // when the row was last bound.
                    intent.putExtra("image_position", position);
                    mContext.startActivity(intent);
                }
            });
        }
        catch (Exception e){e.printStackTrace(); }
    }
    @Override public int getItemCount() {
        return mList.size();
    }
}
