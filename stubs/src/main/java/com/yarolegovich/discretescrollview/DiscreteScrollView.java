// Stand-in for DiscreteScrollView (not served by any registry): a horizontal RecyclerView whose
// items snap to the centre (LinearSnapHelper); it tracks the centred item, applies the item
// transformer while scrolling and reports scroll start, progress and end.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {
    private final LinearLayoutManager layoutManager;
    /**
     * LinearSnapHelper lets one fling carry the list past several items before it snaps, whereas
     * the library's DiscreteScrollView moves one item per fling unless slide-on-fling is turned
     * on.
     */
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private final List<ScrollStateChangeListener> scrollStateChangeListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer itemTransformer;
    private int currentItem;
    private int lastScrollState = SCROLL_STATE_IDLE;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        setClipToPadding(false);
        snapHelper.attachToRecyclerView(this);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
        applyItemTransformer();
    }

    public void addScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        scrollStateChangeListeners.add(listener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0) {
            // Side padding lets the first and last items reach the centre. It is set after this
            // layout pass, since a layout request made during layout would be lost.
            final int pad = Math.max(0, (getWidth() - getChildAt(0).getWidth()) / 2);
            if (pad != getPaddingLeft() || pad != getPaddingRight()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        setPadding(pad, getPaddingTop(), pad, getPaddingBottom());
                        layoutManager.scrollToPositionWithOffset(currentItem, 0);
                    }
                });
            }
        }
        applyItemTransformer();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        int previous = lastScrollState;
        lastScrollState = state;
        if (previous == SCROLL_STATE_IDLE && state != SCROLL_STATE_IDLE) {
            ViewHolder holder = findViewHolderForAdapterPosition(currentItem);
            for (ScrollStateChangeListener l : scrollStateChangeListeners) {
                l.onScrollStart(holder, currentItem);
            }
        } else if (state == SCROLL_STATE_IDLE) {
            View snapView = snapHelper.findSnapView(layoutManager);
            int position = snapView == null ? NO_POSITION : getChildAdapterPosition(snapView);
            if (position != NO_POSITION) {
                currentItem = position;
            }
            ViewHolder holder = findViewHolderForAdapterPosition(currentItem);
            for (ScrollStateChangeListener l : scrollStateChangeListeners) {
                l.onScrollEnd(holder, currentItem);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyItemTransformer();
        if (dx == 0 && dy == 0) {
            // A layout pass, not a scroll.
            return;
        }
        ViewHolder current = findViewHolderForAdapterPosition(currentItem);
        if (current == null || scrollStateChangeListeners.isEmpty()) {
            return;
        }
        float position = centreOffset(current.itemView);
        ViewHolder next = findViewHolderForAdapterPosition(currentItem + (position > 0 ? -1 : 1));
        for (ScrollStateChangeListener l : scrollStateChangeListeners) {
            l.onScroll(position, current, next);
        }
    }

    private void applyItemTransformer() {
        if (itemTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            itemTransformer.transformItem(child, centreOffset(child));
        }
    }

    /** Distance of a child's centre from this view's centre, in item widths, within [-1, 1]. */
    private float centreOffset(View child) {
        if (child.getWidth() == 0) {
            return 0f;
        }
        float childCentre = (child.getLeft() + child.getRight()) / 2f;
        float offset = (childCentre - getWidth() / 2f) / child.getWidth();
        return Math.max(-1f, Math.min(1f, offset));
    }

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(T currentItemHolder, int adapterPosition);

        void onScrollEnd(T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, T currentHolder, T newCurrent);
    }
}
