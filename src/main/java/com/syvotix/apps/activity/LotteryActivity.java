/*
 * Shows a web lottery page for the current user and turns some of its navigations into app
 * screens. WVClient checks each URL in order. "Tutors" opens the award record, "learningsystem"
 * opens the price menu and closes this screen, and "course" logs an event and passes the draw id
 * to the address form. Any other URL loads in the same WebView. Back steps through web history
 * first, and downloads go to an outside app.
 */
package com.syvotix.apps.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.view.TitleBarViewSimple;
import com.syvotix.learnadulteninhand.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class LotteryActivity extends AppCompatActivity {
    private static final String TAG = "LotteryActivity";
    private WebView mWebView;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        mContext = this;
        initView();
    }

    private void initView() {
        TitleBarViewSimple tbTitle = findViewById(R.id.title_bar);
        // Works like onKeyDown: it goes back in page history while there is any, otherwise it
        // closes the screen.
        tbTitle.getIvLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        initWebView();
    }

    private class WVClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            MyLogUtil.d("WebUrl=" + url);
            if (url.contains("Tutors")) {
                Intent intent = new Intent(LotteryActivity.this, AwardRecordActivity.class);
                startActivity(intent);
            } else if (url.contains("learningsystem")) {
                Intent intent = new Intent(mContext, PriceMenuActivity.class);
                startActivity(intent);
                finish();
            } else if (url.contains("course")) {
                MobclickAgent.onEventValue(LotteryActivity.this, "click_SignInAward_GetAward", new HashMap<>(), -1);
                // the id follows "LuckDrawId="
                String luckDrawId = url.substring(url.indexOf("LuckDrawId") + 11);
                Intent intent = new Intent(mContext, GoodsAddressActivity.class);
                // The extra is stored under "LuckDrawID", with a capital D, unlike the spelling in
                // the URL.
                intent.putExtra("LuckDrawID", luckDrawId);
                startActivity(intent);
                finish();
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }

    private void initWebView() {
        mWebView = findViewById(R.id.lottery_webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // With no cache, each visit fetches the page afresh. The wide viewport with overview mode
        // scales the page to the screen width.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WVClient());
        String webViewUrl = "https://www.company.example/lps/app_lp/appcj.htm?UID=" + Constants.Extra.getWaiJiaoUId();
        Log.e(TAG, "webViewUrl: " + webViewUrl);
        mWebView.loadUrl(webViewUrl);
        mWebView.requestFocus();
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // The download URL is opened in another app as a browsable view intent instead of
                // being saved here.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back only while there is web history; otherwise the default
        // handling closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
