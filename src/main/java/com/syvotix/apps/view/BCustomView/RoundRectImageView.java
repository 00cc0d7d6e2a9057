/*
 * An ImageView that clips its drawing to a rectangle with chosen corners rounded. The constructor
 * reads one radius and per-corner flags into an eight-value radii array. onDraw clips the canvas
 * to that shape before the image is drawn.
 */
package com.syvotix.apps.view.BCustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.syvotix.learnadulteninhand.R;

public class RoundRectImageView extends ImageView {
    private float radius;
    /**
     * X and Y radii in pairs, in the order top-left, top-right, bottom-right, bottom-left. All
     * values start at 0, which means square corners.
     */
    private float[] rids = new float[8];

    public RoundRectImageView(Context context) {
        this(context, null);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundRectImageView);
        // Styleable indices: 0 radius, 1 all corners, 2 left top, 3 left bottom, 4 right top, 5
        // right bottom.
        boolean isLeftBottomRound = array.getBoolean(3, false);
        boolean isRightBottomRound = array.getBoolean(5, false);
        boolean isRightTopRound = array.getBoolean(4, false);
        boolean isLeftTopRound = array.getBoolean(2, false);
        boolean isAllRound = array.getBoolean(1, false);
        radius = array.getDimension(0, getResources().getDimension(R.dimen.HomeRoundRectRadius));
        array.recycle();

        // The all-corners flag overrides the single-corner flags and returns early.
        if (isAllRound) {
            for (int i = 0; i < rids.length; i++) rids[i] = radius;
            return;
        }
        // With only left top set and a radius of 10, for example, rids becomes {10, 10, 0, 0, 0,
        // 0, 0, 0}.
        if (isLeftBottomRound) rids[7] = rids[6] = radius;
        if (isRightBottomRound) rids[5] = rids[4] = radius;
        if (isRightTopRound) rids[3] = rids[2] = radius;
        if (isLeftTopRound) rids[1] = rids[0] = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        int w = this.getWidth();
        int h = this.getHeight();
        RectF rectF = new RectF(0, 0, w, h);
        path.addRoundRect(rectF, rids, Path.Direction.CW);
        // The clip must come before super.onDraw, or the image would paint over the rounded
        // corners.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
