/*
 * Draws its own look instead of using resources. init sets density-scaled padding and centred
 * single-line text. showState rebuilds a rounded GradientDrawable background and the text colour
 * from the checked flag each time it flips.
 */
package com.syvotix.apps.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Choice button of the lesson-length grid (RadioAdapter): a rounded box with a text, not an
 * android.widget.RadioButton. ChageImage() flips it between unchecked (white box, grey frame)
 * and checked (green box, white text); the adapter flips the old choice back itself.
 */
public class RadioButton extends TextView {

    private static final int COLOR_CHECKED = 0xFF1ABC9C;
    private static final int COLOR_FRAME = 0xFFCCCCCC;
    private static final int COLOR_TEXT = 0xFF333333;

    /**
     * Starts false, so a new button shows unchecked.
     */
    private boolean checked;

    public RadioButton(Context context) {
        super(context);
        init();
    }

    public RadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // 8 dp in pixels: at density 3 the padding is 24 px on each side.
        int padding = (int) (8 * density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        showState();
    }

    /**
     * Toggles the checked look.
     */
    public void ChageImage() {
        checked = !checked;
        showState();
    }

    private void showState() {
        float density = getResources().getDisplayMetrics().density;
        // A new drawable on every change, so buttons never share a background.
        GradientDrawable box = new GradientDrawable();
        box.setCornerRadius(4 * density);
        box.setColor(checked ? COLOR_CHECKED : 0xFFFFFFFF);
        // At least 1 px, so the frame stays visible on densities below 1, such as 0.75.
        box.setStroke(Math.max(1, (int) density), checked ? COLOR_CHECKED : COLOR_FRAME);
        setBackgroundDrawable(box);
        setTextColor(checked ? 0xFFFFFFFF : COLOR_TEXT);
    }
}
