/*
 * Drives CategoryInfoActivity for category 2 under Robolectric against the running backend, with
 * Anna signed in before each test. The test waits for the progress bar to go before reading
 * anything. It then reads the title bar and the grid through Dubbing, clicks the second lesson's
 * row and checks that VideoActivity is started with lesson 8 left in Constants.Extra.
 */
package com.syvotix.apps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

import java.util.List;

/** One category's lessons, opened from a tile of the dubbing tab. */
@RunWith(RobolectricTestRunner.class)
public class CategoryInfoActivityTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    @Before
    public void signIn() {
        Backend.signInAnna();
    }

    @Test
    public void showsTheCategoryAndItsLessonsAndALessonOpensIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryInfoActivity.class).putExtra("catid", 2);
        CategoryInfoActivity activity = Robolectric.buildActivity(CategoryInfoActivity.class, intent).setup().get();
        View grid = activity.findViewById(R.id.category_gridview_info);
        // The grid is read only once the progress bar is GONE, which marks the end of the load;
        // reading earlier could see an empty or partial adapter.
        Backend.await(() -> activity.findViewById(R.id.probar).getVisibility() == View.GONE);

        assertTrue(Dubbing.texts(activity.findViewById(R.id.view_title_bar), 0).contains("旅游出行"));
        assertEquals(List.of("Travel English: airports, hotels and sightseeing."), Dubbing.texts(grid, R.id.category_info));
        assertEquals(List.of("At the airport", "Hotel check-in"), Dubbing.texts(grid, R.id.gridview_tv));

        ((View) Dubbing.views(grid, R.id.gridview_tv).get(1).getParent()).performClick();
        // The click above goes to the parent of the second title view, which is the whole row. The
        // started intent comes from the activity's shadow, and the lesson id is read back from
        // Constants.Extra rather than from the intent's extras.
        Intent lesson = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals(8, Constants.Extra.getVideoID());
    }
}
