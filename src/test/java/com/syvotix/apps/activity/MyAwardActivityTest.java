/*
 * Covers the prize list reached from the Mine tab, the delivery address form that claims a
 * physical prize, and the share gift screen. fromMine switches the main fragment to Mine, runs the
 * main looper's queued work, clicks a menu item and returns the Intent that the click started.
 * pages reads the four tab lists from a private field. row binds each adapter position into a new
 * holder and matches on the title, so rows are found without any layout. use clicks a row's use
 * button and reports the started screen with its LuckDrawID, or null when nothing started. Each
 * test signs in its own user, so prize state stored by one test does not reach another.
 */
package com.syvotix.apps.activity;

import static com.syvotix.apps.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvotix.apps.Backend;
import com.syvotix.apps.base.MainFragment;
import com.syvotix.learnadulteninhand.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** My prizes, the delivery address of a prize and share gift, from Mine. */
@RunWith(RobolectricTestRunner.class)
public class MyAwardActivityTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    private static Intent fromMine(int id) {
        MainFragment main = SignInActivityTest.main();
        main.showFragmentMine();
        // Idling runs the work posted by the tab switch before the menu item is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(id).performClick();
        return SignInActivityTest.next(main);
    }

    /** The award pages: all, unused, used, expired. */
    private static RecyclerView[] pages(MyAwardActivity a) throws Exception {
        // mRecyclerViews is private, so reflection reads it; the pages come in the order all,
        // unused, used, expired.
        Field f = MyAwardActivity.class.getDeclaredField("mRecyclerViews");
        f.setAccessible(true);
        RecyclerView[] pages = (RecyclerView[]) f.get(a);
        // Only the expired page's adapter is awaited; the other pages are read as ready from then
        // on.
        Backend.await(() -> pages[3].getAdapter() != null);
        return pages;
    }

    /** The row of the page with this title, bound as the list binds it. */
    private static View row(RecyclerView page, String title) {
        RecyclerView.Adapter adapter = page.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creating and binding a holder for each position runs the adapter's own binding, so
            // text and visibility match what the list would show.
            RecyclerView.ViewHolder h = adapter.createViewHolder(page, 0);
            adapter.bindViewHolder(h, i);
            // A prefix match allows a title to carry more text after the prize name.
            if (text(h.itemView, com.syvotix.common.R.id.tv_title).startsWith(title)) {
                return h.itemView;
            }
        }
        // Failing here names the missing title instead of leaving a NullPointerException for
        // later.
        throw new AssertionError("no row " + title);
    }

    private static String use(MyAwardActivity a, RecyclerView page, String title) {
        row(page, title).findViewById(R.id.promptly_used).performClick();
        Intent next = SignInActivityTest.next(a);
        // The result joins the class name and LuckDrawID with a space, so a missing extra reads
        // "null", while a click that starts nothing gives null.
        return next == null ? null : next.getComponent().getClassName() + " " + next.getStringExtra("LuckDrawID");
    }

    @Test
    public void prizesSortIntoTabsAndEachKindIsUsedItsOwnWay() throws Exception {
        SignInActivityTest.signIn(1603, "Eve");
        Intent open = fromMine(R.id.my_award);
        MyAwardActivity a = Robolectric.buildActivity(MyAwardActivity.class, open).setup().get();
        RecyclerView[] pages = pages(a);
        // Five prizes in all split into three unused, one used and one expired.
        assertEquals(5, pages[0].getAdapter().getItemCount());
        assertEquals(3, pages[1].getAdapter().getItemCount());
        assertEquals(1, pages[2].getAdapter().getItemCount());
        assertEquals(1, pages[3].getAdapter().getItemCount());

        // Each unused kind goes its own way: a physical prize to the address form with its id, a
        // lesson prize to the price menu without an id, and phone credit to a web page plus a
        // toast with the copied code.
        assertEquals(GoodsAddressActivity.class.getName() + " 1", use(a, pages[1], "Headphones"));
        assertEquals(PriceMenuActivity.class.getName() + " null", use(a, pages[1], "International lesson"));
        row(pages[1], "Phone credit").findViewById(R.id.promptly_used).performClick();
        Intent web = SignInActivityTest.next(a);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.learnsite.example/lps/prize/credit.htm", web.getStringExtra("path"));
        assertEquals("话费码复制成功：PC20240001", ShadowToast.getTextOfLatestToast());

        // Twenty days old with ten days of validity, the row hides its use button and shows a
        // state label, and clicking it still starts nothing.
        View overdue = row(pages[3], "Lucky red packet"); // 20 days old, valid for 10
        assertEquals(View.GONE, overdue.findViewById(R.id.promptly_used).getVisibility());
        assertEquals(View.VISIBLE, overdue.findViewById(R.id.use_state).getVisibility());
        assertNull(use(a, pages[3], "Lucky red packet"));
        assertEquals(View.GONE, row(pages[2], "Notebook").findViewById(R.id.promptly_used).getVisibility());
    }

    @Test
    public void theAddressIsStoredOnThePrizeWhichThenShowsClaimed() throws Exception {
        SignInActivityTest.signIn(1604, "Finn");
        MyAwardActivity awards = Robolectric.buildActivity(MyAwardActivity.class, new Intent()).setup().get();
        Intent open = new Intent(awards, GoodsAddressActivity.class);
        row(pages(awards)[1], "Water bottle").findViewById(R.id.promptly_used).performClick();
        open = SignInActivityTest.next(awards);
        // The prize id reaches the address form as a string extra.
        assertEquals("6", open.getStringExtra("LuckDrawID"));

        GoodsAddressActivity form = Robolectric.buildActivity(GoodsAddressActivity.class, open).setup().get();
        ((EditText) form.findViewById(R.id.et_goodsaddress_name)).setText("Finn Hale");
        form.findViewById(R.id.btn_goodsaddress_submit).performClick();
        // Only the name is filled in, so the form rejects the submission as incomplete before any
        // phone check.
        assertEquals(string(R.string.goodsaddress_incomplete), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_goodsaddress_address)).setText("7 Hill Street, Springfield");
        ((EditText) form.findViewById(R.id.et_goodsaddress_phone)).setText("12345");
        form.findViewById(R.id.btn_goodsaddress_submit).performClick();
        // A five-digit phone passes the completeness check but fails the phone number check.
        assertEquals(string(R.string.phoneNum_error), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_goodsaddress_phone)).setText("13800001604");
        form.findViewById(R.id.btn_goodsaddress_submit).performClick();
        // The save goes to the backend, so the test waits for the form to finish before reading
        // the saved toast.
        Backend.await(form::isFinishing);
        assertEquals(string(R.string.goodsaddress_saved), ShadowToast.getTextOfLatestToast());

        MyAwardActivity after = Robolectric.buildActivity(MyAwardActivity.class, new Intent()).setup().get();
        RecyclerView[] pages = pages(after);
        // row throws if the claimed prize is absent, so this proves it moved to the used page, and
        // the unused page drops to one.
        row(pages[2], "Water bottle");
        assertEquals(1, pages[1].getAdapter().getItemCount());

        // Reusing the same Intent submits for the same prize again; the backend refuses, its
        // message is shown as a toast and the form stays open.
        GoodsAddressActivity twice = Robolectric.buildActivity(GoodsAddressActivity.class, open).setup().get();
        ((EditText) twice.findViewById(R.id.et_goodsaddress_name)).setText("Finn Hale");
        ((EditText) twice.findViewById(R.id.et_goodsaddress_address)).setText("7 Hill Street, Springfield");
        ((EditText) twice.findViewById(R.id.et_goodsaddress_phone)).setText("13800001604");
        twice.findViewById(R.id.btn_goodsaddress_submit).performClick();
        Backend.await(() -> "this prize has been claimed already".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!twice.isFinishing());

        // Without a LuckDrawID the form finishes at once with a no-prize toast.
        GoodsAddressActivity none = Robolectric.buildActivity(GoodsAddressActivity.class, new Intent()).setup().get();
        assertTrue(none.isFinishing());
        assertEquals(string(R.string.goodsaddress_no_prize), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareGiftSharesTheUsersLink() {
        SignInActivityTest.signIn(1605, "Gil");
        Intent open = fromMine(R.id.my_conters_job);
        assertEquals(JobActivity.class.getName(), open.getComponent().getClassName());
        JobActivity job = Robolectric.buildActivity(JobActivity.class, open).setup().get();
        assertEquals(string(R.string.job_title), ((TextView) job.title).getText().toString());
        ShadowToast.reset();
        // The share button opens the share sheet, whose log under "OnekeyShare" carries the share
        // title.
        job.findViewById(R.id.btn_job_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.contains(string(R.string.amazingChild_share_title)));
        // Because toasts were reset above, null here shows that the share raised no toast.
        assertNull(ShadowToast.getTextOfLatestToast()); // the share sheet stand-in reports a cancel
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
