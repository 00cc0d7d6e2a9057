/*
 * Drives the lesson reminder list under Robolectric against the test backend, with a fresh sign-in
 * before each test. open builds the screen and returns only once its first page has rows. row
 * forces a measure-and-layout pass around scrollToPosition so that a holder exists at the wanted
 * position. dragToEnd replays a slow upward drag on the last row so the scroll ends idle and the
 * next page is requested. count, row and dragToEnd are package-visible and reused by other screen
 * tests. The single test pages through the list, opens a booking from one reminder, deletes one,
 * and reopens the screen to see the deletion kept.
 */
package com.syvotix.apps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syvotix.apps.Backend;
import com.syvotix.apps.bean.VipUserIndex;
import com.syvotix.learnadulteninhand.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lesson reminders behind the home tab's message icon. */
@RunWith(RobolectricTestRunner.class)
public class MsgsActivityTest {

    @BeforeClass
    public static void backendUp() {
        // Runs once for the class so every test can rely on the backend answering.
        Backend.awaitUp();
    }

    @Before
    public void loggedIn() {
        // Signing in before each test makes every test start from the same logged-in user,
        // whatever an earlier test changed.
        Backend.signInAnna();
    }

    /** As HomeFragment's message icon starts it: no extras. */
    private static MsgsActivity open() {
        MsgsActivity a = Robolectric.buildActivity(MsgsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgsActivity.class)).setup().get();
        // Callers may index the first page at once; an empty first page would keep this waiting.
        Backend.await(() -> count(a.mRecyclerView) > 0);
        return a;
    }

    static int count(RecyclerView list) {
        // A list whose adapter is not yet set counts as empty instead of throwing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static View row(RecyclerView list, int position) {
        // The list is laid out before scrolling so it knows its size, and again after it, because
        // scrollToPosition only records the target and the holder for it exists only after the
        // next layout.
        layout(list);
        list.scrollToPosition(position);
        layout(list);
        // If the position is past the adapter's end, no holder is found and this throws a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
    }

    /**
     * The user drags the list up slowly and lets go with the last row on screen: the scroll
     * ends idle, which is when the lists ask for their next page.
     */
    static void dragToEnd(RecyclerView list) {
        row(list, list.getAdapter().getItemCount() - 1);
        // All events share one down time, and the moves are 5 seconds apart, so the 200-pixel drag
        // is far too slow to fling and the list settles idle on release.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 1200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_MOVE, 500, 1100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10000, MotionEvent.ACTION_MOVE, 500, 1000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 15000, MotionEvent.ACTION_UP, 500, 1000, 0));
        // Running the queued main-looper work delivers the idle scroll state to the listeners that
        // ask for the next page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.msgcontent)).getText().toString();
    }

    @Test
    public void pagedRemindersDeleteAndBookAgain() {
        MsgsActivity msgs = open();
        RecyclerView list = msgs.mRecyclerView;
        assertEquals(10, count(list));
        assertEquals("Your lesson 12 starts at 19:00 today.", title(list, 0));
        dragToEnd(list);
        // Ten rows grow to twelve after one drag, so the second page adds two.
        Backend.await(() -> count(list) == 12);
        // past the last page nothing more comes
        dragToEnd(list);
        // A drag past the last page is awaited through indexPage reaching 3, and the count must
        // still be 12 afterwards.
        Backend.await(() -> msgs.indexPage == 3);
        assertEquals(12, count(list));

        // a type-5 reminder (Emma Stone, tutor 2001) opens the booking screen for her
        row(list, 2).findViewById(R.id.wordcontainer).performClick();
        Intent book = shadowOf(msgs).getNextStartedActivity();
        assertEquals(PreClassActivity.class.getName(), book.getComponent().getClassName());
        // The tutor travels as a parcelable under "LID" inside the "bundle" extra, and its TUID
        // selects whom the booking screen loads.
        VipUserIndex.RecommendTutorListBean tutor = book.getBundleExtra("bundle").getParcelable("LID");
        assertEquals(2001, tutor.TUID);
        PreClassActivity pre = Robolectric.buildActivity(PreClassActivity.class, book).setup().get();
        TextView teacher = pre.findViewById(R.id.teacher);
        Backend.await(() -> "Emma Stone".contentEquals(teacher.getText()));
        // Finishing the booking screen keeps it from lingering while the reminder list is used
        // again.
        pre.finish();
        // a plain reminder opens nothing
        row(list, 0).findViewById(R.id.wordcontainer).performClick();
        // getNextStartedActivity returns null when nothing was started since the last call, and
        // the assertion relies on that.
        assertEquals(null, shadowOf(msgs).getNextStartedActivity());

        row(list, 0).findViewById(R.id.delete).performClick();
        Backend.await(() -> count(list) == 11);
        assertNotEquals("Your lesson 12 starts at 19:00 today.", title(list, 0));
        // the stand-in no longer has it: reopened, the list starts with the next one
        RecyclerView again = open().mRecyclerView;
        assertEquals("Your lesson 11 starts at 19:00 today.", title(again, 0));
    }
}
