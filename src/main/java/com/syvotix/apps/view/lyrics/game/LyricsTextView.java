/*
 * Draws one lyric line in the game with layered extras. A line not yet known shows only a small
 * grey dot. A known line shows its text and, while the sentence is in karaoke, adds either the
 * growing white fill from LyricsKaraoke (BEING) or the whole line redrawn in white (OVER). The
 * triangle marker and the focus ring are drawn on top in every case, using state read back from
 * this view. Helpers call setNeedInvalidate, and onDraw turns that mark into one more invalidate
 * at its end. A karaoke run takes its length from getKaraokeTime, and draws only after
 * setSentenceInKaraoke(true) and beginKaraoke.
 */
package com.syvotix.apps.view.lyrics.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.blankj.utilcode.util.ConvertUtils;

public class LyricsTextView extends AppCompatTextView {

    private LyricsTriangle mTriangle;
    private LyricsFocus mFocus;
    private LyricsKaraoke mKaraoke;
    private int mWidth;
    private int mHeight;
    private Paint paint = new Paint();

    private boolean isKnown;
    private boolean sentenceInKaraoke;
    private KaraokeStatus karaokeStatus;
    private LyricsTriangle.TriangleColor triangleColor;

    private final int pastKaraokeColor = 0xFFFFFFFF;
    private final int unKnowCircleColor = 0x99F6FCFD;

    private boolean isNeedInvalidate = false;

    public LyricsTextView(Context context) {
        super(context);
        paint.setAntiAlias(true);
        paint.setTextSize(getTextSize());
        isKnown = true;
        sentenceInKaraoke = false;//不在卡拉ok中，但是已经点亮
        karaokeStatus = KaraokeStatus.WAIT;
        triangleColor = LyricsTriangle.TriangleColor.GONE;
        init();
    }

    public LyricsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setTextSize(getTextSize());
        isKnown = true;
        sentenceInKaraoke = false;//不在卡拉ok中，但是已经点亮
        karaokeStatus = KaraokeStatus.WAIT;
        triangleColor = LyricsTriangle.TriangleColor.GONE;
        init();
    }

    public LyricsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paint.setTextSize(getTextSize());
        isKnown = true;
        sentenceInKaraoke = false;//不在卡拉ok中，但是已经点亮
        karaokeStatus = KaraokeStatus.WAIT;
        triangleColor = LyricsTriangle.TriangleColor.GONE;
        init();
    }

    /**
     * 点亮rootView以后，重置卡拉ok参数，会使得onDraw走最开始的流程
     */
    public void resetKaraoke() {
        sentenceInKaraoke = false;
        setKaraokeStatus(KaraokeStatus.WAIT);
    }

    /**
     * 计算卡拉ok时间
     *
     * @param content 卡拉ok歌词
     * @param time    音频时间
     * @return 卡拉ok时间
     */
    public int getKaraokeTime(String content, int time) {
        if (content == null) {
            content = "";
        }
        // Measured with paint at the text size last given to it, either in a constructor or in the
        // OVER branch. Example: a 300 px line, 150 px of content and 1000 ms of audio give 2000
        // ms. Null or empty content measures 0, which makes the ratio infinite, so the cast gives
        // Integer.MAX_VALUE when time and line width are positive.
        float sentenceWidth = paint.measureText(getText().toString());
        float wordWidth = paint.measureText(content);
        int karaokeTime = (int) (time * (sentenceWidth / wordWidth));
        mKaraoke.setKaraokeTime(karaokeTime);
        return karaokeTime;
    }

    public void beginKaraoke(int delayedTime) {
        // After delayedTime ms, the karaoke paint is matched to the current text size, the status
        // becomes BEING and the timer starts before invalidate. The first BEING frame therefore
        // measures from this moment.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mKaraoke.setPaintTextSize(getTextSize());
                setKaraokeStatus(KaraokeStatus.BEING);
                mKaraoke.getKaraokeTimer().beginKaraoke();
                invalidate();
            }
        }, delayedTime);
    }

    private void init() {
        mTriangle = new LyricsTriangle(this);
        mFocus = new LyricsFocus(this);
        mKaraoke = new LyricsKaraoke(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The helpers draw against these cached sizes, which stay 0 until the first layout.
        mWidth = getWidth();
        mHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //已经点亮的歌词不绘制卡拉ok的圆
        if (isKnown) {
            super.onDraw(canvas);
            if (sentenceInKaraoke) {
                switch (karaokeStatus) {
                    case BEING:
                        mKaraoke.draw(canvas, mWidth, mHeight, getText().toString());
                        break;
                    case OVER:
                        paint.setColor(pastKaraokeColor);
                        paint.setTextSize(getTextSize());
                        float fontLength = paint.measureText(getText().toString());
                        // Centers the white line horizontally: a 400 px view with 240 px of text
                        // gives x = 80.
                        float x = (mWidth - fontLength) / 2;
                        canvas.drawText(getText().toString(), x, getBaseline(), paint);
                        break;
                    default:
                        break;
                }
            }
        } else {
            // The text itself is skipped here, so an unknown line shows only the dot.
            drawCircle(canvas);
        }

        //绘制三角
        mTriangle.draw(canvas, mWidth, mHeight);
        //绘制对焦
        mFocus.draw(canvas, mWidth, mHeight);
        //判断是否刷新界面
        needInvalidate();
    }

    public void setNeedInvalidate() {
        isNeedInvalidate = true;
    }

    private void needInvalidate() {
        if (isNeedInvalidate) {
            // Clearing the mark before invalidate means one mark buys one extra frame. Animations
            // must mark again on each update to keep redrawing.
            isNeedInvalidate = false;
            invalidate();
        }
    }

    /**
     * 绘制灰色圆形
     */
    private void drawCircle(Canvas canvas) {
        paint.setColor(unKnowCircleColor);
        canvas.drawCircle(mWidth / 2, mHeight / 2, ConvertUtils.dp2px(4), paint);
    }

    public enum KaraokeStatus {
        WAIT,
        BEING,
        OVER;
    }

    /**
     * 设置整句歌词卡拉ok状态
     */
    public void setSentenceInKaraoke(boolean sentenceInKaraoke) {
        this.sentenceInKaraoke = sentenceInKaraoke;
    }

    public LyricsKaraoke getKaraoke() {
        return mKaraoke;
    }

    public LyricsFocus getFocus() {
        return mFocus;
    }

    public void setFocus(LyricsFocus focus) {
        // onDraw calls draw on this object without a null check, so it must not be null.
        mFocus = focus;
    }

    public LyricsTriangle.TriangleColor getTriangleColor() {
        return triangleColor;
    }

    public void setTriangleColor(LyricsTriangle.TriangleColor triangleColor) {
        this.triangleColor = triangleColor;
        setNeedInvalidate();
    }

    public KaraokeStatus getKaraokeStatus() {
        return karaokeStatus;
    }

    public void setKaraokeStatus(KaraokeStatus karaokeStatus) {
        this.karaokeStatus = karaokeStatus;
    }

    /**
     * 设置句子是否已经点亮
     *
     * @param known
     */
    public void setKnown(boolean known) {
        // Like setKaraokeStatus and resetTriangle, this requests no redraw; the change shows on
        // the next draw.
        isKnown = known;
    }

    public void resetTriangle() {
        triangleColor = LyricsTriangle.TriangleColor.GONE;
    }

}
