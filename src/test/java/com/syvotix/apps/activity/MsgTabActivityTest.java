/*
 * Checks the message centre's unread and read tabs against the backend. Opened from Mine, the
 * first unread message shows its details, and after a pause and resume it is gone from the unread
 * tab and present in the read tab. The read tab loads 20 messages at first, and the footer loads
 * the rest with no repeats. The helpers get each page's fragment from the pager adapter and gather
 * the ReadMsg items its list shows.
 */
package com.syvotix.apps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.syvotix.apps.Backend;
import com.syvotix.apps.base.MainFragment;
import com.syvotix.apps.member.bean.ReadMsg;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.view.XListView;
import com.syvotix.learnadulteninhand.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** The message centre reached from Mine: unread and read tabs, paging, reading a message. */
@RunWith(RobolectricTestRunner.class)
public class MsgTabActivityTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    @Before
    public void reset() {
        // These static settings outlive a test in the same JVM, so they are reset each time to the
        // first tab and TabOptions true.
        Constants.VIPPAGE_CURRENTITEM_ID = 0;
        Constants.TabOptions = true;
    }

    /** The messages a tab's list shows, in order. */
    static XListView list(ActivityController<MsgTabActivity> tabs, int page) {
        ViewPager pager = tabs.get().findViewById(R.id.vPager);
        // Page 0 is the unread tab and page 1 the read tab.
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, page);
        return f.getView().findViewById(R.id.xlistView);
    }

    static List<ReadMsg> shown(ActivityController<MsgTabActivity> tabs, int page) {
        XListView list = list(tabs, page);
        List<ReadMsg> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        // A null adapter gives an empty list. Items that are not ReadMsg, such as header or footer
        // entries, are skipped, so positions in out don't match list positions.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) instanceof ReadMsg) {
                out.add((ReadMsg) a.getItem(i));
            }
        }
        return out;
    }

    static boolean has(List<ReadMsg> msgs, int mid) {
        for (ReadMsg m : msgs) {
            if (m.MID == mid) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void fromMineTheUnreadMessageOpensAndMovesToTheReadTab() throws Exception {
        Backend.signInBen();
        MainFragment main = Robolectric.buildActivity(MainFragment.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        // Idling lets the Mine tab's view appear before its entry is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View entry = main.findViewById(R.id.my_conters_meg);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MsgTabActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<MsgTabActivity> tabs = Robolectric.buildActivity(MsgTabActivity.class, open).setup();
        Backend.await(() -> !shown(tabs, 0).isEmpty());
        ReadMsg first = shown(tabs, 0).get(0);
        XListView list = list(tabs, 0);
        // Header views come first, so the first message's row is at the header count, not at 0.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(first.MsgTitle, ((TextView) row.findViewById(R.id.msg_read_title)).getText().toString());
        row.performClick();
        Intent detail = shadowOf(tabs.get()).getNextStartedActivity();
        assertEquals(MsgDetailsActivity.class.getName(), detail.getComponent().getClassName());

        MsgDetailsActivity details = Robolectric.buildActivity(MsgDetailsActivity.class, detail).setup().get();
        assertEquals(first.MsgTitle, ((TextView) details.findViewById(R.id.msg_details_title)).getText().toString());
        Thread.sleep(300); // the read mark goes out on a loopj thread; its answer is ignored
        details.finish();

        // Pausing and resuming makes the tabs reload, so the message just read leaves the unread
        // list.
        tabs.pause().resume();
        Backend.await(() -> !has(shown(tabs, 0), first.MID));
        ((ViewPager) tabs.get().findViewById(R.id.vPager)).setCurrentItem(1);
        Backend.await(() -> has(shown(tabs, 1), first.MID));
    }

    @Test
    public void theReadTabPagesByTwentyWithoutRepeats() {
        Backend.signIn(1017, 517, "Mia Stone", "mia@mail.example", 2, "session-of-mia");
        ActivityController<MsgTabActivity> tabs = Robolectric.buildActivity(MsgTabActivity.class).setup();
        // tab_2 switches to the read page.
        tabs.get().findViewById(R.id.tab_2).performClick();
        // The first page holds 20 messages.
        Backend.await(() -> shown(tabs, 1).size() == 20);

        // A tap on the footer asks for the next page, and the idle lets that request run.
        list(tabs, 1).findViewById(R.id.views_xlv_footer_content).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Backend.await(() -> shown(tabs, 1).size() > 20);
        List<ReadMsg> all = shown(tabs, 1);
        HashSet<Integer> ids = new HashSet<>();
        for (ReadMsg m : all) {
            assertTrue("repeated message " + m.MID, ids.add(m.MID));
        }
        // 20 + 5 = 25 read messages in all, each different.
        assertEquals(25, all.size());
        assertFalse(has(all, 30)); // Mia's one unread message stays in the other tab
        Backend.await(() -> has(shown(tabs, 0), 30));
    }
}
