/*
 * Shows one answer choice as a label inflated into this layout, and can shake that label sideways
 * to mark a wrong pick. Text is set and read through the inner TextView, which getTextView also
 * hands out for direct styling. While the shake runs, the whole view ignores clicks.
 */
package com.syvotix.apps.view.lyrics.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotix.qiyulibrary.R;
import com.blankj.utilcode.util.ConvertUtils;

public class AnswerView extends RelativeLayout {

    private static final String TAG = "AnswerView";

    private TextView textView;

    private static final int GRAVITY_LEFT = 0;

    private static final int GRAVITY_RIGHT = 1;

    public AnswerView(Context context) {
        super(context);
        initView(context, null);
    }

    public AnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public AnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Each constructor funnels here. Inflating with this as root attaches the layout to this view
     * and returns it, so the label lookup searches only this view's own children.
     */
    private void initView(Context context, AttributeSet attrs) {
        View view = inflate(context, com.syvotix.learnadulteninhand.R.layout.lyrics_game_answer, this);
        textView = (TextView) view.findViewById(R.id.textView);
    }

    /**
     * The label animates toward a 4dp offset, but CycleInterpolator(2f) maps progress through a
     * sine of two full cycles. It therefore swings right and left twice and ends back at its
     * starting offset. Clicks are blocked from start to end.
     */
    public void incorrectAnimate() {
        textView.animate()
                .translationX(ConvertUtils.dp2px(4))
                .setInterpolator(new CycleInterpolator(2f))
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        AnswerView.this.setClickable(false);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AnswerView.this.setClickable(true);
                    }
                }).start();
    }

    public final void setText(CharSequence s) {
        textView.setText(s);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public TextView getTextView() {
        return textView;
    }
}
