/*
 * Each test signs the first seed user in, opens screens against the stub backend and waits for
 * rows to arrive. The first pages through the list activity and the articles tab; the second reads
 * one article, follows a link, shares it, and checks the read counter the backend keeps.
 */
package com.syvotix.apps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syvotix.apps.Backend;
import com.syvotix.apps.base.MainFragment;
import com.syvotix.apps.fragment.HomeFragmentEssays;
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

/** The article lists (screen and tab) and reading an article. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    @Before
    public void loggedIn() {
        // Resets the static VIPPAGE_CURRENTITEM_ID so every test starts from the same value.
        Constants.VIPPAGE_CURRENTITEM_ID = 0;
        Backend.signInAnna();
    }

    /** As the home feed's "more" starts it: no extras. */
    private static EssaysExcellentActivity list() {
        return Robolectric.buildActivity(EssaysExcellentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EssaysExcellentActivity.class)).setup().get();
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) MsgsActivityTest.row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void listsPageOnScrollToTheEndOfTheStandInsArticles() {
        RecyclerView list = list().mRecyclerView;
        // The list loads 10 rows a page: 10 at first, 20 after one drag to the end, then 25, the
        // backend's whole set.
        Backend.await(() -> MsgsActivityTest.count(list) == 10);
        assertEquals("Talking about greetings", text(list, 0, R.id.titleopenhomeitem));
        assertEquals("2026-11-30", text(list, 0, R.id.date));
        MsgsActivityTest.dragToEnd(list);
        Backend.await(() -> MsgsActivityTest.count(list) == 20);
        MsgsActivityTest.dragToEnd(list);
        Backend.await(() -> MsgsActivityTest.count(list) == 25);
        assertEquals("Talking about airports", text(list, 24, R.id.titleopenhomeitem));

        // the articles tab pages by 20
        MainFragment main = Robolectric.buildActivity(MainFragment.class,
                new Intent(RuntimeEnvironment.getApplication(), MainFragment.class)).setup().get();
        ((RadioButton) main.findViewById(R.id.main_tab_essays)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragmentEssays tab = null;
        // The tab is found by type among the fragments the activity's manager holds; if none
        // matches, the next line fails with a NullPointerException.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragmentEssays) {
                tab = (HomeFragmentEssays) f;
            }
        }
        RecyclerView tabList = tab.getView().findViewById(R.id.recyclerView);
        // The tab asks for 20 a page, so one drag reaches all 25.
        Backend.await(() -> MsgsActivityTest.count(tabList) == 20);
        MsgsActivityTest.dragToEnd(tabList);
        Backend.await(() -> MsgsActivityTest.count(tabList) == 25);
        // past the end nothing more comes
        MsgsActivityTest.dragToEnd(tabList);
        // A drag past the end must leave the count at 25.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(25, MsgsActivityTest.count(tabList));
    }

    @Test
    public void anArticleReadsInTheWebViewItsLinksOpenTheBrowserAndItShares() {
        EssaysExcellentActivity essays = list();
        RecyclerView list = essays.mRecyclerView;
        Backend.await(() -> MsgsActivityTest.count(list) == 10);
        // The counter is read before the click, since opening the article makes the backend count
        // one more read.
        String clicks = text(list, 1, R.id.countLook);
        MsgsActivityTest.row(list, 1).performClick();
        Intent open = shadowOf(essays).getNextStartedActivity();
        assertEquals(Essayexcellent_Detail_Activity.class.getName(), open.getComponent().getClassName());

        // Built from the intent the row click produced, so the reader gets exactly the extras the
        // list passes.
        Essayexcellent_Detail_Activity reader = Robolectric.buildActivity(Essayexcellent_Detail_Activity.class, open).setup().get();
        assertEquals("Talking about weather", reader.title.getText());
        ViewGroup box = reader.findViewById(R.id.containeressay);
        // The WebView is added to the container only after the article's answer arrives.
        Backend.await(() -> box.getChildCount() > 0);
        WebView page = (WebView) box.getChildAt(0);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Useful phrases") || html.contains("Try these phrases with a partner."));
        // The image address must reach the HTML unchanged.
        assertTrue(html.contains("https://video.learnhub.example/admin/uploads/start_ad.png"));

        // Calling the client directly stands for a tap on a link; the reader must hand the address
        // to an ACTION_VIEW intent instead of loading it in place.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.learnhub.example/lps/app/phrases2.htm");
        Intent browser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.learnhub.example/lps/app/phrases2.htm", browser.getDataString());

        // Logs are cleared first so that get(0) is the share call's own log line.
        ShadowLog.clear();
        reader.findViewById(R.id.title_right_activity_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.contains("cancelled"));

        // the stand-in counted the read: the list opened again shows one more click
        RecyclerView again = list().mRecyclerView;
        Backend.await(() -> MsgsActivityTest.count(again) == 10);
        // Example: a row that showed 7 before must show 8 in the reopened list.
        assertEquals(String.valueOf(Integer.parseInt(clicks) + 1), text(again, 1, R.id.countLook));
    }
}
