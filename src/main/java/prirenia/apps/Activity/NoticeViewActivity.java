/*
 * Shows one notice handed over by the launching screen. The header takes the shared header color.
 * The message goes into a text view. An image URL, when one is given, is loaded by Glide into the
 * image view. The back arrow and the system back key both finish the activity.
 */
package prirenia.apps.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

public class NoticeViewActivity extends BaseActivity {

    Context mContext;
    ProgressDialog progressDialogObj;
    TextView tvNotice;
    ImageView imNotice;
    String notice_message = "";
    String image_url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticeview);
        try {
            mContext = this;
            RelativeLayout rlHeaderView = findViewById(R.id.rlHeaderView);
            // Color.parseColor throws on a malformed value. The catch below swallows that
            // exception, and the setup lines after this one are then skipped.
            rlHeaderView.setBackgroundColor(Color.parseColor(staticClass.headerColorCode));
            ImageView ivBack = findViewById(R.id.ivBack);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            tvNotice = findViewById(R.id.tvNotice);
            imNotice = findViewById(R.id.imNotice);
            TextView tvCaption = findViewById(R.id.tvCaption);
            tvCaption.setText("NOTICE");
            tvCaption.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tvCaption.setPadding(40, 0, 0, 0);

            // Extras are null when the activity is started without any, so the text and image keep
            // their layout defaults.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                notice_message = "" + bundle.getString("notice_message");
                tvNotice.setText(notice_message);
                image_url = "" + bundle.getString("image_url");
                // matches("") is true only for the empty string, so every other value is handed to
                // Glide.
                if (!image_url.matches("")) {
                    // DiskCacheStrategy.ALL caches both the source and the resized image. The same
                    // default drawable is shown while loading and after a failed load.
                    Glide.with(this).load(image_url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_).error(R.drawable.default_).into(imNotice);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses a dialog that is still on screen before the reference is replaced; otherwise the
     * old dialog would stay shown with nothing left to dismiss it. Cancelable lets the back key
     * close the spinner.
     */
    public void loadDialog() {
        if (progressDialogObj != null && progressDialogObj.isShowing())
            progressDialogObj.dismiss();
        progressDialogObj = new ProgressDialog(mContext);
        progressDialogObj.setIndeterminate(true);
        progressDialogObj.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialogObj.setCancelable(true);
        progressDialogObj.show();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
