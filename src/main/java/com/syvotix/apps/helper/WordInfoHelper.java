/*
 * Holds a grid of WordInfo cells, one row per subtitle sentence and one column per word, and
 * drives a fill-in-the-blank lyrics game over it. createTable must run first; setBasicInfo then
 * fills words from SRT sentences and focuses the first blank, perfectWord swaps blanks for the
 * correct answers, and setKaraokeInfo computes per-word timings. During play, answerCorrect and
 * answerError colour the focused cell's triangle, moveWordFocus advances to the next unknown word,
 * and setKaraokePosition marks the current sentence. Changes reach a bound RecyclerView adapter by
 * row position, with NEW_FOCUS or CANCEL_FOCUS as payload.
 */
package com.syvotix.apps.helper;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;

import com.syvotix.apps.bean.lyrics.GameDataBean;
import com.syvotix.apps.srt.SRT;
import com.syvotix.apps.view.lyrics.game.LyricsTextView;
import com.syvotix.apps.view.lyrics.game.LyricsTriangle;

import java.util.ArrayList;

public class WordInfoHelper {
    private static final String TAG = "WordInfoHelper";
    public static final String NEW_FOCUS = "newFocus";
    public static final String CANCEL_FOCUS = "cancelFocus";
    /**
     * Indexed [sentence][word]; the row index doubles as the adapter position in every
     * notification.
     */
    public WordInfo[][] wordInfoTable;
    /**
     * Optional; while null, every notify helper does nothing.
     */
    private RecyclerView.Adapter adapter;

    public void createTable(int xCount, int yCount) {
        // Every row gets the same width yCount, so shorter sentences leave trailing cells with a
        // null word and isKnow true, which are never focused.
        wordInfoTable = new WordInfo[xCount][yCount];
        for (int x = 0; x < wordInfoTable.length; x++) {
            for (int y = 0; y < wordInfoTable[x].length; y++) {
                wordInfoTable[x][y] = new WordInfo();
            }
        }
    }

    public void bindAdapter(RecyclerView.Adapter _adapter) {
        adapter = _adapter;
    }

    /**
     * 设置基本信息
     */
    public void setBasicInfo(ArrayList<SRT> srts) {
        // Needs createTable with at least srts.size() rows and each sentence's token count within
        // yCount, otherwise indexing throws.
        for (int i = 0; i < srts.size(); i++) {
            SRT srt = srts.get(i);
            String[] texts = WordInfoUtil.CompatWordText(srt.getSrt1());
            for (int j = 0; j < texts.length; j++) {
                wordInfoTable[i][j].x = i;
                wordInfoTable[i][j].y = j;
                // A cell is unknown exactly when its token is the BLANK marker, e.g. "I __ you"
                // leaves only column 1 unknown.
                wordInfoTable[i][j].isKnow = !TextUtils.equals(texts[j], WordInfoUtil.BLANK);
                wordInfoTable[i][j].word = texts[j];
            }

        }

        firstFocus();
    }

    /**
     * Hands out SubList answers in reading order, so the n-th entry must belong to the n-th blank
     * and SubList needs at least as many entries as there are blanks.
     */
    public void perfectWord(GameDataBean gameData) {
        int index = 0;
        for (int x = 0; x < wordInfoTable.length; x++) {
            for (int y = 0; y < wordInfoTable[x].length; y++) {
                //获取全部空格，将选项的正确答案填上
                if (TextUtils.equals(WordInfoUtil.BLANK, wordInfoTable[x][y].word)) {
                    wordInfoTable[x][y].word = gameData.SubList.get(index).RightOptionStr;
                    index++;
                }
            }
        }
    }

    /**
     * 初始化和卡拉OK有关的信息
     */
    public void setKaraokeInfo(ArrayList<SRT> srts, LyricsTextView textView) {
        for (int x = 0; x < wordInfoTable.length; x++) {
            // The delay restarts at zero for each sentence, so it is measured from that sentence's
            // start.
            int delayedTime = 0;
            for (int y = 0; y < wordInfoTable[x].length; y++) {
                textView.setText(wordInfoTable[x][y].word);
                SRT srt = srts.get(x);
                wordInfoTable[x][y].karaokeTime = textView.getKaraokeTime(srt.getSrt1(), srt.getEndTime() - srt.getBeginTime());
                wordInfoTable[x][y].karaokeDelayedTime = delayedTime;
                // Each word starts when the earlier ones end: times 300, 500 and 200 give delays
                // 0, 300 and 800.
                delayedTime += wordInfoTable[x][y].karaokeTime;
            }
        }

    }

    /**
     * 第一个要焦点的空格
     */
    private void firstFocus() {
        // Stops at the first unknown cell in reading order, so one cell at most gains focus here;
        // with no blanks nothing is focused.
        out:
        for (int i = 0; i < wordInfoTable.length; i++) {
            for (int j = 0; j < wordInfoTable[i].length; j++) {
                if (!wordInfoTable[i][j].isKnow) {
                    wordInfoTable[i][j].isFocus = true;
                    break out;
                }
            }
        }
    }

    /**
     * Colours the focused cell green but leaves focus in place; moveWordFocus is what advances.
     */
    public void answerCorrect() {
        for (int i = 0; i < wordInfoTable.length; i++) {
            for (int j = 0; j < wordInfoTable[i].length; j++) {
                if (wordInfoTable[i][j].isFocus) {
                    wordInfoTable[i][j].triangle = LyricsTriangle.TriangleColor.GREED;
                    break;
                }
            }
        }
    }

    /**
     * Same search as answerCorrect, setting a red triangle instead.
     */
    public void answerError() {
        for (int i = 0; i < wordInfoTable.length; i++) {
            for (int j = 0; j < wordInfoTable[i].length; j++) {
                if (wordInfoTable[i][j].isFocus) {
                    wordInfoTable[i][j].triangle = LyricsTriangle.TriangleColor.RED;
                    break;
                }
            }
        }
    }

    public void resetPosition(int newSentenceNum) {
        for (int i = 0; i < wordInfoTable[newSentenceNum].length; i++) {

        }

    }

    /**
     * First pass clears the current focus and marks that cell known with its stop animation;
     * because it is now known, the second pass lands on the next blank, possibly in a later row,
     * and each changed row is notified.
     */
    public void moveWordFocus() {
        out:
        for (int i = 0; i < wordInfoTable.length; i++) {
            for (int j = 0; j < wordInfoTable[i].length; j++) {
                if (wordInfoTable[i][j].isFocus) {
                    wordInfoTable[i][j].isFocus = false;
                    wordInfoTable[i][j].isKnow = true;
                    wordInfoTable[i][j].showStopAnimation = true;
                    notifyItemChanged(i, CANCEL_FOCUS);
                    break out;
                }
            }
        }
        b:
        for (int i = 0; i < wordInfoTable.length; i++) {
            for (int j = 0; j < wordInfoTable[i].length; j++) {
                if (!wordInfoTable[i][j].isKnow) {
                    wordInfoTable[i][j].isFocus = true;
                    notifyItemChanged(i, NEW_FOCUS);
                    break b;
                }
            }
        }
    }

    /**
     * RecyclerView的通知
     */
    private void notifyItemChanged(int position, Object payload) {
        if (adapter != null) {
            adapter.notifyItemChanged(position, payload);
        }
    }

    /**
     * 设置卡拉OK的位置
     */
    public void setKaraokePosition(int position) {
        //每一个句子有多个单词
        if (position >= wordInfoTable.length) {
            return;
        }
        // Exactly one row ends up flagged as the karaoke sentence; every other cell is cleared.
        for (int i = 0; i < wordInfoTable.length; i++) {
            for (int j = 0; j < wordInfoTable[i].length; j++) {
                wordInfoTable[i][j].isKaraokeSentence = i == position;
            }
        }
        // Refreshes the new row and one neighbour on each side, e.g. position 5 refreshes rows 4
        // to 6, which covers the row the flag left when moving forward by one.
        notifyItemRangeChanged(position - 1, 3);
    }

    /**
     * 获得焦点位置
     */
    public int getFocusPosition() {
        for (int i = 0; i < wordInfoTable.length; i++) {
            for (int j = 0; j < wordInfoTable[i].length; j++) {
                if (wordInfoTable[i][j].isFocus) {
                    return i;
                }
            }
        }
        // Integer.MAX_VALUE means no cell has focus, e.g. after the last blank has been answered.
        return Integer.MAX_VALUE;
    }


    /**
     * Same search as getFocusPosition, returning {row, column}; both are Integer.MAX_VALUE when
     * nothing is focused.
     */
    public int[] getFocusDetailPosition() {
        for (int i = 0; i < wordInfoTable.length; i++) {
            for (int j = 0; j < wordInfoTable[i].length; j++) {
                if (wordInfoTable[i][j].isFocus) {
                    return new int[]{i, j};
                }
            }
        }
        return new int[]{Integer.MAX_VALUE, Integer.MAX_VALUE};
    }

    private void notifyItemChanged(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    private void notifyItemRangeChanged(int start, int count) {
        if (adapter != null) {
            adapter.notifyItemRangeChanged(start, count);
        }
    }

    @Override
    public String toString() {
        StringBuilder msg = new StringBuilder();
        for (int i = 0; i < wordInfoTable.length; i++) {
            for (int j = 0; j < wordInfoTable[i].length; j++) {
                msg.append(wordInfoTable[i][j].word + "\t\t\t\t");
            }
            msg.append("\n");
        }

        // The grid is logged as tab-separated rows at error level, while the returned string is
        // Object's default rather than the grid.
        Log.e(TAG, msg.toString());
        return super.toString();
    }

    /**
     * Logs each cell's Gson JSON on its own line.
     */
    public void printAll() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < wordInfoTable.length; i++) {
            for (int j = 0; j < wordInfoTable[i].length; j++) {
                builder.append(wordInfoTable[i][j].toString()).append("\n");
            }
        }
        Log.e(TAG, builder.toString());
    }
}
