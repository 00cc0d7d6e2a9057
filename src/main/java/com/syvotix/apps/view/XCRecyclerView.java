/*
 * Adds footer views to any adapter by wrapping it. Positions below the inner item count go to the
 * inner adapter, and later positions map to footers by their offset from that count. The wrapper
 * observes the inner adapter and repeats each notice on itself, so the list always sees the
 * combined count, and footers added later cause a full refresh.
 */
package com.syvotix.apps.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * RecyclerView that shows footer views after the items of its adapter. The adapter set by the
 * caller is wrapped; its changes are passed on to the list.
 */
public class XCRecyclerView extends RecyclerView {
    // Footer view types count up from here, far from any type an adapter uses.
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    /**
     * Footers in display order; the index in this list is the offset from TYPE_FOOTER in their
     * view type.
     */
    private final ArrayList<View> mFooterViews = new ArrayList<View>();
    private WrapAdapter mWrapAdapter;

    public XCRecyclerView(Context context) {
        super(context);
    }

    public XCRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
        if (mWrapAdapter != null) mWrapAdapter.notifyDataSetChanged();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter clears the wrapper too, so addFooterView then only stores the view until
        // an adapter is set.
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter mInner;

        WrapAdapter(Adapter inner) {
            mInner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is reported as a full data change rather than as a move.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mInner.getItemCount() + mFooterViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int count = mInner.getItemCount();
            // With 5 inner items, position 6 is the second footer and gets the type TYPE_FOOTER +
            // 1.
            return position < count ? mInner.getItemViewType(position) : TYPE_FOOTER + position - count;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int footer = viewType - TYPE_FOOTER;
            // A type whose offset from TYPE_FOOTER falls inside the footer list is a footer; any
            // other type goes to the inner adapter.
            if (footer >= 0 && footer < mFooterViews.size()) {
                // The holder wraps the footer view itself, so each footer view is shown through a
                // single holder.
                return new ViewHolder(mFooterViews.get(footer)) {
                };
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Footers are not bound; their views are shown as they are.
            if (position < mInner.getItemCount()) mInner.onBindViewHolder(holder, position);
        }
    }
}
