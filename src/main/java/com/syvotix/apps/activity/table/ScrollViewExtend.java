/*
 * ScrollView that forwards scroll offsets to a registered listener and passes each touch event to
 * an optional GestureDetector before normal scroll handling.
 */
package com.syvotix.apps.activity.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewExtend extends ScrollView
{

	private OnScrollChangeListener mOnScrollChangeListener;

	public ScrollViewExtend(Context context) {
		super(context);
	}

	public ScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewExtend(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	/**
	 * Optional; while it is null, touch events go straight to ScrollView.
	 */
	GestureDetector gestureDetector;
	
	public void setGestureDetector(GestureDetector gestureDetector){
		this.gestureDetector = gestureDetector;
	}
	
	/**
	 * Calls super for scrolling. The gesture detector already receives each event in
	 * dispatchTouchEvent.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
	
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees the event first, but its result is ignored. Returning true reports
		// every event as handled to the parent, whatever super decided.
		if(gestureDetector != null)gestureDetector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		// The listener is optional; the offsets pass through unchanged, new left and top first,
		// then the old ones.
		if (mOnScrollChangeListener != null)
		{
			mOnScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
		}
	}
	
	public void setOnScrollChangeListener(OnScrollChangeListener l)
	{
		mOnScrollChangeListener = l;
	}

	public interface OnScrollChangeListener
	{
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}
}
