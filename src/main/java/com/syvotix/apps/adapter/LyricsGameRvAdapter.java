/*
 * Shows subtitle lines as RecyclerView rows, each a flow layout of word views whose text, known
 * state, triangle color, karaoke timing and focus rotation come from WordInfoHelper's
 * wordInfoTable, indexed by row position and word index. The constructor wraps the SRT entries,
 * which set the item count, and passes them to the helper, which must fill the table before any
 * holder is created. Partial rebinds with the String payloads newFocus and cancelFocus update only
 * focused or finished words, and cancelFocus reports the word's position through Helper's listener
 * when one is set.
 */
package com.syvotix.apps.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvotix.apps.activity.LyricsTrainGameActivity;
import com.syvotix.apps.bean.lyrics.SuperSrtBean;
import com.syvotix.apps.helper.WordInfo;
import com.syvotix.apps.helper.WordInfoHelper;
import com.syvotix.apps.srt.SRT;
import com.syvotix.apps.view.lyrics.game.LyricsTextView;
import com.syvotix.learnadulteninhand.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LyricsGameRvAdapter extends RecyclerView.Adapter {

    private static final String TAG = "LyricsGameRvAdapter";
    private ArrayList<SuperSrtBean> superSrtList = new ArrayList<>();

    public ArrayList<SuperSrtBean> getSuperSrtList() {
        return superSrtList;
    }

    private LyricsTrainGameActivity mActivity;
    private WordInfoHelper mWordInfoHelper;
    public Helper helper;

    /**
     * mActivity is assigned before getLyricsTextView is called at the end, because that method
     * builds the view from the activity.
     */
    public LyricsGameRvAdapter(LyricsTrainGameActivity activity, ArrayList<SRT> srtList, WordInfoHelper helper) {
        mActivity = activity;
        mWordInfoHelper = helper;
        this.helper = new Helper();
        ArrayList<SuperSrtBean> temp = new ArrayList<>();
        for (SRT bean : srtList) {
            temp.add(new SuperSrtBean(bean));
        }
        superSrtList = temp;
        mWordInfoHelper.setKaraokeInfo(srtList, getLyricsTextView());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_lyrics_game_rv, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        h.setData(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // An empty payload list means a full bind, which the superclass routes to the two-argument
        // onBindViewHolder; otherwise each String payload is applied in order and other payload
        // types are ignored.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            Iterator iterator = payloads.iterator();
            while (iterator.hasNext()) {
                Object next = iterator.next();
                if (next instanceof String) {
                    partUpdate((ViewHolder) holder, position, (String) next);
                }
            }
        }
    }

    private void partUpdate(ViewHolder holder, int position, String msg) {
        // Child view i in the row's flow layout stands for word i of wordInfoTable[position], so
        // the loops touch only the views whose word flags are set. Unknown messages do nothing.
        switch (msg) {
            case "newFocus":
                for (int i = 0; i < mWordInfoHelper.wordInfoTable[position].length; i++) {
                    if (mWordInfoHelper.wordInfoTable[position][i].isFocus) {
                        LyricsTextView lyricsTextView = (LyricsTextView) holder.view.getChildAt(i);
                        lyricsTextView.getFocus().startRotate();
                        lyricsTextView.invalidate();
                    }
                }
                break;
            case "cancelFocus":
                for (int i = 0; i < mWordInfoHelper.wordInfoTable[position].length; i++) {
                    // Each word flagged for the stop animation is marked known, redrawn with that
                    // state, stops rotating and is handed to the answer animation.
                    if (mWordInfoHelper.wordInfoTable[position][i].showStopAnimation) {
                        mWordInfoHelper.wordInfoTable[position][i].isKnow = true;
                        LyricsTextView lyricsTextView = (LyricsTextView) holder.view.getChildAt(i);
                        lyricsTextView.setKnown(mWordInfoHelper.wordInfoTable[position][i].isKnow);
                        lyricsTextView.setTriangleColor(mWordInfoHelper.wordInfoTable[position][i].triangle);
                        lyricsTextView.getFocus().stopRotate();
                        helper.helpAnswerCorrectAnimate(holder, lyricsTextView);
                    }
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return superSrtList != null ? superSrtList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View viewParent;
        ViewGroup view;
        private boolean isRecycled = false;

        ViewHolder(View inflate) {
            super(inflate);
            viewParent = inflate;
            view = (ViewGroup) inflate.findViewById(R.id.autoFlowLayout);
            // Every row gets as many word views as row 0 of the table, so setData expects each row
            // to have at least that many entries.
            for (int i = 0; i < mWordInfoHelper.wordInfoTable[0].length; i++) {
                view.addView(getLyricsTextView());
            }
        }

        public void setData(int position) {
            // The first bind of a holder skips resetPosition; every later bind, when the holder is
            // being reused, calls it for the position about to be shown before the words are
            // written.
            if (isRecycled) {
                mWordInfoHelper.resetPosition(position);
            }
            int childCount = view.getChildCount();
            for (int i = 0; i < childCount; i++) {
                setData(position, i);
            }
            isRecycled = true;
        }

        private void setData(int position, int i) {
            LyricsTextView childAt = (LyricsTextView) view.getChildAt(i);
            WordInfo data = mWordInfoHelper.wordInfoTable[position][i];
            // Each word starts from the waiting karaoke state, and only a word in the karaoke
            // sentence gets its time and delayed start, so a reused view drops a previous line's
            // karaoke.
            childAt.setKaraokeStatus(LyricsTextView.KaraokeStatus.WAIT);
            childAt.setKnown(data.isKnow);
            childAt.setText(data.getWord());
            childAt.setTriangleColor(data.triangle);
            childAt.setSentenceInKaraoke(data.isKaraokeSentence);
            if (data.isKaraokeSentence) {
                childAt.getKaraoke().setKaraokeTime(data.karaokeTime);
                childAt.beginKaraoke(data.karaokeDelayedTime);
            } else {
                childAt.resetKaraoke();
            }

            if (data.isFocus)
                childAt.getFocus().startRotate();
            else
                childAt.getFocus().cancelRotate();
        }
    }

    private LyricsTextView getLyricsTextView() {
        LyricsTextView lyricsTextView = new LyricsTextView(mActivity);
        // The color is ARGB: white with alpha 0x51, about 32 percent opaque. Size is 18 scaled
        // pixels and vertical padding 24 pixels.
        lyricsTextView.setTextColor(0x51FFFFFF);
        lyricsTextView.setTextSize(18);
        lyricsTextView.setPadding(0, 24, 0, 24);
        return lyricsTextView;
    }

    public static class Helper {

        private FocusCancelListener focusCancelListener;

        public void setFocusCancelListener(FocusCancelListener focusCancelListener) {
            this.focusCancelListener = focusCancelListener;
        }

        public static final int ANSWER_CORRECT_ANIMATE_TIME = 200;

        /**
         * The row's top within the list and the word's left within its flow layout are passed to
         * the listener with the word's text; the word is hidden and shown again after
         * ANSWER_CORRECT_ANIMATE_TIME, 200 ms. Without a listener nothing changes.
         */
        public void helpAnswerCorrectAnimate(ViewHolder holder, final LyricsTextView lyricsTextView) {
            int top = holder.viewParent.getTop();
            int left = lyricsTextView.getLeft();
            if (focusCancelListener != null) {
                focusCancelListener.viewAbsoluteXY(left, top, lyricsTextView.getText());
                lyricsTextView.setAlpha(0f);
                lyricsTextView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lyricsTextView.setAlpha(1f);
                    }
                }, ANSWER_CORRECT_ANIMATE_TIME);
            }
        }

        public interface FocusCancelListener {
            void viewAbsoluteXY(int x, int y, CharSequence text);
        }
    }
}
