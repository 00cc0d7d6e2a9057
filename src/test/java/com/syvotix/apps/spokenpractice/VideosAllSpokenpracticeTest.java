/*
 * Robolectric test that opens the all-lessons screen against the running test backend and waits
 * for its first list of ten titles. It then picks a difficulty in the filter bar and checks three
 * things: the server sends back a narrower list, an analytics event is logged, and tapping a row
 * starts the video screen. backendUp waits once for the backend, and signIn runs
 * Backend.signInAnna before every test, so each screen load happens with a signed-in session.
 */
package com.syvotix.apps.spokenpractice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.syvotix.apps.Backend;
import com.syvotix.apps.activity.Dubbing;
import com.syvotix.apps.activity.VideoActivity;
import com.syvotix.apps.utils.Constants;
import com.syvotix.learnadulteninhand.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** All lessons with the filter bar (the last tile of the dubbing tab). */
@RunWith(RobolectricTestRunner.class)
public class VideosAllSpokenpracticeTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    @Before
    public void signIn() {
        Backend.signInAnna();
    }

    private static List<String> titles(VideosAllSpokenpractice_Acitvity activity) {
        // Reads the title text of every row in the recycler view through Dubbing.texts, using the
        // id of the title view inside each row.
        return Dubbing.texts(activity.findViewById(R.id.recyclerViewcsrecent), R.id.titleopencspercent);
    }

    @Test
    public void listsEveryLessonAndTheFilterNarrowsItOnTheServer() {
        VideosAllSpokenpractice_Acitvity activity = Robolectric.buildActivity(VideosAllSpokenpractice_Acitvity.class).setup().get();
        // Polls until the recycler view exists and holds exactly ten titles, which is the
        // unfiltered load; the later wait depends on this count to tell the two lists apart.
        Backend.await(() -> activity.findViewById(R.id.recyclerViewcsrecent) != null && titles(activity).size() == 10);

        // difficulty "L2 初级"
        ShadowLog.clear();
        activity.findViewById(R.id.filter_tab_sort).performClick();
        // Idling the main looper lets the panel that the tab click opened finish its posted work
        // before its list is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) activity.findViewById(R.id.filter_list_right)).performItemClick(null, 2, 2);
        // Only the size is polled, because the titles change: anything between one and nine rows
        // means the filtered reply has replaced the ten-row list.
        Backend.await(() -> titles(activity).size() > 0 && titles(activity).size() < 10);
        assertEquals(List.of("Ordering coffee", "At the airport", "Hotel check-in", "Song of summer"), titles(activity));
        // The log was cleared just before the tab click, so a matching line can only come from
        // this difficulty choice.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream()
                .anyMatch(l -> l.msg.contains("click_dubbing_whole_SelectDifficulty {2=L2 初级}")));

        ((RecyclerView) activity.findViewById(R.id.recyclerViewcsrecent)).getChildAt(0).performClick();
        // The first row is "Ordering coffee", and tapping it must start VideoActivity and leave
        // video id 2 in Constants.Extra.
        assertEquals(VideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, Constants.Extra.getVideoID());
    }
}
