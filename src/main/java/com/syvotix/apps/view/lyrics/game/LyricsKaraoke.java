/*
 * Draws the karaoke fill for a LyricsTextView: a white copy of the line, clipped to a width that
 * grows with the time since KaraokeTimer.beginKaraoke. When elapsed time reaches karaokeTime, the
 * timer switches the host to OVER and calls the listener's end.
 */
package com.syvotix.apps.view.lyrics.game;

import android.graphics.Canvas;
import android.graphics.Paint;

public class LyricsKaraoke {

    private Paint mPaint;
    private LyricsTextView mLyricsTextView;
    private float karaokeTime = 1;
    private float wordWidth = 0;

    private final KaraokeTimer karaokeTimer;

    private KaraokeListener listener;

    public KaraokeTimer getKaraokeTimer() {
        return karaokeTimer;
    }

    public void setKaraokeTime(int karaokeTime) {
        this.karaokeTime = karaokeTime;
    }

    public LyricsKaraoke(LyricsTextView lyricsTextView) {
        mLyricsTextView = lyricsTextView;
        initPaint();
        karaokeTimer = new KaraokeTimer();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(mLyricsTextView.getTextSize());
    }

    public void setPaintTextSize(float textSize) {
        mPaint.setTextSize(textSize);
    }

    void draw(Canvas canvas, int width, int height, String text) {
        wordWidth = mPaint.measureText(text);
        canvas.save();
        canvas.clipRect(0, 0, getAlreadyWidth(), height);
        canvas.drawText(text, 0, mLyricsTextView.getBaseline(), mPaint);
        canvas.restore();
        // Marking the host each frame makes its onDraw invalidate again, so the fill keeps
        // advancing while the host status stays BEING.
        mLyricsTextView.setNeedInvalidate();
    }

    private int getAlreadyWidth() {
        // Fill width is proportional to elapsed time: 200 px of text, 500 ms into a 2000 ms run,
        // gives 50 px. It is held at a minimum of 1.
        int alreadyWidth = (int) (wordWidth * karaokeTimer.getAlreadyTime() / karaokeTime);
        return alreadyWidth < 1 ? 1 : alreadyWidth;
    }

    class KaraokeTimer {

        private long beginTime;

        void beginKaraoke() {
            beginTime = System.currentTimeMillis();
        }

        private int getAlreadyTime() {
            // beginTime stays 0 until beginKaraoke runs, so drawing before that gives an elapsed
            // time equal to the whole epoch clock and ends the run at once.
            long time = System.currentTimeMillis() - beginTime;
            if (time >= karaokeTime) {
                mLyricsTextView.setKaraokeStatus(LyricsTextView.KaraokeStatus.OVER);
                if (listener != null) {
                    listener.end();
                }
            }
            return (int) time;
        }
    }

    public void setKaraokeListener(KaraokeListener listener) {
        this.listener = listener;
    }

    public interface KaraokeListener {
        void end();
    }
}
