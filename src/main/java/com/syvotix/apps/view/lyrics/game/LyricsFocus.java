/*
 * Draws a focus ring for a LyricsTextView: three 90-degree open arcs with 30-degree gaps, together
 * spanning the full circle around the host's center. startRotate spins it, stopRotate plays a
 * short burst that widens and fades it, and cancelRotate hides it at once. Each of them sets the
 * alpha, angle and size that the host's onDraw then draws with. Animator updates only mark the
 * host for a redraw.
 */
package com.syvotix.apps.view.lyrics.game;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.blankj.utilcode.util.ConvertUtils;

public class LyricsFocus {

    private Paint mPaint;
    private LyricsTextView mLyricsTextView;
    private final float DEFAULT_POINT_SIZE_POWER = 0.8f;
    /**
     * Scales the ring's radius: the half-size of its bounding square is a quarter of the host
     * height times this value.
     */
    private float pointSizePower = DEFAULT_POINT_SIZE_POWER;
    private static final int degree = 90;
    private static final int gap = 30;
    private int startAngle = 0;
    private ValueAnimator mRotateAnimator;

    public LyricsFocus(LyricsTextView lyricsTextView) {
        mLyricsTextView = lyricsTextView;
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setColor(0xFFF6FCFD);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(ConvertUtils.dp2px(2));
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAlpha(0);
    }

    void draw(Canvas canvas, int width, int height) {
        Float[][] rectF = getRectF(width, height);
        RectF oval = new RectF(rectF[0][0], rectF[0][1], rectF[1][0], rectF[1][1]);
        canvas.drawArc(oval, startAngle, degree, false, mPaint);
        canvas.drawArc(oval, startAngle + degree + gap, degree, false, mPaint);
        canvas.drawArc(oval, startAngle + degree + gap + degree + gap, degree, false, mPaint);
    }

    public void startRotate() {
        mPaint.setAlpha(255);
        pointSizePower = DEFAULT_POINT_SIZE_POWER;
        // Going from 0 to 36000 degrees over 100000 ms on a linear curve is 360 degrees a second,
        // so the ring makes one turn per second for 100 turns.
        mRotateAnimator = ValueAnimator.ofInt(0, 36000);
        mRotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Integer value = (Integer) valueAnimator.getAnimatedValue();
                startAngle = value;
                mLyricsTextView.setNeedInvalidate();
            }
        });
        mRotateAnimator.setDuration(100000);
        mRotateAnimator.setInterpolator(new LinearInterpolator());
        mRotateAnimator.start();
    }

    public void stopRotate() {
        cancelRotate();
        mPaint.setAlpha(255);
        pointSizePower = DEFAULT_POINT_SIZE_POWER;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 3);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float value = (Float) valueAnimator.getAnimatedValue();
                // As value runs from 0 to 3, the start angle turns from 0 to 30 degrees and the
                // radius scale grows from 0 to 3. Alpha falls from 255 to 0 (3 × 85 = 255), so the
                // ring starts as a point, widens past its rotating size and fades out.
                startAngle = (int) (value * 10);
                pointSizePower = value;
                mPaint.setAlpha(255 - (int) (value * 85));
                mLyricsTextView.setNeedInvalidate();
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    public void cancelRotate() {
        if (mRotateAnimator != null) {
            mRotateAnimator.cancel();
        }
        mPaint.setAlpha(0);
        mLyricsTextView.setNeedInvalidate();
    }

    /**
     * Returns {{left, top}, {right, bottom}}. height / 4 is integer division, so height 101 at the
     * default 0.8 gives a half-size of 25 × 0.8 = 20.
     */
    private Float[][] getRectF(int width, int height) {
        Float centerX = (float) (width / 2);
        Float centerY = (float) (height / 2);
        Float halfRectSize = (height / 4 * pointSizePower);
        return new Float[][]{
                {centerX - halfRectSize, centerY - halfRectSize},
                {centerX + halfRectSize, centerY + halfRectSize}
        };
    }
}
