/*
 * Hosts a complaint web page in a WebView built in code: the view is created, added to the
 * layout's container and pointed at a URL carrying the user's UID, with JavaScript and app cache
 * turned on. The lifecycle callbacks forward resume and pause to the WebView, and onDestroy
 * detaches and destroys it.
 */
package com.syvotix.apps.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.view.TitleBarView;
import com.syvotix.learnadulteninhand.R;

public class AdviceActivity extends Activity
{
    WebView mWebView;
    WebSettings mWebSettings;
    ViewGroup containerForWV ;
    @SuppressLint("SetJavaScriptEnabled") @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        mWebView = new WebView(this);
        // -1 is MATCH_PARENT for both width and height, so the WebView fills its container.
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        setContentView(R.layout.advice_setting_activity);
        containerForWV = (ViewGroup) findViewById(R.id.linearlayoutforwebview);
        containerForWV.addView(mWebView);
        // 设置标题栏
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.view_title_bar);
        titleBarView.setleftImgButtonOnClick(this);
        titleBarView.setTitle(getString(R.string.setting_advice));
        mWebView.loadUrl("https://m.service.example/App/User/Complaint.aspx"+"?UID=" + Constants.Extra.getWaiJiaoUId());
        mWebSettings = mWebView.getSettings();
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Each clicked link is loaded in this same WebView rather than handed to another
                // app.
                view.loadUrl(url);
                return false;
            }
        });

    }
    @Override
    protected void onResume()
    {
        super.onResume();
        mWebView.onResume();
    }
    @Override
    protected void onPause()
    {
        super.onPause();
        mWebView.onPause();
    }
    
    @Override
    protected void onDestroy()
    {
        // The WebView is removed from its parent before destroy is called on it, and both
        // references are then cleared.
        containerForWV.removeAllViews();
        mWebView.stopLoading();
        containerForWV.removeAllViews();
        
        mWebView.destroy();
        mWebView = null;
        containerForWV=null;
        super.onDestroy();
    }

}
