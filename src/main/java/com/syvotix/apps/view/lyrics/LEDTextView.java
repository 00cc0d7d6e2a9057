/*
 * Keeps the text as a zero-padded score and, in onDraw, paints a row of faint eights at the first
 * line's start before the normal text is drawn over it, giving lit digits over unlit segments. The
 * monospace face makes both rows share the same digit positions.
 */
package com.syvotix.apps.view.lyrics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * Score display in the style of an LED counter: the score as a fixed number of digits over faint
 * unlit "8" segments.
 */
public class LEDTextView extends AppCompatTextView {

    private static final int DIGITS = 4;
    private static final int UNLIT_COLOR = 0x33FFFFFF;

    public LEDTextView(Context context) {
        super(context);
        init();
    }

    public LEDTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LEDTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        setScore(0);
    }

    /**
     * Shows the score zero-padded to four digits (e.g. 120 as "0120"); a negative score shows as 0.
     */
    public void setScore(int score) {
        // The width in the format is a minimum, so a score above 9999 shows all its digits, e.g.
        // 12345, while the backdrop stays four eights wide.
        setText(String.format(Locale.US, "%0" + DIGITS + "d", Math.max(0, score)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getLayout() != null) {
            int color = getCurrentTextColor();
            getPaint().setColor(UNLIT_COLOR);
            float x = getCompoundPaddingLeft() + getLayout().getLineLeft(0);
            // Formatting zero with the same pattern gives as many zeros as a padded score has
            // digits, here "0000", which becomes "8888".
            canvas.drawText(String.format(Locale.US, "%0" + DIGITS + "d", 0).replace('0', '8'),
                    x, getTotalPaddingTop() + getLayout().getLineBaseline(0), getPaint());
            getPaint().setColor(color);
        }
        // Called last so the score is painted over the eights.
        super.onDraw(canvas);
    }
}
