/*
 * Hosts a WebView that shows a page whose URL and title come from intent extras, with a
 * user-progress page and a default title as fallbacks. WebViewClients routes link taps three ways.
 * PDF links are downloaded through the presenter after a storage permission request. Audio-record
 * links are fetched as text and shown in TextTranslateActivity. All other links load in the
 * WebView. The chrome client closes the shared progress dialog once a page reaches full progress,
 * and Back walks the WebView history before leaving the screen.
 */
package com.syvotix.apps.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.syvotix.apps.base.mvp.BasePI;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.DialogUtil;
import com.syvotix.apps.utils.FileUtil;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.PermissionHelper;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.view.TitleBarView;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

public class WebViewActivity extends BaseActivity {

	WebView webView;
	ProgressBar progressBar;
	String url,title;

	/**
	 * PdfDownloadHandler reads and resets mProgressDialog and close when a download ends.
	 */
	ProgressDialog mProgressDialog;
	boolean close;

	@Override
	protected void createPp() {
		// The PDF branch of WebViewClients calls this presenter to download, after checking that
		// it is not null.
		mPresenter=new BasePI();
	}

	@Override
	protected void initViews() {
		TitleBarView titleBarView=(TitleBarView)findViewById(R.id.view_title_bar);
		titleBarView.setleftImgButtonOnClick(this);
		progressBar=(ProgressBar)findViewById(R.id.pb);
		progressBar.setMax(100);
		progressBar.setVisibility(View.GONE);
		webView=(WebView)findViewById(R.id.webview);
		// JavaScript and DOM storage are on for the loaded pages, while file access and cross
		// access from file URLs are off.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setAllowFileAccessFromFileURLs(false);
		webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebChromeClient(new WebViewClientChrome());
		webView.setWebViewClient(new WebViewClients());
		webView.loadUrl(getIntent().getStringExtra("web_url"));
		url=getIntent().getStringExtra("web_url");
		// With no web_url extra, the default page is built from the current user id, and the title
		// falls back to a fixed text the same way.
		if(TextUtils.isEmpty(url))
			url="https://ies.app.example/app/user/IOSuserprogress.aspx?uid="
					+ Constants.Extra.getWaiJiaoUId();
		webView.loadUrl(url);
		title=getIntent().getStringExtra("title");
		if(TextUtils.isEmpty(title))
			title="我的教材";
		titleBarView.setTitle(title);
		MyLogUtil.e("bundle_url: " + url +"   title: "+ title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.abc_activity_web);
		initViews();
		initEvents();
	}

	@Override
	protected void initEvents() {
	}

	private class WebViewClientChrome extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Only full progress closes the dialog, and every value is still passed to the
			// superclass.
			if(newProgress==100)
			{
				DialogUtil.dismissProgressDialog();
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	class WebViewClients extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			MyLogUtil.e(url);
			// drop the access code so the link ends with ".pdf"
			if (url.contains(".pdf?code=")) {
				// For example, a/b.pdf?code=123 becomes a/b.pdf, which then matches the PDF branch
				// below.
				url=url.substring(0, url.indexOf("?code="));
			}
			if ((url.endsWith(".pdf"))) {
				// With no external storage, the PDF tap does nothing at all, and storage is
				// checked again inside the granted callback before downloading.
				if (FileUtil.isSdcardExist()) {
					String finalUrl = url;
					PermissionHelper.requestStorage("\"示例应用\"需要请求存储权限，来保存课件资料", () -> {
						if (FileUtil.isSdcardExist()) {
							if (getPresenter() != null)
								getPresenter().downloadFilePdf(finalUrl);
						}
					}, (result) -> {
						// A result of 1 shows the dialog that leads to system settings, and any
						// other result only shows a permission toast.
						if (result == 1) {
							PermissionHelper.show2SettingsDialog("\"示例应用\"需要请求存储权限，来保存课件资料", WebViewActivity.this, false);
						}else
							ToastUtil.showToast(getApplicationContext(),"权限不足");
					});
				}
			} else {
				MyLogUtil.d("else");
				// Audio-record links never load in the WebView. Their response body is fetched as
				// a string and passed as the text extra to TextTranslateActivity.
				if (url.contains("UserAudio.aspx?sid=")) {
					MyLogUtil.d("UserAudio");
					HttpUtils httpUtils = new HttpUtils();
					httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException e, String s) {
							MyLogUtil.d("请求失败----" + e);
							ToastUtil.showLongToast(getApplicationContext(),"获取数据失败");
						}

						@Override
						public void onSuccess(ResponseInfo<String> httpResult) {
							MyLogUtil.d(httpResult.result);
							Intent intent = new Intent(getApplicationContext(),TextTranslateActivity.class);
							intent.putExtra("text", httpResult.result);
							startActivity(intent);
						}
					});
				} else {
					MyLogUtil.d("loadUrl");
					view.loadUrl(url);
				}
			}
			// Returning true stops the WebView from navigating by itself, which is why ordinary
			// links are loaded explicitly above.
			return true;
		}

		final void openPdfFile(File f) {
			PDFViewActivity.startMe(f);
		}

		final void goToMarket(Context context, String url) {
			// The argument is a package id, so this URI opens that app's store listing.
			// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
			Uri uri = Uri.parse("market://details?id=" + url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				ToastUtil.showToast(context, "未安装应用市场");
				e.printStackTrace();
			}
		}

		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			return super.shouldOverrideKeyEvent(view, event);
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		private WebViewClients() {
		}
	}

	/**
	 * Starts this screen from the application context, so no Activity is needed to call it; the
	 * two extras are read in initViews.
	 */
	public static void startSelf(String url,String title){
		ActivityUtils.startActivity(new Intent(Utils.getApp(),WebViewActivity.class).putExtra("web_url", url).putExtra("title", title));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports this screen to Constants.Config as resumed, and onPause reports it as paused.
		Constants.Config.setonResumeActivity(WebViewActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Constants.Config.setonPauseActivity(WebViewActivity.this);
	}

	@Override
	public void onBackPressed() {
		// Back steps through WebView history first, and only once no history remains does it close
		// the progress dialog and leave the screen.
		if(webView.canGoBack())
		{
			webView.goBack();
			return;
		}else{
			DialogUtil.dismissProgressDialog();
			super.onBackPressed();
		}
	}
}
