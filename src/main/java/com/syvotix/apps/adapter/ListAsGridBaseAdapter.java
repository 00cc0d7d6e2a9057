/*
 * Turns a flat item list into ListView rows of mNumColumns cells. getCount rounds the item count
 * up to whole rows. getView fills one row by asking the subclass for each real item's view, then
 * pads the tail with Space cells. A recycled row is reused only when its cell count matches the
 * current column count, and each old cell is offered back for reuse.
 */
package com.syvotix.apps.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

/**
 * ListView adapter that lays its items out as a grid: each list row is a horizontal line of
 * mNumColumns equal cells, item i sitting in row i / mNumColumns. Subclasses give the item count
 * and one item's view; cells after the last item are left blank.
 */
public abstract class ListAsGridBaseAdapter extends android.widget.BaseAdapter {

    private Activity mActivity;
    private int mNumColumns = 2;

    public ListAsGridBaseAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setNumColumns(int numColumns) {
        // Clamped to at least 1 so getCount never divides by zero; the redraw is needed because
        // the row count and the grouping both change.
        mNumColumns = Math.max(1, numColumns);
        notifyDataSetChanged();
    }

    public abstract int getItemCount();

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        // Ceiling division: 5 items in 2 columns give (5 + 1) / 2 = 3 rows; 0 items give 0 rows.
        return (getItemCount() + mNumColumns - 1) / mNumColumns;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        // A row built for another column count is discarded, since its cells would not line up.
        if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == mNumColumns) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(mActivity);
            row.setOrientation(LinearLayout.HORIZONTAL);
        }
        for (int col = 0; col < mNumColumns; col++) {
            // Example: with 2 columns, row 2 covers items 4 and 5; with only 5 items, index 5 is
            // past the end and becomes a Space.
            int index = position * mNumColumns + col;
            View old = col < row.getChildCount() ? row.getChildAt(col) : null;
            // A blank cell (Space) is never handed to getItemView for reuse.
            View cell = index < getItemCount()
                    ? getItemView(index, old instanceof Space ? null : old, row)
                    : (old instanceof Space ? old : new Space(mActivity));
            // If getItemView returns the view it was given, the row is left alone; otherwise the
            // old cell is swapped out at the same index. Weight 1 with width 0 splits the row
            // equally.
            if (cell != old) {
                if (old != null) {
                    row.removeViewAt(col);
                }
                row.addView(cell, col, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        return row;
    }
}
