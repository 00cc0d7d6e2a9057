/*
 * Keeps one end time and re-posts a single Runnable on a main-thread Handler, and each tick
 * recomputes what is left from that end time, so late ticks never make the count drift. start()
 * arms it, tick() redraws and schedules the next run until time is up, and setCancel() stops the
 * count and restores the view. upDateTextView() moves the display to another view mid-count.
 */
package com.syvotix.apps.wedget;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

/**
 * Countdown on a "get code" TextView: start() disables the view and shows prefix + seconds left +
 * suffix (e.g. "重新发送(60s)"), updated every second; when the time is up, or on setCancel(), the
 * view is enabled again and shows the finish text. Setters return this so calls can be chained.
 */
public class CountDownUtil {

    private TextView mTextView;
    /**
     * Default length, 60 seconds; a value of zero or less makes start() finish at once with the
     * finish text.
     */
    private long mCountDownMillis = 60 * 1000;
    /** Colour resources for the enabled view and for the counting view; 0 keeps the current colour. */
    private int mNormalColorRes;
    private int mCountingColorRes;
    private String mPrefix = "";
    private String mSuffix = "s";
    /**
     * With the default empty finish text, the view is left blank when the countdown ends or is
     * cancelled.
     */
    private String mFinishText = "";
    private long mEndTime;
    private boolean mCounting;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public CountDownUtil(TextView textView) {
        mTextView = textView;
    }

    public CountDownUtil setCountDownMillis(long countDownMillis) {
        mCountDownMillis = countDownMillis;
        return this;
    }

    /**
     * @param normalColorRes   colour resource of the view when it can be tapped
     * @param countingColorRes colour resource while counting down
     */
    public CountDownUtil setCountDownColor(int normalColorRes, int countingColorRes) {
        mNormalColorRes = normalColorRes;
        mCountingColorRes = countingColorRes;
        return this;
    }

    public CountDownUtil setPreAndSuffix(String prefix, String suffix, String finishText) {
        mPrefix = prefix;
        mSuffix = suffix;
        mFinishText = finishText;
        return this;
    }

    public CountDownUtil start() {
        // Drops a pending tick so a second start() restarts the count instead of running two
        // chains.
        mHandler.removeCallbacks(mTick);
        // elapsedRealtime is not moved by changes to the wall clock, so changing the device time
        // cannot shorten the wait.
        mEndTime = SystemClock.elapsedRealtime() + mCountDownMillis;
        mCounting = true;
        tick();
        return this;
    }

    /**
     * Stops the countdown and makes the view tappable again with the finish text.
     */
    public void setCancel() {
        mHandler.removeCallbacks(mTick);
        mCounting = false;
        if (mTextView != null) {
            mTextView.setEnabled(true);
            mTextView.setText(mFinishText);
            setColor(mNormalColorRes);
        }
    }

    /**
     * Moves the countdown to another view (e.g. the same popup shown again); a running countdown
     * shows its seconds there at once.
     */
    public void upDateTextView(TextView textView) {
        mTextView = textView;
        // A stopped countdown only stores the view; it stays as it is until start() or
        // setCancel().
        if (mCounting) {
            mHandler.removeCallbacks(mTick);
            tick();
        }
    }

    private void tick() {
        long left = mEndTime - SystemClock.elapsedRealtime();
        if (left <= 0) {
            setCancel();
            return;
        }
        if (mTextView != null) {
            mTextView.setEnabled(false);
            // Seconds rounded up, so a fresh 60 000 ms countdown starts at 60.
            mTextView.setText(mPrefix + (left + 999) / 1000 + mSuffix);
            setColor(mCountingColorRes);
        }
        // Next tick when the shown second changes.
        long delay = left % 1000;
        // Example: with 59 500 ms left it shows 60 and waits 500 ms, so at 59 000 it shows 59; an
        // exact whole second gives 0, hence the full-second wait.
        mHandler.postDelayed(mTick, delay == 0 ? 1000 : delay);
    }

    private void setColor(int colorRes) {
        if (colorRes != 0) {
            mTextView.setTextColor(ContextCompat.getColor(mTextView.getContext(), colorRes));
        }
    }
}
