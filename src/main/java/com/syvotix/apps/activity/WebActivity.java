/*
 * Shows a web page in a WebView that is created in code and added to a layout container, with the
 * page address and title taken from the launching Intent's extras. Link clicks go through a
 * WebViewClient: dial links open the dialer, plan links open PriceMenuActivity, weixin links go to
 * an external app, and all other links reload in the same view. Page scripts can call back through
 * the js_callback bridge to open a ShareSDK share panel, and a chrome client drives the progress
 * bar that WebActivity_ViewBinding binds. On destroy the Activity reports time spent on one guide
 * page to Umeng and tears down the WebView, and a static helper loads login-wrapped URLs with a
 * token header into any WebView.
 */
package com.syvotix.apps.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.bean.BannerAndPopBean;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.UrlUtil;
import com.syvotix.apps.utils.UserUtils;
import com.syvotix.apps.view.TitleBarView;
import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WebActivity extends BaseByActivity
{

    /**
     * Created in initViews rather than inflated, so it is null until then, and onDestroy sets it
     * back to null.
     */
    WebView  mWebView;
    WebSettings mWebSettings;
    ViewGroup  containerForWV;

    /**
     * Starts this screen from the application context, so it can be called without an Activity at
     * hand; path is the URL that initViews loads and title is shown in the title bar.
     */
    public static void startSelf(String path, String title) {
        Intent intent = new Intent(Utils.getApp(), WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.advice_setting_activity;
    }

    /**
     * Set in onCreate and read in onDestroy to work out how many seconds the page stayed open.
     */
    private long enterTime;
    /**
     * Holds the title only when the extra is non-empty; onDestroy compares it with the date guide
     * string to decide whether to report the stay time.
     */
    private String mTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterTime = System.currentTimeMillis();
    }

    @Override
    protected void initViews() {
        // The WebView is built with the application context and added to the container in code
        // instead of being declared in the layout.
        mWebView = new WebView(getApplicationContext());
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        containerForWV = (LinearLayout) findViewById(R.id.linearlayoutforwebview);
        containerForWV.addView(mWebView);
        TitleBarView viewTitleBar = ((TitleBarView) findViewById(R.id.view_title_bar));
        viewTitleBar.setleftImgButtonOnClick(this);

        mWebView.setWebChromeClient(new WebViewClientChrome());
        mWebSettings = mWebView.getSettings();
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setJavaScriptEnabled(true);
        // Exposes AndroidtoJs to page scripts under the name js_callback, so scripts can call
        // shareUrl and BannerAndPop; this depends on JavaScript being enabled on the line before.
        mWebView.addJavascriptInterface(new AndroidtoJs(), "js_callback");
        mWebSettings.setUseWideViewPort(true); //适配手机屏幕
        mWebSettings.setLoadWithOverviewMode(true); //适配手机屏幕
        if (Build.VERSION.SDK_INT >= 21) {
            mWebSettings.setMixedContentMode(mWebSettings.getMixedContentMode());
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String title = bundle.getString("title");
            if (!TextUtils.isEmpty(title)) {
                mTitle = title;
            }
            // The title bar receives the raw extra even when it is empty or null, while mTitle
            // keeps only a non-empty value.
            viewTitleBar.setTitle(title);
            String url_bundle = bundle.getString("path");
            if (!TextUtils.isEmpty(url_bundle)) {
                // The extra is loaded directly rather than through the static loadUrl helper, so
                // no token header or login wrapping is applied here.
                mWebView.loadUrl(url_bundle);
                if(url_bundle.startsWith("http://web.words.example/words/?userId=0&words=")){
                }
                MyLogUtil.e("url_bundle=" + url_bundle);
            }
        }

        mWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MyLogUtil.e("shouldOverrideUrlLoading url=" + url);
                // Dial links open the dialer with the number filled in rather than placing the
                // call; if no app handles the Intent, a long toast is shown.
                if (url.startsWith("tel:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.showLong(R.string.erropen);
                        LogUtils.e("调用拨打电话应用出错");
                        e.printStackTrace();
                    }
                } else if (url.contains("plans")) {
                    if (url.contains("new_plans.aspx")) {
                        return false;
                    }
                    switchActivity(PriceMenuActivity.class, null);
                    MyLogUtil.d("url=plans");
                } else if (url.startsWith("weixin://")) {
                   toWechat(url);
                }else {
                    view.loadUrl(url);
                    MyLogUtil.d("url=loadUrl");
                }
                return true;
            }
        });

        // Downloads are not handled in the app; the URL is handed to whichever browsable activity
        // accepts ACTION_VIEW.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // 调用系统浏览器打开网页
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
    }

    /**
     * Opens a weixin scheme URL through ACTION_VIEW; when no installed app can take it, the
     * ActivityNotFoundException is caught and a toast is shown instead.
     */
    private void toWechat(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showLong(R.string.erropen);
            LogUtils.e("调用微信出错");
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so the WebView resumes and pauses together with the Activity.
        mWebView.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void onDestroy() {
        // Only the date guide page reports stay time. For example, 125400 ms between enterTime and
        // now gives 125 seconds as the event value, because the division truncates.
        if (getString(R.string.date_guide).equals(mTitle)) {
            HashMap<String,String> params = new HashMap<>();
            int e = (int) ((System.currentTimeMillis() - enterTime) / 1000);
            params.put("时间","停留时间/秒");
            MobclickAgent.onEventValue(this, "time_DateCourse_Guide", params, e);
        }
        try {
            // The WebView is detached from its container before stopLoading and destroy; errors
            // here are printed and swallowed so super.onDestroy always runs.
            containerForWV.removeAllViews();
            mWebView.stopLoading();
            containerForWV.removeAllViews();
            mWebView.destroy();
            mWebView = null;
            containerForWV = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first and closes the Activity only when there is no
        // earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public class AndroidtoJs {
        @JavascriptInterface
        public void shareUrl(String url) {
            showShare(url);
        }

        @JavascriptInterface
        public void BannerAndPop(String json) {
            // Parses the page's JSON into BannerAndPopBean and copies its share link, title,
            // content and big image into a ShareBean; type is never set, so it stays 0.
            BannerAndPopBean bean = new Gson().fromJson(json, BannerAndPopBean.class);
            ShareBean sb = new ShareBean();
            sb.url = bean.ShareLink;
            sb.title = bean.ShareTitle;
            sb.message = bean.ShareContent;
            sb.imageUrl = bean.ShareBigImage;
            showShareAndPop(sb);
        }
    }
    /**
     * Plain holder passed to showShareAndPop; type defaults to 0, which is the only value the
     * share callback acts on.
     */
    private class ShareBean {
        String url;
        String title;
        String message;
        String imageUrl;
        public int type;
    }

    /**
     * Builds a share panel from the bean's fields: one link serves as title URL, content URL and
     * site URL, and the app name serves as the site name.
     */
    private void showShareAndPop(ShareBean bean) {
        final String title = bean.title;
        final String message = bean.message;

        final OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ（新浪微博不需要标题）
        oks.setTitle(title);
        oks.setTitleUrl(bean.url);
        oks.setText(message);
        oks.setImageUrl(bean.imageUrl);

        // url在微信（包括好友、朋友圈收藏）和易信（包括好友和朋友圈）中使用，否则可以不提供
        oks.setUrl(bean.url);
        // site是分享此内容的网站名称，仅在QQ空间使用，否则可以不提供
        oks.setSite(getString(com.lxj.xpopup.R.string.app_name));
        oks.setSiteUrl(bean.url);

        // 通过OneKeyShareCallback实现多平台不同分享内容，需要复写下面的方法
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                //1microMsg.Wechat,2microMsg.WechatMoments,3QQ,4QZone
                if(bean.type == 0) {
                    // For type 0 the title URL gets tracking parameters: channel, sourceType 0,
                    // device 0, tagId 23, and a shareID of 1 for WeChat friends, 2 for Moments, 3
                    // for QQ or 4 for QZone; other platforms get no shareID.
                    HashMap params = new HashMap<>();
                    params.put("User_Source", Constants.Extra.getChannel(WebActivity.this));
                    params.put("sourceType", "0");
                    params.put("device", "0");
                    params.put("tagId", String.valueOf(23));
                    String name = platform.getName();
                    if (Wechat.NAME.equals(name)) {
                        params.put("shareID", "1");
                    } else if (WechatMoments.NAME.equals(name)) {
                        params.put("shareID", "2");
                        // On Moments the message text replaces the title.
                        paramsToShare.setTitle(message);
                    } else if (QQ.NAME.equals(name)) {
                        params.put("shareID", "3");
                    } else if (QZone.NAME.equals(name)) {
                        params.put("shareID", "4");
                    }
                    // UrlUtil.map2UrlString turns the parameter map into a string, which is
                    // appended to the link by plain concatenation.
                    paramsToShare.setTitleUrl(bean.url + UrlUtil.map2UrlString(params, Boolean.TRUE));
                }
            }
        });

        // 启动分享GUI
        oks.show(this);

        // Weibo is always hidden, and QQ is hidden when ShareSDK reports its client as not valid.
        oks.addHiddenPlatform(SinaWeibo.NAME);
        if (!ShareSDK.getPlatform(QQ.NAME).isClientValid()) {
            oks.addHiddenPlatform(QQ.NAME);
        }
    }

    /**
     * Shares the given URL with a fixed title, message and image taken from string resources; page
     * scripts reach it through AndroidtoJs.shareUrl.
     */
    public void showShare(String url) {
        final String title = getString(R.string.amazingChild_share_title);
        final String message = getString(R.string.amazingChild_share_message);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ（新浪微博不需要标题）
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(message);
        oks.setImageUrl(getString(R.string.share_url_188));

        // url在微信（包括好友、朋友圈收藏）和易信（包括好友和朋友圈）中使用，否则可以不提供
        oks.setUrl(url);
        // site是分享此内容的网站名称，仅在QQ空间使用，否则可以不提供
        oks.setSite(getString(com.lxj.xpopup.R.string.app_name));
        oks.setSiteUrl(url);

        // 通过OneKeyShareCallback实现多平台不同分享内容，需要复写下面的方法
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                String name = platform.getName();
                // Only Moments is customized, and there the message text replaces the title.
                if (WechatMoments.NAME.equals(name)) {
                    paramsToShare.setTitle(message);
                }
            }
        });
        // 启动分享GUI
        oks.show(this);

        // Weibo is always hidden; QQ is hidden when its client is not valid.
        oks.addHiddenPlatform(SinaWeibo.NAME);

        if (!ShareSDK.getPlatform(SinaWeibo.NAME).isClientValid()) {
        }
        if (!ShareSDK.getPlatform(QQ.NAME).isClientValid()) {
            oks.addHiddenPlatform(QQ.NAME);
        }
    }

    /**
     * Drives the progress bar bound by WebActivity_ViewBinding and hides the bar once loading
     * reaches 100.
     */
    private class WebViewClientChrome extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            pb.setProgress(newProgress);
            if (newProgress == 100) {
                pb.setVisibility(View.GONE);
                // In debug builds, a finished page has its element with id header hidden by
                // running a javascript: URL in the same view.
                if (BaseApp.isDebug) {
                    String js = "javascript:" + "document.getElementById(\"header\").setAttribute(\"style\",\"display:none;\");";
                    view.loadUrl(js);
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Looked up by WebActivity_ViewBinding; WebViewClientChrome uses it, so it must be bound
     * before the first progress callback.
     */
    @BindView(R.id.pb)
    ProgressBar pb;

    /**
     * Loads url into any WebView with a token header from
     * ConfigsForHttpretrofitSDK.getLoacalToken. When a user is logged in and the URL is not one of
     * the two protocol pages, an http or https URL on either known host is wrapped in that host's
     * /SSO/Login.aspx page, with the original URL, UTF-8 encoded, as RedirecUrl.
     */
    public static void loadUrl(WebView webview, String url) {
        try {
            if(UserUtils.isLogin()){
                if(!url.contains("https://www.site.example/lps/protocol/privacyPolicy.htm")&&!url.contains("https://www.site.example/lps/protocol/registerProtocol.htm")) {
                    String head = "https";
                    // The assignment inside the second test keeps the scheme: an https URL matches
                    // first and head stays https, while otherwise head becomes http, so an http
                    // URL is rebuilt on http. A URL with neither scheme is left unchanged.
                    if (url.startsWith(head) || url.startsWith(head = "http")) {
                        String replaceHost = "https://www.site.example";
                        // Splitting on :// keeps only the host part of the constant, which
                        // contains then matches anywhere in url.
                        String host = replaceHost.split("://")[1];
                        if (url.contains(host)) {
                            url = head + "://" + host + "/SSO/Login.aspx?RedirecUrl=" + URLEncoder.encode(url, "UTF-8");
                        } else {
                            String IEURL = "https://ies.site.example";
                            String ie = IEURL.split("://")[1];
                            if (url.contains(ie)) {
                                url = head + "://" + ie + "/SSO/Login.aspx?RedirecUrl=" + URLEncoder.encode(url, "UTF-8");
                            }
                        }
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The header is sent even when the user is not logged in or the URL was not wrapped.
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("token", ConfigsForHttpretrofitSDK.getLoacalToken());
        MyLogUtil.d("WebView-URL", url);
        webview.loadUrl(url, extraHeaders);
        LogUtils.e("WebView-URL", url);
    }
}
