/*
 * Clips the canvas to a rounded rectangle the size of the view on every draw, then lets ImageView
 * draw the image inside it.
 */
package com.syvotix.apps.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image with rounded corners (8dp). Unlike RoundImageView, which cuts a
 * circle, the whole rectangle is kept.
 */
public class RoundImageViews extends ImageView {
    private static final int CORNER_DP = 8;
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public RoundImageViews(Context context) {
        this(context, null);
    }

    public RoundImageViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The corner size is converted from dp to pixels on each draw; at density 2.0 it is 16 px.
        float radius = CORNER_DP * getResources().getDisplayMetrics().density;
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        // The clip must be set before super.onDraw, or the image would be drawn without rounded
        // corners.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }
}
