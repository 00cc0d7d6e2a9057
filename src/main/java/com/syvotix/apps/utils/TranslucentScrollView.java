/*
 * Two features share this scroll view. onScrollChanged feeds the scroll offset to applyAlpha,
 * which maps it to 0..255, sets it on the bar's background and tells the listener, but only when
 * the value changes. onTouchEvent watches moves while the view sits at the top: the first such
 * move records the finger position and the header's height, later ones set a larger header height,
 * and up or cancel animate it back. Both features need setPullZoomView, and the fading also needs
 * setTransView.
 */
package com.syvotix.apps.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView under a translucent title bar. While it scrolls, the bar (setTransView) fades in:
 * its background alpha runs from 0 at the top to 255 once the header (setPullZoomView) has
 * scrolled away under the bar, and the same 0..255 value goes to the TranslucentChangedListener.
 * Pulling down at the top stretches the header, which springs back on release.
 */
public class TranslucentScrollView extends ScrollView {

    /** The header may grow to this share of its own height over its normal height. */
    private static final float MAX_ZOOM = 0.5f;

    private TranslucentChangedListener translucentChangedListener;
    private View transView;
    private View zoomView;
    private int zoomViewHeight;
    /**
     * -1 means no pull is in progress; any other value is the finger's y where the pull began.
     */
    private float pullStartY = -1;
    /**
     * -1 never equals a real alpha, so the first applyAlpha call always applies.
     */
    private int lastAlpha = -1;

    public TranslucentScrollView(Context context) {
        super(context);
    }

    public TranslucentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TranslucentScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTranslucentChangedListener(TranslucentChangedListener translucentChangedListener) {
        this.translucentChangedListener = translucentChangedListener;
    }

    /**
     * The bar that fades in; it starts fully transparent. Without a background of its own it gets
     * a white one.
     */
    public void setTransView(View transView) {
        this.transView = transView;
        if (transView.getBackground() == null) {
            transView.setBackgroundColor(Color.WHITE);
        }
        // Applied right away, so the bar matches a view that is already scrolled.
        applyAlpha(getScrollY());
    }

    public void setPullZoomView(View zoomView) {
        this.zoomView = zoomView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        applyAlpha(t);
    }

    /**
     * 0 at the top, 255 once the scroll passes the header's height minus the bar's height (or
     * 255 px when there is no header yet).
     */
    private void applyAlpha(int scrollY) {
        int range = 255;
        if (zoomView != null && zoomView.getHeight() > 0) {
            range = Math.max(1, zoomView.getHeight() - (transView == null ? 0 : transView.getHeight()));
        }
        // Example: a 600 px header and a 150 px bar give a range of 450, and scrolling 225 px
        // gives 225*255/450 = 127. Negative overscroll counts as 0, and anything past the range
        // counts as 255.
        int alpha = (int) (Math.max(0, Math.min(scrollY, range)) * 255L / range);
        if (alpha == lastAlpha) {
            return;
        }
        lastAlpha = alpha;
        if (transView != null) {
            Drawable background = transView.getBackground();
            if (background != null) {
                // mutate() gives this view its own drawable state, so the alpha doesn't change
                // other views that share the same background drawable.
                background.mutate().setAlpha(alpha);
            }
        }
        if (translucentChangedListener != null) {
            translucentChangedListener.onTranslucentChanged(alpha);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (zoomView != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (getScrollY() == 0) {
                        if (pullStartY < 0) {
                            pullStartY = ev.getY();
                            zoomViewHeight = zoomView.getHeight();
                        }
                        // Halved so the header grows at half the finger's speed: a 200 px drag on
                        // a 400 px header gives 500 px, and growth stops at 200 px (MAX_ZOOM).
                        float pulled = (ev.getY() - pullStartY) / 2;
                        if (pulled > 0 && zoomViewHeight > 0) {
                            setZoomHeight(zoomViewHeight + (int) Math.min(pulled, zoomViewHeight * MAX_ZOOM));
                            // Consuming the move keeps the ScrollView from handling it while the
                            // header is stretched.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    springBack();
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void springBack() {
        if (pullStartY < 0) {
            return;
        }
        pullStartY = -1;
        // If the header never grew, its layout height is still what it was, possibly a negative
        // size constant such as WRAP_CONTENT, and the check below skips the animation.
        int from = zoomView.getLayoutParams().height;
        if (from <= zoomViewHeight) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(from, zoomViewHeight);
        // The animation runs 200 ms, from the stretched height back to the height saved when the
        // pull began.
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setZoomHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setZoomHeight(int height) {
        ViewGroup.LayoutParams params = zoomView.getLayoutParams();
        params.height = height;
        zoomView.setLayoutParams(params);
    }

    public interface TranslucentChangedListener {
        /**
         * @param transAlpha 0 (bar transparent) .. 255 (bar opaque)
         */
        void onTranslucentChanged(int transAlpha);
    }
}
