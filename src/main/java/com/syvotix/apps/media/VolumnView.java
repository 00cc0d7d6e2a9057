/*
 * Draws a volume meter of ten bars that get taller from left to right, with the rounded percentage
 * printed at the right. setProgress stores a clamped value and calls invalidate, and the next
 * onDraw repaints from that stored value.
 */
package com.syvotix.apps.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Volume indicator shown by VolumnController: a row of bars, lit from the left up to the volume
 * given in percent (0..100), with the percentage beside them.
 */
public class VolumnView extends View {

	private static final int BARS = 10;
	private static final int LIT_COLOR = 0xFFFFFFFF;
	private static final int UNLIT_COLOR = 0x55FFFFFF;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bar = new RectF();
	/**
	 * Last value passed to setProgress, always within 0..100; it starts at 0, so no bar is lit
	 * until a value is set.
	 */
	private float progress;

	public VolumnView(Context context) {
		super(context);
	}

	public VolumnView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VolumnView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Volume in percent, clamped to 0..100.
	 */
	public void setProgress(float progress) {
		this.progress = Math.max(0f, Math.min(100f, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		paint.setTextSize(14 * density);
		String text = Math.round(progress) + "%";
		// The text column is sized for the widest label, "100%", plus an 8 dp gap, so the bars
		// keep the same width whatever the value.
		float textWidth = paint.measureText("100%") + 8 * density;
		float barsWidth = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth;
		float slot = barsWidth / BARS;
		float top = getPaddingTop();
		float bottom = getHeight() - getPaddingBottom();
		// A bar is lit when the volume reaches its share, e.g. 40% lights the first 4 of 10.
		int lit = Math.round(progress * BARS / 100f);
		for (int i = 0; i < BARS; i++) {
			float left = getPaddingLeft() + i * slot;
			// Bar i reaches (i + 1)/10 of the usable height, so the first bar is a tenth as tall
			// as the last, which fills it.
			float barTop = bottom - (bottom - top) * (i + 1) / BARS;
			bar.set(left + slot * 0.15f, barTop, left + slot * 0.85f, bottom);
			// Bars whose index is below lit are drawn opaque; because lit is rounded, 45% lights 5
			// bars while 44% lights 4.
			paint.setColor(i < lit ? LIT_COLOR : UNLIT_COLOR);
			canvas.drawRoundRect(bar, 2 * density, 2 * density, paint);
		}
		paint.setColor(LIT_COLOR);
		// The text starts after the 8 dp gap and uses the bottom edge as its baseline, so it lines
		// up with the foot of the bars.
		canvas.drawText(text, getWidth() - getPaddingRight() - textWidth + 8 * density, bottom, paint);
	}
}
