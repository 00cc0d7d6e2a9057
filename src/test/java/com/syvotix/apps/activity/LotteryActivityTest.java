/*
 * Follows the lottery entry from the sign-in screen into LotteryActivity's WebView and checks how
 * its WebViewClient routes link taps. URLs with certain words start AwardRecordActivity,
 * PriceMenuActivity or GoodsAddressActivity; others load in the page. The first test fetches the
 * served page over HTTP and takes its real links in page order, then feeds each one to
 * shouldOverrideUrlLoading. The second test uses hand-written URLs on an activity opened with an
 * empty Intent. The sign-in helpers and next() come from SignInActivityTest.
 */
package com.syvotix.apps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syvotix.apps.Backend;
import com.syvotix.learnadulteninhand.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The lottery page from the sign-in page, and the links it opens. */
@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest {

    @BeforeClass
    public static void backendUp() {
        // Waits for the backend once, since the page and the award records are fetched from it.
        Backend.awaitUp();
    }

    private static List<String> linksOf(String url) throws Exception {
        // Reads the whole response as UTF-8 and closes the stream through try-with-resources, even
        // when reading fails.
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            List<String> links = new ArrayList<>();
            // Captures only double-quoted href values, in document order. For example, <a
            // href="x.htm"> gives "x.htm"; single-quoted or unquoted hrefs are skipped, and a page
            // with no links gives an empty list.
            Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
            while (m.find()) {
                links.add(m.group(1));
            }
            return links;
        }
    }

    private static String started(android.app.Activity a) {
        // Delegates to SignInActivityTest.next, so it consumes from the same queue of started
        // activities as the direct next() calls below.
        return SignInActivityTest.next(a).getComponent().getClassName();
    }

    @Test
    public void thePageLoadsAndItsLinksOpenRecordsPackagesAndTheAddressForm() throws Exception {
        // Sets up the signed-in state before the sign-in screen opens, so the page URL it builds
        // carries this user's id.
        SignInActivityTest.signIn(1605, "Gil");
        SignInActivity sign = SignInActivityTest.open();
        sign.findViewById(R.id.temp_btn_lottery).performClick();
        Intent open = SignInActivityTest.next(sign);
        assertEquals(LotteryActivity.class.getName(), open.getComponent().getClassName());
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class, open).setup().get();
        WebView web = lottery.findViewById(R.id.lottery_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://www.company.example/lps/app_lp/appcj.htm?UID=605", url);

        List<String> links = linksOf(url); // what the stand-in's page links to for this user
        // The checks below depend on this order: index 0 opens the records, 2 opens the address
        // form, and 1 opens the price menu.
        assertEquals(3, links.size());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client is called directly, as the WebView would call it on a link tap, and the
        // started Intent is then read from the lottery's shadow.
        client.shouldOverrideUrlLoading(web, links.get(0));
        Intent records = SignInActivityTest.next(lottery);
        assertEquals(AwardRecordActivity.class.getName(), records.getComponent().getClassName());
        // Opening the records leaves the lottery running, so the test can still use its client
        // afterwards.
        assertFalse(lottery.isFinishing());

        AwardRecordActivity wins = Robolectric.buildActivity(AwardRecordActivity.class, records).setup().get();
        RecyclerView list = wins.findViewById(R.id.rcv_record);
        // Rows exist only after the adapter is set and the backend has answered, so the test polls
        // until two rows are laid out.
        Backend.await(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals("50 A-beans", ((TextView) list.getChildAt(0).findViewById(R.id.tv_record_name)).getText().toString());
        assertEquals("Backpack", ((TextView) list.getChildAt(1).findViewById(R.id.tv_record_name)).getText().toString());

        client.shouldOverrideUrlLoading(web, links.get(2));
        Intent address = SignInActivityTest.next(lottery);
        assertEquals(GoodsAddressActivity.class.getName(), address.getComponent().getClassName());
        // The address form gets LuckDrawID as a String extra, and the lottery finishes. That is
        // why this link is followed after the records link.
        assertEquals("8", address.getStringExtra("LuckDrawID"));
        assertTrue(lottery.isFinishing());

        client.shouldOverrideUrlLoading(web, links.get(1));
        // The lottery is already finishing, yet its client still starts the price menu.
        assertEquals(PriceMenuActivity.class.getName(), started(lottery));
    }

    @Test
    public void theFirstMatchingWordWinsAndOtherLinksStayInThePage() {
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class, new Intent()).setup().get();
        WebView web = lottery.findViewById(R.id.lottery_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The two URLs share the same query and differ only in their path word, so the path alone
        // picks records or price menu.
        client.shouldOverrideUrlLoading(web, "https://www.company.example/Tutors/course.htm?LuckDrawId=3");
        assertEquals(AwardRecordActivity.class.getName(), started(lottery));
        client.shouldOverrideUrlLoading(web, "https://www.company.example/learningsystem/course.htm?LuckDrawId=3");
        assertEquals(PriceMenuActivity.class.getName(), started(lottery));
        client.shouldOverrideUrlLoading(web, "https://www.company.example/lps/app_lp/rules.htm");
        // A URL with none of the words starts nothing and is loaded by the WebView itself.
        assertEquals(null, shadowOf(lottery).getNextStartedActivity());
        assertEquals("https://www.company.example/lps/app_lp/rules.htm", shadowOf(web).getLastLoadedUrl());
    }
}
