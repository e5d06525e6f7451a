/*
 * Displays the images of the album chosen elsewhere, whose id and name are read from staticClass,
 * as a three-column grid. onCreate prepares the header and the RecyclerView, then fetchData reads
 * the album rows from the local database. It wraps each URL both as a CategoryItemDetails and as a
 * StoreImage and hands both lists to GalleryAlbumListAdapter.
 */
package prirenia.apps.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import prirenia.apps.Adapter.GalleryAlbumListAdapter;
import prirenia.apps.Class.AlmaDbHelper;
import prirenia.apps.Class.CategoryItemDetails;
import prirenia.apps.Class.StoreImage;
import prirenia.apps.Class.commonDatabaseHelper;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryAlbumActivity extends BaseActivity {
    RecyclerView recyclerView;
    ArrayList<CategoryItemDetails> images = new ArrayList<CategoryItemDetails>();
    Context mContext;
    ProgressDialog progressDialogObj;
    AlmaDbHelper dbHelper;
    GalleryAlbumListAdapter galleryAlbumAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_album_list);
        try {
            mContext = this;
            dbHelper = new AlmaDbHelper(mContext);
            RelativeLayout rlHeaderView = findViewById(R.id.rlHeaderView);
            rlHeaderView.setBackgroundColor(Color.parseColor(staticClass.headerColorCode));
            TextView tv_caption = findViewById(R.id.tvCaption);
            tv_caption.setText(staticClass.slectedAlbumName);
            tv_caption.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tv_caption.setPadding(40, 0, 0, 0);
            ImageView ivBack = findViewById(R.id.ivBack);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            recyclerView = findViewById(R.id.recycler_view);
            // images is reset before fetchData appends to it, so the grid starts from an empty
            // list.
            images = new ArrayList<CategoryItemDetails>();
            // Three columns per row.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mContext, 3);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // galleryAlbumAdapter is still null at this point; fetchData builds the real adapter
            // and attaches it.
            recyclerView.setAdapter(galleryAlbumAdapter);
            fetchData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fetchData() {
        try {
            // A fresh helper is opened on each call and closed in finally, so the database is held
            // only while reading.
            dbHelper = new AlmaDbHelper(mContext);
            List<commonDatabaseHelper> albulList = dbHelper.getAlbulList(staticClass.slectedAlbumId);
            ArrayList<StoreImage> storeImageList = new ArrayList<>();
            // The first item of each row is the image URL; the two lists grow in step, so the same
            // index refers to the same image in both.
            for (commonDatabaseHelper item : albulList) {
                CategoryItemDetails itemDetails = new CategoryItemDetails();
                itemDetails.setImageUrl(item.getItem0());
                storeImageList.add(new StoreImage(item.getItem0()));
                images.add(itemDetails);
            }
            galleryAlbumAdapter = new GalleryAlbumListAdapter(mContext, images, storeImageList);
            recyclerView.setAdapter(galleryAlbumAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    public void loadDialog() {
        // A spinner still showing is dismissed before the field is replaced, so it is not left on
        // screen without a reference.
        if (progressDialogObj != null && progressDialogObj.isShowing()) {
            progressDialogObj.dismiss();
        }
        progressDialogObj = new ProgressDialog(mContext);
        progressDialogObj.setIndeterminate(true);
        progressDialogObj.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialogObj.setCancelable(true);
        progressDialogObj.show();
    }

    @Override
    public void onBackPressed() {
        // Finishing directly returns to whichever screen started this album view.
        finish();
    }
}
