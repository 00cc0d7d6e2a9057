/*
 * Draws line, quadratic and cubic segments into one of two paths. Before drawPathState() is
 * called, segments go into mPathInit. After it, they go into mPathHarry, and no shown code
 * switches back. Each draw call adds a segment and requests a redraw. onDraw paints both paths so
 * the second set appears over the first.
 */
package com.syvotix.apps.view.BCustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class PathView extends View {

    private Path mPathInit;
    private Path mPathHarry;

    private Paint mPaintInit;
    private Paint mPaintHarry;
    private Paint mPaintCenterLine;

    /**
     * Once set by drawPathState, it stays true for the life of the view.
     */
    private boolean mIsReset;

    /**
     * This is the only constructor, so the view can be created only with an attribute set, as from
     * XML inflation.
     */
    public PathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mPathInit = new Path();
        mPathHarry = new Path();

        mPaintInit = new Paint();
        mPaintInit.setAntiAlias(true);
        mPaintInit.setDither(true);
        mPaintInit.setStyle(Paint.Style.STROKE);
        mPaintInit.setColor(Color.rgb(222, 243, 174));
        // Both main paints use the same 20-pixel stroke, so the two paths line up in width.
        mPaintInit.setStrokeWidth(20);

        mPaintHarry = new Paint();
        mPaintHarry.setAntiAlias(true);
        mPaintHarry.setDither(true);
        mPaintHarry.setStyle(Paint.Style.STROKE);
        mPaintHarry.setColor(Color.rgb(111, 243, 87));
        mPaintHarry.setStrokeWidth(20);

        mPaintCenterLine = new Paint();
        mPaintCenterLine.setAntiAlias(true);
        mPaintCenterLine.setDither(true);
        mPaintCenterLine.setStyle(Paint.Style.STROKE);
        mPaintCenterLine.setColor(Color.rgb(182, 205, 163));
        mPaintCenterLine.setStrokeWidth(2);
        // Dashes of 8 on and 8 off with phase 1 give a thin dashed line.
        DashPathEffect pathEffect = new DashPathEffect(new float[]{8, 8, 8, 8}, 1);
        mPaintCenterLine.setPathEffect(pathEffect);
    }

    public void drawPathState(){
        mIsReset = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mPathInit is drawn twice: first as the wide stroke, then last as the dashed centre line.
        // That ordering keeps the dashes on top of mPathHarry.
        canvas.drawPath(mPathInit, mPaintInit);
        canvas.drawPath(mPathHarry, mPaintHarry);
        canvas.drawPath(mPathInit, mPaintCenterLine);
    }

    /**
     * Each call starts a new subpath at the start point with moveTo. Segments therefore never join
     * the previous one, and all of them accumulate until the view is discarded.
     */
    public void drawLine(int startX, int startY, int stopX, int stopY) {
        if (mIsReset) {
            mPathHarry.moveTo(startX, startY);
            mPathHarry.lineTo(stopX, stopY);
        } else {
            mPathInit.moveTo(startX, startY);
            mPathInit.lineTo(stopX, stopY);
        }
        invalidate();
    }

    public void drawQuad(int startX, int startY, int controlX, int controlY, int stopX, int stopY) {
        if (mIsReset) {
            mPathHarry.moveTo(startX, startY);
            mPathHarry.quadTo(controlX, controlY, stopX, stopY);
        } else {
            mPathInit.moveTo(startX, startY);
            mPathInit.quadTo(controlX, controlY, stopX, stopY);
        }
        invalidate();
    }

    public void drawCubic(int startX, int startY,
                          int controlX1, int controlY1, int controlX2, int controlY2,
                          int stopX, int stopY) {
        if (mIsReset) {
            mPathHarry.moveTo(startX, startY);
            mPathHarry.cubicTo(controlX1, controlY1, controlX2, controlY2, stopX, stopY);
        } else {
            mPathInit.moveTo(startX, startY);
            mPathInit.cubicTo(controlX1, controlY1, controlX2, controlY2, stopX, stopY);
        }
        invalidate();
    }

}
