package com.syvotix.apps.utils;

import android.content.res.ColorStateList;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Small stateless helpers for text colours, coloured text ranges, package subtitles and the insets
 * of grid columns.
 */
public class UiUtils {

    /**
     * Text colours of a button: colors[0] while it is enabled, colors[1] while it is disabled.
     */
    public static void textviewSelectorColor(TextView view, int[] colors) {
        // A state list takes its first matching entry and the empty set matches any state, so
        // enabled must come first; colors needs at least two entries.
        view.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_enabled}, {}}, colors));
    }

    /**
     * Colours the ranges [starts[i], ends[i]) of the view's text.
     */
    public static void textviewSpanColor(TextView view, int color, int[] starts, int[] ends) {
        textviewSpanColor(view, view.getText().toString(), color, starts, ends);
    }

    /**
     * Shows text with the ranges [starts[i], ends[i]) coloured; ranges outside the text are cut to it.
     */
    public static void textviewSpanColor(TextView view, String text, int color, int[] starts, int[] ends) {
        SpannableString span = new SpannableString(text);
        // Pairs beyond the shorter array are ignored. With text length 5, a range 3 to 10 is cut
        // to [3, 5).
        for (int i = 0; i < starts.length && i < ends.length; i++) {
            int start = Math.max(0, Math.min(starts[i], text.length()));
            int end = Math.max(start, Math.min(ends[i], text.length()));
            span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(span);
    }

    /**
     * The two small English lines shown beside a package title; two empty lines for other titles.
     */
    public static String[] getSubTitle(String title) {
        // Only an exact match counts; null or any other title falls through to the empty pair.
        if ("月套餐".equals(title)) {
            return new String[]{"MONTHLY", "PACKAGE"};
        } else if ("次套餐".equals(title)) {
            return new String[]{"LESSON", "PACKAGE"};
        }
        return new String[]{"", ""};
    }

    /**
     * Left and right insets of each column of a grid with outSide at both edges and inSide between
     * columns, so that every column loses the same width.
     */
    public static void getInsets(int outSide, int inSide, float[] left, float[] right) {
        // The column count comes from left, and right must be at least as long.
        int count = left.length;
        // Every column gives up the same total width, each, and right[i] + left[i+1] always equals
        // inSide. With outSide 10, inSide 10 and three columns, each is 13.33, lefts are 10, 6.67
        // and 3.33, and rights are 3.33, 6.67 and 10.
        float each = (2f * outSide + (count - 1) * inSide) / count;
        float nextLeft = outSide;
        for (int i = 0; i < count; i++) {
            left[i] = nextLeft;
            right[i] = each - left[i];
            nextLeft = inSide - right[i];
        }
    }
}
