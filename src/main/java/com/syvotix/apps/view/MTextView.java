/*
 * TextView whose setMText turns a null string into an empty one, clearing the view instead of
 * passing null on.
 */
package com.syvotix.apps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for a sentence's translation; setMText shows the text, or nothing when there is none.
 */
public class MTextView extends TextView {

    public MTextView(Context context) {
        super(context);
    }

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMText(String text) {
        setText(text == null ? "" : text);
    }
}
