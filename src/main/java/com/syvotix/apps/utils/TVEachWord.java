/*
 * Holds one shared instance whose single listener receives taps from every view prepared with
 * getEachWord. Each word match gets its own ClickableSpan that remembers the word, and the view's
 * text is replaced by a spannable copy. The listener is read at tap time, so setting a new one
 * also redirects taps in views set up earlier.
 */
package com.syvotix.apps.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes every English word of a TextView tappable; a tap hands the word to the listener set last.
 */
public class TVEachWord {

    /**
     * Letters joined by single apostrophes or hyphens: "don't" and "well-known" are one word each,
     * and digits and other scripts never match.
     */
    private static final Pattern WORD = Pattern.compile("[A-Za-z]+(['\\-][A-Za-z]+)*");
    private static TVEachWord instance;
    private OnTextViewClickListener listener;

    public interface OnTextViewClickListener {
        void onClick(String word);
    }

    public static synchronized TVEachWord getInstance() {
        if (instance == null) {
            instance = new TVEachWord();
        }
        return instance;
    }

    public void setSingleTextViewClick(OnTextViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * Puts a click span on each word of the view's text; the words keep their look.
     * The view needs a LinkMovementMethod for the taps (the callers set it).
     */
    public void getEachWord(TextView textView) {
        CharSequence text = textView.getText();
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = WORD.matcher(text);
        while (matcher.find()) {
            final String word = matcher.group();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onClick(word);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Not calling super keeps the text's own colour; ClickableSpan's default would
                    // paint the word in the link colour and underline it.
                    ds.setUnderlineText(false);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable, TextView.BufferType.SPANNABLE);
    }
}
