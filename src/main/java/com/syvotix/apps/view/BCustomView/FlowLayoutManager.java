/*
 * Places every adapter item in rows that wrap at the list's inner width, laying out all items on
 * each pass instead of only the visible ones. With auto-measure on, RecyclerView measures by
 * running this layout and takes the children's bounds as its size, so the list is as tall as its
 * rows.
 */
package com.syvotix.apps.view.BCustomView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays items out left to right and starts a new line when the next item does not fit in the
 * width (tag clouds). The list grows to the height of its lines.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    public FlowLayoutManager(Context context) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scrapping first lets the recycler hand back the same views, so a re-layout does not add
        // them twice.
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // An item that does not fit goes to the next line, unless it is the first on its line.
            if (left + w > right && left > getPaddingLeft()) {
                left = getPaddingLeft();
                // With a width of 300 and items 120 wide, the third item would end at 360, so it
                // starts the next row, placed below the tallest item of the row before.
                top += lineHeight;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(child, left, top, left + w, top + h);
            left += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
