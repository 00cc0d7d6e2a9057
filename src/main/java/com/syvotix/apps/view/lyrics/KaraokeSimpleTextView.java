/*
 * Draws the text normally, then draws the same layout a second time in the sung colour, clipped
 * line by line to the sung width. Because of this, setProgress only needs to store the clamped
 * value and invalidate.
 */
package com.syvotix.apps.view.lyrics;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Lyric line that, karaoke style, repaints the already sung part of its text in the sung colour:
 * the part left of progress (0..1) of the text width. At progress 0 it is a plain text view.
 */
public class KaraokeSimpleTextView extends AppCompatTextView {

    private static final int SUNG_COLOR = 0xFF1ABC9C;

    private float progress;

    public KaraokeSimpleTextView(Context context) {
        super(context);
    }

    public KaraokeSimpleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KaraokeSimpleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Share of the line already sung, clamped to 0..1.
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Layout layout = getLayout();
        if (progress <= 0f || layout == null) {
            return;
        }
        // Sums the real text widths of all lines, not the view width, so the empty part of a short
        // line is never counted as sung.
        float total = 0;
        for (int i = 0; i < layout.getLineCount(); i++) {
            total += layout.getLineWidth(i);
        }
        // The sung width runs through the lines in reading order; each line gets its own clip.
        float sung = total * progress;
        int normalColor = getCurrentTextColor();
        // The layout draws with this same paint, so the colour set here recolours the second pass;
        // it is put back afterwards so the paint keeps the view's text colour.
        getPaint().setColor(SUNG_COLOR);
        for (int i = 0; i < layout.getLineCount() && sung > 0; i++) {
            float lineSung = Math.min(sung, layout.getLineWidth(i));
            sung -= lineSung;
            canvas.save();
            // Shifts into layout coordinates so the clip and the redrawn glyphs fall on top of the
            // first pass.
            canvas.translate(getCompoundPaddingLeft(), getTotalPaddingTop());
            float left = layout.getLineLeft(i);
            canvas.clipRect(left, layout.getLineTop(i), left + lineSung, layout.getLineBottom(i));
            layout.draw(canvas);
            canvas.restore();
        }
        getPaint().setColor(normalColor);
    }
}
