/*
 * Covers buying and orders: the package menu opened from the Mine tab, the pay screen driven
 * directly by an Intent carrying the package JSON, the new purchase screen, and the paged order
 * list. Shared static helpers do the navigation. fromMine shows the Mine tab, taps a button and
 * returns the intent that tap started. orders collects the course name of each Orders row, and
 * openOrders builds the order screen and polls until that many rows are loaded. Each test signs in
 * a specific user first, because the backend answers per user: one user has 25 orders, another
 * two.
 */
package com.syvotix.apps.activity;

import static com.syvotix.apps.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.RadioButton;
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
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Buying a package, paying (by its Intent), the new purchase screen and my orders. */
@RunWith(RobolectricTestRunner.class)
public class PriceMenuActivityTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    static void signInHana() {
        // Each signIn replaces the current session, so a test signs in before it opens any screen
        // that loads user data.
        Backend.signIn(1501, 7501, "Hana Ito", "hana@mail.example", 2, "session-of-hana");
    }

    static void signInKai() {
        Backend.signIn(1504, 7504, "Kai Lund", "kai@mail.example", 2, "session-of-kai");
    }

    static Intent fromMine(int id) {
        // Uses the main screen helper from the sign-in tests, so the tap happens on the same
        // screen a real user would see.
        MainFragment main = SignInActivityTest.main();
        main.showFragmentMine();
        // Idles the main looper so the Mine fragment is attached and its views exist before
        // findViewById looks for the button.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(id).performClick();
        // The non-member test expects null here when the tap started no activity.
        return SignInActivityTest.next(main);
    }

    static String string(int id, Object... args) {
        // Formats the app's own string resource with args, so expected texts follow whatever the
        // resources say.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** The order numbers my-orders lists now. */
    static List<String> orders(OrderActivity a) {
        ListView list = a.findViewById(R.id.xlistView);
        List<String> ids = new ArrayList<>();
        // Collects each row's CourseName field; adapter items of any other type are skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof com.syvotix.apps.member.bean.Orders) {
                ids.add(((com.syvotix.apps.member.bean.Orders) row).CourseName);
            }
        }
        return ids;
    }

    static OrderActivity openOrders(Intent intent, int rows) {
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.xlistView);
        // Polls on both conditions because the adapter can exist before its rows arrive.
        Backend.await(() -> list.getAdapter() != null && orders(a).size() == rows);
        return a;
    }

    @Test
    public void buyingFromMineBuildsThePackageTabsAndClosesItselfAsItsCodeSays() {
        signInHana();
        Intent buy = fromMine(R.id.price_menu);
        assertEquals(PriceMenuActivity.class.getName(), buy.getComponent().getClassName());
        // Only create() runs, not setup(), because onCreate already finishes the activity; the
        // destroy at the end releases it.
        ActivityController<PriceMenuActivity> c = Robolectric.buildActivity(PriceMenuActivity.class, buy).create();
        PriceMenuActivity menu = c.get();
        assertEquals(2, ((TabLayout) menu.findViewById(R.id.tab_layout)).getTabCount());
        assertEquals(2, ((ViewPager) menu.findViewById(R.id.vPager)).getAdapter().getCount());
        assertTrue(menu.isFinishing()); // onCreate's finish(): back where it was opened
        c.destroy();
    }

    @Test
    public void payingReachesTheStandInsUnpaidAnswerAndNoOrderIsPaid() {
        signInKai();
        // The package JSON travels as the pay extra, and its id selects the package the backend
        // prices; later the same string with id 99 asks for a package it lacks.
        String pay = "{\"code\":0,\"msg\":\"success\",\"data\":{\"id\":12,\"titie\":\"International 3 months\","
                + "\"course\":\"24 lessons of 25 minutes\",\"des\":\"Valid for 3 months\",\"price\":\"¥1099\",\"saveprice\":\"¥98\"}}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayArgumentActivity.class)
                .putExtra("pay", pay).putExtra("course", "International 3 months");
        PayArgumentActivity a = Robolectric.buildActivity(PayArgumentActivity.class, intent).setup().get();
        assertEquals("International 3 months", text(a, R.id.tv_payargument_title));
        assertEquals(string(R.string.payargument_price, "¥1099"), text(a, R.id.tv_payargument_price));
        TextView status = a.findViewById(R.id.tv_payargument_status);
        assertEquals(string(R.string.payargument_unpaid), status.getText().toString());

        a.findViewById(R.id.btn_payargument_pay).performClick(); // WeChat: signed order, WeChat not installed
        // The status keeps its unpaid prefix and has the failure appended, so endsWith waits for
        // the failure and the later startsWith checks that the prefix survived.
        Backend.await(() -> status.getText().toString().endsWith(string(R.string.payargument_no_wechat)));
        ((RadioButton) a.findViewById(R.id.rb_payargument_alipay)).setChecked(true);
        a.findViewById(R.id.btn_payargument_pay).performClick();
        Backend.await(() -> status.getText().toString().endsWith(string(R.string.payargument_no_alipay)));
        assertTrue(status.getText().toString().startsWith(string(R.string.payargument_unpaid)));

        // Copying the intent keeps the course extra and swaps only the id in the JSON.
        Intent none = new Intent(intent).putExtra("pay", pay.replace("\"id\":12", "\"id\":99"));
        PayArgumentActivity unknown = Robolectric.buildActivity(PayArgumentActivity.class, none).setup().get();
        unknown.findViewById(R.id.btn_payargument_pay).performClick();
        TextView refused = unknown.findViewById(R.id.tv_payargument_status);
        Backend.await(() -> refused.getText().toString().endsWith("没有这个套餐"));

        // An empty intent opens the order list for the current user; waiting for exactly two rows
        // shows that the failed payments added no order.
        OrderActivity mine = openOrders(new Intent(), 2); // Kai's two bought packages, nothing new
        assertFalse(orders(mine).contains("International 3 months"));
    }

    static List<?> pages(BuyPlanActivity a) {
        try {
            // mPageList is private, so reflection reads the pages the screen built; if that field
            // is renamed, this throws an AssertionError.
            java.lang.reflect.Field f = BuyPlanActivity.class.getDeclaredField("mPageList");
            f.setAccessible(true);
            return (List<?>) f.get(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theNewPurchaseScreenShowsBothKindsOfPackages() {
        signInHana();
        BuyPlanActivity a = Robolectric.buildActivity(BuyPlanActivity.class, new Intent()).setup().get();
        ViewPager pager = a.findViewById(com.syvotix.qiyulibrary.R.id.viewPager);
        assertEquals("国际套餐", pager.getAdapter().getPageTitle(0).toString());
        List<?> pages = pages(a);
        RecyclerView world = (RecyclerView) pages.get(0);
        RecyclerView custom = (RecyclerView) pages.get(1);
        Backend.await(() -> world.getAdapter() != null && custom.getAdapter() != null);
        // The expected counts are written as sums of the sections each adapter lays out, giving 7
        // items in each list.
        assertEquals(2 + 2 + 3, world.getAdapter().getItemCount());
        assertEquals(1 + 3 + 3, custom.getAdapter().getItemCount());
        // A holder of view type -4 is created by hand and bound at position 4, so one plan row can
        // be read without laying out the list.
        RecyclerView.ViewHolder row = custom.getAdapter().createViewHolder(custom, -4);
        custom.getAdapter().bindViewHolder(row, 4); // intro, title, the 1 month plan, title, then the 10 lessons
        assertEquals("Custom 10 lessons", text(row.itemView, R.id.tvPlan));
        assertEquals("¥699", text(row.itemView, R.id.tvAllCourseRMB));
        RecyclerView.ViewHolder month = world.getAdapter().createViewHolder(world, -2);
        world.getAdapter().bindViewHolder(month, 3); // intro, title, then the second month plan
        assertEquals("International 3 months", text(month.itemView, R.id.tvPlan));
    }

    @Test
    public void myOrdersPageByTwentyFromTheStandIn() {
        signInHana();
        Intent open = fromMine(R.id.my_centre_rbt_package);
        assertEquals(OrderActivity.class.getName(), open.getComponent().getClassName());
        OrderActivity a = openOrders(open, 20);
        // The footer tap asks for the next page; idling 2 s runs any delayed callbacks before
        // polling for 20 + 5 = 25 rows.
        a.findViewById(R.id.views_xlv_footer_content).performClick(); // load more
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Backend.await(() -> orders(a).size() == 25);
        // A second tap has no further page to load, so only the end-of-list toast appears and the
        // count stays at 25.
        a.findViewById(R.id.views_xlv_footer_content).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Backend.await(() -> "亲，已经到底啦".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(25, orders(a).size());

        Backend.signIn(1503, 7503, "Jill Kerr", "jill@mail.example", 1, "session-of-jill"); // not a VIP
        // Clearing earlier toasts makes the next check read only the toast this tap shows.
        org.robolectric.shadows.ShadowToast.reset();
        // For a non-member the tap starts no activity and shows a toast instead.
        assertEquals(null, fromMine(R.id.my_centre_rbt_package));
        assertEquals("您还不是我们VIP用户，购买套餐立即享受VIP特权", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
