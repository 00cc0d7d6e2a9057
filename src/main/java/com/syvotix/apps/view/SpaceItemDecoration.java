/*
 * Gives each RecyclerView item a fixed 20-pixel gap on its left and none on the other sides. The
 * theme's list-divider drawable is loaded once in the constructor, and onDraw walks the currently
 * attached children to work out a span to the right of each one.
 */
package com.syvotix.apps.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Single-entry attribute list, so index 0 of the resolved TypedArray is the theme's
     * listDivider.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable mDivider;

    public SpaceItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Top and bottom bound the parent's padded content area.
        int top =parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // 只计算右边的位置，不绘制分割线
            int left = child.getRight() + params.rightMargin;
            int right = left + mDivider.getIntrinsicWidth();
        }
    }

    /**
     * outRect values are left, top, right, bottom in pixels, so every item is shifted 20 px right.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //给上下左右设置边框的大小
        outRect.set(20,0,0,0);
    }
}
