// Stand-in for Blankj utilcode's SpanUtils (the only served utilcode is AndroidX-based):
// builds a SpannableStringBuilder; setClickSpan applies to the text appended just before it.
package com.blankj.utilcode.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

public final class SpanUtils {

    private final TextView mTextView;
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    private int mLastStart;
    private int mLastEnd;
    private boolean mHasClickSpan;

    private SpanUtils(TextView textView) {
        mTextView = textView;
    }

    public static SpanUtils with(TextView textView) {
        return new SpanUtils(textView);
    }

    public SpanUtils append(CharSequence text) {
        mLastStart = mBuilder.length();
        mBuilder.append(text == null ? "" : text);
        mLastEnd = mBuilder.length();
        return this;
    }

    public SpanUtils setClickSpan(ClickableSpan clickSpan) {
        if (clickSpan != null && mLastEnd > mLastStart) {
            mBuilder.setSpan(clickSpan, mLastStart, mLastEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mHasClickSpan = true;
        }
        return this;
    }

    /** Sets the built text on the TextView (links clickable) and returns it. */
    public SpannableStringBuilder create() {
        if (mTextView != null) {
            if (mHasClickSpan) {
                mTextView.setMovementMethod(LinkMovementMethod.getInstance());
                mTextView.setHighlightColor(Color.TRANSPARENT);
            }
            mTextView.setText(mBuilder);
        }
        return mBuilder;
    }
}
