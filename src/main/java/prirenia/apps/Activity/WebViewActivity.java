/*
 * Displays a web page inside a header coloured with staticClass.headerColorCode, and the back icon
 * finishes the activity. All setup runs in one try block, so the screen that opens this one must
 * fill in the static values first.
 */
package prirenia.apps.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

/**
 * Shows staticClass.webLink under the caption staticClass.webLinkCaption that the caller set.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        try {
            RelativeLayout rlHeaderView = findViewById(R.id.rlHeaderView);
            // parseColor throws on a malformed colour string; the catch below then skips the
            // caption, the back button and the page load.
            rlHeaderView.setBackgroundColor(Color.parseColor(staticClass.headerColorCode));
            TextView tvCaption = findViewById(R.id.tvCaption);
            tvCaption.setText(staticClass.webLinkCaption);
            ImageView ivBack = findViewById(R.id.ivBack);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            WebView wvWebView = findViewById(R.id.wvWebView);
            // Links stay inside this screen.
            wvWebView.setWebViewClient(new WebViewClient());
            // Scripts are enabled so that pages relying on JavaScript render.
            wvWebView.getSettings().setJavaScriptEnabled(true);
            wvWebView.loadUrl(staticClass.webLink);
        } catch (Exception e) {
            // A failure is only printed; the screen stays as inflated.
            e.printStackTrace();
        }
    }
}
