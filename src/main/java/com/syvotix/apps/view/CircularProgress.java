/*
 * Draws one arc and redraws itself on every animation frame with the start angle moved on, so it
 * spins with no animator. The loop starts again whenever the view becomes visible and is drawn.
 */
package com.syvotix.apps.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indeterminate round progress indicator: a 270° arc that turns while the view is shown. Screens
 * only show and hide it with setVisibility.
 */
public class CircularProgress extends View {
    private static final int DEFAULT_SIZE_DP = 40;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mStartAngle;

    public CircularProgress(Context context) {
        this(context, null);
    }

    public CircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mPaint.setColor(0xFF2AD6A6);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        // resolveSize gives 40dp under wrap_content and the parent's size under an exact or
        // smaller limit.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mPaint.getStrokeWidth() / 2;
        float d = Math.min(getWidth(), getHeight());
        // The arc fits the largest centred square, inset by half the stroke so the stroke stays
        // inside the view. At density 2, an 80px view with a 6px stroke draws within 3..77. At 8°
        // a frame, one turn takes 45 frames.
        float left = (getWidth() - d) / 2, top = (getHeight() - d) / 2;
        mOval.set(left + half, top + half, left + d - half, top + d - half);
        canvas.drawArc(mOval, mStartAngle, 270, false, mPaint);
        // Turns a little on every frame; a hidden view is not drawn, so the loop stops by itself.
        mStartAngle = (mStartAngle + 8) % 360;
        if (isShown()) postInvalidateOnAnimation();
    }
}
