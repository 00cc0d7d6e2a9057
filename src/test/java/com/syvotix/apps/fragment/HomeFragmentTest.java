/*
 * Tests the home tab of the main screen against the seeded backend: the feed's lists and each
 * tap's target screen, the banner by type, the retry after a failed load, the pop-up and the event
 * entrance. start builds MainFragment, home and loaded reach its HomeFragment and wait for the
 * feed, and next, started and clear read or drain the application's queue of started intents after
 * idling the looper. Items in lists are laid out before they are read, and the pop-up is found by
 * its tag.
 */
package com.syvotix.apps.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syvotix.apps.Backend;
import com.syvotix.apps.activity.CategoryInfoActivity;
import com.syvotix.apps.activity.CoursePlayActivity;
import com.syvotix.apps.activity.Essayexcellent_Detail_Activity;
import com.syvotix.apps.activity.EssaysExcellentActivity;
import com.syvotix.apps.activity.FreeCovenantActivity;
import com.syvotix.apps.activity.LyricsTrainListActivity;
import com.syvotix.apps.activity.LyricsTrainMVActivity;
import com.syvotix.apps.activity.Mainline.BHomeAty;
import com.syvotix.apps.activity.MsgsActivity;
import com.syvotix.apps.activity.OpenCDetailActivity;
import com.syvotix.apps.activity.OpenCsRecentActivity;
import com.syvotix.apps.activity.SignInActivity;
import com.syvotix.apps.activity.WebActivity;
import com.syvotix.apps.base.MainFragment;
import com.syvotix.apps.bean.Homedata;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.apps.view.HomePushDialog;
import com.syvotix.learnadulteninhand.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The home tab's feed, its pop-up and the event entrance. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    @Before
    public void loggedIn() {
        Constants.VIPPAGE_CURRENTITEM_ID = 0;
        // Every test starts signed in as the seeded user; the pop-up test signs in another user
        // later.
        Backend.signInAnna();
    }

    private static MainFragment start() {
        return Robolectric.buildActivity(MainFragment.class,
                new Intent(RuntimeEnvironment.getApplication(), MainFragment.class)).setup().get();
    }

    private static HomeFragment home(MainFragment main) {
        // The home fragment is the one placed in the main container.
        return (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private static HomeFragment loaded(MainFragment main) {
        HomeFragment home = home(main);
        // The feed counts as loaded once the articles adapter exists and the loading view is gone.
        Backend.await(() -> home.pushsAdapter != null && home.getView().findViewById(R.id.loadingView).getVisibility() == View.GONE);
        return home;
    }

    /** The next activity started anywhere (activities, fragments and the application context). */
    private static Intent next() {
        // Starts may be posted, so the looper is idled before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The application's queue records starts from any context in the app, and hands out the
        // latest start first.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String started() {
        Intent i = next();
        // Gives the class name for explicit intents and the action for implicit ones, or null when
        // nothing was started.
        return i == null ? null : i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
    }

    private static void clear() {
        // Each call idles and consumes one intent until none is left.
        while (next() != null) {
            // drop what the screens started so far (e.g. the pop-up's own)
        }
    }

    private static View item(RecyclerView list, int position) {
        // The list is laid out at 1080 by up to 1920, so only items within that height get a view
        // holder; one beyond it gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void feedShowsTheStoreAndEachTapReachesItsScreen() {
        MainFragment main = start();
        HomeFragment home = loaded(main);
        View root = home.getView();
        // The seed gives four classes and three articles.
        assertEquals(4, home.newss.size());
        assertEquals("Small talk at work", home.newss.get(0).Title);
        assertEquals(3, home.pushss.size());
        assertEquals("Talking about greetings", home.pushss.get(0).A_Title);
        // the lyrics area's songs, most played first
        assertEquals("Morning Light", ((TextView) root.findViewById(R.id.homeLyrics_1).findViewById(com.syvotix.common.R.id.tv_title)).getText());
        assertEquals("Open Road", ((TextView) root.findViewById(R.id.homeLyrics_2).findViewById(com.syvotix.common.R.id.tv_title)).getText());
        // The unread dot shows because the user has unread messages in the seed.
        assertEquals(View.VISIBLE, root.findViewById(R.id.potunread).getVisibility());
        // Drains what the home tab started while loading, so the next reads see the taps' intents.
        clear();

        RecyclerView classes = root.findViewById(R.id.newests);
        View signedUp = item(classes, 1);
        // The second class is one the user signed up for, so its label shows the signed-up text.
        assertEquals("已报名", ((TextView) signedUp.findViewById(R.id.finishOr)).getText());
        item(classes, 0).performClick();
        Intent detail = next();
        assertEquals(OpenCDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The class id travels in a bundle under "bundle", with key "LID".
        assertEquals(301, detail.getBundleExtra("bundle").getInt("LID"));
        root.findViewById(R.id.changeandchangeenews).performClick();
        assertEquals(OpenCsRecentActivity.class.getName(), started());

        item((RecyclerView) root.findViewById(R.id.pushs), 0).performClick();
        Intent article = next();
        assertEquals(Essayexcellent_Detail_Activity.class.getName(), article.getComponent().getClassName());
        // The article travels as a parcelable under "coid" in the same bundle.
        Homedata.ArticleBean bean = article.getBundleExtra("bundle").getParcelable("coid");
        assertEquals(1, bean.ArticeId);
        root.findViewById(R.id.changeandchangepushs).performClick();
        assertEquals(EssaysExcellentActivity.class.getName(), started());

        root.findViewById(R.id.homeLyrics_2).performClick();
        Intent mv = next(); // started last, over the list
        assertEquals(LyricsTrainMVActivity.class.getName(), mv.getComponent().getClassName());
        // The song's id is passed as a string extra.
        assertEquals("303", mv.getStringExtra(LyricsTrainMVActivity.VIDEO_ID));
        // The list screen was started just before the song screen, so it comes off the queue
        // second.
        assertEquals(LyricsTrainListActivity.class.getName(), started());
        ActivityController<LyricsTrainMVActivity> songScreen = Robolectric.buildActivity(LyricsTrainMVActivity.class, mv).setup();
        LyricsTrainMVActivity song = songScreen.get();
        ((DialogFragment) song.getSupportFragmentManager().findFragmentByTag("LyricsCheckNetwork"))
                .getDialog().findViewById(R.id.btn_right).performClick(); // play on mobile data
        RecyclerView lines = song.findViewById(R.id.rv);
        // The song's lines arrive from the backend, so the test waits for the adapter.
        Backend.await(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() > 0);
        assertEquals("Open Road", ((TextView) song.findViewById(R.id.tv_title)).getText().toString());
        // The song screen is taken to destroy so it does not stay running into the later steps.
        songScreen.pause().stop().destroy();

        root.findViewById(R.id.fight_game).performClick();
        assertEquals(BHomeAty.class.getName(), started());
        root.findViewById(R.id.toMsgbox).performClick();
        assertEquals(MsgsActivity.class.getName(), started());
        root.findViewById(R.id.sign_in_bg).performClick();
        assertEquals(SignInActivity.class.getName(), started());
        // The sign-in tap also switches the main screen to the mine tab, which hides home.
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_mine)).isChecked());
        assertTrue(home.isHidden());
    }

    @Test
    public void eachBannerTypeLeadsToItsScreen() {
        HomeFragment home = loaded(start());
        // The banner's pager sits somewhere inside the ad view, so it is searched for recursively.
        ViewPager pager = findPager((ViewGroup) home.getView().findViewById(R.id.ad_view));
        clear();
        // the seed's banners in order: types 0, 1, 3, 4 and 5 (any other)
        tapBanner(pager, 0);
        assertEquals(CoursePlayActivity.class.getName(), started());
        // A type 0 banner stores the course's video id in the "video_info" preferences before
        // opening the course.
        assertEquals("1201", SPUtil.getSpUtil("video_info", Context.MODE_PRIVATE).getSPValue("video_id", ""));
        tapBanner(pager, 1);
        Intent category = next();
        assertEquals(CategoryInfoActivity.class.getName(), category.getComponent().getClassName());
        // A type 1 banner passes the category id as an int extra.
        assertEquals(12, category.getIntExtra("catid", 0));
        tapBanner(pager, 2);
        Intent web = next();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // A type 3 banner opens the web screen with the user's uid appended to its link.
        assertEquals("http://www.learnhub.example/lps/activity/summer.htm?uid=1001", web.getStringExtra("path"));
        tapBanner(pager, 3);
        assertEquals(FreeCovenantActivity.class.getName(), started());
        tapBanner(pager, 4);
        Intent browser = next();
        // The last banner opens its link in the system browser with an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.learnhub.example/lps/teachers.htm", browser.getDataString());

        // the home banner's dots (style 2) after a page change: the new one lit, the others plain
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        ViewGroup dots = home.getView().findViewById(R.id.ad_view).findViewById(R.id.viewGroup);
        // The lit dot is the page's index modulo the number of dots, since the pager repeats the
        // banners.
        int shown = pager.getCurrentItem() % dots.getChildCount();
        for (int i = 0; i < dots.getChildCount(); i++) {
            assertEquals(i == shown ? R.drawable.banner_dian_focus : R.drawable.banner_dian_blur,
                    shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
        }
    }

    private static ViewPager findPager(ViewGroup group) {
        // Depth-first: the first ViewPager met in child order is returned, or null when the tree
        // has none.
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof ViewPager) {
                return (ViewPager) v;
            }
            if (v instanceof ViewGroup) {
                ViewPager p = findPager((ViewGroup) v);
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    /** A page the banner's own adapter makes for that banner, tapped. */
    private static void tapBanner(ViewPager pager, int index) {
        // Half the adapter's count is a page in the middle of the repeated banners; rounding it
        // down to a multiple of 5 and adding the index picks that banner among the seed's five.
        // For example a count of 1000 gives 500, and index 2 gives page 502, which is banner 2.
        int count = pager.getAdapter().getCount() / 2;
        // instantiateItem has the adapter build the page directly, without paging to it.
        View page = (View) pager.getAdapter().instantiateItem(pager, count - count % 5 + index);
        page.performClick();
    }

    @Test
    public void aFailedLoadShowsTheRetryViewAndATapLoads() throws Exception {
        // The stub is told to fail the next single feed request, so the first load of the home tab
        // fails.
        HttpURLConnection down = (HttpURLConnection) new URL(
                "http://ies.learnhub.example/stub/outage?action=DefaultPageNew&count=1").openConnection();
        // The body is read and closed, so the request completes before the main screen starts.
        try (InputStream in = down.getInputStream()) {
            assertEquals(200, down.getResponseCode());
        }
        MainFragment main = start();
        HomeFragment home = home(main);
        TextView message = home.getView().findViewById(R.id.views_loading_text);
        // The retry message is shown in the loading view once the load failed.
        Backend.await(() -> "网络出错了，点击重试".contentEquals(message.getText()));
        assertTrue(home.newss.isEmpty());
        // the retry: a tap on the retry view loads the feed
        home.getView().findViewById(R.id.loadingView).performClick();
        loaded(main);
        assertEquals(4, home.newss.size());
    }

    private static DialogFragment popUp(MainFragment main) {
        // The pop-up is a DialogFragment added under the simple name of its class.
        Backend.await(() -> main.getSupportFragmentManager().findFragmentByTag(HomePushDialog.class.getSimpleName()) != null);
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(HomePushDialog.class.getSimpleName());
    }

    /** Whether a pop-up shows within a second and a half of the feed's load. */
    private static boolean popUpAfterLoad(MainFragment main) throws InterruptedException {
        loaded(main);
        // Up to 30 rounds of 50 ms give a second and a half; each round idles the looper, since
        // the pop-up is shown from a background answer.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (main.getSupportFragmentManager().findFragmentByTag(HomePushDialog.class.getSimpleName()) != null) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void popUpForTheUserOpensItsLinkSharesAndStaysClosedOnceClosed() throws Exception {
        // Cleared so the first log under the share tag is the one from this test.
        ShadowLog.clear();
        DialogFragment pop = popUp(start());
        // The dialog's root view holds both buttons.
        View content = pop.getDialog().findViewById(R.id.tvDoubleLeft).getRootView();
        assertEquals("Join now", ((TextView) content.findViewById(R.id.tvDoubleLeft)).getText());
        assertEquals("Share", ((TextView) content.findViewById(R.id.tvDoubleRight)).getText());
        content.findViewById(R.id.tvDoubleRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The share is logged under the OnekeyShare tag with the event's title.
        assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.contains("Winter speaking camp"));
        // The share keeps the pop-up open.
        assertTrue(pop.isAdded());
        clear();
        content.findViewById(R.id.tvDoubleLeft).performClick();
        Intent web = next();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The join button opens the event's link in the web screen.
        assertEquals("https://www.learnhub.example/lps/activity/winter.htm", web.getStringExtra("path"));
        // the stand-in now holds the close (type 1, link opened): the next start shows no pop-up
        assertFalse(popUpAfterLoad(start()));

        // Ben (VIP) gets the members' pop-up with one button, and closes it
        Backend.signInBen();
        MainFragment main = start();
        DialogFragment vip = popUp(main);
        TextView single = vip.getDialog().findViewById(R.id.tvSingle);
        assertEquals("See my gifts", single.getText());
        // The close icon dismisses the pop-up, so its tag no longer finds a fragment.
        vip.getDialog().findViewById(R.id.ivClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag(HomePushDialog.class.getSimpleName()));
        // A closed pop-up does not show again on the next start.
        assertFalse(popUpAfterLoad(start()));
    }

    @Test
    public void eventEntranceShowsOnHomeAndMine() {
        MainFragment main = start();
        // The event entrance sits on the main screen's home tab.
        View entrance = main.findViewById(R.id.activity_entrance);
        assertEquals(View.VISIBLE, entrance.getVisibility());
        clear();
        entrance.performClick();
        // The entrance opens the web screen with the event's link.
        assertEquals("https://ies.learnhub.example/ips/activity/yy.htm", next().getStringExtra("path"));
        ((RadioButton) main.findViewById(R.id.main_tab_mine)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The mine tab has its own entrance, shown once the tab is selected.
        View mine = main.findViewById(R.id.mineItemStarpay);
        assertEquals(View.VISIBLE, mine.getVisibility());
        mine.performClick();
        // The mine tab's entrance carries a link on a different host from the home one.
        assertEquals("https://ies.lessonhub.example/ips/activity/yy.htm", next().getStringExtra("path"));
    }
}
