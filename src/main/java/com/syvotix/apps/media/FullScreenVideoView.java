/*
 * A VideoView whose measured size ignores the video's aspect ratio and takes whatever width and
 * height the parent allows.
 */
package com.syvotix.apps.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that fills the space its parent gives it instead of keeping the video's aspect
 * ratio. The video size set by the player is used only where the parent leaves the size open.
 */
public class FullScreenVideoView extends VideoView {

	private int videoWidth;
	private int videoHeight;

	public FullScreenVideoView(Context context) {
		super(context);
	}

	public FullScreenVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullScreenVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize returns the spec's size for EXACTLY and AT_MOST, and the stored video
		// size only when the spec is unspecified. For example, an exact 1080×1920 parent with a
		// 640×360 video measures 1080×1920.
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	public void setVideoWidth(int videoWidth) {
		this.videoWidth = videoWidth;
		// requestLayout makes the new size count at the next measure pass.
		requestLayout();
	}

	public void setVideoHeight(int videoHeight) {
		this.videoHeight = videoHeight;
		requestLayout();
	}
}
