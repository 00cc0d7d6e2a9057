/*
 * Wraps the caller's adapter so each header takes mColumns cells, the first holding the header in
 * a full-width holder and the rest invisible fillers, with the caller's items after them. Header
 * and column counts are read live, so a new header or column count only needs a data-set change to
 * shift every position.
 */
package com.syvotix.apps.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * GridView with header rows above the items. Each header fills a whole row: the adapter set by
 * the caller is wrapped so that a header takes the first cell of its row, stretched to the grid's
 * full width, and the other cells of that row are empty placeholders.
 */
public class HeaderGridView extends GridView {
    /**
     * Holds the FullWidthLayout wrappers, not the caller's views; index i is header i, from the
     * top.
     */
    private final ArrayList<View> mHeaders = new ArrayList<View>();
    private HeaderAdapter mAdapter;
    /**
     * Column count last seen in onMeasure; stays 1 until the first measure.
     */
    private int mColumns = 1;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View v) {
        FrameLayout holder = new FullWidthLayout(getContext());
        holder.addView(v);
        mHeaders.add(holder);
        // Headers added before setAdapter need no notice, since the wrapper reads this list
        // whenever the grid asks for its count.
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter clears the grid and drops the wrapper, so later addHeaderView calls only
        // store the header.
        mAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(mAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The number of cells a header row takes follows the column count the grid settled on.
        int columns = Math.max(1, getNumColumns());
        // Going from 1 to 3 columns, for example, makes one header take 3 cells instead of 1 and
        // shifts every item by 2, so the grid must reload.
        if (columns != mColumns) {
            mColumns = columns;
            if (mAdapter != null) mAdapter.notifyDataSetChanged();
        }
    }

    /** Holder of a header: measured and placed across the whole grid instead of one column. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's inner width from its last measure, whatever width the column spec
            // offers.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // The grid may centre cells in their column; a header always starts at the grid's left.
            int realLeft = HeaderGridView.this.getPaddingLeft();
            if (left != realLeft) offsetLeftAndRight(realLeft - left);
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter mInner;

        HeaderAdapter(ListAdapter inner) {
            mInner = inner;
        }

        private int headerCells() {
            // Two headers in 3 columns take cells 0..5, so grid position 7 is inner item 1.
            return mHeaders.size() * mColumns;
        }

        @Override
        public int getCount() {
            return headerCells() + mInner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : mInner.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : mInner.getItemId(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Any header adds disabled cells, so this is false whenever a header exists.
            return mHeaders.isEmpty() && mInner.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            // Header cells are never enabled, so taps on them do not fire item clicks.
            return position >= headerCells() && mInner.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            // Header cells use ITEM_VIEW_TYPE_IGNORE, so only the inner adapter's types need
            // counting.
            return mInner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Header cells are never recycled.
            return position < headerCells() ? ITEM_VIEW_TYPE_IGNORE : mInner.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return mInner.getView(position - headerCells(), convertView, parent);
            }
            // The header index is the row. With 3 columns, position 4 is in row 1, and since 4 % 3
            // is not 0 it gets a filler.
            View header = mHeaders.get(position / mColumns);
            if (position % mColumns == 0) {
                return header;
            }
            // The grid takes a row's height from its last cell, so the placeholder matches the header.
            View filler = new View(parent.getContext());
            filler.setVisibility(INVISIBLE);
            filler.setMinimumHeight(header.getMeasuredHeight());
            return filler;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Registering on both lets a change in the inner adapter refresh the grid, which only
            // sees this wrapper.
            super.registerDataSetObserver(observer);
            mInner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            mInner.unregisterDataSetObserver(observer);
        }
    }
}
