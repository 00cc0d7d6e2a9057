/*
 * Shows a booking page in a WebView under a fixed title, with the page address built from a base
 * URL plus the app channel and user id. A progress dialog opens when the screen starts and closes,
 * together with the progress bar, when loading reaches 100. Link clicks are intercepted: dial
 * links open the dialer, links carrying an Acadsocid value save that value as the user id in
 * preferences, and all other links reload in the same view.
 */
package com.syvotix.apps.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.DialogUtil;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.apps.view.TitleBarView;
import com.syvotix.learnadulteninhand.R;

public class WebPhoneActivity extends BaseByActivity {

    @BindView(R.id.view_title_bar)
    TitleBarView viewTitleBar;
    @BindView(R.id.linearlayoutforwebview)
    ViewGroup linearlayoutforwebview;
    WebView mWebView;
    WebSettings mWebSettings;

    @Override
    public int getLayoutId() {
        return R.layout.advice_setting_activity;
    }

    @Override
    protected void initViews() {
        DialogUtil.showProgressDialog(this, null);
        // The WebView is created in code with the Activity context and placed into the container
        // that WebPhoneActivity_ViewBinding binds.
        mWebView = new WebView(this);
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearlayoutforwebview.addView(mWebView);
        viewTitleBar.setTitle("预约1对1外教");
        viewTitleBar.setleftImgButtonOnClick();
        // The address is plain concatenation: NOPHONEREG, then the channel, then &uid= and the
        // user id.
        mWebView.loadUrl(Constants.Extra.NOPHONEREG + Constants.Extra.getChannel(this)+"&uid="+Constants.Extra.getUId());
        mWebView.setWebChromeClient(new WebViewClientChrome());
        mWebSettings = mWebView.getSettings();
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MyLogUtil.d("phone=" + url);
                if (url.startsWith("tel:")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if(url.contains("Acadsocid")) {
                    String[] split = url.split("Acadsocid=");
                    SPUtil sp = SPUtil.getSpUtil("user_info", Context.MODE_PRIVATE);
                    try {
                        sp.putSPValue("Uc_Uid", Integer.parseInt(split[1]));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }

    @Override
    protected void initEvents() {
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onDestroy() {
        // Failures while stopping or destroying the WebView are printed and swallowed so
        // super.onDestroy still runs.
        try {
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
            linearlayoutforwebview = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    private class WebViewClientChrome extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            pb.setProgress(newProgress);
            if (newProgress == 100) {
                // The dialog shown at the start of initViews is dismissed only here, when progress
                // reaches 100.
                DialogUtil.dismissProgressDialog();
                pb.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @BindView(R.id.pb)
    ProgressBar pb;
}
