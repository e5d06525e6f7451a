/*
 * Shows the registration page from the shared register link in a WebView. An empty-state view
 * appears when there is no connection, no link, or when the main page fails to load. The WebView
 * client keeps two flags, loadingFinished and redirect, across its callbacks. Together they make
 * sure the progress dialog opened in onPageStarted is dismissed only when the last page of a
 * redirect chain finishes. The header back arrow and the back key close the activity.
 */
package prirenia.apps.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

public class RegisterWebViewActivity extends BaseActivity {

    Context mContext;
    ProgressDialog progressDialogObj;
    WebView wvRegister;
    View empty_view;
    TextView tvEmptyCustom, tvEmptyGotoHome;
    ImageView ivEmptyCustom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        try {
            mContext = this;

            // The empty view is a nested layout; its underlined link calls onBackPressed, which
            // finishes the activity.
            empty_view = findViewById(R.id.empty_view);
            tvEmptyGotoHome = empty_view.findViewById(R.id.tvEmptyGotoHome);
            tvEmptyCustom = empty_view.findViewById(R.id.tvEmptyCustom);
            ivEmptyCustom = empty_view.findViewById(R.id.ivEmptyCustom);
            ivEmptyCustom.setImageResource(R.drawable.default_);
            ivEmptyCustom.setColorFilter(ContextCompat.getColor(mContext, R.color.colorHeaderView));
            tvEmptyCustom.setText("REGISTER not available");
            tvEmptyGotoHome.setPaintFlags(tvEmptyGotoHome.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvEmptyGotoHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            wvRegister = findViewById(R.id.wvRegister);
            wvRegister.setWebViewClient(new ShowMyBrowser());
            wvRegister.getSettings().setJavaScriptEnabled(true);
            wvRegister.getSettings().setLoadsImagesAutomatically(true);
            wvRegister.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            // Connectivity is checked only once, here; a connection lost later shows up through
            // onReceivedError instead.
            if (staticClass.isInternetConnected(mContext)) {
                wvRegister.setVisibility(View.VISIBLE);
                empty_view.setVisibility(View.GONE);
            } else {
                wvRegister.setVisibility(View.GONE);
                empty_view.setVisibility(View.VISIBLE);
            }

            if (!staticClass.registerlink.matches("")) {
                wvRegister.loadUrl(staticClass.registerlink);
            } else {
                empty_view.setVisibility(View.VISIBLE);
            }
            // This client replaces ShowMyBrowser. It keeps every link inside the WebView and adds
            // the dialog and error handling.
            wvRegister.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // A new URL arriving before the current page finished is treated as a
                    // redirect, so the next onPageFinished keeps the dialog up.
                    if (!loadingFinished) {
                        redirect = true;
                    }

                    loadingFinished = false;
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // An error loading the page itself hides it and shows the empty view; a failed
                    // image or other part of the page leaves it shown.
                    if (request.isForMainFrame()) {
                        // INVISIBLE keeps the WebView's layout space while the empty view is
                        // shown.
                        view.setVisibility(View.INVISIBLE);
                        empty_view.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // loadDialog dismisses a dialog left from an earlier start, so chained starts
                    // leave only one spinner.
                    loadingFinished = false;
                    // show the loading dialog
                    loadDialog();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Trace for page A redirecting to B. A starts and the dialog shows. The
                    // override marks redirect. A finishes with redirect set, so the flag is
                    // cleared and the dialog stays. B starts and loadDialog swaps the dialog. B
                    // finishes with redirect false, and the dialog is dismissed.
                    if (!redirect) {
                        loadingFinished = true;
                    }

                    if (loadingFinished && !redirect) {
                        // hide the loading dialog once loading has finished
                        if (progressDialogObj != null && progressDialogObj.isShowing())
                            progressDialogObj.dismiss();
                    } else {
                        redirect = false;
                    }

                }
            });

            RelativeLayout rlHeaderView = findViewById(R.id.rlHeaderView);
            rlHeaderView.setBackgroundColor(Color.parseColor(staticClass.headerColorCode));
            ImageView ivBack = findViewById(R.id.ivBack);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            TextView tvCaption = findViewById(R.id.tvCaption);
            tvCaption.setText("REGISTER");
            tvCaption.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tvCaption.setPadding(40, 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These flags live on the activity because the anonymous client reads and writes them across
     * separate callbacks; they start in the idle state: finished, no redirect.
     */
    boolean loadingFinished = true;
    boolean redirect = false;

    private class ShowMyBrowser extends WebViewClient {
        /**
         * Returning true after loadUrl keeps link navigation inside this WebView instead of
         * handing it to an outside browser.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Dismisses a dialog still showing before replacing the reference, so each page start leaves a
     * single spinner that onPageFinished can close.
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
