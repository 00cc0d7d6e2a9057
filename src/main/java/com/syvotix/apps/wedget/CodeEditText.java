/*
 * EditText for one cell of a code input that reports delete key presses, touches and pastes to
 * optional listeners. Paste callbacks carry the index given at construction, so the owner knows
 * which cell was pasted into. Delete and touch notifications run before default handling and never
 * consume the event.
 */
package com.syvotix.apps.wedget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class CodeEditText extends EditText implements View.OnKeyListener {

    /**
     * 使用自定义控件
     * Edittext的监听事件，不能正对delete进行监听
     */
    public OnDelKeyPreessedListeren mOnDelKeyPreessedListeren;

    private OnNewClickListeren mOnNewClickListeren;
    //粘贴监听
    private OnPasteListerner onPasteListerner;
    //对应的下标
    private int index;

    public CodeEditText(Context context) {
        super(context);
    }

    /**
     * This is the only constructor that sets index; otherwise it stays 0 in paste callbacks.
     */
    public CodeEditText(Context context, int index) {
        super(context);
        this.index = index;
    }

    public CodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnKeyListener(this);
    }

    public CodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CodeEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public void setOnPasteListerner(OnPasteListerner onPasteListerner) {
        this.onPasteListerner = onPasteListerner;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        switch (id) {
            // The listener runs before super performs the paste, so the old text is still in
            // place.
            case android.R.id.paste:
                if (onPasteListerner != null) {
                    onPasteListerner.pasteString(index);
                }
        }
        return super.onTextContextMenuItem(id);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {

            // Only ACTION_DOWN counts, so one press fires once. Returning false lets the default
            // delete still run.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (mOnDelKeyPreessedListeren != null) {
                    mOnDelKeyPreessedListeren.onDelEdt();
                }
            }
        }
        return false;
    }

    /**
     * Also registers this as the key listener, since only the (Context, AttributeSet) constructor
     * does that on its own.
     */
    public void setOnKeyDelListee(OnDelKeyPreessedListeren onDelKeyPreessedListeren) {

        this.mOnDelKeyPreessedListeren = onDelKeyPreessedListeren;
        this.setOnKeyListener(this);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fires for every touch event, including moves and releases, not just taps.
        if (mOnNewClickListeren != null) {
            mOnNewClickListeren.click();
        }
        return super.onTouchEvent(event);
    }

    public void setOnNewClickListeren(OnNewClickListeren onNewClickListeren) {
        this.mOnNewClickListeren = onNewClickListeren;
    }

    public interface OnDelKeyPreessedListeren {

        public void onDelEdt();
    }

    public interface OnNewClickListeren {

        public void click();
    }

    /**
     * 对单个edttext进行监听
     */
    public interface OnPasteListerner {
        public void pasteString(int index);
    }

}
