/*
 * Shows one article's HTML body in a WebView and offers a share button. settitleBar reads the
 * article bean from the bundle, sets the title and calls getEssay. getEssay uses the bean's own
 * content when it has one, otherwise it posts a signed request and passes the returned body to
 * loadEssay. loadEssay builds the WebView on first use, rewrites upload paths, keeps the formatted
 * HTML in contentshare and displays it. Sharing proceeds only after that HTML exists, and
 * onDestroy tears the WebView down.
 */
package com.syvotix.apps.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.syvotix.apps.bean.Homedata;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.utils.U_HtmlFormat;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class Essayexcellent_Detail_Activity extends BaseActivityy {
	WebView wv;
	ViewGroup containerr;
	WebSettings setting;
	Homedata.ArticleBean articlebean;
	TextView titleessay;
	ViewGroup content;
	View shareor;
	OnekeyShare oks;
	String contentshare;
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_right_activity_iv:
			// contentshare is assigned only when loadEssay received non-empty HTML, so a tap
			// before the article has loaded shows the toast instead.
			if (!TextUtils.isEmpty(contentshare)) {
				toShare();
			} else {
				showLongToast("分享的内容为空~");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new share dialog on every tap; the title, links and text are fixed values and carry
	 * none of the article itself, while outcomes go to mPlatformActionListener.
	 */
	private void toShare() {
		oks = new OnekeyShare();
		oks.setCallback(mPlatformActionListener);
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle(""+AppUtils.getAppName());
		// titleUrl 是标题的网络链接
		oks.setTitleUrl("https://www.learnhub.example/lps/app/index.htm");
		oks.setUrl("https://www.learnhub.example/lps/app/index.htm");
		// text是分享文本
		oks.setText("快来一起学习吧！\n ");
		// imageUrl是图片的网络路径
		oks.setImageUrl("https://www.learnhub.example/lps/app/index.htm");
		oks.setSite("https://www.learnhub.example/lps/app/index.htm");
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("https://www.learnhub.example/lps/app/index.htm");
		oks.show(this);
		// 未安装客户端的平台不显示
		if (!cn.sharesdk.framework.ShareSDK.getPlatform(SinaWeibo.NAME).isClientValid())
			oks.addHiddenPlatform(SinaWeibo.NAME);
		if (!ShareSDK.getPlatform(QQ.NAME).isClientValid())
			oks.addHiddenPlatform(QQ.NAME);
		MobclickAgent.onEvent(this, "SentenceEverydayShare");
	}

	@Override
	protected void settitleBar() {
		super.settitleBar();
		containerr = (ViewGroup) findView(R.id.containeressay);
		// Precondition: the bundle must hold a parcelable under "coid"; otherwise articlebean is
		// null and the next line throws a NullPointerException.
		articlebean = mBundle.getParcelable("coid");
		// An App_AId of 0 falls back to ArticeId, e.g. App_AId 0 and ArticeId 57 requests aid 57.
		getEssay(articlebean.App_AId == 0 ? articlebean.ArticeId : articlebean.App_AId);
		if (!TextUtils.isEmpty(articlebean.A_Title)) {
			title.setText(articlebean.A_Title);
		}
		// When both titles are non-empty, title wins because it is set last.
		if (!TextUtils.isEmpty(articlebean.title)) {
			title.setText(articlebean.title);
		}
		shareor = findView(R.id.title_right_activity_iv);
		initListeners(shareor);
		shareor.setVisibility(View.GONE);
		shareor.setBackgroundResource(R.drawable.shareicon);
}

	private void getEssay(int mid) {
		// The progress indicator is closed by onEnd on the network path, or by loadEssay when the
		// bean already carries content.
		progressShow();
		if (TextUtils.isEmpty(articlebean.A_Content)) {
			HashMap<String, String> pp = new HashMap<>();
			pp.put("aid", mid + "");
/*添加共用的数据*/
			pp = (HashMap<String, String>) URLUtils.addSign(pp);
			HttpUtil.postKYX("GetOneArtice", pp, new CallBackForRetrofitChild<Essay>(0) {
				@Override
				public void onEnd() {
					progressDismiss();
				}

				@Override
				public void onSucceed(Essay pp) {
					super.onSucceed(pp);
					loadEssay(pp.A_Content);
				}

				@Override
				public void cantRequest(int... is) {
				}
			});
		} else {
			loadEssay(articlebean.A_Content);
		}
	}

	private void loadEssay(String content) {
		// The WebView is created once, with the application context, and added to containerr;
		// later calls only reload the HTML.
		if (wv==null) {
			wv = new WebView(getApplicationContext());
			wv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			wv.setWebChromeClient(new WebViewClientChrome());
			setting = wv.getSettings();
			setting.setJavaScriptEnabled(true);
			setting.setSavePassword(false);
			setting.setDefaultTextEncodingName("utf-8");
			setting.setLoadsImagesAutomatically(true);
			if (Build.VERSION.SDK_INT >= 21) {
				// This setting exists only from API 21, hence the version check.
				setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
			}
			// 关闭缩放
			setting.setSupportZoom(false);
			//html5适配手机屏幕
			setting.setUseWideViewPort(true);
			setting.setLoadWithOverviewMode(true);
			setting.setDisplayZoomControls(false);
			wv.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			// 250 renders text at two and a half times the default size.
			setting.setTextZoom(250); //文字缩放倍率，默认为100
			// Every link is handed to an external ACTION_VIEW intent, and returning true stops the
			// WebView from loading it itself; only the String overload is overridden.
			wv.setWebViewClient(new WebViewClient() {
				@Deprecated
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// 点击WebView中的超链接打开手机默认浏览器
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
					return true;
				}
			});
			containerr.addView(wv);
		}
		if (!TextUtils.isEmpty(content)) {
			// The HTML is loaded with a null base URL, so root-relative "/uploads" paths would not
			// resolve; each one is prefixed with an absolute host path.
			content = content.replace("/uploads", "https://video.learnhub.example/admin/uploads");
			contentshare = U_HtmlFormat.setImgMatchwidth(content);
			wv.loadDataWithBaseURL(null, contentshare, "text/html", "utf-8", null);
		}
		progressDismiss();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_detailessayexcellent;
	}

	private void finishOr() {
		showLongToast(R.string.nodatanow);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The view is detached before it is destroyed; if it has no parent, the cast yields null,
		// removeView throws, and the catch lets teardown continue.
		if (wv != null) {
			wv.clearHistory();
			try {
				((ViewGroup) wv.getParent()).removeView(wv);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Blank page, stopped loading and cleared clients come before destroy so no callback
			// reaches this finished activity.
			wv.loadUrl("about:blank");
			wv.stopLoading();
			wv.setWebChromeClient(null);
			wv.setWebViewClient(null);
			wv.destroy();
			wv = null;
		}
	}

	private class WebViewClientChrome extends WebChromeClient {
		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {
			super.onReceivedIcon(view, icon);
		}

		@Override
		public void onGeolocationPermissionsHidePrompt() {
			super.onGeolocationPermissionsHidePrompt();
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			// Geolocation is always refused, and the two false flags keep that choice from being
			// remembered.
			callback.invoke(origin, false, false);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		//	与 js 中  window.open() 对应。
		@Override
		public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
			// window.open is answered with the same WebView, so the new window's content loads in
			// place.
			WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
			transport.setWebView(webView);
			resultMsg.sendToTarget();
			return true;
		}
	}

	/**
	 * Response model for the single-article request; only A_Content is read here.
	 */
	static class Essay {
		public String CreateTime, A_Title, A_Content, A_Img;
		public int IsTop, IsRecommend;
		public String Introduction;
	}
	/**
	 * Share results only trigger debug toasts and log lines.
	 */
	PlatformActionListener mPlatformActionListener = new PlatformActionListener() {
		@Override
		public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
			ToastUtil.showLongToastDebug(Essayexcellent_Detail_Activity.this, "成功");
			MyLogUtil.e("分享", "成功");
		}

		@Override
		public void onError(Platform platform, int i, Throwable throwable) {
			ToastUtil.showLongToastDebug(Essayexcellent_Detail_Activity.this, "失败");
			MyLogUtil.e("分享", "失败");
		}
		@Override
		public void onCancel(Platform platform, int i) {
			ToastUtil.showToastDebug(Essayexcellent_Detail_Activity.this, "取消");
			MyLogUtil.e("分享", "取消");
		}
	};

}
