// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (not served): a FrameLayout video player
// built in code (video surface, thumb layer, top bar with back/title, bottom bar with seek bar and
// fullscreen button, start button, loading mark, bottom progress line) that plays through
// android.media.MediaPlayer held by GSYVideoManager, and reports to its VideoAllCallBack.
// Subclasses restyle it through the protected fields and changeUiTo* hooks. Fullscreen / small
// window modes and caching are not provided (setUp's cache flag is ignored).
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.Debuger;

import moe.codeest.enviews.ENDownloadView;

public class StandardGSYVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    /**
     * There is no buffering state, unlike GSYVideoPlayer's CURRENT_STATE_PLAYING_BUFFERING_START,
     * and no MediaPlayer info listener is set, so playback never pauses for buffering in the state
     * machine.
     */
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final int PROGRESS_INTERVAL_MS = 300;

    protected int mCurrentState = CURRENT_STATE_NORMAL;

    protected int mScreenWidth;
    protected int mScreenHeight;
    protected int mThreshold;
    protected int mSeekEndOffset;
    protected int mDownPosition;
    protected int mGestureDownVolume;
    protected int mSeekTimePosition;
    protected int mDismissControlTime = 2500;
    protected long mSeekOnStart;
    protected float mDownX;
    protected float mDownY;
    protected float mSpeed = 1f;
    protected boolean mChangePosition;
    protected boolean mShowVKey;
    protected boolean mFirstTouch;
    protected boolean mBrightness;
    protected boolean mChangeVolume;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mNeedLockFull;
    protected boolean mRotateViewAuto = true;
    protected boolean mTouchingProgressBar;

    protected String mUrl;
    protected String mTitle;
    protected AudioManager mAudioManager;
    protected VideoAllCallBack mVideoAllCallBack;

    protected ViewGroup mTextureViewContainer;
    protected RelativeLayout mThumbImageViewLayout;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ImageView mBackButton;
    protected TextView mTitleTextView;
    protected SeekBar mProgressBar;
    protected ImageView mFullscreenButton;
    protected ProgressBar mBottomProgressBar;
    protected View mStartButton;
    protected View mLoadingProgressBar;
    /**
     * mLockScreen is GONE in every state here, and mNeedLockFull is never read; GSYVideoPlayer
     * shows the lock only in fullscreen with mNeedLockFull set.
     */
    protected View mLockScreen;

    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private boolean mPauseAfterPrepare;
    private float mDownBrightness;
    private GestureDetector mGestureDetector;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                updateProgress();
                postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    private final Runnable mDismissControlTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                hideControls();
            }
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        // The flag is only stored, and nothing in this stub reads mIfCurrentIsFullscreen; in
        // GSYVideoPlayer it marks the instance built to play in fullscreen.
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    // Builds the child views. No overridable method is called here: subclass fields are not yet set.
    private void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mThreshold = (int) (30 * dm.density);
        mSeekEndOffset = (int) (50 * dm.density);
        mAudioManager = (AudioManager) context.getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
        setBackgroundColor(Color.BLACK);

        FrameLayout surfaceLayer = new FrameLayout(context);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new SurfaceListener());
        surfaceLayer.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mTextureViewContainer = surfaceLayer;
        addView(surfaceLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mThumbImageViewLayout = new RelativeLayout(context);
        mThumbImageViewLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
                    callBack().onClickStartThumb(mUrl, mTitle, StandardGSYVideoPlayer.this);
                    startPlayLogic();
                }
            }
        });
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        int pad = (int) (8 * dm.density);
        int icon = (int) (40 * dm.density);

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        mBackButton.setPadding(pad, pad, pad, pad);
        top.addView(mBackButton, new LinearLayout.LayoutParams(icon, icon));
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setSingleLine(true);
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
        top.addView(mTitleTextView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mTopContainer = top;
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        mProgressBar = new SeekBar(context);
        mProgressBar.setMax(100);
        mProgressBar.setOnSeekBarChangeListener(new SeekListener());
        bottom.addView(mProgressBar, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        mFullscreenButton.setPadding(pad, pad, pad, pad);
        bottom.addView(mFullscreenButton, new LinearLayout.LayoutParams(icon, icon));
        mBottomContainer = bottom;
        bottom.setVisibility(INVISIBLE);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));

        mBottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mBottomProgressBar.setMax(100);
        mBottomProgressBar.setVisibility(INVISIBLE);
        addView(mBottomProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (2 * dm.density), Gravity.BOTTOM));

        ImageView start = new ImageView(context);
        start.setImageResource(android.R.drawable.ic_media_play);
        start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
        mStartButton = start;
        addView(start, new LayoutParams(icon + pad * 2, icon + pad * 2, Gravity.CENTER));

        mLoadingProgressBar = new ENDownloadView(context);
        mLoadingProgressBar.setVisibility(INVISIBLE);
        addView(mLoadingProgressBar, new LayoutParams(icon, icon, Gravity.CENTER));

        ImageView lock = new ImageView(context);
        lock.setImageResource(android.R.drawable.ic_lock_lock);
        lock.setVisibility(GONE);
        mLockScreen = lock;
        addView(lock, new LayoutParams(icon, icon, Gravity.START | Gravity.CENTER_VERTICAL));

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (!mChangePosition && !mChangeVolume && !mBrightness) {
                    clickBlank();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp();
                return true;
            }
        });
        surfaceLayer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onSurfaceTouch(event);
            }
        });
    }

    // ---- public API ----

    /** Stores the url and title (the cache flag is not supported and ignored). */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle = title;
        if (mTitleTextView != null) {
            mTitleTextView.setText(title == null ? "" : title);
        }
        return !TextUtils.isEmpty(url);
    }

    /** Prepares a new MediaPlayer for the url and starts it when prepared. */
    public void startPlayLogic() {
        cancelProgressTimer();
        MediaPlayer mp = GSYVideoManager.instance().newMediaPlayer(this);
        mMediaPlayer = mp;
        mPauseAfterPrepare = false;
        setStateAndUi(CURRENT_STATE_PREPAREING);
        MediaListener listener = new MediaListener();
        mp.setOnPreparedListener(listener);
        mp.setOnCompletionListener(listener);
        mp.setOnErrorListener(listener);
        try {
            if (TextUtils.isEmpty(mUrl)) {
                throw new IllegalStateException("no url set");
            }
            mp.setDataSource(getContext(), Uri.parse(mUrl));
            if (mSurface != null) {
                mp.setSurface(mSurface);
            }
            mp.prepareAsync();
        } catch (Exception e) {
            Debuger.printfLog("startPlayLogic failed: " + e);
            onPlayError();
        }
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public int getCurrentPositionWhenPlaying() {
        return isInPlayingState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        // Only stored, and nothing here rotates the screen; in GSYVideoPlayer the flag lets
        // fullscreen follow the device's rotation.
        mRotateViewAuto = rotateViewAuto;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    /** Applies at once while playing; otherwise remembered for the next start/resume. */
    public void setSpeed(float speed, boolean soundTouch) {
        mSpeed = speed;
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            applySpeed();
        }
    }

    /** How long the controls stay up while playing, in ms. */
    public void setDismissControlTime(int dismissControlTime) {
        mDismissControlTime = dismissControlTime;
    }

    public void release() {
        cancelProgressTimer();
        removeCallbacks(mDismissControlTask);
        GSYVideoManager.instance().releaseMediaPlayer(this);
        mMediaPlayer = null;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /** Records the state and updates the controls through the changeUiTo* hooks. */
    public void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL:
                cancelProgressTimer();
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                startProgressTimer();
                startDismissControlTimer();
                break;
            case CURRENT_STATE_PAUSE:
                cancelProgressTimer();
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                cancelProgressTimer();
                mProgressBar.setProgress(100);
                mBottomProgressBar.setProgress(100);
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                cancelProgressTimer();
                changeUiToError();
                break;
            default:
                break;
        }
    }

    /** True once prepared: playing, paused or completed. */
    public boolean isInPlayingState() {
        return mMediaPlayer != null && (mCurrentState == CURRENT_STATE_PLAYING
                || mCurrentState == CURRENT_STATE_PAUSE
                || mCurrentState == CURRENT_STATE_AUTO_COMPLETE);
    }

    /** Called by GSYVideoManager.onPause(). */
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING && mMediaPlayer != null) {
            mMediaPlayer.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        } else if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseAfterPrepare = true;
        }
    }

    /** Called by GSYVideoManager.onResume(). */
    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE && mMediaPlayer != null) {
            resumePlay();
        } else if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseAfterPrepare = false;
        }
    }

    /** Called by GSYVideoManager when another player takes the MediaPlayer over. */
    public void onVideoReset() {
        mMediaPlayer = null;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    // ---- protected hooks ----

    protected Context getActivityContext() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return getContext();
    }

    protected void startProgressTimer() {
        removeCallbacks(mProgressTask);
        post(mProgressTask);
    }

    protected void cancelProgressTimer() {
        removeCallbacks(mProgressTask);
    }

    /** Decides on the first move of a touch whether it seeks, changes volume or brightness. */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        if (absDeltaX > mThreshold || absDeltaY > mThreshold) {
            cancelProgressTimer();
            // Here any horizontal move past mThreshold seeks, and mSeekEndOffset and mShowVKey go
            // unused; GSYVideoPlayer skips the gesture and sets mShowVKey when the touch starts
            // within mSeekEndOffset of the screen edge.
            if (absDeltaX >= mThreshold) {
                mChangePosition = true;
                mDownPosition = getCurrentPositionWhenPlaying();
            } else {
                if (mFirstTouch) {
                    // The half is taken from mScreenWidth as read at construction; GSYVideoPlayer
                    // uses the screen height in its place while in landscape.
                    mBrightness = mDownX < mScreenWidth * 0.5f;
                    mFirstTouch = false;
                }
                if (!mBrightness) {
                    mChangeVolume = true;
                    mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
            }
        }
    }

    /** Double tap: play / pause like the start button. */
    protected void touchDoubleUp() {
        clickStartIcon();
    }

    protected void changeUiToNormal() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
        updateStartImage();
    }

    protected void changeUiToPreparingShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        // Only made visible; GSYVideoPlayer also starts the ENDownloadView's loading animation at
        // this point.
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
    }

    protected void changeUiToPlayingShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
        updateStartImage();
    }

    protected void changeUiToPauseShow() {
        changeUiToPlayingShow();
        updatePauseCover();
    }

    protected void changeUiToCompleteShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
        updateStartImage();
    }

    protected void changeUiToError() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
        updateStartImage();
    }

    /** Completed, controls hidden by a tap. */
    protected void changeUiToCompleteClear() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
        setViewShowState(mLockScreen, GONE);
        updateStartImage();
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** Play icon, or pause icon while playing. */
    protected void updateStartImage() {
        // The start button here is a plain ImageView with the system play and pause icons;
        // GSYVideoPlayer's standard layout uses an ENPlayView that animates between the two.
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    /** Nothing to do: the TextureView keeps showing the paused frame. */
    protected void updatePauseCover() {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelProgressTimer();
        removeCallbacks(mDismissControlTask);
    }

    // ---- internals ----

    private VideoAllCallBack callBack() {
        return mVideoAllCallBack != null ? mVideoAllCallBack : NO_CALLBACK;
    }

    private void clickStartIcon() {
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_AUTO_COMPLETE:
                callBack().onClickStartIcon(mUrl, mTitle, this);
                startPlayLogic();
                break;
            case CURRENT_STATE_ERROR:
                callBack().onClickStartError(mUrl, mTitle, this);
                startPlayLogic();
                break;
            case CURRENT_STATE_PLAYING:
                mMediaPlayer.pause();
                setStateAndUi(CURRENT_STATE_PAUSE);
                callBack().onClickStop(mUrl, mTitle, this);
                break;
            case CURRENT_STATE_PAUSE:
                callBack().onClickResume(mUrl, mTitle, this);
                resumePlay();
                break;
            default:
                break;
        }
    }

    private void clickBlank() {
        callBack().onClickBlank(mUrl, mTitle, this);
        boolean shown = mBottomContainer.getVisibility() == VISIBLE;
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            if (shown) {
                hideControls();
            } else {
                changeUiToPlayingShow();
                startDismissControlTimer();
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (shown) {
                hideControls();
            } else {
                changeUiToPauseShow();
            }
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            if (shown) {
                changeUiToCompleteClear();
            } else {
                changeUiToCompleteShow();
            }
        }
    }

    private void hideControls() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    private void startDismissControlTimer() {
        removeCallbacks(mDismissControlTask);
        postDelayed(mDismissControlTask, mDismissControlTime);
    }

    private void resumePlay() {
        mMediaPlayer.start();
        applySpeed();
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    private void applySpeed() {
        if (mMediaPlayer == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            mMediaPlayer.setPlaybackParams(mMediaPlayer.getPlaybackParams().setSpeed(mSpeed));
        } catch (Exception e) {
            Debuger.printfLog("setSpeed failed: " + e);
        }
    }

    /**
     * Only the two bars are updated, because this stub has no current-time or total-time text;
     * GSYVideoPlayer's bottom bar shows both and refreshes them along with the bars.
     */
    private void updateProgress() {
        if (!isInPlayingState()) {
            return;
        }
        int duration = mMediaPlayer.getDuration();
        int progress = duration > 0
                ? (int) (mMediaPlayer.getCurrentPosition() * 100L / duration) : 0;
        if (!mTouchingProgressBar && !mChangePosition) {
            mProgressBar.setProgress(progress);
        }
        mBottomProgressBar.setProgress(progress);
    }

    private void onPlayError() {
        setStateAndUi(CURRENT_STATE_ERROR);
        callBack().onPlayError(mUrl, mTitle, this);
    }

    private boolean onSurfaceTouch(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mFirstTouch = true;
                mChangePosition = false;
                mChangeVolume = false;
                mBrightness = false;
                mShowVKey = false;
                mDownBrightness = -1;
                break;
            case MotionEvent.ACTION_MOVE: {
                float deltaX = x - mDownX;
                float deltaY = y - mDownY;
                if (!mChangePosition && !mChangeVolume && !mBrightness) {
                    touchSurfaceMoveFullLogic(Math.abs(deltaX), Math.abs(deltaY));
                }
                touchSurfaceMove(deltaX, deltaY);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchSurfaceUp();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Gestures here only move the seek bar, the volume or the window brightness; GSYVideoPlayer's
     * StandardGSYVideoPlayer also shows a dialog with the seek time, volume or brightness while
     * the finger moves.
     */
    private void touchSurfaceMove(float deltaX, float deltaY) {
        if (mChangePosition && isInPlayingState()) {
            int duration = mMediaPlayer.getDuration();
            int width = Math.max(1, getWidth() > 0 ? getWidth() : mScreenWidth);
            mSeekTimePosition = (int) (mDownPosition + deltaX * duration / width);
            mSeekTimePosition = Math.max(0, Math.min(duration, mSeekTimePosition));
            if (duration > 0) {
                mProgressBar.setProgress((int) (mSeekTimePosition * 100L / duration));
            }
        } else if (mChangeVolume) {
            int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int height = Math.max(1, getHeight() > 0 ? getHeight() : mScreenHeight);
            int volume = mGestureDownVolume + (int) (-deltaY * max / height);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    Math.max(0, Math.min(max, volume)), 0);
        } else if (mBrightness) {
            Context context = getActivityContext();
            if (context instanceof Activity) {
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                if (mDownBrightness < 0) {
                    mDownBrightness = lp.screenBrightness < 0 ? 0.5f : lp.screenBrightness;
                }
                int height = Math.max(1, getHeight() > 0 ? getHeight() : mScreenHeight);
                lp.screenBrightness = Math.max(0.01f, Math.min(1f, mDownBrightness - deltaY / height));
                ((Activity) context).getWindow().setAttributes(lp);
            }
        }
    }

    private void touchSurfaceUp() {
        if (mChangePosition && isInPlayingState()) {
            mMediaPlayer.seekTo(mSeekTimePosition);
            callBack().onTouchScreenSeekPosition(mUrl, mTitle, this);
        } else if (mBrightness) {
            callBack().onTouchScreenSeekLight(mUrl, mTitle, this);
        } else if (mChangeVolume) {
            callBack().onTouchScreenSeekVolume(mUrl, mTitle, this);
        }
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            startProgressTimer();
        }
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }

    private class SeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mTouchingProgressBar = true;
            cancelProgressTimer();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mTouchingProgressBar = false;
            if (isInPlayingState()) {
                int duration = mMediaPlayer.getDuration();
                mMediaPlayer.seekTo((int) ((long) seekBar.getProgress() * duration / 100));
                callBack().onClickSeekbar(mUrl, mTitle, StandardGSYVideoPlayer.this);
            }
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                startProgressTimer();
            }
        }
    }

    private class MediaListener implements MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mp != mMediaPlayer) {
                return;
            }
            if (mSeekOnStart > 0) {
                mp.seekTo((int) mSeekOnStart);
                mSeekOnStart = 0;
            }
            if (mPauseAfterPrepare) {
                setStateAndUi(CURRENT_STATE_PAUSE);
            } else {
                mp.start();
                if (mSpeed != 1f) {
                    applySpeed();
                }
                setStateAndUi(CURRENT_STATE_PLAYING);
            }
            callBack().onPrepared(mUrl, mTitle, StandardGSYVideoPlayer.this);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mp != mMediaPlayer) {
                return;
            }
            setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
            callBack().onAutoComplete(mUrl, mTitle, StandardGSYVideoPlayer.this);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (mp == mMediaPlayer) {
                Debuger.printfLog("MediaPlayer error " + what + "/" + extra);
                onPlayError();
            }
            return true;
        }
    }

    private class SurfaceListener implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            mSurface = new Surface(texture);
            if (mMediaPlayer != null) {
                mMediaPlayer.setSurface(mSurface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            if (mMediaPlayer != null) {
                mMediaPlayer.setSurface(null);
            }
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    }

    // Used when no callback is set, so events can be reported unconditionally.
    private static final VideoAllCallBack NO_CALLBACK = new VideoAllCallBack() {
        @Override public void onPrepared(String url, Object... objects) { }
        @Override public void onClickStartIcon(String url, Object... objects) { }
        @Override public void onClickStartError(String url, Object... objects) { }
        @Override public void onClickStop(String url, Object... objects) { }
        @Override public void onClickStopFullscreen(String url, Object... objects) { }
        @Override public void onClickResume(String url, Object... objects) { }
        @Override public void onClickResumeFullscreen(String url, Object... objects) { }
        @Override public void onClickSeekbar(String url, Object... objects) { }
        @Override public void onClickSeekbarFullscreen(String url, Object... objects) { }
        @Override public void onAutoComplete(String url, Object... objects) { }
        @Override public void onEnterFullscreen(String url, Object... objects) { }
        @Override public void onQuitFullscreen(String url, Object... objects) { }
        @Override public void onQuitSmallWidget(String url, Object... objects) { }
        @Override public void onEnterSmallWidget(String url, Object... objects) { }
        @Override public void onTouchScreenSeekVolume(String url, Object... objects) { }
        @Override public void onTouchScreenSeekPosition(String url, Object... objects) { }
        @Override public void onTouchScreenSeekLight(String url, Object... objects) { }
        @Override public void onPlayError(String url, Object... objects) { }
        @Override public void onClickStartThumb(String url, Object... objects) { }
        @Override public void onClickBlank(String url, Object... objects) { }
        @Override public void onClickBlankFullscreen(String url, Object... objects) { }
    };
}
