/*
 * Opens the new-words notebook directly and checks the saved words, paging by ten on a drag to the
 * end, and deletion. The list is found as the first child of the common container. The helpers
 * wait on both the adapter count and laid-out rows before reading holders. Two screens open on the
 * same data show that a delete reaches the server and that a stale second delete is refused.
 */
package com.syvotix.apps.activity.Mainline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syvotix.apps.Backend;
import com.syvotix.apps.activity.WebActivity;
import com.syvotix.learnadulteninhand.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The new-words notebook, reached by its Intent (nothing in the app starts it). */
@RunWith(RobolectricTestRunner.class)
public class WordListActivityTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    private static WordListActivity open() {
        return Robolectric.buildActivity(WordListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WordListActivity.class)).setup().get();
    }

    private static RecyclerView list(WordListActivity words) {
        // The list has no id of its own, so it is taken as child 0 of the common container.
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) words.findViewById(com.syvotix.common.R.id.container)).getChildAt(0);
        return list;
    }

    private static void awaitCount(RecyclerView list, int count) {
        // The count shows the page arrived, and the child count shows rows exist, so holders can
        // be found.
        Backend.await(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String word(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.word)).getText().toString();
    }

    /** A finger drags the list up to its end and lets go. */
    private static void dragToTheEnd(RecyclerView list) {
        long t = SystemClock.uptimeMillis();
        // The drag starts mid-width, 10 px above the list's bottom edge.
        float x = list.getWidth() / 2f;
        float y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // There are 20 moves, 150 px apart over 2 s, 3000 px up in all, which is far more than the
        // list's height, so it reaches its end and the release triggers the next load.
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - i * 150, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2100, MotionEvent.ACTION_UP, x, y - 3000, 0));
        // Three seconds of looper time lets the fling and the load request settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static void deleteFirst(RecyclerView list) {
        row(list, 0).findViewById(R.id.deleteword).performClick();
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        // In this dialog the delete is tied to the negative button.
        sure.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void showsTheSavedWordsAndATapOpensTheWordsPage() {
        Backend.signInAnna();
        WordListActivity words = open();
        RecyclerView list = list(words);
        awaitCount(list, 10);
        assertEquals("market", word(list, 0));
        assertEquals("n. 市场", ((TextView) row(list, 0).findViewById(R.id.translation)).getText().toString());

        row(list, 0).findViewById(R.id.wordcontainer).performClick();
        Intent web = shadowOf(words).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://web.words-host.example/words/?userId=0&words=market", web.getStringExtra("path"));
        assertEquals("单词详情", web.getStringExtra("title"));
    }

    @Test
    public void pagesByTenUntilNoMore() {
        Backend.signInAnna();
        RecyclerView list = list(open());
        awaitCount(list, 10);
        dragToTheEnd(list);
        // 10 + 3 = 13, because the second page holds only the last three words.
        awaitCount(list, 13);
        // Position 12 may not be laid out yet, so the list scrolls and idles before its holder is
        // read.
        list.scrollToPosition(12);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("apple", word(list, 12));
        // A third drag finds nothing more, so a toast shows and the count stays 13.
        dragToTheEnd(list);
        Backend.await(() -> RuntimeEnvironment.getApplication().getString(R.string.nomore).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void deleteRemovesTheWordFromTheStoreAndTwiceIsRefused() {
        Backend.signIn(1013, 513, "Cleo Park", "cleo@mail.example", 2, "session-of-cleo");
        RecyclerView first = list(open());
        // Both screens load the same three words, so the second keeps a stale copy after the first
        // deletes.
        RecyclerView second = list(open());
        awaitCount(first, 3);
        awaitCount(second, 3);

        deleteFirst(first);
        Backend.await(() -> first.getAdapter().getItemCount() == 2);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.deletesucceed), ShadowToast.getTextOfLatestToast());

        // The second delete of the same word is refused by the server, and the row stays.
        deleteFirst(second);
        Backend.await(() -> RuntimeEnvironment.getApplication().getString(R.string.havenotmadeit).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, second.getAdapter().getItemCount());

        RecyclerView reopened = list(open());
        awaitCount(reopened, 2);
        // The remaining words keep their order after the first is removed.
        assertEquals("quiet", word(reopened, 0));
        assertEquals("pillow", word(reopened, 1));
    }
}
