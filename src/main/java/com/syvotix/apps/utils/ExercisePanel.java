/*
 * A custom view that lays out a CharSequence, spans included, with a StaticLayout and maps a tap
 * back to the word under the finger. setText stores the text and drops the layout. onMeasure
 * rebuilds the layout for the measured width, and onDraw paints it inside the padding.
 * onTouchEvent uses the same layout to find the character offset of a tap and widen it into a word
 * for the listener. The layout field is therefore shared state: a measure pass must rebuild it
 * before drawing or hit-testing can work.
 */
package com.syvotix.apps.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a text (with its colour spans, e.g. what has been read aloud so far); tapping a word
 * hands it to the OnWordSelectListener.
 */
public class ExercisePanel extends View {

    public interface OnWordSelectListener {
        void onWordSelect(String word);
    }

    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private CharSequence text = "";
    /**
     * Built in onMeasure for the current text and width. It is null after setText until the next
     * measure, and onDraw and onTouchEvent do nothing while it is null.
     */
    private Layout layout;
    private OnWordSelectListener listener;

    public ExercisePanel(Context context) {
        this(context, null);
    }

    public ExercisePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        // 18sp is converted to pixels, so the text follows the user's font size setting.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
    }

    public void setOnWordSelectListener(OnWordSelectListener listener) {
        this.listener = listener;
    }

    public void setText(CharSequence text) {
        this.text = text == null ? "" : text;
        // Dropping the layout stops draw and touch from using the old text's positions.
        // requestLayout triggers onMeasure to rebuild it, since the height may change with the new
        // text.
        layout = null;
        requestLayout();
        invalidate();
    }

    /** Shows the text plain, without colour spans. */
    public void setTextStr(String text) {
        setText(text);
    }

    public String getText() {
        return text.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Clamped at 0 because StaticLayout rejects a negative width, which would occur when the
        // padding exceeds the given width.
        int textWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        // Line spacing is 1.3 times the font height with no extra added. includePad false keeps
        // the top and bottom edges tight.
        layout = new StaticLayout(text, paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.3f, 0, false);
        int height = layout.getHeight() + getPaddingTop() + getPaddingBottom();
        // The width is taken as given in every measure mode. The height is the text's height plus
        // padding, reduced by resolveSize when the parent imposes a smaller limit.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layout == null) {
            return;
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lifting counts, so a drag also ends by selecting a word. Coordinates are
        // moved into layout space by subtracting the padding.
        if (event.getAction() == MotionEvent.ACTION_UP && layout != null) {
            performClick();
            String word = wordAt(event.getX() - getPaddingLeft(), event.getY() - getPaddingTop());
            if (listener != null && word.length() > 0) {
                listener.onWordSelect(word);
            }
        }
        // Returning true for every event, ACTION_DOWN included, is what lets the view receive the
        // later ACTION_UP.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The word (letters, ' and -) under the point, or "". */
    private String wordAt(float x, float y) {
        // A y below the last line maps to the last line, so taps under the text still hit-test
        // against it. Taps left or right of a line's text return no word.
        int line = layout.getLineForVertical((int) y);
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return "";
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        String s = text.toString();
        int start = offset;
        while (start > 0 && isWordChar(s.charAt(start - 1))) {
            start--;
        }
        int end = offset;
        while (end < s.length() && isWordChar(s.charAt(end))) {
            end++;
        }
        return s.substring(start, end);
    }

    private static boolean isWordChar(char c) {
        // Digits and other punctuation end a word, while apostrophes and hyphens keep contractions
        // and hyphenated words whole.
        return Character.isLetter(c) || c == '\'' || c == '-';
    }
}
