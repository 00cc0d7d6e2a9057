/*
 * Plays a lyrics MV with subtitles that highlight and scroll along with playback. After a Wi-Fi
 * check, or the user's consent in a dialog, it loads video info for the id in the intent, starts
 * the player, then downloads the subtitle file into the cache dir and parses it. Begin times are
 * shifted by 500 ms, the list adapter is set, and a background thread polls the player every 200
 * ms to mark and scroll to the current line. onDestroy stops that thread; the practice button
 * pauses playback, opens the difficulty picker and closes this screen.
 */
package com.syvotix.apps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.syvotix.apps.adapter.LyricsMVRvAdapter;
import com.syvotix.apps.adapter.VideoAllCallBackAdapter;
import com.syvotix.apps.bean.lyrics.SuperSrtBean;
import com.syvotix.apps.bean.lyrics.VideoInfoBean;
import com.syvotix.apps.fragment.SimpleSyvotixDialog;
import com.syvotix.apps.srt.SRT;
import com.syvotix.apps.srt.SubtitleTool;
import com.syvotix.apps.utils.CallbackForasynchttp;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.UrlUtil;
import com.syvotix.apps.view.RecyclerViewLyricsMV;
import com.syvotix.apps.view.lyrics.LyricsSmoothScrollLayoutManager;
import com.syvotix.apps.view.lyrics.LyricsWatchMVGSYVideoPlayer;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.jaeger.library.StatusBarUtil;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class LyricsTrainMVActivity extends LyricsTrainBaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key written by startActivity and read by playVideo and the start-practice
	 * click.
	 */
	public static final String VIDEO_ID = "video_id";
	private LyricsWatchMVGSYVideoPlayer mVideoPlayer;
	private RecyclerViewLyricsMV mRv;

	private static final String TAG = "LyricsTrainMVActivity";
	/**
	 * Null until the video-info request succeeds; showShare returns early while it is null.
	 */
	private VideoInfoBean videoInfoBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StatusBarUtil.setTransparent(this);
		GSYVideoType.setShowType(4);

		setContentView(R.layout.activity_lyrics_train_mv);

		paddingNavigationBar();

		initView();
		initData();
	}

	private void initView() {
		mVideoPlayer = (LyricsWatchMVGSYVideoPlayer) findViewById(R.id.videoPlayer);
		mVideoPlayer.post(new Runnable() {
			@Override
			public void run() {
				ViewGroup.LayoutParams layoutParams = mVideoPlayer.getLayoutParams();
				layoutParams.width = ScreenUtils.getScreenWidth();
				// Height is the 16:9 height for the screen width using integer division, for
				// example width 1080 gives 1080 * 9 / 16 = 607. Posting delays this until the view
				// is attached and has layout params.
				layoutParams.height = ScreenUtils.getScreenWidth() * 9 / 16;
				mVideoPlayer.setLayoutParams(layoutParams);
			}
		});
		mVideoPlayer.getBackButton().setOnClickListener(this);
		mVideoPlayer.getShareButton().setOnClickListener(this);
		mVideoPlayer.setVideoAllCallBack(new VideoAllCallBackAdapter() {
			@Override
			public void onAutoComplete(String url, Object... objects) {
				// After playback ends, the player returns to its initial state and the subtitle
				// list goes back to the first line.
				mVideoPlayer.initUIState();
				//播放完成后，返回到初始状态，并滚到顶部
				mRv.scrollToPosition(0);
			}
		});

		findViewById(R.id.ll_start_practice).setOnClickListener(this);

		mRv = (RecyclerViewLyricsMV) findViewById(R.id.rv);
		mRv.setLayoutManager(new LyricsSmoothScrollLayoutManager(this));
		mRv.post(new Runnable() {
			@Override
			public void run() {
				// Top padding is 80 dp; bottom padding is screen height minus the 16:9 player
				// height minus 120 dp. Example with a 1080x1920 screen at density 3: 1920 - 607 -
				// 360 = 953 px.
				mRv.setPadding(0, ConvertUtils.dp2px(80), 0,
						ScreenUtils.getScreenHeight() - (ScreenUtils.getScreenWidth() * 9 / 16) - ConvertUtils.dp2px(120) );
			}
		});
	}

	private void initData() {
		checkNetworkDialog();
	}

	private void checkNetworkDialog() {
		// On Wi-Fi playback starts at once; otherwise the dialog decides. Cancel logs value -1 and
		// closes the screen, and confirm logs value 1 and plays.
		if (NetworkUtils.isWifiConnected()) {
			playVideo();
		} else {
			SimpleSyvotixDialog.getInstance().setTitle("当前为非WiFi环境")
					.setBody("是否使用流量观看？")
					.setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Map<String, String> map = new HashMap<>();
							map.put("网络环境检测弹窗", "退出");
							MobclickAgent.onEventValue(LyricsTrainMVActivity.this, "LyricsTrain_MV_networkMonitor", map, -1);
							finish();
						}
					}).setPositiveButton("确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Map<String, String> map = new HashMap<>();
							map.put("网络环境检测弹窗", "继续播放");
							MobclickAgent.onEventValue(LyricsTrainMVActivity.this, "LyricsTrain_MV_networkMonitor", map, 1);
							playVideo();
						}
					}).show(getSupportFragmentManager(), "LyricsCheckNetwork");
		}
	}

	private void playVideo() {
		final String videoId = getIntent().getStringExtra(VIDEO_ID);

		if (TextUtils.isEmpty(videoId)) {
			// The screen fails fast without a video id, so it has to be opened through
			// startActivity below, which always puts the extra.
			throw new IllegalStateException("请使用 LyricsTrainMVActivity.startActivity() 进行页面跳转");
		}
		Map<String, String> params = new HashMap<>();
		params.put("Action", "LYCT_V1_GetVideoInfo");
		params.put("QID", videoId);
		HttpUtil.get("https://api.lyrics-app.example/ECI/LYCT/LYCTAPI_Base.ashx?AppKey=YOUR_APP_KEY" + UrlUtil.map2UrlString(params), new CallbackForasynchttp<VideoInfoBean>() {
			@Override
			protected void onSucceed(VideoInfoBean bean) {
				videoInfoBean = bean;
				mVideoPlayer.setUp(bean.Video_Url, true, bean.Title);
				mVideoPlayer.startPlayLogic();
				// The subtitle download starts only after video info arrives, because its URL
				// comes from that response.
				downSRT(videoId, bean.Video_Srt);
			}

			@Override
			protected void onFailur() {
				toast(ToastTemplateString.NetworkFailure);
			}

			@Override
			protected void onNullData() {
				toast(ToastTemplateString.NetworkNullData);
			}
		});
	}

	private void downSRT(String videoId, String srtUrl) {
		Log.e(TAG, "downSRT: " + srtUrl);
		// The cache file is named by video id, so the same video always uses the same file.
		File file = new File(getCacheDir(), videoId + ".txt");

		HttpUtil.get(srtUrl, new FileAsyncHttpResponseHandler(file) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				ArrayList<SRT> srtList = SubtitleTool.parseSrt(file.getAbsolutePath());
				// A null parse result shows a toast and stops here, so no adapter or subtitle
				// thread is created.
				if (srtList == null) {
					Toast.makeText(LyricsTrainMVActivity.this, "歌词下载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
					return;
				}
				// 修正字幕进度
				for (int i = 0; i < srtList.size(); i++) {
					SRT srt = srtList.get(i);
					// Only begin times move; end times stay. Example: a line starting at 12000 ms
					// now starts at 12500 ms.
					srt.setBeginTime(srt.getBeginTime() + 500);
				}
				LyricsMVRvAdapter adapter = new LyricsMVRvAdapter(srtList, LyricsTrainMVActivity.this);
				adapter.setOnItemClickListener(new LyricsMVRvAdapter.OnItemClickListener() {
					@Override
					public void onItemSrtBeginTime(long beginTime) {
						// Seeks 800 ms past the already shifted begin time. Example: original
						// 12000 becomes 12500, so playback starts at 13300 ms.
						mVideoPlayer.setSeekOnStart(beginTime + 800);
						mVideoPlayer.startPlayLogic();
					}

					@Override
					public void onItemClick(View view, int position) {

					}
				});
				mRv.setAdapter(adapter);

				// Started only after the adapter is set, because the thread reads the subtitle
				// list from mRv's adapter at startup.
				subtitleThread = new SubtitleThread();
				subtitleThread.start();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				Log.e(TAG, "onFailure file.getAbsolutePath(): " + file.getAbsolutePath());
				Log.e(TAG, "onFailure throwable.toString(): " + throwable.toString());
				toast(ToastTemplateString.NetworkFailure);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.iv_share:
				showShare();
				break;
			case R.id.ll_start_practice:
				// Playback is paused before leaving, and finish removes this screen so back does
				// not return to the MV.
				GSYVideoManager.onPause();
				MobclickAgent.onEvent(this, "LyricsTrain_MV_click_startPractice");
				LyricsTrainPickDifficultyActivity.startActivity(this, getIntent().getStringExtra(VIDEO_ID));
				finish();
				break;
		}
	}

	private void showShare() {
		// Sharing needs the title and image from the video info, so clicks before it loads do
		// nothing.
		if (videoInfoBean == null){
			return;
		}

		OnekeyShare oks = new OnekeyShare();
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				Map<String, String> map = new HashMap<>();
				map.put("分享结果", platform.getName());
				MobclickAgent.onEventValue(LyricsTrainMVActivity.this, "LyricsTrain_MV_click_share", map, 1);
				// Playback is resumed for each outcome: complete, error and cancel. Complete logs
				// the platform name with value 1, and cancel logs value -1.
				GSYVideoManager.onResume();
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				GSYVideoManager.onResume();
			}

			@Override
			public void onCancel(Platform platform, int i) {
				Map<String, String> map = new HashMap<>();
				map.put("分享结果", "取消");
				MobclickAgent.onEventValue(LyricsTrainMVActivity.this, "LyricsTrain_MV_click_share", map, -1);
				GSYVideoManager.onResume();
			}
		});

		//关闭sso授权
		oks.disableSSOWhenAuthorize();


		//定义分享的视频信息
		oks.setTitle(videoInfoBean.Title);
		oks.setTitleUrl("https://www.lyrics-app.example/lps/app/index.htm");
		oks.setText("我在【" + AppUtils.getAppName() + "】练习英语口语哦！快来一起学习吧！");
		oks.setImageUrl(videoInfoBean.Video_Image);
		oks.setUrl("https://www.lyrics-app.example/lps/app/index.htm");

		//设置站点名称
		oks.setSite(getString(com.lxj.xpopup.R.string.app_name));
		//设置站点链接
		oks.setSiteUrl("https://www.lyrics-app.example/lps/app/index.htm");
		//显示分享列表
		oks.show(this);

		//未安装客户端时隐藏微博、QQ平台
		if (!ShareSDK.getPlatform(SinaWeibo.NAME).isClientValid()) {
			oks.addHiddenPlatform(SinaWeibo.NAME);
		}
		if (!ShareSDK.getPlatform(QQ.NAME).isClientValid()) {
			oks.addHiddenPlatform(QQ.NAME);
		}

		String interfaceName = "LyricsTrainMVActivity";
		MobclickAgent.onEvent(this, interfaceName);
	}

	public static void startActivity(Context context, String video_id) {
		Intent intent = new Intent(context, LyricsTrainMVActivity.class);
		intent.putExtra(VIDEO_ID, video_id);
		context.startActivity(intent);
	}

	/**
	 * Stays null until subtitles are parsed; onDestroy checks for null before stopping it.
	 */
	SubtitleThread subtitleThread;
	private class SubtitleThread extends Thread {
		/**
		 * Volatile so the flag set on the main thread in onDestroy is seen by the polling loop,
		 * which exits after its current 200 ms sleep.
		 */
		private volatile boolean isFinish = false;
		void setFinish() {
			isFinish = true;
		}

		@Override
		public void run() {
			LyricsMVRvAdapter adapter = (LyricsMVRvAdapter) mRv.getAdapter();
			ArrayList<SuperSrtBean> srtList = adapter.getSuperSrtList();
			int beforePosition = -1;
			int position = -1;
			while (!isFinish) {
				SystemClock.sleep(200);
				int currentPosition = mVideoPlayer.getCurrentPositionWhenPlaying();
				// Linear scan where the first line whose inclusive begin-to-end range holds the
				// playback position wins. Example: position 13000 ms matches a line from 12500 to
				// 15000 ms.
				for (int i = 0; i < srtList.size(); i++) {
					SuperSrtBean superSrtBean = srtList.get(i);
					if (currentPosition >= superSrtBean.srt.getBeginTime() && currentPosition <= superSrtBean.srt.getEndTime()) {
						position = i;
						break;
					}
				}
				// The UI updates only when the matched line changes; if no line matches, position
				// keeps its last value and the highlight stays.
				if (position != beforePosition) {
					for (int i = 0; i < srtList.size(); i++) {
						// Exactly one line, or none when position is still -1, is marked current
						// before the refresh is posted to the UI thread.
						srtList.get(i).isCurrentSentence = i == position;
					}
					final int finalCurrentPosition = position;
					mRv.post(new Runnable() {
						@Override
						public void run() {
							adapter.notifyDataSetChanged();
							// Auto-scroll is skipped while the list reports that the user wants to
							// touch it, but the highlight is still refreshed.
							if (!mRv.isUserWantTouch()) {
								mRv.smoothScrollToPosition(finalCurrentPosition);
							}
						}
					});
					beforePosition = position;
				}
			}
		}
	}

	@Override
	protected void onStop() {
		// Playback pauses whenever the screen is no longer visible, including while the share UI
		// covers it.
		GSYVideoManager.onPause();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (subtitleThread!=null) {
			subtitleThread.setFinish();
		}
		mRv.setFinish();
		super.onDestroy();
	}
}
