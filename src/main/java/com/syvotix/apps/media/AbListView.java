/*
 * A ListView that measures to the full height of all its rows, for nesting inside another
 * scrolling container.
 */
package com.syvotix.apps.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView for use inside a row of another list: it does not scroll but measures tall enough
 * to show all of its rows.
 */
public class AbListView extends ListView {

	public AbListView(Context context) {
		super(context);
	}

	public AbListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest AT_MOST height makes the list measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The size is shifted right by 2 because a MeasureSpec keeps its mode in the top two bits;
		// the width spec passes through unchanged.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
