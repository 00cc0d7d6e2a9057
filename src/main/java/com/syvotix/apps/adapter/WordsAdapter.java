/*
 * Connects drag and swipe callbacks to the BaseAdapter data list: a move swaps entries in mData
 * and notifies the moved rows.
 */
package com.syvotix.apps.adapter;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * Word list adapter whose rows can be moved or dismissed. The list is shared with the caller
 * (see BaseAdapter), so the caller removes a word from it and onItemDissmiss only tells the view.
 */
public abstract class WordsAdapter<T> extends BaseAdapter<T> implements ItemTouchHelperAdapter {

    public WordsAdapter(int layoutResId, List<T> data, Context context) {
        super(layoutResId, data, context);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // A swap fits step-by-step drags between neighbours; a call spanning several rows
        // exchanges only the two end entries.
        Collections.swap(mData, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * The row at position has already left mData. The rows after it are rebound, so the positions
     * their click listeners captured in convert are right again.
     */
    @Override
    public void onItemDissmiss(int position) {
        notifyItemRemoved(position);
        // Example: removing position 2 leaves 5 rows, so rows 2 to 4 are rebound, 5 - 2 = 3 rows.
        notifyItemRangeChanged(position, mData.size() - position);
    }
}
