/*
 * Tests the dubbing tab of the main screen: its category tiles, the newest and pushed lesson lists
 * with their change buttons, the banner, and the screens its entries start. Setup signs in, starts
 * the main screen, clicks the dubbing tab, and waits until the tab's view exists and its pushed
 * list has an adapter, keeping that view in the tab field. List texts are read through
 * Dubbing.texts, and started screens through the activity or application shadow.
 */
package com.syvotix.apps.spokenpractice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvotix.apps.Backend;
import com.syvotix.apps.activity.CategoryInfoActivity;
import com.syvotix.apps.activity.Dubbing;
import com.syvotix.apps.activity.Mainline.BHomeAty;
import com.syvotix.apps.activity.OpenCsRecentActivity;
import com.syvotix.apps.activity.WebActivity;
import com.syvotix.apps.base.MainFragment;
import com.syvotix.apps.utils.Constants;
import com.syvotix.learnadulteninhand.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The dubbing tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class DubHomeFragmentTest {
    private MainFragment main;
    private View tab;

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    /** Anna on the main screen, switched to the dubbing tab, once the stand-in has answered. */
    @Before
    public void dubTab() {
        Constants.VIPPAGE_CURRENTITEM_ID = 0;
        Backend.signInAnna();
        main = Robolectric.buildActivity(MainFragment.class, new Intent()).setup().get();
        main.findViewById(R.id.main_tab_dub).performClick();
        // The condition also assigns tab as a side effect, scanning every fragment on each poll,
        // because the tab fragment may not exist yet when the click returns.
        Backend.await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof DubHomeFragment) tab = f.getView();
            }
            return tab != null && ((RecyclerView) tab.findViewById(R.id.pushs)).getAdapter() != null;
        });
    }

    private List<String> shown(int list, int text) {
        return Dubbing.texts(tab.findViewById(list), text);
    }

    /**
     * Turns the intent's component into a Class for comparison, rethrowing ClassNotFoundException
     * as AssertionError so tests need no throws clause.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void showsCategoriesLessonsAndBannerAndSwitchesFourAtATime() {
        // the seed's five categories and the "all" tile
        assertEquals(List.of("日常交流", "旅游出行", "面试求职", "电影片段", "动画配音", "全部"), shown(R.id.types, R.id.text));
        assertEquals(List.of("Song of summer", "Business lunch", "Hotel check-in", "Cartoon friends"),
                shown(R.id.newests, R.id.titleopenhomeitem));
        // The change button moves the newest list on to the seed's next four lessons.
        tab.findViewById(R.id.changeandchangeenews).performClick();
        assertEquals(List.of("Movie night", "Team meeting", "Job interview", "At the airport"),
                shown(R.id.newests, R.id.titleopenhomeitem));
        List<String> pushed = shown(R.id.pushs, R.id.titleopenhomeitem);
        assertEquals(4, pushed.size());
        tab.findViewById(R.id.changeandchangepushs).performClick();
        // The pushed list is only checked to change, not against fixed titles.
        assertNotEquals(pushed, shown(R.id.pushs, R.id.titleopenhomeitem));

        View banner = tab.findViewById(R.id.adentrance);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class, classOf(web));
        // Checked by prefix, so more text may follow the user id.
        assertTrue(web.getStringExtra("path").startsWith("http://www.learnsite.example/activity/dub-contest?uid=1001"));
    }

    @Test
    public void aCategoryTapIsLoggedAndOpensItTheLastTileAllTheEntriesGameAndOpenClass() {
        // Its texts are not checked here; the call runs before the tiles are taken as child views.
        shown(R.id.types, R.id.text);
        RecyclerView types = tab.findViewById(R.id.types);
        ShadowLog.clear();
        types.getChildAt(0).performClick();
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryInfoActivity.class, classOf(category));
        assertEquals(1, category.getIntExtra("catid", 0));
        // The first tile's click is also recorded as an analytics event whose log line names the
        // category.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream()
                .anyMatch(l -> l.msg.contains("fpclick_record_encouragementrecord_time {click_record_encouragementrecord_time=日常交流}")));

        // The last tile is the all tile, which opens the full video list instead of a single
        // category.
        types.getChildAt(types.getChildCount() - 1).performClick();
        assertEquals(VideosAllSpokenpractice_Acitvity.class, classOf(shadowOf(main).getNextStartedActivity()));
        tab.findViewById(R.id.fight_game).performClick();
        assertEquals(BHomeAty.class, classOf(shadowOf(main).getNextStartedActivity()));
        tab.findViewById(R.id.open_class).performClick();
        assertEquals(OpenCsRecentActivity.class, classOf(shadowOf(main).getNextStartedActivity()));
    }
}
