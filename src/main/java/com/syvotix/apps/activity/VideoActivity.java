/*
 * Plays a course video with swipe gestures, subtitles and auto-hiding control bars, above a
 * two-page panel: a ranking page and a comment page. onCreate wires the views, and
 * IOtherPresenterImple then requests video details, charts and other learners. setDataVideo caches
 * the URLs, starts playVideo and sets the subtitle path that onPrepared parses into a
 * TimeTextThread. A main-thread Handler takes a one-second progress tick from a Timer (message 1),
 * a control-bar toggle (2) and subtitle text (3). Like and comment requests go through
 * IDataPresenterImple and return to onComplete(what, response), where the what code (2, 3, 10 or
 * 14) picks the branch.
 */
package com.syvotix.apps.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.syvotix.apps.activity.table.ScreenUtils;
import com.syvotix.apps.adapter.ChartsAdapter;
import com.syvotix.apps.adapter.CommentAdapter;
import com.syvotix.apps.adapter.OtherUserAdapter;
import com.syvotix.apps.adapter.ViewPagerAdapter;
import com.syvotix.apps.bean.ChartsMyLearn;
import com.syvotix.apps.bean.ChartsResult;
import com.syvotix.apps.bean.CollectResult;
import com.syvotix.apps.bean.CourseFirstPageResult;
import com.syvotix.apps.bean.MesCodeResult;
import com.syvotix.apps.bean.Other;
import com.syvotix.apps.bean.OtherResult;
import com.syvotix.apps.bean.VideoPlay;
import com.syvotix.apps.cache.ACache;
import com.syvotix.apps.media.FullScreenVideoView;
import com.syvotix.apps.media.LightnessController;
import com.syvotix.apps.media.VolumnController;
import com.syvotix.apps.presenter.IDataPresenterImple;
import com.syvotix.apps.presenter.IOtherPresenterImple;
import com.syvotix.apps.srt.DownLoadSrtThread;
import com.syvotix.apps.srt.SRT;
import com.syvotix.apps.srt.SubtitleTool;
import com.syvotix.apps.srt.TimeTextThread;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.DensityUtils;
import com.syvotix.apps.utils.DialogUtil;
import com.syvotix.apps.utils.FileUtil;
import com.syvotix.apps.utils.ImageUtils;
import com.syvotix.apps.utils.JsonParser;
import com.syvotix.apps.utils.JsonUtil;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.view.LoadingView;
import com.syvotix.apps.view.NoScrollListView;
import com.syvotix.apps.view.RefreshLayout;
import com.syvotix.apps.view.RoundImageView;
import com.syvotix.apps.view.XCRecyclerView;
import com.syvotix.apps.views.IDataView;
import com.syvotix.apps.views.IOtherView;
import com.syvotix.learnadulteninhand.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the click, presenter-callback, refresh and load-more interfaces itself, so all these
 * events arrive on this one instance and share its fields.
 */
public class VideoActivity extends BaseFramentActivity
		implements OnClickListener,IOtherView,IDataView,SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener{

	/**
	 * Static handle to the current instance, set in onCreate and passed as the Context for the
	 * cache, the adapters and the subtitle and download threads.
	 */
	public static VideoActivity compVideoActivity;
	private Context context;
	private AudioManager mAudioManager;
	private ViewPager mViewPager;
	TextView mTvViewNull,mTvCommull;
	private RadioButton menu1, menu2;
	private View footerView,footerView_new;
	private ViewPagerAdapter viewpageAdapter;
	private ArrayList<View> viewsList = new ArrayList<View>();
	RefreshLayout mRefreshLayout;
	private View View1, View2;
	private FullScreenVideoView mVideo;
	private TextView mPlayTime;
	private TextView mDurationTime;
	private SeekBar mSeekBar;
	private ImageView mPlay;
	private View mTopView;
	private View mBottomView;
	/**
	 * Last touch point seen by mTouchListener; each ACTION_MOVE measures its delta from here and
	 * then overwrites it, so seek, volume and brightness change in small steps as the finger
	 * moves.
	 */
	private float mLastMotionX;
	private float mLastMotionY;
	/**
	 * Touch-down point, kept for the whole gesture so ACTION_UP can tell a tap from a drag by
	 * total distance.
	 */
	private int startX;
	private int startY;
	/**
	 * Screen size in pixels, used to scale gesture deltas; onConfigurationChanged refreshes these
	 * after rotation.
	 */
	private float width;
	private float height;
	private TextView tv_description;
	private ProgressBar pb;
	private EditText mCommentEt;
	private Button mCommentBtn;
	private VolumnController volumnController;
	private ImageView iv_collect,iv_Like;
	private ImageView full_screen, status;
	Button mStartLearn;
	private TextView ielte_tv_total,titleTv;
	/**
	 * Minimum finger travel in pixels (18dp, converted in onCreate) before a move counts as a
	 * gesture or a release counts as a drag instead of a tap.
	 */
	private int threshold;
	private int orginalLight;
	//连续播放
	private LinearLayout near_video_lin;
	private FrameLayout fl;

	//排行榜
	View containermypractice,empty_dub,toGetmore,comment_menu_more_liner;
	private XCRecyclerView mRecyclerView;
	ListView mCommentView;
	NoScrollListView mChartView;

	ChartsAdapter apapter;
	CommentAdapter commAdapter;
	private LoadingView mLoadingView;

	/**
	 * Set from the chosen entry's UserVoice, both in the learner item click in setData and in the
	 * my-record row of setDataCharts.
	 */
	public static String[] otherVoice;
	/**
	 * Set from VideoDetail in setDataVideo; while it is null, the learner item click shows a
	 * still-loading toast.
	 */
	public static List<VideoPlay> videoContentitem;
	private String videoUrl = "";
	private String description = "dddddd";
	// 用户选择播放时间点存储
	private int playTime;
	/**
	 * Local collect and like state, seeded from the server in setDataVideo and flipped in onClick
	 * as soon as a request is sent, before its reply arrives.
	 */
	boolean stateColl, stateLike;
	private AlertDialog menuDialog = null;
	/**
	 * Stays true until the auto-hide runnable fires or a touch ends beyond threshold; ACTION_UP
	 * toggles the control bars only while it is true, then resets it.
	 */
	private boolean isClick = true;
	String id = "";
	/**
	 * Presenter for video details, charts, other learners and collecting; created in initNetData.
	 */
	IOtherPresenterImple dataInfo = null;
	/**
	 * Presenter for like, comment-list and comment-submit requests; created in addUiAction and
	 * recreated on demand in onClick if still null.
	 */
	private IDataPresenterImple lile = null;
	/**
	 * Comment paging: pageAdd counts load-more requests and startPage holds the offset sent with
	 * the latest one.
	 */
	int pageAdd = 0;
	int  startPage = 0;
	//动态加载字幕文本显示的线程变量
	TimeTextThread timeTextThread;
	/**
	 * Feeds message 1 to mHandler once a second; replaced each time the player prepares.
	 */
	private Timer progressTimer;
	/** 控制栏自动隐藏时间 **/
	private static final int HIDE_TIME = 5000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android refuses window features once content has
		// been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		compVideoActivity = this;
		setContentView(R.layout.abc_activity_video_play);
		titleTv = (TextView) findView(R.id.t_title);
		comment_menu_more_liner = findView(R.id.comment_menu_more_liner);
		comment_menu_more_liner.setVisibility(View.GONE);
		comment_menu_more_liner.setOnClickListener(this);
		// The title is read from the cache under video_name, not from the Intent.
		titleTv.setText(ACache.get(compVideoActivity).getAsString("video_name"));
		volumnController = new VolumnController(VideoActivity.this);
		near_video_lin=(LinearLayout)findViewById(R.id.near_video_lin);
		fl=(FrameLayout)findViewById(R.id.fl);
		iv_collect = (ImageView) findViewById(R.id.iv_video_collect);
		iv_Like = (ImageView) findViewById(R.id.iv_video_like);
		iv_Like.setOnClickListener(this);
		iv_collect.setOnClickListener(this);
		mVideo = (FullScreenVideoView) findViewById(R.id.videoview);
		mPlayTime = (TextView) findViewById(R.id.play_time);
		mDurationTime = (TextView) findViewById(R.id.total_time);
		mPlay = (ImageView) findViewById(R.id.play_btn);
		status = (ImageView) findViewById(R.id.status);
		full_screen = (ImageView) findViewById(R.id.full_screen);
		mSeekBar = (SeekBar) findViewById(R.id.seekbar);
		mTopView = findViewById(R.id.top_layout);
		mBottomView = findViewById(R.id.bottom_layout);
		tv_description = (TextView) findViewById(R.id.description);
		ielte_tv_total=(TextView) findView(R.id.ielte_tv_total);
		pb = (ProgressBar) findViewById(R.id.pb);
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		width = DensityUtils.getWidthInPx(this);
		height = DensityUtils.getHeightInPx(this);
		// 18dp in pixels; for example 27 px at density 1.5.
		threshold = DensityUtils.dip2px(this, 18);
		orginalLight = LightnessController.getLightness(this);
		mPlay.setOnClickListener(this);
		full_screen.setOnClickListener(this);
		mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
		fl.setOnClickListener(this);
		mViewPager = (ViewPager) findView(R.id.viewpager);
		menu1 = (RadioButton) findView(R.id.menu1);
		menu2 = (RadioButton) findView(R.id.menu2);
		menu1.setOnClickListener(this);
		menu2.setOnClickListener(this);
		View1 = LayoutInflater.from(this).inflate(R.layout.view_voicenew, null);
		View2 = LayoutInflater.from(this).inflate(R.layout.view_comment, null);

		footerView = LayoutInflater.from(context).inflate(R.layout.item_other_gridview_end, null);
		mStartLearn = (Button) View1.findViewById(R.id.other_start_learn);
		mLoadingView = (LoadingView) View1.findViewById(R.id.loadingView);
		toGetmore=View1.findViewById(R.id.toGetmore);

		toGetmore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only refreshes the existing chart adapter; no new request is made.
				loadMoreRankinglist();
			}
		});
		// Stays disabled until setDataVideo enables it after a successful video response.
		mStartLearn.setEnabled(false);
		mStartLearn.setOnClickListener(this);
		RoundImageView iv = (RoundImageView) footerView.findViewById(R.id.other_round_iv_end);
		iv.setOnClickListener(this);
		ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
		// Width and height get the same ROUNDIMAGE_PX spacing, so the footer avatar stays square.
		layoutParams.height = ScreenUtils.getSpaceWith(Constants.ExtraPixel.ROUNDIMAGE_PX, compVideoActivity);
		layoutParams.width = ScreenUtils.getSpaceWith(Constants.ExtraPixel.ROUNDIMAGE_PX, compVideoActivity);
		iv.setLayoutParams(layoutParams);
		iv.setImageResource(R.drawable.item_other_image);

		// View1 is the ranking page, View2 the comment page (menu1 / menu2).
		viewsList.add(View1);
		viewsList.add(View2);
		// A limit equal to the page count (2) keeps both pages attached, so the views found inside
		// View1 and View2 stay live while the user swipes between tabs.
		mViewPager.setOffscreenPageLimit(viewsList.size());

		viewpageAdapter = new ViewPagerAdapter(compVideoActivity, viewsList);
		mViewPager.setAdapter(viewpageAdapter);

		// Acts only on ACTION_UP but returns true for every event, so the overlay consumes its
		// whole touch sequence; each release toggles play and pause the same way the play button
		// does.
		status.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {

				if (MotionEvent.ACTION_UP == arg1.getAction()) {
					if (mVideo.isPlaying()) {
						mVideo.pause();
						status.setVisibility(View.VISIBLE);
						mPlay.setImageResource(R.drawable.video_btn_down);
					} else {
						mVideo.start();
						status.setVisibility(View.GONE);
						mPlay.setImageResource(R.drawable.video_btn_on);
					}
				}

				return true;
			}
		});
		// Order matters: initListView finds the list and empty-state views before initNetData
		// sends requests whose callbacks fill them. addUiAction creates the presenter that the
		// page listener needs.
		initListView();
		addUiAction();
		initNetData();
		// The collect button stays disabled until setDataVideo has the current collect state.
		btnclickEnabled(false);
	}

	private void loadMoreRankinglist() {
		apapter.notifyDataSetChanged();
	}


	//收藏按钮是否可用
	private void btnclickEnabled(boolean status) {

		// Affects only the collect icon; the like icon is enabled and disabled separately in
		// onClick and in the reply callbacks.
		iv_collect.setEnabled(status);
	}

	private void addUiAction() {
		// Creates the like and comment presenter, then installs the page listener that loads the
		// first comment page on the first visit to page 1.
		lile = new IDataPresenterImple(this);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}


	void initListView(){

		mChartView=(NoScrollListView)View1.findViewById(R.id.item_list_chart);
		mTvViewNull = (TextView)View1.findViewById(R.id.null_data);
		mTvCommull = (TextView)View2.findViewById(R.id.null_data);
		View1.findViewById(R.id.item_View_linlay).setVisibility(View.GONE);
		mRecyclerView = (XCRecyclerView) View1.findViewById(R.id.id_recyclerview_horizontal);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		// Overriding canScrollHorizontally to false keeps the learner row fixed; the horizontal
		// orientation only lays the items out side by side.
		LinearLayoutManager layoutManager=new LinearLayoutManager(mRecyclerView.getContext()){
			@Override
			public boolean canScrollHorizontally() {
				return false;
			}
		};
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(layoutManager);
		// Both empty-state labels start hidden; only the error branches of setData and onComplete
		// show them.
		showDataError("",View.GONE);
		showConmmError("",View.GONE);
		mCommentView = (ListView) View2.findViewById(R.id.item_list_comment);
		mRefreshLayout = (RefreshLayout) View2.findViewById(R.id.swipe_container);
		mCommentEt = (EditText) View2.findViewById(R.id.item_et_comment);
		mCommentBtn = (Button) View2.findViewById(R.id.item_btn_comment);
		mCommentBtn.setOnClickListener(this);

	}

	/********排 名 列 表 展 示****/
	private void showDataError(String text, int visibility) {
		// Used for the ranking page's empty and server-message cases; pass empty text with
		// View.GONE to clear it.
		mTvViewNull.setVisibility(visibility);
		mTvViewNull.setText(text);
	}

	/********回 复列 表 展 示****/
	private void showConmmError(String text, int visibility) {
		mTvCommull.setVisibility(visibility);
		mTvCommull.setText(text);
	}



	private void initNetData(){
		// The three requests go out back to back, and their replies come back separately through
		// the IOtherView callbacks in no order this code fixes.
		dataInfo=new IOtherPresenterImple(this);
		dataInfo.fetchVideoBySrt();
		dataInfo.fetchCharts(0,100);
		dataInfo.fetchOther(0,10);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// In landscape the two helper values are assigned crosswise, so width and height trade
		// places compared with portrait before gestures scale against them.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			height = DensityUtils.getWidthInPx(this);
			width = DensityUtils.getHeightInPx(this);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			width = DensityUtils.getWidthInPx(this);
			height = DensityUtils.getHeightInPx(this);
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPause() {
		super.onPause();
		/**字幕线程暂停**/
		if(timeTextThread != null){
			timeTextThread.isPlayThread(false);
		}

		// Shows the paused overlay and icon the way play_btn would, so onResume finds the controls
		// consistent with the paused player.
		if (mVideo.isPlaying()) {
			status.setVisibility(View.VISIBLE);
			mPlay.setImageResource(R.drawable.video_btn_down);
			mVideo.pause();
		}
		/** 友盟页面跳转方式 */
		MobclickAgent.onPause(this);
		// The page name MainScreen pairs with the onPageStart call in onResume.
		MobclickAgent.onPageEnd("MainScreen");
	}

	private void backward(float delataX) {
		// A drag across the full width moves by the whole duration. For example, 54 px on a 1080
		// px screen of a 600000 ms video gives a 30000 ms step.
		int step = (int) (delataX / width * mVideo.getDuration());
		int current = mVideo.getCurrentPosition() - step;
		mVideo.seekTo(current);
		// The seek bar uses a 0–100 scale; position 150000 of 600000 sets progress 25.
		mSeekBar.setProgress(current * 100 / mVideo.getDuration());
		mPlayTime.setText(formatTime(current));
	}

	private void forward(float delataX) {
		// Same width-proportional step as backward, added instead of subtracted.
		int step = (int) (delataX / width * mVideo.getDuration());
		int current = mVideo.getCurrentPosition() + step;
		mVideo.seekTo(current);
		mSeekBar.setProgress(current * 100 / mVideo.getDuration());
		mPlayTime.setText(formatTime(current));
	}

	private void volumeDown(float delataY) {
		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int cVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// A drag over the full height changes volume by three times the stream maximum. With max
		// 15 and height 1920, a 64 px drag gives 64/1920×15×3 = 1.5, truncated to 1 step.
		int volume = cVolume - (int) ((delataY / height) * max * 3);
		volume = Math.max(volume, 0);
		// Flag 0 sets the volume without the system volume panel; volumnController shows the level
		// as a 0–100 percentage instead.
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		int index = (int) (volume * 100 / max);
		volumnController.show(index);
	}

	private void volumeUp(float delataY) {
		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int cVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int volume = cVolume + (int) ((delataY / height) * max * 3);
		// Mirror of volumeDown, clamped at the stream maximum instead of 0.
		volume = Math.min(volume, max);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		int index = (int) (volume * 100 / max);
		volumnController.show(index);
	}

	private void lightDown(float delataY) {
		// A full-height drag maps to three times the 0–255 brightness range. For example, 64 px of
		// 1920 gives 64/1920×765 = 25.5, truncated to 25 and subtracted from the current
		// lightness.
		int light = (int) (delataY / height * 255 * 3);
		LightnessController.setLightness(this, LightnessController.getLightness(this) - light);
	}

	private void lightUp(float delataY) {
		// Adds the same scaled amount that lightDown subtracts.
		int light = (int) (delataY / height * 255 * 3);
		LightnessController.setLightness(this, LightnessController.getLightness(this) + light);
	}

	/**
	 * This cancels the Timer from onPrepared and removes the handler's pending posts. The subtitle
	 * thread keeps running.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
		/** 停止handle 线程 **/
		mHandler.removeMessages(0);
		// Passing null clears every pending message and runnable on this handler, including
		// hideRunnable and any queued progress or subtitle messages.
		mHandler.removeCallbacksAndMessages(null);
	}

	private void playVideo(String video_url) {
		// Shows the spinner and hides the paused overlay, then points the view at the server host
		// plus the relative video_url. All further setup happens asynchronously in the prepared
		// and completion listeners.
		pb.setVisibility(View.VISIBLE);
		if (status.getVisibility() != View.GONE) {
			status.setVisibility(View.GONE);
		}
		tv_description.setText(description);
		mVideo.setVideoPath("http://video.learnsite.example" + video_url);
		mVideo.requestFocus();
		mVideo.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(final MediaPlayer mp) {
				/**实时更新字幕**/
				if(!TextUtils.isEmpty(Constants.STR_PATH)){
					/**解析srt字幕**/
					ArrayList<SRT> srtList = SubtitleTool.parseSrt(Constants.STR_PATH);
					// Subtitles start only if Constants.STR_PATH is non-empty by now. The parsed
					// list, the video view and mHandler go to a new TimeTextThread.
					timeTextThread = new TimeTextThread(compVideoActivity , srtList,mVideo, mHandler);
					/**开启字幕播放线程**/
					timeTextThread.start();
				}

				status.setVisibility(View.GONE);
				mPlay.setImageResource(R.drawable.video_btn_on);
				pb.setVisibility(View.GONE);
				mVideo.setVideoWidth(mp.getVideoWidth());
				mVideo.setVideoHeight(mp.getVideoHeight());
				mVideo.start();
				// The seek happens after start, so a nonzero playTime resumes from that point.
				if (playTime != 0) {
					mVideo.seekTo(playTime);
				}
				// Removing before posting leaves at most one auto-hide pending; the bars hide
				// HIDE_TIME after playback begins unless a touch reschedules it.
				mHandler.removeCallbacks(hideRunnable);
				mHandler.postDelayed(hideRunnable, HIDE_TIME);
				mDurationTime.setText(formatTime(mVideo.getDuration()));

				// Posts a progress tick (message 1) every second. This Timer is cancelled in
				// onDestroy.
				if (progressTimer != null) {
					// Cancelling an earlier Timer keeps ticks at one per second if the player
					// prepares again.
					progressTimer.cancel();
				}
				progressTimer = new Timer();
				progressTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						// Runs on the Timer's background thread; the message hands the UI work to
						// mHandler on the main thread.
						mHandler.sendEmptyMessage(1);
					}
				}, 0, 1000);

				mp.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {

					@Override
					public void onBufferingUpdate(MediaPlayer arg0, int arg1) {
						// Compares the played percentage with the buffered one. At 300000 of
						// 600000 ms, played is 50, so the spinner shows with 40% buffered and
						// hides with 60%.
						if ((mVideo.getCurrentPosition() * 100) / mVideo.getDuration() > arg1) {
							pb.setVisibility(View.VISIBLE);
						} else {
							pb.setVisibility(View.GONE);
						}

					}
				});

				// Completion resets the time and bar to zero and shows the paused overlay, without
				// seeking the player.
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mPlay.setImageResource(R.drawable.video_btn_down);
						mPlayTime.setText("00:00");
						mSeekBar.setProgress(0);
						pb.setVisibility(View.GONE);
						status.setVisibility(View.VISIBLE);
					}
				});

			}

		});

		// The VideoView-level completion listener applies the same reset.
		mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mPlay.setImageResource(R.drawable.video_btn_down);
				mPlayTime.setText("00:00");
				mSeekBar.setProgress(0);
				pb.setVisibility(View.GONE);
				status.setVisibility(View.VISIBLE);
			}
		});

		// Gestures on the video go to mTouchListener, which is installed only once a video starts
		// playing.
		mVideo.setOnTouchListener(mTouchListener);
	}


	private Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			// Marks the next release as not a tap, then toggles the bars; normally this hides them
			// HIDE_TIME after they appeared.
			isClick = false;
			showOrHide();
		}
	};


	/**
	 * Created while the activity is built on the main thread, so every message, including those
	 * sent by the Timer and the subtitle thread, is handled on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					// 获得当前播放时间和当前视频的长度
					if(mVideo.getCurrentPosition() > 0){
						mPlayTime.setText(formatTime(mVideo.getCurrentPosition()));
						// Percentage on the seek bar's 0–100 scale; for example 150000 of 600000
						// ms gives 25.
						int position = (int) ((mVideo.getCurrentPosition() * 100)
								/ mVideo.getDuration());
						mSeekBar.setProgress(position);
						// Within the last 10 ms the tick treats playback as finished: it resets
						// the UI, seeks to 0 and pauses, so the next play starts from the
						// beginning.
						if(mVideo.getCurrentPosition()>mVideo.getDuration() -10){
							mPlay.setImageResource(R.drawable.video_btn_down);
							mPlayTime.setText("00:00");
							mSeekBar.setProgress(0);
							pb.setVisibility(View.GONE);
							status.setVisibility(View.VISIBLE);
							mVideo.seekTo(0);
							if (mVideo.isPlaying()) {
								mVideo.pause();
							}
						}

						// 设置缓冲进度
						int i = mVideo.getBufferPercentage();
						// Secondary progress shows the buffered percentage on the same 0–100
						// scale.
						mSeekBar.setSecondaryProgress(i);
					}else{
						mPlayTime.setText("00:00");
						mSeekBar.setProgress(0);
					}


					break;
				case 2:
					// Message 2 toggles the control bars, as a tap would.
					showOrHide();
					break;
				/**
				 * 刷新字幕
				 */
				case 3:
					// Expects a Bundle whose srt1 fills the upper caption and srt2 the lower one;
					// both TextViews are looked up again on each message.
					Bundle data = msg.getData();
					if (data != null) {
						String txt1 = data.getString("srt1");
						String txt2 = data.getString("srt2");
						TextView tvEn =(TextView)findViewById(R.id.timed_text_en);
						TextView tvZn =(TextView)findViewById(R.id.timed_text_cn);
						tvEn.setText(txt1);
						tvZn.setText(txt2);

					}
					break;

			}
		}
	};


	private String formatTime(long time) {
		// Formats milliseconds as minutes and seconds through a Date; for example 125000 gives
		// 02:05.
		SimpleDateFormat format = new SimpleDateFormat("mm:ss");
		return format.format(new Date(time));
	}

	/**
	 * Touching the bar cancels the auto-hide and releasing it restarts the timer, so the bars stay
	 * visible while seeking.
	 */
	private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			mHandler.postDelayed(hideRunnable, HIDE_TIME);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			mHandler.removeCallbacks(hideRunnable);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			// Only user drags seek. Progress set by the tick or by gestures has fromUser false and
			// does not loop back into the player.
			if (fromUser) {
				// For example, progress 25 on a 600000 ms video seeks to 150000.
				int playTimes = mVideo.getDuration() * progress / 100;
				mVideo.seekTo(playTimes);
			}
		}
	};

	// 视频区域手势：上下滑动调亮度(左半屏)/音量(右半屏)，左右滑动快进快退，轻点显示或隐藏控制栏
	private OnTouchListener mTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			final float x = event.getX();
			final float y = event.getY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mLastMotionX = x;
					mLastMotionY = y;
					startX = (int) x;
					startY = (int) y;
					break;
				case MotionEvent.ACTION_MOVE:
					float deltaX = x - mLastMotionX;
					float deltaY = y - mLastMotionY;
					float absDeltaX = Math.abs(deltaX);
					float absDeltaY = Math.abs(deltaY);
					boolean isVertical;
					// A move is ignored until at least one axis passes threshold. If both pass,
					// the larger one wins: dx 40 and dy 30 with threshold 27 gives a horizontal
					// seek.
					if (absDeltaX > threshold && absDeltaY > threshold) {
						isVertical = absDeltaX < absDeltaY;
					} else if (absDeltaX < threshold && absDeltaY > threshold) {
						isVertical = true;
					} else if (absDeltaX > threshold && absDeltaY < threshold) {
						isVertical = false;
					} else {
						return true;
					}
					if (isVertical) {
						// The half is chosen by comparing the current x with width/2, so width has
						// to match the current orientation.
						if (x < width / 2) {
							if (deltaY > 0) {
								lightDown(absDeltaY);
							} else if (deltaY < 0) {
								lightUp(absDeltaY);
							}
						} else {
							if (deltaY > 0) {
								volumeDown(absDeltaY);
							} else if (deltaY < 0) {
								volumeUp(absDeltaY);
							}
						}
					} else {
						if (deltaX > 0) {
							forward(absDeltaX);
						} else if (deltaX < 0) {
							backward(absDeltaX);
						}
					}
					// Resetting the reference after each step makes every move event apply only
					// its own increment.
					mLastMotionX = x;
					mLastMotionY = y;
					break;
				case MotionEvent.ACTION_UP:
					// Distance is measured from the down point, not from the last move, so a drag
					// that ends near its start still counts as a tap.
					if (Math.abs(x - startX) > threshold || Math.abs(y - startY) > threshold) {
						isClick = false;
					}
					mLastMotionX = 0;
					mLastMotionY = 0;
					startX = (int) 0;
					if (isClick) {
						showOrHide();
					}
					// Reset so the next touch sequence starts as a possible tap.
					isClick = true;
					break;
				default:
					break;
			}
			return true;
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.item_btn_comment:
			try {
				if (lile == null) {
					lile = new IDataPresenterImple(this);
				}
				/** 提交观点 **/
				 String text = mCommentEt.getText().toString().trim().replace(" ", "%20");   //获取文本框内容

				if(!TextUtils.isEmpty(text)) {
					// Code 3 sends the reply to the comment-submit branch of onComplete.
					lile.fetchRequestData(3,Constants.ExtraPath.getvideoSubmitCommPath("SetUserRemark",0,text));

				} else {
					ToastUtil.showLongToast(getApplicationContext(),"内容不能为空");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.iv_video_collect:
			// 网络请求
			if (stateColl) {
				// Sends CancelCollection when collected and CollectionCrs otherwise. The first
				// argument comes back as what in onCollectSuccess, which uses it to pick the icon.
				dataInfo.fetchVideoCollect("COLLECTED","CancelCollection");
				MyLogUtil.e("取消收藏");
				stateColl = false;
			} else {
				dataInfo.fetchVideoCollect("NOTCOLLECT","CollectionCrs");
				MyLogUtil.e("收藏");
				stateColl = true;
			}
			// Stays disabled until onCollectSuccess or onError re-enables it, so a second tap
			// waits for the reply.
			iv_collect.setEnabled(false);
			break;

		case R.id.iv_video_like:
			// 点赞网络请求
			if (lile == null) {
				lile = new IDataPresenterImple(this);
			}
			 if (stateLike) {
				// Codes 10 (remove) and 14 (set) are both 10 or more, which is how onComplete
				// recognises like replies.
				lile.fetchRequestData(10,Constants.ExtraPath.getvideolikePath("RemoveUserLike",0,null));
				MyLogUtil.e("取消点赞");
				stateLike = false;
			} else {
				lile.fetchRequestData(14,Constants.ExtraPath.getvideolikePath("SetUserLike",0,null));
				stateLike = true;
				MyLogUtil.e("点赞");
			}
			// Re-enabled by the like branch of onComplete or by onError.
			iv_Like.setEnabled(false);
			break;

		case R.id.play_btn:
			// 点击播放按钮
			try {
				// Any exception from the player leaves the icon and overlay unchanged.
				if (mVideo.isPlaying()) {
					mVideo.pause();
					status.setVisibility(View.VISIBLE);
					mPlay.setImageResource(R.drawable.video_btn_down);
				} else {
					mVideo.start();
					mPlay.setImageResource(R.drawable.video_btn_on);
					status.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}

			break;

		case R.id.status:
			// 点击播放按钮
			try {
				if (mVideo.isPlaying()) {
					mVideo.pause();
					status.setVisibility(View.VISIBLE);
					mPlay.setImageResource(R.drawable.video_btn_down);
				} else {
					mVideo.start();
					status.setVisibility(View.GONE);
					mPlay.setImageResource(R.drawable.video_btn_on);
				}
			} catch (Exception e) {
			}

			break;

		case R.id.full_screen:
			// Toggles the requested orientation; the related-video strip shows only in portrait.
			if (this.getResources().getConfiguration().orientation
					== Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				near_video_lin.setVisibility(View.VISIBLE);
			} else if(this.getResources().getConfiguration().orientation
					== Configuration.ORIENTATION_PORTRAIT){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				near_video_lin.setVisibility(View.GONE);
			}


			break;

		case R.id.menu1:
			// Tab text colours are set here; onPageSelected swaps the backgrounds.
			menu1.setTextColor(getResources().getColor(R.color.app_color));
			menu2.setTextColor(Color.BLACK);
			mViewPager.setCurrentItem(0, true);
			break;

		case R.id.menu2:
			if (lile == null) {
				lile = new IDataPresenterImple(this);
			}
			menu1.setTextColor(Color.BLACK);
			menu2.setTextColor(getResources().getColor(R.color.app_color));
			// Switching to page 1 fires onPageSelected, which may load the first comments with
			// lile, so lile is created first.
			mViewPager.setCurrentItem(1, true);
			break;
		case R.id.other_start_learn:
			switchActivity(VideoPalyVoiceActivity.class, null);
			break;
		case R.id.comment_menu_more_liner:
			showShare();
			break;
		case R.id.rl_more:
			switchActivity(OtherMoreActivity.class, null);
			break;
		default:
			break;
		}
	}
	OnekeyShare oks;
	private void showShare() {
		// Builds the one-key share menu with a fixed text and link, and reports results to
		// mPlatformActionListener.
		oks = new OnekeyShare();
		oks.setCallback(mPlatformActionListener);

		oks.setTitleUrl("https://www.learnsite.example/lps/app/index.htm");
		oks.disableSSOWhenAuthorize();
		String text ="我在【英语口语外教网】练习英语口语哦！快来一起学习吧！ "+"https://www.learnsite.example/lps/app/index.htm";

		oks.setText(text);
		oks.setImageUrl("https://www.learnsite.example/lps/app/index.htm");
		/**
		 * 分享鏈接
		 */
		oks.setUrl("https://www.learnsite.example/lps/app/index.htm");

		/**
		 * 分享的网站名称
		 */
		oks.setSite("learnsite");
		/**
		 * 分享的网址
		 */
		oks.setSiteUrl("https://www.learnsite.example/lps/app/index.htm");
		// 启动分享菜单
		oks.show(this);

		// Platforms whose client app is not valid on the device are hidden.
		if (!ShareSDK.getPlatform(SinaWeibo.NAME).isClientValid()) {
			oks.addHiddenPlatform(SinaWeibo.NAME);
		}
		if (!ShareSDK.getPlatform(QQ.NAME).isClientValid()) {
			oks.addHiddenPlatform(QQ.NAME);
		}

		MobclickAgent.onEvent(this, "OpenClassShare");
	}
	/**
	 * Share results are only logged.
	 */
	PlatformActionListener mPlatformActionListener=new  PlatformActionListener() {
		@Override
		public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

			MyLogUtil.e("分享","成功");
		}

		@Override
		public void onError(Platform platform, int i, Throwable throwable) {
			MyLogUtil.e("分享","失败");
		}

		@Override
		public void onCancel(Platform platform, int i) {
			MyLogUtil.e("分享","取消");
		}
	};
	private void showOrHide() {
		// 退出动画
		if (mTopView.getVisibility() == View.VISIBLE) {
			mTopView.clearAnimation();
			Animation layTop = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_top);
			layTop.setAnimationListener(new AnimationImp() {
				@Override
				public void onAnimationEnd(Animation animation) {
					super.onAnimationEnd(animation);
					mTopView.setVisibility(View.GONE);
				}
			});
			mTopView.startAnimation(layTop);

			mBottomView.clearAnimation();
			Animation layBot = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_bottom);
			layBot.setAnimationListener(new AnimationImp() {
				@Override
				public void onAnimationEnd(Animation animation) {
					super.onAnimationEnd(animation);
					mBottomView.setVisibility(View.INVISIBLE);
				}
			});
			mBottomView.startAnimation(layBot);
		} else {
			// 进入动画
			mTopView.setVisibility(View.VISIBLE);
			mTopView.clearAnimation();
			Animation entryTop = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_top);
			mTopView.startAnimation(entryTop);

			mBottomView.setVisibility(View.VISIBLE);
			mBottomView.clearAnimation();
			Animation enterBot = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_bottom);
			mBottomView.startAnimation(enterBot);

			mHandler.removeCallbacks(hideRunnable);
			mHandler.postDelayed(hideRunnable, HIDE_TIME);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In landscape any key press switches back to portrait and restores the related-video
		// strip, and super.onKeyDown is skipped for that press.
		if (this.getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			near_video_lin.setVisibility(View.VISIBLE);
			return false;
		}else {
			MyLogUtil.e("字幕线程stop");

			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		/**字幕线程重新开始**/
		if(timeTextThread != null){
			timeTextThread.isPlayThread(true);
		}
		// Only a video that is still playing updates the controls; a paused one keeps the overlay
		// set in onPause.
		if (mVideo.isPlaying()) {
			status.setVisibility(View.GONE);
			mPlay.setImageResource(R.drawable.video_btn_on);
		}
		/** 友盟页面跳转方式 */
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("MainScreen");
	}

	//显示计数
	private void subjectCount(int postion,int total) {

		// Shows, for example, 3 / 10 for position 3 of 10 and makes the counter visible.
		ielte_tv_total.setText(postion + " / " + total);
		ielte_tv_total.setVisibility(View.VISIBLE);
	}

	@Override
	public void onChartsError() {

	}

	@Override
	public void onError() {
		// A failed collect or like request re-enables both buttons so the user can retry.
		iv_collect.setEnabled(true);
		iv_Like.setEnabled(true);
	}

	@Override
	public void onErrorVideo() {
		// Closes any progress dialog, then shows the network-error toast.
		DialogUtil.dismissProgressDialog();
		ToastUtil.showLongToast(getApplicationContext(), getString(R.string.net_exception));
	}

	//网络加载
	@Override
	public void onProgressShow() {
		DialogUtil.showProgressDialog(this,null);
	}

	@Override
	public void onProgressCancel() {

		DialogUtil.dismissProgressDialog();
	}

	@Override
	public void onCollectError() {
		
	}

	/*****
	 * 	配音榜单
	 * @param response
	 */
	@Override
	public void setData(Object response) {
		// Handles the other-learners reply: code 0 shows up to five learners, -2 means no one else
		// has learned, and any other code shows the server message.
		OtherResult result = (OtherResult) response;
		if (result.code==0) {

			if (result.data.size() != 0) {
				List<Other> other=null;
				// subList keeps the first five; for example, eight learners show entries 0 to 4.
				if (result.data.size() > 5){
					other = result.data.subList(0, 5);
				}else{
					other = result.data;
				}
				OtherUserAdapter otheradapter = new OtherUserAdapter(this, other);
				// A new more-footer is inflated for each reply and added before the adapter is
				// set; its rl_more click opens OtherMoreActivity through onClick.
				footerView_new = LayoutInflater.from(context).inflate(R.layout.item_other_gridview_end_new, null);
				footerView_new.findViewById(R.id.rl_more).setOnClickListener(this);
				mRecyclerView.addFooterView(footerView_new);
				mRecyclerView.setAdapter(otheradapter);
				// StackItemDecoration makes the avatars overlap.
				mRecyclerView.addItemDecoration(new StackItemDecoration(this));
				otheradapter.setOnItemClickListener(new OtherUserAdapter.OnRecyclerViewItemClickListener() {
					@Override
					public void onItemClick(View view, Other data) {

						// Only stores the chosen learner in static otherVoice and Constants.Extra;
						// nothing opens here, and a toast appears while voice or video details are
						// still missing.
						otherVoice = data.UserVoice;
						Constants.Extra.setOtherUserId(compVideoActivity,String.valueOf(data.UID),data.UserPic,data.Name);
						if(otherVoice==null||videoContentitem==null){
							ToastUtil.showLongToast(getApplicationContext(),"正在加载，请稍后～～～");
						}

					}
				});
			}
		} else if (result.code==-2) {
			mRecyclerView.setVisibility(View.GONE);
			showDataError("还没有其它人学习，赶快去配音哟.", View.VISIBLE);
		}else {
			mRecyclerView.setVisibility(View.GONE);
			showDataError(result.msg, View.VISIBLE);
		}
	}


	/**
	 * Gives every item after the first a negative left offset of head_stack pixels, pulling it
	 * over its neighbour; with 12 px, for example, each later avatar moves 12 px left.
	 */
	public class StackItemDecoration extends RecyclerView.ItemDecoration {
		private final int leftSize;
		private Context mContext;
		public StackItemDecoration(Context context) {
			this.mContext = context;
			this.leftSize = context.getResources().getDimensionPixelSize(R.dimen.head_stack);

		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			if (parent.getChildAdapterPosition(view) != 0){
				outRect.left = -leftSize;
			}

		}
	}

	@Override
	public void onCollectSuccess(String what, Object response) {
		// Re-enabled before parsing, so the button recovers even if the cast below throws.
		// NOTCOLLECT means a collect succeeded (on icon), and COLLECTED means a cancel succeeded
		// (off icon).
		iv_collect.setEnabled(true);
		try {
			CollectResult result = (CollectResult) response;
			if (result.code == 0) {

				if (what.equalsIgnoreCase("NOTCOLLECT")) {
					findViewById(R.id.iv_video_collect).setBackgroundDrawable(
							getResources().getDrawable(R.drawable.item_video_collect_on));
					ToastUtil.showLongToast(getApplicationContext(), "收藏成功");
				}
				if (what.equalsIgnoreCase("COLLECTED")) {
					findViewById(R.id.iv_video_collect)
							.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_video_collect));
					ToastUtil.showLongToast(getApplicationContext(), "取消收藏");
				}

			} else {

				ToastUtil.showLongToast(getApplicationContext(), result.msg);
			}

		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}

	/*********
	 * 请求成功返回界面
	 */
	@Override
	public void setDataVideo(Object response) {
		try {
			CourseFirstPageResult result = (CourseFirstPageResult) response;

			// Needs both code 0 and a msg equal to Success in any letter case; anything else shows
			// the network-error toast.
			if (result.code == 0 && result.msg.equalsIgnoreCase("Success")) {

				// 按钮点击可用
				btnclickEnabled(true);
				MyLogUtil.e("https://www.learnsite.example"+result.data.VideoSrt);
				/** 存入缓存 **/
                ACache.get(getApplicationContext()).put("video_url",result.data.VideoUrl);
                ACache.get(getApplicationContext()).put("video_srt",result.data.VideoSrt);
				MyLogUtil.e("srt:::"+result.data.VideoSrt);
				// Playback starts before STR_PATH is set below. The prepared callback still sees
				// the new path because it is delivered later on the main thread, after this method
				// returns.
				playVideo(result.data.VideoUrl);
				MyLogUtil.e("http://video.learnsite.example" + result.data.VideoUrl);

				videoContentitem = result.data.VideoDetail;
				mStartLearn.setEnabled(true);

				// Any state other than NOTCOLLECT counts as collected.
				if (result.data.CollectState.equalsIgnoreCase("NOTCOLLECT")) {
					findViewById(R.id.iv_video_collect)
							.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_video_collect));
					MyLogUtil.e("No收藏" + result.data.CollectState);
					stateColl = false;
				} else {
					findViewById(R.id.iv_video_collect)
							.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_video_collect_on));
					stateColl = true;
					MyLogUtil.e("收藏" + result.data.CollectState);
				}
				//  点赞/评论数量
				((RadioButton)findViewById(R.id.btn_video_like)).setText(String.valueOf(result.data.LikeNum));
				((RadioButton)findViewById(R.id.btn_video_comment)).setText(String.valueOf(result.data.RemarkNum));
				// IsLike 0 means not liked; any other value shows the filled icon.
				if (result.data.IsLike == 0) {
					iv_Like.setImageResource(R.drawable.item_video_like);
					stateLike = false;
				} else {
					iv_Like.setImageResource(R.drawable.item_video_like_on);
					stateLike = true;
				}

				/**下载srt字幕到cdcard（sd卡）**/
				Constants.STR_PATH = Constants.CDCARD_SRT + new File(result.data.VideoSrt).getName();
				if(!FileUtil.isFileExist(Constants.CDCARD_SRT,new File(result.data.VideoSrt).getName())){
					new DownLoadSrtThread(compVideoActivity,result.data.VideoSrt).start();
				}
			}else{
				ToastUtil.showLongToast(getApplicationContext(), getString(R.string.net_exception));
			}
		} catch (Exception e) {
			// Any exception, such as a null field in the reply, shows the generic exception toast.
			ToastUtil.showLongToast(getApplicationContext(), getString(R.string.exception));
		}

	}

	@Override
	public void onComplete(Object response) {

	}
	/*******收藏用到的，点赞还有用  评论接口 回调*****/
	@Override
	public void onComplete(int what ,Object response) {

		//点赞收藏 用到
		if (what>=10){
			// Re-enabled before parsing, so the button recovers even if parsing throws.
			iv_Like.setEnabled(true);
			try {
				MesCodeResult	result = JsonParser.parseMesCode(response.toString());
				if (result.code == 0) {
					// Only data.data 1 counts as success, and then the icon follows the request
					// (10 outline, 14 filled); otherwise only the message is shown.
					if (result.data.data==1){
						if (what==10){
							iv_Like.setImageResource(R.drawable.item_video_like);
							ToastUtil.showLongToast(getApplicationContext(),result.data.msg);
						}if (what==14){
							iv_Like.setImageResource(R.drawable.item_video_like_on);
							ToastUtil.showLongToast(getApplicationContext(),result.data.msg);
						}
					}else {
						ToastUtil.showLongToast(getApplicationContext(),result.data.msg);
					}
				} else {
					ToastUtil.showLongToast(getApplicationContext(),result.msg);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}else
		// 评论列表
		if (what == 2) {
			showConmmError("", View.GONE);
			Map<?,?> map = JsonUtil.jsonToMap(response.toString());
			// The JSON map holds numbers as Double, so code is unboxed and then cast; 0.0 becomes
			// 0.
			if ((int)((double)((Double) map.get("code"))) == 0) {
				ArrayList data = (ArrayList) map.get("data");

				// The first page creates the adapter, and adds the load-more footer only when that
				// page holds 10 or more items; later pages are appended through addItemDay.
				if (commAdapter==null){
					commAdapter = new CommentAdapter(compVideoActivity, data);
					if (data.size()>=10){
						mRefreshLayout.setFooterView(getApplicationContext(),mCommentView,R.layout.listview_footer);//添加滚动监听
					}
					mCommentView.setAdapter(commAdapter);
				}else {
					commAdapter.addItemDay(data);
				}}else if((int)((double)((Double) map.get("code")))==-2){

					// -2 means no comments. The empty label shows only if no page has loaded yet,
					// while the server message toast shows either way.
					if (commAdapter==null){
						showConmmError("暂无评论", View.VISIBLE);	}
				ToastUtil.showLongToast(getApplicationContext(),(String) map.get("msg"));
			}
			//评论
		}else if ( what== 3) {
			// Reply to a submitted comment: every case only toasts a message, and the list is not
			// reloaded here.
			MesCodeResult result = JsonParser.parseMesCode(response.toString());
			if (result.code==0) {
				if (result.data.data == 1) {
					ToastUtil.showLongToast(getApplicationContext(),result.data.msg);
				} else {
					ToastUtil.showLongToast(getApplicationContext(),result.data.msg);
				}
			} else {
				ToastUtil.showLongToast(getApplicationContext(),result.msg);
			}
		}

	}

	@Override
	public void setDataCharts(Object response) {
		try {
			// Fills the my-record block and the challenge list from the chart reply; the loading
			// view closes only on code 0, and other codes toast the server message.
			ChartsResult result = (ChartsResult) response;
			if (result.code==0){
				if(result.data!=null){

					final ChartsMyLearn myLearn=result.data.MyLearing;
					if(myLearn!=null){
						//包含我
						if(myLearn.RecordId!=0){
							if (containermypractice==null){

								containermypractice =findView(R.id.containermypractice);
								containermypractice.setVisibility(View.VISIBLE);}
							else {
								containermypractice.setVisibility(View.VISIBLE);
							}
							RoundImageView iv_charts_logo = (RoundImageView) findViewById(R.id.iv_charts_logo);
							ImageView item_chart_score_iv=(ImageView)findViewById(R.id.item_chart_score_iv);
							TextView item_chart_score_tv=(TextView)findViewById(R.id.item_chart_score_tv);
							TextView tv_detail_name_s=(TextView)findViewById(R.id.tv_detail_name_s);
							tv_detail_name_s.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pict_user_icon, 0);
							TextView tv_charts_detail_name=(TextView)findViewById(R.id.charts_time_tv);
							TextView charts_score_tv=(TextView)findViewById(R.id.charts_score_tv);

							//头像
							ViewGroup.LayoutParams layoutParams = iv_charts_logo.getLayoutParams();
							// Width and height share ROUNDIMAGE_PX_1, so the avatar stays square.
							layoutParams.height = ScreenUtils.getSpaceWith(Constants.ExtraPixel.ROUNDIMAGE_PX_1, this);
							layoutParams.width = ScreenUtils.getSpaceWith(Constants.ExtraPixel.ROUNDIMAGE_PX_1, this);
							int ranking=myLearn.Ranking;

							// The background is cleared first so a previous badge does not linger.
							// Ranks 1–3 get a badge image and any other rank shows as a number,
							// for example 7.
							item_chart_score_tv.setBackgroundResource(0);
							if (ranking==1) {
								item_chart_score_tv.setBackgroundResource(R.drawable.pic_no1);
							}else if(ranking==2){
								item_chart_score_tv.setBackgroundResource(R.drawable.pic_no2);
							}else if(ranking==3){
								item_chart_score_tv.setBackgroundResource(R.drawable.pic_no3);
							}else { item_chart_score_tv.setText(String.valueOf(ranking));}

							tv_detail_name_s.setText(Constants.Extra.getName());
							charts_score_tv.setText(String.valueOf(myLearn.TotalScore));
							tv_charts_detail_name.setText(myLearn.FinishedTime+"完成了这个视频");
							//我的配音跳转
							findView(R.id.containermyself).setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View view) {
									try {
										otherVoice = myLearn.UserVoice;
										Constants.Extra.setOtherUserId(VideoActivity.this,String.valueOf(Constants.Extra.getUId()),Constants.Extra.getPic(),Constants.Extra.getName(),String.valueOf(myLearn.RecordId),String.valueOf(myLearn.IsLike));
										Intent intent = new Intent(VideoActivity.this,VideoPalyVoiceOtherActivity.class);
										startActivity(intent);
									} catch (Exception e) {
									}

								}
							});
							//加载图片
							DisplayImageOptions options = ImageUtils.imageOptionsLoaderCharhs();
							// A stored avatar path is joined to the image host; an empty path
							// still calls displayImage with an empty URI, so the display options
							// decide what appears.
							if(!TextUtils.isEmpty(Constants.Extra.getPic())) {
								ImageLoader.getInstance().displayImage("https://ies.learnsite.example" + Constants.Extra.getPic(),
										iv_charts_logo,
										options, null);
							} else {
								ImageLoader.getInstance().displayImage("",iv_charts_logo,
												options, null);
							}
						}
					}


					//设置动配列表
					if(result.data.ChallengeList!=null&&result.data.ChallengeList.size()!=0) {
						// A non-empty challenge list hides the empty view. The adapter is built
						// from the first list, and later replies only notify it.
						if (empty_dub==null){
							empty_dub=findView(R.id.empty_dub);
							empty_dub.setVisibility(View.GONE);
						}else {empty_dub.setVisibility(View.GONE);}

						if (apapter==null) {
							apapter = new ChartsAdapter(this, result.data.ChallengeList);

							mChartView.setAdapter(apapter);
						} else {
							apapter.notifyDataSetChanged();
						}
					}
				}
				//关闭进度条
				mLoadingView.setShowType(-1);
			}else {

				ToastUtil.showLongToast(getApplicationContext(),result.msg);
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void onLoad() {
		// The lock covers only posting the runnable; the page counter changes later, when it runs
		// on the main thread.
		synchronized (this) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {

					pageAdd++;
					// The next comment page starts at pageAdd × 10. Example: on the first
					// load-more pageAdd becomes 1, so the request starts at 10.
					startPage=pageAdd * 10;
					if(lile!=null){
						lile.fetchRequestData(2,Constants.ExtraPath.getvideoCommentPath("GetUserRemarkList",0,startPage,10));
					}
					// Ends the loading indicator right away; the page reply arrives later in
					// onComplete with code 2.
					mRefreshLayout.setLoading(false);//结束上拉刷新...
				}
			}, 2000);
		}
	}

	@Override
	public void onRefresh() {

		// Pull-to-refresh only stops the spinner after one second; no data is requested.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mRefreshLayout.setRefreshing(false);
			}
		}, 1000);
	}

	/**
	 * Empty listener, so showOrHide can override just onAnimationEnd.
	 */
	private class AnimationImp implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}

	/**
	 * Restyles the tab backgrounds on each page change. Page 1 also loads the first 10 comments
	 * from offset 0, but only while commAdapter is still null.
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int postion) {
			switch (postion) {
			case 0:
				menu1.setBackgroundResource(R.drawable.abc_menusel_ected);
				menu2.setBackgroundResource(R.drawable.menunormal);
				break;
			case 1:
				menu1.setBackgroundResource(R.drawable.menunormal);
				menu2.setBackgroundResource(R.drawable.abc_menusel_ected);

				if (commAdapter == null) {
					if (lile != null) {
						lile.fetchRequestData(2,Constants.ExtraPath.getvideoCommentPath("GetUserRemarkList",0,0,10));
					}
				}
				break;
			default:
				break;
			}
		}
	}

}
