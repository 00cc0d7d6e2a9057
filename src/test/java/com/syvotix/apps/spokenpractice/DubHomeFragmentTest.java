package com.syvotix.apps.spokenpractice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvotix.apps.Backend;
import com.syvotix.apps.activity.CategoryInfoActivity;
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

import java.util.ArrayList;
import java.util.List;

/** Job 6.1, the dubbing tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class DubHomeFragmentTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    @Before
    public void signIn() {
        Constants.VIPPAGE_CURRENTITEM_ID = 0;
        Backend.signInAnna();
    }

    private MainFragment main;
    private View tab;

    /** The main screen switched to the dubbing tab, once the stand-in has answered; tab is its view. */
    private void dubTab() {
        main = Robolectric.buildActivity(MainFragment.class, new Intent()).setup().get();
        main.findViewById(R.id.main_tab_dub).performClick();
        Backend.await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof DubHomeFragment && f.getView() != null) {
                    tab = f.getView();
                }
            }
            return tab != null && ((RecyclerView) tab.findViewById(R.id.pushs)).getAdapter() != null;
        });
    }

    static List<String> texts(RecyclerView list, int textId) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    @Test
    public void showsCategoriesLessonsAndBannerAndSwitchesFourAtATime() {
        dubTab();
        RecyclerView types = tab.findViewById(R.id.types);
        // five categories of the seed and the "all" tile
        assertEquals(List.of("日常交流", "旅游出行", "面试求职", "电影片段", "动画配音", "全部"), texts(types, R.id.text));

        RecyclerView newests = tab.findViewById(R.id.newests);
        List<String> first = texts(newests, R.id.titleopenhomeitem);
        assertEquals(List.of("Song of summer", "Business lunch", "Hotel check-in", "Cartoon friends"), first);
        tab.findViewById(R.id.changeandchangeenews).performClick();
        assertEquals(List.of("Movie night", "Team meeting", "Job interview", "At the airport"),
                texts(newests, R.id.titleopenhomeitem));

        RecyclerView pushs = tab.findViewById(R.id.pushs);
        List<String> pushed = texts(pushs, R.id.titleopenhomeitem);
        assertEquals(4, pushed.size());
        tab.findViewById(R.id.changeandchangepushs).performClick();
        assertNotEquals(pushed, texts(pushs, R.id.titleopenhomeitem));

        View banner = tab.findViewById(R.id.adentrance);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("path").startsWith("http://www.learnsite.example/activity/dub-contest?uid=1001"));
    }

    @Test
    public void aCategoryTapOpensItAndIsLoggedTheLastTileOpensAll() {
        dubTab();
        RecyclerView types = tab.findViewById(R.id.types);
        texts(types, R.id.text);
        ShadowLog.clear();
        types.getChildAt(0).performClick();
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryInfoActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(1, category.getIntExtra("catid", 0));
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream()
                .anyMatch(l -> l.msg.contains("fpclick_record_encouragementrecord_time") && l.msg.contains("日常交流")));

        types.getChildAt(types.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VideosAllSpokenpractice_Acitvity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
