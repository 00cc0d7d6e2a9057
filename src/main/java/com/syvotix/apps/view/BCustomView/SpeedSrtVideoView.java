/*
 * Wraps a video player in a RelativeLayout that also shows two subtitle lines and a large start
 * button, all inflated from one layout. Subtitles come from an SRT file, either cached locally or
 * downloaded first; the file is parsed into a list and handed to a SrtVideoThread, which updates
 * the text views through a weak-reference Handler on the view's Looper. Playback controls either
 * call this view's player or the shared GSYVideoManager media player, and most of them first check
 * isNull. The view registers itself as the player's VideoAllCallBack, forwards every event to a
 * stored listener, and uses start, stop, seek and completion events to switch the subtitle thread
 * and the big start button.
 */
package com.syvotix.apps.view.BCustomView;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syvotix.apps.srt.DownLoadSrtThread;
import com.syvotix.apps.srt.SRT;
import com.syvotix.apps.srt.SrtVideoThread;
import com.syvotix.apps.srt.SubtitleTool;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.learnadulteninhand.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;

/**
 * 带字幕的播放器
 */

public class SpeedSrtVideoView extends RelativeLayout implements VideoAllCallBack {
    private final static String TAG = "SpeedSrtVideoView";
    private TextView mEnSubtitle;
    private TextView mCnSubtitle;
    private CusVideoPlayer mPlayer;
    /**
     * Starts empty and is replaced as a whole by showSrtFromList; getSrtList returns whichever
     * list the current subtitle thread was given.
     */
    private ArrayList<SRT> mSrtList = new ArrayList<>();
    private Context mContext;

    /**
     * Both widths are captured once in initTitleGravity and read by setTitleCenter: the screen
     * width centres the title, the original width restores it.
     */
    private int mScreenWidthPixels;
    private int mPlayerTitleOriginalWidth;
    private SrtVideoThread mSrtVideoThread;
    /**
     * Set only in release and never cleared, so once released the view starts no new subtitle
     * thread.
     */
    private boolean mIsReleased;
    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that constructs
     * this view, so its messages run there.
     */
    private Handler mHandler = new MyHandler(this);
    /**
     * Receives every VideoAllCallBack event this view gets; assigned only in
     * setOnCallBackListener, which is also where this view is registered with the player.
     */
    private VideoAllCallBack mVideoAllCallBack;
    private ImageView mBigStratView;
    /**
     * Defaults to false, so pause, stop and completion leave the big button hidden until
     * setShowBigStartView(true) is called.
     */
    private boolean mIsShowBigStartView;//是否显示大播放按钮

    public SpeedSrtVideoView(Context context) {
        this(context, null);
    }

    public SpeedSrtVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedSrtVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        // Inflating with attachToRoot true makes the layout's children children of this view, so
        // the findViewById calls below can find them; initPlayer must come after them because it
        // uses mPlayer.
        LayoutInflater.from(context).inflate(R.layout.b_layout_custom_player, this, true);

        mPlayer = findViewById(R.id.player);
        mCnSubtitle = findViewById(R.id.cn_subtitle);
        mEnSubtitle = findViewById(R.id.en_subtitle);
        mBigStratView = findViewById(R.id.bt_big_start);
        /*初始化player属性*/
        initPlayer(context);
    }

    private void initPlayer(Context context) {
        // The context is cast to Activity here and again in initTitleGravity, so the view must be
        // built with an Activity context or construction fails with a ClassCastException.
        OrientationUtils orientationUtils = new OrientationUtils((Activity) context, mPlayer);
        orientationUtils.setEnable(false);
        //关闭自动旋转
        mPlayer.setRotateViewAuto(false);
        //保持屏幕常亮
        mPlayer.setKeepScreenOn(true);
        /*隐藏放大按钮*/
        mPlayer.getFullscreenButton().setVisibility(GONE);
        /*退出*/
        mPlayer.getBackButton().setVisibility(GONE);

        // initTitleGravity must run first because it fills mScreenWidthPixels; without it
        // setTitleCenter(true) would set the title width to 0.
        initTitleGravity(context);
        setTitleCenter(true);
        /*seekBar改变样式*/
        getSeekBar().setProgressDrawable(getResources().getDrawable(R.drawable.po_seekbar));
        getProgressBar().setProgressDrawable(getResources().getDrawable(R.drawable.po_seekbar));
    }

    /*初始化标题位置居中*/
    private void initTitleGravity(Context context) {
        // The width is read once, at construction, and nothing else in this class updates it.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidthPixels = dm.widthPixels;
        TextView title = mPlayer.getTitleTextView();
        // This is whatever the layout params hold, which can be a constant such as MATCH_PARENT
        // rather than a pixel count; setTitleCenter(false) puts it back as it was.
        mPlayerTitleOriginalWidth = title.getLayoutParams().width;
        title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    public void setTitleCenter(boolean isCenter) {
        // The params object is changed in place and not set again, so the new width appears when
        // the title is next laid out.
        ViewGroup.LayoutParams layoutParams = mPlayer.getTitleTextView().getLayoutParams();
        if (isCenter) {
            layoutParams.width = mScreenWidthPixels;
        }else {
            layoutParams.width = mPlayerTitleOriginalWidth;
        }
    }

    /*设置暂停时是否显示大播放按钮*/
    public void setShowBigStartView(boolean isShowBigStartView) {
        mIsShowBigStartView = isShowBigStartView;
    }

    public ImageView getBigStratView() {
        return mBigStratView;
    }

    public SeekBar getSeekBar() {
        return mPlayer.getSeekBar();
    }

    public ProgressBar getProgressBar() {
        return mPlayer.getProgressBar();
    }

    /**
     * 根据uri设置字幕，取决于程序中是否有缓存
     *
     * @param srtUrl 网络上的srt路径
     */
    public void showSrtFromUr(final String srtUrl) {
        if (srtUrl == null) {
            return;
        }
        // The cache name is the last path segment of the URL: "a/b/lesson1.srt" gives
        // Constants.CDCARD_SRT + "lesson1.srt", so two URLs ending in the same file name share one
        // cache file.
        final String srtSDPath = Constants.CDCARD_SRT + new File(srtUrl).getName();
        File file = new File(srtSDPath);
        if (file.exists() && file.isFile()) {
            MyLogUtil.i(TAG, "showSrtFromUri_has_cache: sd");
            showSrtFromSD(srtSDPath);
        } else {
            MyLogUtil.i(TAG, "showSrtFromUri_no_cache: download");
            //字幕下载
            DownLoadSrtThread mDownSrtThread = new DownLoadSrtThread(mContext, srtUrl) {
                @Override
                public void run() {
                    super.run();

                    showSrtFromSD(srtSDPath);

                }
            };
            mDownSrtThread.start();
        }
    }

    /**
     * 根据本地Srt设置字幕
     *
     * @param srtSdPath 本地srt路径
     */
    public void showSrtFromSD(String srtSdPath) {
        // A null or empty path, or a missing file, only logs; any running subtitle thread and
        // mSrtList stay as they were.
        if (!TextUtils.isEmpty(srtSdPath) && new File(srtSdPath).exists()) {
            ArrayList<SRT> srt = SubtitleTool.parseSrt(srtSdPath);
            showSrtFromList(srt);
        } else {
            MyLogUtil.i(TAG, "showSrtFromSD: 字幕文件找不到了,接口中字幕路径是否正确");
        }
    }

    /**
     * This replaces the list and the thread: the old SrtVideoThread ends and a new one starts,
     * unless the view was released. Subtitle text reaches the UI through mHandler, because views
     * may only be changed on the main thread.
     */
    public void showSrtFromList(ArrayList<SRT> srtList) {
        if (mIsReleased) return;
        if (mSrtVideoThread != null) {
            mSrtVideoThread.quit();
        }
        mSrtList = srtList;
        // The thread gets this view and mHandler, so the text views are changed through MyHandler
        // rather than from the worker thread.
        mSrtVideoThread = new SrtVideoThread(srtList, this, mHandler);
        mSrtVideoThread.start();
    }

    public ArrayList<SRT> getSrtList() {
        return mSrtList;
    }

    /**
     * Called from MyHandler with the text from the message; the null guard covers a layout without
     * this view.
     */
    public void setCnSubtitle(String info) {
        if (mCnSubtitle == null) {
            return;
        }
        mCnSubtitle.setText(info);
    }

    public TextView getCnSubtitle() {
        return mCnSubtitle;
    }

    public void setEnSubtitle(String info) {
        if (mEnSubtitle == null) {
            return;
        }
        mEnSubtitle.setText(info);
    }

    public TextView getEnSubtitle() {
        return mEnSubtitle;
    }

    public CusVideoPlayer getPlayer() {
        return mPlayer;
    }

    /**
     * Only mPlayer is checked, not isNull, so start works before the shared media player exists;
     * the subtitle thread is marked as playing before playback begins.
     */
    public void start() {
        if (mPlayer == null) return;
        if (mSrtVideoThread != null) {
            mSrtVideoThread.isPlayThread(true);
        }

        // Hidden whatever mIsShowBigStartView says, because playback is starting.
        mBigStratView.setVisibility(GONE);
        mPlayer.startPlayLogic();
    }

    public void resume() {
        if (isNull()) return;
        if (mSrtVideoThread != null) {
            mSrtVideoThread.isPlayThread(true);
        }

        // Exceptions from the GSYVideoManager call are caught; one whose message is exactly
        // "mpjni: seekTo: null mp" is logged, and any other is dropped without a log.
        try {
            GSYVideoManager.onResume();

            // The button is hidden only if the media player reports playing once onResume returns;
            // otherwise its visibility is left as it was.
            if (mIsShowBigStartView && isPlaying()) {
                mBigStratView.setVisibility(GONE);
            }
        } catch (Exception e) {
            String errMessage = e.getMessage();
            if ("mpjni: seekTo: null mp".equals(errMessage)) {
                MyLogUtil.d(TAG, errMessage);
            }
        }
    }

    public void pause() {
        if (isNull()) return;
        // The subtitle thread is paused before the media player, so no subtitle updates come from
        // it while playback stops.
        if (mSrtVideoThread != null) {
            mSrtVideoThread.isPlayThread(false);
        }

        try {
            GSYVideoManager.onPause();

            // Shown only after onPause returns without throwing; an exception skips this step.
            if (mIsShowBigStartView) {
                mBigStratView.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            String errMessage = e.getMessage();
            if ("mpjni: seekTo: null mp".equals(errMessage)) {
                MyLogUtil.d(TAG, errMessage);
            }
        }
    }

    /**
     * Most public control methods check this first. It returns true when this view's player, the
     * shared GSYVideoManager or its media player is absent. A lookup exception whose message is
     * exactly "mpjni: seekTo: null mp" is logged and treated as absent. Any other exception is
     * swallowed, leaves the locals null, and so also yields true.
     */
    private boolean isNull() {
        // This starting value is always replaced by the expression below or by the early return.
        boolean isNull = true;

        GSYVideoManager gsyVideoManager = null;
        AbstractMediaPlayer mediaPlayer = null;
        try {
            gsyVideoManager = GSYVideoManager.instance();
            mediaPlayer = gsyVideoManager.getMediaPlayer();
        } catch (Exception e) {
            String errMessage = e.getMessage();
            if ("mpjni: seekTo: null mp".equals(errMessage)) {
                MyLogUtil.d(TAG, errMessage);
                return true;
            }
        }

        // Example: with mPlayer set but no media player created yet, mediaPlayer stays null and
        // the result is true.
        isNull = mPlayer == null || gsyVideoManager == null || mediaPlayer == null;
        return isNull;
    }

    public int getCurrentPosition() {
        if (isNull()) return 0;
        // Returns 0 whenever isNull is true, which callers cannot tell apart from a real position
        // of 0.
        return mPlayer.getCurrentPositionWhenPlaying();
    }

    public void seekTo(long progress) {
        if (isNull()) return;
        // The seek goes straight to the shared media player instead of through mPlayer; refresh is
        // called only after the seek has been issued.
        GSYVideoManager.instance().getMediaPlayer().seekTo(progress);

        if (mSrtVideoThread != null) {
            mSrtVideoThread.refresh();
        }
    }

    public void enableSeek(boolean isEnable) {
        if (isNull()) return;
        // Both the seek bar and touch seeking are switched together, so one flag covers both ways
        // to seek.
        mPlayer.setEnableSeekBar(isEnable);
        mPlayer.setEnableTouchSeek(isEnable);
    }

    public void setSpeed(float speed) {
        if (isNull()) return;
        mPlayer.setSpeed(speed, true);
    }

    public void setDismissControlTime(int dismissControlTime) {
        if (isNull()) return;
        mPlayer.setDismissControlTime(dismissControlTime);
    }

    public long getDuration() {
        if (isNull()) return 0;
        // Returns 0 when isNull is true, as getCurrentPosition does.
        return GSYVideoManager.instance().getMediaPlayer().getDuration();
    }

    public boolean isPlaying() {
        if (isNull()) return false;
        return GSYVideoManager.instance().getMediaPlayer().isPlaying();
    }

    /**
     * The subtitle thread ends and its field is cleared. Later start, pause and callbacks then
     * skip it through their null checks, and subtitles that arrive later start no thread.
     */
    public void release() {
        // Set before anything is released, so a download that finishes after this point does not
        // start a subtitle thread through showSrtFromList.
        mIsReleased = true;
        if (mPlayer != null) {
            mPlayer.release();
        }

        if (mSrtVideoThread != null) {
            mSrtVideoThread.quit();
            // interrupt follows quit so that a thread blocked in sleep or wait wakes up; clearing
            // the field makes later start, pause, seek and callbacks skip the subtitle thread.
            mSrtVideoThread.interrupt();
            mSrtVideoThread = null;
        }
    }

    /**
     * The listener is stored and registered whenever this view's player exists, so it may be set
     * before the media player is created.
     */
    public void setOnCallBackListener(VideoAllCallBack allCallBack) {
        if (mPlayer == null) return;
        this.mVideoAllCallBack=allCallBack;

        mPlayer.setVideoAllCallBack(this);
    }

    public void setUp(String url, boolean cacheWithPlay, String localCachePath) {
        if (mPlayer == null) return;
        // A failing setUp shows a toast and logs; the method returns nothing, so the caller cannot
        // tell that it failed.
        try {
            mPlayer.setUp(url, cacheWithPlay, localCachePath);
        }catch (Exception e){
            ToastUtil.showToast(mContext,"出错了，请重试");
            MyLogUtil.d(e.getMessage());
        }
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        //准备完成,包括首次播放，拖动完成，缓存完成
        mVideoAllCallBack.onPrepared(url, objects);
    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {
        // The listener is called first; after that the big button is hidden and the subtitle
        // thread is marked as playing.
        mVideoAllCallBack.onClickStartIcon(url, objects);
        mBigStratView.setVisibility(GONE);
        /*开启字幕线程*/
        if (mSrtVideoThread != null) {
            mSrtVideoThread.isPlayThread(true);
        }
    }

    @Override
    public void onClickStartError(String url, Object... objects) {
        // A failed start marks the subtitle thread as not playing so the subtitles stop with the
        // video.
        mVideoAllCallBack.onClickStartError(url, objects);

        if (mSrtVideoThread != null) {
            mSrtVideoThread.isPlayThread(false);
        }
    }

    @Override
    public void onClickStop(String url, Object... objects) {
        mVideoAllCallBack.onClickStop(url, objects);

        if (mSrtVideoThread != null) {
            mSrtVideoThread.isPlayThread(false);
        }

        // The big button appears on stop only when enabled through setShowBigStartView.
        if (mIsShowBigStartView) {
            mBigStratView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {
        mVideoAllCallBack.onClickStopFullscreen(url, objects);
    }

    @Override
    public void onClickResume(String url, Object... objects) {
        mVideoAllCallBack.onClickResume(url, objects);
        /*重新开启字幕线程*/
        if (mSrtVideoThread != null) {
            mSrtVideoThread.isPlayThread(true);
        }

        // Hidden on every resume, whatever mIsShowBigStartView says.
        mBigStratView.setVisibility(GONE);
    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {
        mVideoAllCallBack.onClickResumeFullscreen(url, objects);
    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {
        mVideoAllCallBack.onClickSeekbar(url, objects);
        if (mSrtVideoThread != null) {
            // After a seek bar jump the thread is refreshed, and its play flag is set to match the
            // media player, so a seek while paused leaves the subtitles paused.
            mSrtVideoThread.refresh();
            mSrtVideoThread.isPlayThread(GSYVideoManager.instance().getMediaPlayer().isPlaying());
        }
    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {
        mVideoAllCallBack.onClickSeekbarFullscreen(url, objects);
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        mVideoAllCallBack.onAutoComplete(url, objects);

        // On completion the button is shown if enabled, and the subtitle thread is marked as not
        // playing.
        if (mIsShowBigStartView) {
            mBigStratView.setVisibility(VISIBLE);
        }

        if (mSrtVideoThread != null) {
            mSrtVideoThread.isPlayThread(false);
        }
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        mVideoAllCallBack.onEnterFullscreen(url, objects);
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        mVideoAllCallBack.onQuitFullscreen(url, objects);
    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {
        mVideoAllCallBack.onQuitSmallWidget(url, objects);
    }

    @Override
    public void onEnterSmallWidget(String url, Object... objects) {
        mVideoAllCallBack.onEnterSmallWidget(url, objects);
    }

    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {
        mVideoAllCallBack.onTouchScreenSeekVolume(url, objects);
    }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {
        mVideoAllCallBack.onTouchScreenSeekPosition(url, objects);
    }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {
        mVideoAllCallBack.onTouchScreenSeekLight(url, objects);
    }

    @Override
    public void onPlayError(String url, Object... objects) {
        mVideoAllCallBack.onPlayError(url, objects);
    }

    @Override
    public void onClickStartThumb(String url, Object... objects) {
        mVideoAllCallBack.onClickStartThumb(url, objects);
    }

    @Override
    public void onClickBlank(String url, Object... objects) {
        mVideoAllCallBack.onClickBlank(url, objects);
    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {
        mVideoAllCallBack.onClickBlankFullscreen(url, objects);
    }

    /**
     * Every method here is empty, so a subclass passed to setOnCallBackListener only needs to
     * override the events it uses.
     */
    public static class CallBack implements VideoAllCallBack {

        @Override
        public void onPrepared(String url, Object... objects) {

        }

        @Override
        public void onClickStartIcon(String url, Object... objects) {

        }

        @Override
        public void onClickStartError(String url, Object... objects) {

        }

        @Override
        public void onClickStop(String url, Object... objects) {

        }

        @Override
        public void onClickStopFullscreen(String url, Object... objects) {

        }

        @Override
        public void onClickResume(String url, Object... objects) {

        }

        @Override
        public void onClickResumeFullscreen(String url, Object... objects) {

        }

        @Override
        public void onClickSeekbar(String url, Object... objects) {

        }

        @Override
        public void onClickSeekbarFullscreen(String url, Object... objects) {

        }

        @Override
        public void onAutoComplete(String url, Object... objects) {

        }

        @Override
        public void onEnterFullscreen(String url, Object... objects) {

        }

        @Override
        public void onQuitFullscreen(String url, Object... objects) {

        }

        @Override
        public void onQuitSmallWidget(String url, Object... objects) {

        }

        @Override
        public void onEnterSmallWidget(String url, Object... objects) {

        }

        @Override
        public void onTouchScreenSeekVolume(String url, Object... objects) {

        }

        @Override
        public void onTouchScreenSeekPosition(String url, Object... objects) {

        }

        @Override
        public void onTouchScreenSeekLight(String url, Object... objects) {

        }

        @Override
        public void onPlayError(String url, Object... objects) {

        }

        @Override
        public void onClickStartThumb(String url, Object... objects) {

        }

        @Override
        public void onClickBlank(String url, Object... objects) {

        }

        @Override
        public void onClickBlankFullscreen(String url, Object... objects) {

        }
    }

    private static class MyHandler extends Handler {
        /**
         * The weak reference lets a message that is still queued run without keeping a released
         * view alive.
         */
        private final WeakReference<SpeedSrtVideoView> mVideoView;

        MyHandler(SpeedSrtVideoView videoView) {
            mVideoView = new WeakReference<>(videoView);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the view has been collected, get returns null and the message is dropped.
            SpeedSrtVideoView videoView = mVideoView.get();
            super.handleMessage(msg);
            if (videoView != null) {
                switch (msg.what) {
                    // Case 100 takes a Bundle: "srt1" goes to the view from getEnSubtitle and
                    // "srt2" to the view from getCnSubtitle.
                    case 100://播放字幕
                        // The lock is this handler instance.
                        synchronized (this) {
                            Bundle data = msg.getData();
                            if (data != null) {
                                String englishStr = data.getString("srt1");
                                String chineseStr = data.getString("srt2");
                                // Each line is shown only when its text is non-empty. Example:
                                // "srt1" = "Hello" and "srt2" = "" show the first view with
                                // "Hello" and hide the second.
                                if ((englishStr != null) && (!englishStr.isEmpty())) {
                                    videoView.getEnSubtitle().setVisibility(VISIBLE);
                                } else {
                                    videoView.getEnSubtitle().setVisibility(GONE);
                                }
                                if ((chineseStr != null) && (!chineseStr.isEmpty())) {
                                    videoView.getCnSubtitle().setVisibility(VISIBLE);
                                } else {
                                    videoView.getCnSubtitle().setVisibility(GONE);
                                }
                                // The text is set even when the view is hidden; a null string
                                // shows as empty in a TextView.
                                videoView.setEnSubtitle(englishStr);
                                videoView.setCnSubtitle(chineseStr);
                            }
                        }
                        break;
                    default:
                        // Any message code other than 100 shows a toast with the view's context.
                        Toast.makeText(videoView.mContext, "没有这种操作了~", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

        }

    }
}
