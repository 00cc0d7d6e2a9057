/*
 * Custom view that fills a circle in a color read from XML attributes. The color is read once at
 * construction from the first CircleAttr attribute and defaults to transparent, so nothing visible
 * is drawn without it.
 */
package com.syvotix.apps.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.syvotix.learnadulteninhand.R;

public class CircleView extends View {

    private int mPaintColor;

    public CircleView(Context context ) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleAttr);
        mPaintColor = mTypedArray.getColor(0, Color.TRANSPARENT);
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int halfHeight = getHeight() / 2;
        Paint paint = new Paint();
        paint.setAntiAlias(false);           //关闭抗锯齿
        paint.setColor(mPaintColor);     //画笔颜色
        // Both the center and the radius use half the height: a 40 px tall view draws a radius-20
        // circle centered at (20, 20), touching the left edge whatever the width.
        canvas.drawCircle(halfHeight, halfHeight, halfHeight, paint);     //绘制圆形

    }
}
