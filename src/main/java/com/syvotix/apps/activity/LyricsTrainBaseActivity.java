/*
 * Base activity for the lyrics-training screens: window and system-bar helpers, toasts, a loading
 * view and analytics timing. Subclasses call setContentView, which also looks up the loading view,
 * then use the padding and status-bar helpers on the inflated layout. onResume stores an entry
 * time that onPause turns into a dwell-time event, so each pause reports the time since the latest
 * resume.
 */
package com.syvotix.apps.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.syvotix.apps.utils.StatusBarUtils;
import com.syvotix.apps.utils.UmengUtil;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class LyricsTrainBaseActivity extends AppCompatActivity {

	private static final String TAG = "LyricsTrainBaseActivity";
	/**
	 * Shared with subclasses for posting work; it is bound to the thread that constructs the
	 * activity.
	 */
	protected Handler mHandler = new Handler();
	
	/**
	 * Fixed toast texts that subclasses show from their network callbacks, one for request failure
	 * and one for empty server data.
	 */
	protected interface ToastTemplateString {
		String NetworkFailure = "网络异常，请重试";
		String NetworkNullData = "服务器数据异常，请联系客服或稍后重试";
	}

	public void onBack(View v) {
		onBackPressed();
	}

	/**
	 * 获取焦点时，隐藏底部虚拟键和状态栏
	 */
	protected void focusStatus(boolean focus) {
		// Only acts when focus is true on API 19 or later; a false focus leaves the current system
		// UI flags as they are.
		if (focus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					// 隐藏导航栏
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					// 隐藏状态栏
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
			);
		}
	}

	/**
	 * 设置是否全屏
	 *
	 * @param enabled true:全屏; false:非全屏;
	 */
	protected void fullScreen(boolean enabled) {
		// The window attributes are changed in place and written back, so other flags survive;
		// only FLAG_FULLSCREEN is set or cleared.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		if (enabled) {
			params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		} else {
			params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		}
		getWindow().setAttributes(params);
		// Runs in both branches, so any no-limits layout flag is dropped whether fullscreen is
		// turned on or off.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}


	protected void transparentLightModeStatusBar() {
		StatusBarUtil.setTransparent(this);
		StatusBarUtils.StatusBarLightMode(this);
	}

	/**
	 * 以铺满底部动画显示Dialog
	 */
	protected void showBottomDialog(Dialog dialog) {
		Window dialogWindow = dialog.getWindow();
		// A dialog without a window is left unshown.
		if (null == dialogWindow) return;
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.lyrics_game_bottom_dialog_Animation);
		try {
			dialog.show();
		} catch (Exception e) {
		}
	}

	protected void toast(String str) {
		Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
	}

	protected void debugToast(String str) {
		// Only debug builds show this toast; release builds drop the message.
		if (AppUtils.isAppDebug()) {
			Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
		}
	}

	protected void paddingStatusBar() {
		View statusTopView = findViewById(R.id.view_padding_statusTop);
		// Layouts without this view are skipped, so any subclass can call this safely.
		if (statusTopView==null) {
			return;
		}
		int statusBarHeight = BarUtils.getStatusBarHeight();
		statusTopView.setPadding(0, statusBarHeight, 0, 0);
	}

	protected void paddingNavigationBar(){
		View NavigationView=findViewById(R.id.view_padding_navigationBar);
		if (NavigationView==null) {
			return;
		}
		// Only the top padding is reset to zero; left, right and bottom keep their current values.
		NavigationView.setPadding(NavigationView.getPaddingLeft(),0,NavigationView.getPaddingRight(),
				NavigationView.getPaddingBottom());
	}


	private View loadingView;
	protected void findLoadingView() {
		loadingView = findViewById(R.id.loadingView);
	}

	/**
	 * Does nothing until a layout containing the loading view has been set.
	 */
	protected void hideLoading() {
		if (loadingView==null) return;
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Looking up the loading view after every layout change keeps hideLoading pointing at the
		// current layout.
		super.setContentView(layoutResID);
		findLoadingView();
	}



	/***************************友盟统计****************************/
	private long enterTime;
	boolean firstLaunch = true;
	@Override
	protected void onResume() {
		// The resume time is the start of the interval that onPause measures.
		enterTime = System.currentTimeMillis();
		UmengUtil.pageStart(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		Map<String, String> map = new HashMap<>();
		// The first pause is labelled as opening the page and every later one as returning from a
		// sub-page. Example: resume at 1000 ms and pause at 4500 ms reports a value of 3500.
		if (firstLaunch) {
			map.put("页面停留时长 单位/毫秒", "打开此页");
			firstLaunch = false;
		} else {
			map.put("页面停留时长 单位/毫秒", "从次级页面返回后停留时长");
		}
		MobclickAgent.onEventValue(this,
				UmengUtil.getEventId(getClass().getSimpleName()),
				map, (int) (System.currentTimeMillis() - enterTime));
		UmengUtil.pageEnd(this);
		super.onPause();
	}
	/***************************友盟统计****************************/
}
