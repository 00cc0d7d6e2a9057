/*
 * An image button that copies every visibility change onto the views registered with
 * addObserverView, then reports the new value to one optional listener. Observer views therefore
 * show and hide together with the button.
 */
package com.syvotix.apps.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * 跟随隐藏的 View
 */

public class VisibleImageButton extends AppCompatImageButton {

	/**
	 * Entries are never removed, and the same view may be added more than once. The list keeps
	 * strong references for the button's lifetime.
	 */
	private ArrayList<View> observerViewList = new ArrayList<>();
	private onVisibilityChangeListener mChangeListener;

	public VisibleImageButton(Context context) {
		super(context);
	}

	public VisibleImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VisibleImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setVisibility(int i) {
		// The button's own state changes first, so observers and the listener see it already
		// updated.
		super.setVisibility(i);
		for (View view : observerViewList) {
			// addObserverView accepts null, so null entries are skipped here.
			if (view == null) continue;
			view.setVisibility(i);
		}

		if (mChangeListener != null) {
			mChangeListener.onVisibilityChange(i);
		}
	}

	public void addObserverView(View view) {
		observerViewList.add(view);
	}

	public void setOnVisibilityChangeListener(onVisibilityChangeListener listener) {
		// Only one listener is kept, and a later call replaces it. Passing null stops
		// notifications.
		this.mChangeListener = listener;
	}

	public interface onVisibilityChangeListener {
		void onVisibilityChange(int i);
	}
}
