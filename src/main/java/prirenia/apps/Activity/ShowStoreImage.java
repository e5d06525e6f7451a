/*
 * Shows an album's images full screen in a ViewPager, starting at the tapped one. onCreate reads
 * the image list from the launching Intent and hands it to an anonymous PagerAdapter. The adapter
 * builds one ImageView per page on demand and fills it with Glide. onCreate then jumps to the
 * requested index. The list is fixed for the life of the screen, and the ViewPager calls
 * instantiateItem and destroyItem as pages enter and leave its window.
 */
package prirenia.apps.Activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import prirenia.apps.Class.StoreImage;
import prirenia.apps.R;

import java.util.ArrayList;

/**
 * Full-screen images of an album, one at a time, starting at the tapped one; a swipe shows the
 * next or previous image. Extras: "storeImage" (the album's images) and "image_position".
 */
public class ShowStoreImage extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_store_image);
        // The extra is read as Serializable and cast unchecked; the variable is final so the
        // anonymous adapter below can read it.
        final ArrayList<StoreImage> storeImage = (ArrayList<StoreImage>) getIntent().getSerializableExtra("storeImage");
        ViewPager vpStoreImage = findViewById(R.id.vpStoreImage);
        vpStoreImage.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return storeImage.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A fresh ImageView is made for every page; none is reused, and destroyItem simply
                // drops it.
                ImageView image = new ImageView(ShowStoreImage.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The default drawable shows while loading and stays on failure;
                // DiskCacheStrategy.ALL keeps both the source and the resized image on disk, so a
                // page built again can load from disk.
                Glide.with(ShowStoreImage.this).load(storeImage.get(position).getCapture_image()).placeholder(R.drawable.default_).error(R.drawable.default_).diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The ViewPager keys the page by this object; because it is the view itself,
                // isViewFromObject can compare identity.
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        // Runs after setAdapter so the index refers to existing pages; without the extra the pager
        // starts on the first image (0).
        vpStoreImage.setCurrentItem(getIntent().getIntExtra("image_position", 0));
    }
}
