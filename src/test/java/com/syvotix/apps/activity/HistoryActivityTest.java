/*
 * Drives HistoryActivity under Robolectric against the running backend: each test signs a user in,
 * builds the activity and waits until its list shows rows, then checks paging, ordering and what
 * tapping a record starts. The open helper blocks until the first page has arrived. The
 * tapUntilStarted helper retries its click because a record's details load only after its row is
 * shown, and a click before then starts nothing. VideoActivity.otherVoice and Constants.Extra are
 * static, so their values carry from test to test, and signIn resets otherVoice before each test.
 */
package com.syvotix.apps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.syvotix.apps.Backend;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.view.RefreshLayout;
import com.syvotix.learnadulteninhand.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** My practice history, opened from Mine: paged by 20, a record replays the dub or practises again. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    @BeforeClass
    public static void backendUp() {
        // Runs once before any test in the class; every test below talks to the backend it waits
        // for.
        Backend.awaitUp();
    }

    @Before
    public void signIn() {
        Backend.signInAnna();
        // otherVoice is static and outlives a test, so it is cleared here; the length check on it
        // then sees only what the current test's tap set.
        VideoActivity.otherVoice = null;
    }

    private static HistoryActivity open() {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class)).setup().get();
        // setup() only creates and resumes the activity, and the records arrive asynchronously, so
        // this waits until at least one time cell is filled before any test reads the list.
        Backend.await(() -> !Dubbing.texts(activity.findViewById(R.id.list), R.id.tv_time).isEmpty());
        return activity;
    }

    /** Taps the row (or its button) until the record's details (asked for when its row is shown) have come. */
    private static Intent tapUntilStarted(HistoryActivity activity, int row, int id) {
        // A one-slot array because the lambda may only capture effectively final locals; it
        // carries the started intent out of the wait.
        Intent[] started = new Intent[1];
        Backend.await(() -> {
            Dubbing.texts(activity.findViewById(R.id.list), R.id.tv_detail_name_s);
            View v = Dubbing.views(activity.findViewById(R.id.list), id).get(row);
            while (id != R.id.btn_tag && v.getParent() instanceof View) v = (View) v.getParent();
            v.performClick();
            // getNextStartedActivity pops the recorded intent, so null means this click started
            // nothing yet and the wait retries with a fresh click.
            started[0] = shadowOf(activity).getNextStartedActivity();
            return started[0] != null;
        });
        return started[0];
    }

    @Test
    public void pagesTheRecordsByTwentyLatestFirst() {
        HistoryActivity activity = open();
        ListView list = activity.findViewById(R.id.list);
        // A full first page holds exactly 20 rows.
        assertEquals(20, list.getAdapter().getCount());
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // at[1] is the list's top in window coordinates; a top above the root view's bottom and a
        // non-zero height mean the list is actually on screen.
        assertTrue("the list is laid out under the title bar", list.getHeight() > 0 && at[1] < list.getRootView().getHeight());
        List<String> times = Dubbing.texts(list, R.id.tv_time);
        for (int i = 1; i < times.size(); i++) {
            // The times are fixed-width date-time strings, so string order equals time order; each
            // row must be no later than the row before it.
            assertTrue(times.get(i - 1).compareTo(times.get(i)) >= 0);
        }
        // Finds one known record by its time and checks the name and score cells of that same row
        // index.
        int index = times.indexOf("2026-12-13 08:12");
        assertEquals("At the airport", Dubbing.texts(list, R.id.tv_detail_name_s).get(index));
        assertEquals("成绩:72", Dubbing.texts(list, R.id.tv_score).get(index));

        // scrolled to the end: the next page comes after the first
        RefreshLayout refresh = activity.findViewById(R.id.swipe_container);
        // Selecting the last row and idling the looper lays the list out scrolled to its end
        // before the scroll-idle event is delivered.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The scroll-idle event is delivered by hand; with the last row visible, this is what asks
        // for the next page.
        refresh.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Backend.await(() -> Dubbing.texts(list, R.id.tv_time).size() > 20); // the loading footer counts too
        List<String> all = Dubbing.texts(list, R.id.tv_time);
        // The first 20 rows must be unchanged, and row 21 no later than row 20, so the new page
        // continues the newest-first order.
        assertEquals(times, all.subList(0, 20));
        assertTrue(all.get(20).compareTo(times.get(19)) <= 0);
    }

    @Test
    public void aRecordReplaysTheDubAndItsButtonPractisesTheLessonAgain() {
        HistoryActivity activity = open();
        List<String> names = Dubbing.texts(activity.findViewById(R.id.list), R.id.tv_detail_name_s);
        // The row is chosen by its name rather than its position, so the test does not depend on
        // where that record lands in the list.
        int row = names.indexOf("Ordering coffee");

        // Tapping the record opens VideoActivity and leaves the lesson id, the dub's two voice
        // tracks and the other user's id in static state, which the asserts below read.
        Intent lesson = tapUntilStarted(activity, row, R.id.tv_detail_name_s);
        assertEquals(VideoActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals(2, Constants.Extra.getVideoID());
        assertEquals(2, VideoActivity.otherVoice.length);
        assertEquals("1001", Constants.Extra.getOtherUser("otheruserid"));

        // The same row's btn_tag opens VideoPalyVoiceActivity instead and sets the static subtitle
        // path to that lesson's file.
        Intent practice = tapUntilStarted(activity, row, R.id.btn_tag);
        assertEquals(VideoPalyVoiceActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals("/files/dub_lesson2.srt", Constants.STR_PATH);
    }
}
