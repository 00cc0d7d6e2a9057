/*
 * Pass-through subclass of RoundImageViews: its constructors and its layout and measure overrides
 * only call the parent, so it behaves exactly like RoundImageViews.
 */
package com.syvotix.apps.view;

import android.content.Context;
import android.util.AttributeSet;

public class RoundCornerSquImageViews extends RoundImageViews {
    public RoundCornerSquImageViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerSquImageViews(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
