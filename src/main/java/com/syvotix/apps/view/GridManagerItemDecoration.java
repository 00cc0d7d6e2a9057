/*
 * Gives grid items per-column left and right spacing plus top and bottom gaps, but only for a
 * vertical GridLayoutManager; horizontal grids get no offsets.
 */
package com.syvotix.apps.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvotix.apps.utils.UiUtils;
import com.syvotix.learnadulteninhand.R;

public class GridManagerItemDecoration extends RecyclerView.ItemDecoration {
    private int topSide;
    private int outSide;
    private int inSide;
    private int bottomSide_normal;
    private int bottomSide_bottom;

    public GridManagerItemDecoration(Context context) {
        // All spacing is read once here, as whole pixels, from dimension resources.
        topSide = context.getResources().getDimensionPixelSize(R.dimen.topSide_header);
        outSide = context.getResources().getDimensionPixelSize(R.dimen.outSide);
        inSide = context.getResources().getDimensionPixelSize(R.dimen.inSide);
        bottomSide_normal = context.getResources().getDimensionPixelSize(R.dimen.bottomSide_normal);
        bottomSide_bottom = context.getResources().getDimensionPixelSize(R.dimen.bottomSide_bottom);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        int count = manager.getItemCount();
        int spanCount = manager.getSpanCount();

        final int childAdapterPosition = parent.getChildAdapterPosition(view);
        // Views without an adapter position get no offsets.
        if (childAdapterPosition == RecyclerView.NO_POSITION) {
            return;
        }
        float[] leftFloat = new float[manager.getSpanCount()];
        float[] rightFloat = new float[manager.getSpanCount()];
        int outSide;
        int inSide;
        if (manager.getOrientation() == GridLayoutManager.VERTICAL) {
            outSide = this.outSide;
            inSide = this.inSide;
            // leftFloat and rightFloat are read per column after being passed to UiUtils.getInsets
            // together with the outer and inner spacing.
            UiUtils.getInsets(outSide, inSide, leftFloat, rightFloat);
            // The column index assumes each item takes one span: with spanCount 3, position 7 sits
            // in column 1.
            int crtCol = childAdapterPosition % spanCount;

            outRect.left = (int) leftFloat[crtCol];
            outRect.right = (int) rightFloat[crtCol];
            // Only positions 0 to 2 get a top gap, and only the last three positions get
            // bottomSide_bottom; both checks use 3, not spanCount.
            if (childAdapterPosition < 3) {
                outRect.top = bottomSide_normal;
            }
            outRect.bottom = bottomSide_normal;
            if (childAdapterPosition >= count - 3) {
                outRect.bottom = bottomSide_bottom;
            }
        }
    }
}
