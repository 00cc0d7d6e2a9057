/*
 * Inflates views_null_data into a centred vertical layout. The screen sets the retry action and,
 * when needed, the message as it shows or hides the view.
 */
package com.syvotix.apps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotix.learnadulteninhand.R;

/**
 * Empty/error state of a list screen: a message and a retry button.
 */
public class NullViewData extends LinearLayout {
    private TextView mTvMsg;
    private Button mBtn;

    public NullViewData(Context context) {
        this(context, null);
    }

    public NullViewData(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.views_null_data, this);
        mTvMsg = (TextView) findViewById(R.id.views_null_text);
        mBtn = (Button) findViewById(R.id.views_null_btn);
    }

    /** The retry button's action. */
    public void setBtnClick(OnClickListener listener) {
        // Replaces any earlier action; null leaves the button with none.
        mBtn.setOnClickListener(listener);
    }

    /** Shows or hides this view; a non-null message replaces the text shown. */
    public void setVisibiByGone(int visibility, String msg) {
        setVisibility(visibility);
        // A null message keeps the text shown last, so a screen can hide or reshow the view
        // without repeating it.
        if (msg != null) {
            mTvMsg.setText(msg);
        }
    }
}
