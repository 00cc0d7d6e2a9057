/*
 * Checks CollectActivity's favourites list against the backend, with Anna signed in. The list
 * first shows two lessons. Lesson 7's collect button, pressed through VideoActivityTest.open, then
 * adds it and removes it again. After each toggle the controller is paused and resumed so the list
 * reloads, and the row count goes from 2 to 3 and back. A click on the second remaining row must
 * start VideoActivity with lesson 3.
 */
package com.syvotix.apps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.syvotix.apps.Backend;
import com.syvotix.apps.utils.Constants;
import com.syvotix.learnadulteninhand.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** My favourites, opened from Mine; what a lesson's collect button adds or takes away. */
@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    @Before
    public void signIn() {
        Backend.signInAnna();
    }

    /**
     * Lays the list out through Dubbing.texts and gives the name of every row its adapter makes.
     */
    private static List<String> names(CollectActivity activity) {
        return Dubbing.texts(activity.findViewById(R.id.list), R.id.tv_detail_name_s);
    }

    /**
     * The same click adds or removes, depending on what the store holds for this user. Callers
     * therefore pass the toast they expect, and the call blocks until that exact text is the
     * latest toast.
     */
    private static void collectToggle(int videoId, String title, String toast) {
        VideoActivity lesson = VideoActivityTest.open(videoId, title);
        lesson.findViewById(R.id.iv_video_collect).performClick();
        Backend.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsWhatALessonCollectedUntilItIsUncollectedAndARowOpensTheLesson() {
        ActivityController<CollectActivity> controller = Robolectric.buildActivity(CollectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollectActivity.class)).setup();
        CollectActivity activity = controller.get();
        // The non-empty check is needed as well, because the progress bar can be gone before the
        // rows are bound.
        Backend.await(() -> activity.findViewById(R.id.probar).getVisibility() == View.GONE && !names(activity).isEmpty());
        assertEquals(List.of("Meeting a friend", "At the airport"), names(activity));

        collectToggle(7, "Cartoon friends", "收藏成功");
        // Pause then resume makes the activity load the list again; the newly collected lesson
        // must appear first.
        controller.pause().resume();
        Backend.await(() -> names(activity).size() == 3);
        assertEquals("Cartoon friends", names(activity).get(0));

        collectToggle(7, "Cartoon friends", "取消收藏");
        controller.pause().resume();
        Backend.await(() -> names(activity).size() == 2);
        assertFalse(names(activity).contains("Cartoon friends"));

        ((View) Dubbing.views(activity.findViewById(R.id.list), R.id.tv_detail_name_s).get(1).getParent()).performClick();
        // After the removal the rows are again "Meeting a friend" then "At the airport", so the
        // second row's click must leave lesson 3 in Constants.Extra.
        Intent lesson = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals(3, Constants.Extra.getVideoID());
    }
}
