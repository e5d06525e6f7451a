/*
 * Builds a grid of album cards from ItemDetailsClass, each card a square half the device width
 * that shows the album name. Tapping a thumbnail writes the album's id and name into the static
 * fields staticClass.slectedAlbumId and slectedAlbumName, then starts GalleryAlbumActivity with no
 * extras. The static fields must be written before startActivity. Each tap overwrites the last
 * tap's values.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import prirenia.apps.Activity.GalleryAlbumActivity;
import prirenia.apps.Class.ItemDetailsClass;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.util.List;

public class GalleryListAdapter_Gallery extends RecyclerView.Adapter<GalleryListAdapter_Gallery.MyViewHolder> {

    Context activity;
    private List<ItemDetailsClass> mList;

    public GalleryListAdapter_Gallery(Context activity, List<ItemDetailsClass> mList) {
        this.activity = activity;
        this.mList = mList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_gallery, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            final ItemDetailsClass categoryList = mList.get(position);
            // Half of deviceWidth with integer division, so 1080 gives 540 by 540 cards and 1081
            // gives 540 as well.
            holder.cvGallery.getLayoutParams().height = (staticClass.deviceWidth / 2);
            holder.cvGallery.getLayoutParams().width = (staticClass.deviceWidth / 2);
            try {
                // Glide loads whatever getImageUrl returns.
                Glide.with(activity).load(categoryList.getImageUrl()).placeholder(R.drawable.default_).error(R.drawable.default_).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.thumbnail);
            } catch (OutOfMemoryError error) {
                // Caught on its own because the outer catch (Exception) does not cover Errors. The
                // name, hidden value and listener are still set.
                error.printStackTrace();
            }

            // The visible title is getAlbumName. getAlbumId goes into a second TextView and
            // is also the value stored as the album id on click.
            holder.tv_Food_Name.setText(categoryList.getAlbumName());
            holder.tvHiddeValue.setText(categoryList.getAlbumId());

            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both values are taken from the item captured at bind time, so they match the
                    // card that was tapped even after scrolling.
                    staticClass.slectedAlbumId = categoryList.getAlbumId();
                    staticClass.slectedAlbumName = categoryList.getAlbumName();
                    activity.startActivity(new Intent(activity, GalleryAlbumActivity.class));
                }
            });
        } catch (Exception e) {
            // Any failure, such as a view missing from the layout, stops the bind here, and the
            // recycled holder keeps whatever the rest of the steps left in it.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * tv_Food_Name holds the album name and tvHiddeValue the album id.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        CardView cvGallery;
        public ImageView thumbnail;
        TextView tv_Food_Name,tvHiddeValue;

        public MyViewHolder(View view) {
            super(view);
            cvGallery = (CardView) view.findViewById(R.id.cvGallery);
            thumbnail = (ImageView) view.findViewById(R.id.iv_Cat_Image);
            tv_Food_Name = (TextView) view.findViewById(R.id.tv_Food_Name);
            tvHiddeValue = (TextView) view.findViewById(R.id.tvHiddeValue);
        }
    }
}
