/*
 * Tests the in-app web screen: the loaded URL, the title bar, the JavaScript bridge, how the
 * WebViewClient routes special links and downloads, and the back key. A second test checks that
 * the booking guide on the mine tab opens the help page. webViewOf and webOf reach the WebView,
 * which sits as the first child of its container, and they are package-visible so other tests can
 * reuse them. started reads the next Intent from the application rather than from an activity,
 * because WebActivity.startSelf is called without one.
 */
package com.syvotix.apps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.syvotix.apps.Backend;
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
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/** The web page screen (URL, title, bridge, links, back) and the booking guide. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    @Before
    public void reset() {
        // Static Constants fields outlive a single test in the same JVM, so they are reset before
        // each test.
        Constants.VIPPAGE_CURRENTITEM_ID = 0;
        Constants.TabOptions = true;
        Backend.signInBen();
    }

    static WebView webViewOf(WebActivity page) {
        // Found by position as child 0 of the container, not by id.
        return (WebView) ((ViewGroup) page.findViewById(R.id.linearlayoutforwebview)).getChildAt(0);
    }

    static ShadowWebView webOf(WebActivity page) {
        return shadowOf(webViewOf(page));
    }

    private static WebActivity started() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Checks that the started screen is the web screen before building it from that same
        // Intent.
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(WebActivity.class, next).setup().get();
    }

    private static Intent linkTo(WebActivity page, String url) {
        ShadowWebView web = webOf(page);
        // Calls the client's override directly, as a tap on the link would. Idling runs anything
        // it posted, and the next started Intent, or null, is where the link led.
        web.getWebViewClient().shouldOverrideUrlLoading(webViewOf(page), url);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void thePageLoadsWithItsTitleAndItsLinksLeadOnAndBack() throws Exception {
        WebActivity.startSelf("https://www.learnsite.example/lps/activity/spring.htm", "Spring challenge");
        WebActivity page = started();
        assertEquals("https://www.learnsite.example/lps/activity/spring.htm", webOf(page).getLastLoadedUrl());
        assertEquals("Spring challenge", ((android.widget.TextView) page.findViewById(R.id.view_title_bar)
                .findViewById(R.id.title_activity_tv)).getText().toString());

        // The bridge is registered under js_callback. Its methods are called by reflection because
        // its class is not referenced here.
        Object bridge = webOf(page).getJavascriptInterface("js_callback");
        Method share = bridge.getClass().getMethod("shareUrl", String.class);
        share.invoke(bridge, "https://www.learnsite.example/lps/activity/spring.htm");
        Method pop = bridge.getClass().getMethod("BannerAndPop", String.class);
        pop.invoke(bridge, "{\"ShareLink\":\"https://www.learnsite.example/s\",\"ShareTitle\":\"Join me\","
                + "\"ShareContent\":\"Spring challenge\",\"ShareBigImage\":\"http://img.example/files/start_ad.png\"}");
        // Both bridge calls end in the share helper, which logs under OnekeyShare. The second log
        // carries the ShareTitle from the JSON.
        assertEquals(2, ShadowLog.getLogsForTag("OnekeyShare").size());
        assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(1).msg.contains("Join me"));

        // tel: links open the dialer.
        Intent dial = linkTo(page, "tel:4000000000");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The plans page is routed to the native price menu instead of loading in the WebView.
        assertEquals(PriceMenuActivity.class.getName(), linkTo(page, "https://www.learnsite.example/plans.htm").getComponent().getClassName());
        // weixin: links go to the system as ACTION_VIEW with the URL unchanged.
        Intent wechat = linkTo(page, "weixin://dl/business/?t=abc");
        assertEquals(Intent.ACTION_VIEW, wechat.getAction());
        assertEquals("weixin://dl/business/?t=abc", wechat.getDataString());
        // Downloads are handed out to a browsable ACTION_VIEW Intent.
        webOf(page).getDownloadListener().onDownloadStart("https://www.learnsite.example/files/guide.pdf", "", "", "application/pdf", 10);
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));

        // The shadow's history is filled by hand around the ordinary link, so there is an entry to
        // return to when back is pressed.
        webOf(page).pushEntryToHistory("https://www.learnsite.example/lps/activity/spring.htm");
        linkTo(page, "https://www.learnsite.example/lps/activity/rules.htm");
        // An ordinary link on the same site loads in place.
        assertEquals("https://www.learnsite.example/lps/activity/rules.htm", webOf(page).getLastLoadedUrl());
        webOf(page).pushEntryToHistory("https://www.learnsite.example/lps/activity/rules.htm"); // the engine's history
        // With history present, back is consumed and becomes exactly one goBack in the WebView.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, webOf(page).getGoBackInvocations());
    }

    @Test
    public void theBookingGuideFromMineLoadsTheHelpPage() {
        MainFragment main = Robolectric.buildActivity(MainFragment.class).setup().get();
        // The guide sits on the mine tab, so the tab is selected and the looper idled before the
        // entry is tapped.
        main.findViewById(R.id.main_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.date_guide).performClick();
        WebActivity page = started();
        assertEquals("http://m.lessonhub.example/lps/IosHelp/index.htm", webOf(page).getLastLoadedUrl());
    }
}
