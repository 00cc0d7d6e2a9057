/*
 * Extends the standard GSY player view in three ways. It changes how a drag on the video surface
 * is sorted into a seek, a brightness change or a volume change. It lets callers switch off touch
 * seeking, the seek bar and double-tap handling. It replaces the visibility rules for the top bar,
 * bottom bar, start button, thumbnail, bottom progress bar and lock button in each playback UI
 * state. Every state method leaves the start button untouched when isShowPlayButton is false.
 */
package com.syvotix.apps.view.BCustomView;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import moe.codeest.enviews.ENDownloadView;

public class CusVideoPlayer extends StandardGSYVideoPlayer {

    public CusVideoPlayer(Context context) {
        super(context);
    }

    public CusVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    /**
     * Runs on each move of a drag and decides what the drag controls. Nothing happens until one
     * delta passes mThreshold. A horizontal delta at or past the threshold wins over a vertical
     * one. Otherwise the drag counts as vertical.
     */
    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // Used only for the brightness split below. In landscape the height stands in for the
        // width. For example, at 1920 by 1080, a down X under 540 picks brightness.
        int width = mScreenWidth;
        Activity activity = (Activity) getActivityContext();
        if (CommonUtil.getCurrentScreenLand(activity)) {
            width = mScreenHeight;
        }
        if (absDeltaX > mThreshold || absDeltaY > mThreshold) {
            // Stops the progress timer once the drag counts as a gesture.
            cancelProgressTimer();
            if (absDeltaX >= mThreshold) {
                // ignore horizontal moves that start too close to the screen edge
                if (Math.abs(CommonUtil.getScreenWidth(getContext()) - mDownX) > mSeekEndOffset) {
                    // When touch seek is off, the drag changes no position. The start position is
                    // still recorded.
                    mChangePosition = (enableTouchSeek()) ? true : false;
                    mDownPosition = getCurrentPositionWhenPlaying();
                } else {
                    // A drag that starts inside the edge offset changes nothing and only sets
                    // mShowVKey.
                    mShowVKey = true;
                }
            } else {
                // ignore vertical moves that start too close to the screen edge
                boolean showVolume = (Math.abs(CommonUtil.getScreenHeight(getContext()) - mDownY) > mSeekEndOffset) ? true : false;
                // Brightness versus volume is chosen only while mFirstTouch is set. The flag is
                // then cleared, so later moves keep the same choice. A drag in the left half
                // counts as brightness only when showVolume also holds.
                if (mFirstTouch) {
                    mBrightness = (mDownX < width * 0.5f) && showVolume;
                    mFirstTouch = false;
                }
                if (!mBrightness) {
                    mChangeVolume = showVolume;
                    // Records the music stream volume at the start so later moves can be applied
                    // relative to it.
                    mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
                // mShowVKey is set exactly when the vertical drag started inside the bottom edge
                // offset.
                mShowVKey = !showVolume;
            }
        }
    }

    /**
     * Defaults to true. It is read only through enableTouchSeek() in the horizontal drag branch.
     */
    private boolean enableTouchSeek = true;

    private boolean enableTouchSeek() {
        return enableTouchSeek;
    }

    public void setEnableTouchSeek(boolean enableTouchSeek) {
        this.enableTouchSeek = enableTouchSeek;
    }

    /**
     * Enables or disables mProgressBar, the same bar that getSeekBar returns.
     */
    public void setEnableSeekBar(boolean enableSeekOperation) {
        mProgressBar.setEnabled(enableSeekOperation);
    }

    @Override
    public void setStateAndUi(int state) {
        super.setStateAndUi(state);
    }

    /**
     * When false, none of the changeUiTo methods set the start button visible. Its visibility then
     * stays whatever it was before.
     */
    private boolean isShowPlayButton = true;

    public void isShowPlayButton(boolean isShowPlayButton) {
        this.isShowPlayButton = isShowPlayButton;
    }

    private boolean enableDoubleClick = true;

    public void setEnableDoubleClickEvent(boolean enableDoubleClick) {
        this.enableDoubleClick = enableDoubleClick;
    }

    @Override
    protected void touchDoubleUp() {
        // With double click disabled, a double tap does nothing in this class.
        if (enableDoubleClick) super.touchDoubleUp();
    }

    /**
     * Idle state shows the top bar and the thumbnail, and hides the bottom bar and bottom progress
     * bar.
     */
    @Override
    protected void changeUiToNormal() {
        Debuger.printfLog("changeUiToNormal");
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        if (isShowPlayButton) setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        // The lock button appears only in fullscreen when mNeedLockFull is set. In every other
        // case it is GONE, not INVISIBLE, so it takes no space. The same rule repeats in each
        // state method.
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        updateStartImage();
        // The loading view is reset only when it is an ENDownloadView, because reset exists only
        // on that type.
        if (mLoadingProgressBar instanceof ENDownloadView)
            ((ENDownloadView) mLoadingProgressBar).reset();
    }

    @Override
    protected void changeUiToPlayingShow() {
        Debuger.printfLog("changeUiToPlayingShow");
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        if (isShowPlayButton) setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        if (mLoadingProgressBar instanceof ENDownloadView)
            ((ENDownloadView) mLoadingProgressBar).reset();
        updateStartImage();
    }

    @Override
    protected void changeUiToPauseShow() {
        Debuger.printfLog("changeUiToPauseShow");
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        if (isShowPlayButton) setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        if (mLoadingProgressBar instanceof ENDownloadView)
            ((ENDownloadView) mLoadingProgressBar).reset();
        updateStartImage();
        updatePauseCover();
    }

    @Override
    protected void changeUiToCompleteShow() {
        Debuger.printfLog("changeUiToCompleteShow");
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        if (isShowPlayButton) setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        if (mLoadingProgressBar instanceof ENDownloadView)
            ((ENDownloadView) mLoadingProgressBar).reset();
        updateStartImage();
    }

    @Override
    protected void changeUiToError() {
        Debuger.printfLog("changeUiToError");
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        if (isShowPlayButton) setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        if (mLoadingProgressBar instanceof ENDownloadView)
            ((ENDownloadView) mLoadingProgressBar).reset();
        updateStartImage();
    }

    @Override
    protected void changeUiToCompleteClear() {
        Debuger.printfLog("changeUiToCompleteClear");
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        if (isShowPlayButton) setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        if (mLoadingProgressBar instanceof ENDownloadView)
            ((ENDownloadView) mLoadingProgressBar).reset();
        updateStartImage();
    }

    /**
     * Gives callers the seek bar so they can adjust it from outside.
     */
    public SeekBar getSeekBar() {
        return mProgressBar;
    }

    public ProgressBar getProgressBar() {
        return mBottomProgressBar;
    }
}
