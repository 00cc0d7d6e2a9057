/*
 * Checks the A-bean wallet screen and the bean purchase screen against the test backend, using
 * sign-in helpers from other test classes to choose the user. wallet builds the wallet and returns
 * only once the balance text matches, so later assertions read loaded data. The first test follows
 * a user whose daily sign-in adds five beans to both the balance and the earned records, then
 * checks a second user's given, used and earned tabs. The second test orders a bean pack by each
 * payment method and confirms that the balance did not move.
 */
package com.syvotix.apps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.syvotix.apps.Backend;
import com.syvotix.learnadulteninhand.R;
import com.tencent.mm.sdk.modelpay.PayReq;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The A-bean wallet and buying A-beans. */
@RunWith(RobolectricTestRunner.class)
public class MyAbeanActivityTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    private static MyAbeanActivity wallet(Intent intent, String balance) {
        MyAbeanActivity a = Robolectric.buildActivity(MyAbeanActivity.class, intent).setup().get();
        TextView left = a.findViewById(R.id.Abeanlefted);
        // The balance is compared on its full text, unit suffix included, exactly as the screen
        // formats it.
        Backend.await(() -> balance.equals(left.getText().toString()));
        return a;
    }

    @Test
    public void theWalletShowsTheBalanceAndItsRecordsWithTheDaysSignIn() {
        PriceMenuActivityTest.signInKai(); // 10 beans, not signed in today
        // Opening the sign-in screen performs the day's sign-in, which raises the balance from 10
        // to 15 before the wallet is opened.
        SignInActivityTest.open();
        Intent open = PriceMenuActivityTest.fromMine(R.id.my_abean);
        assertEquals(MyAbeanActivity.class.getName(), open.getComponent().getClassName());
        MyAbeanActivity kai = wallet(open, "15个");
        kai.findViewById(R.id.recordget).performClick();
        // There are two earned records, and the first is the sign-in worth 5.
        assertEquals(2, kai.GetRecordData.size());
        assertEquals("签到", kai.GetRecordData.get(0).GetType);
        assertEquals("5", kai.GetRecordData.get(0).GetCount);
        assertTrue(kai.findViewById(R.id.empty_view).getVisibility() != android.view.View.VISIBLE);
        kai.findViewById(R.id.chargenow).performClick();
        assertEquals(AbeanBuyActivity.class.getName(), SignInActivityTest.next(kai).getComponent().getClassName());

        PriceMenuActivityTest.signInHana();
        // A bare Intent is enough because the wallet reads no extras here.
        MyAbeanActivity hana = wallet(new Intent(), "40个");
        assertEquals(2, hana.RewardData.size()); // the given tab shows first
        assertEquals("Tutor Leo", hana.RewardData.get(0).RewardObject);
        hana.findViewById(R.id.recorduse).performClick();
        assertEquals("跳过关卡", hana.UseRecordData.get(0).UseType);
        assertEquals(2, hana.GetRecordData.size());
    }

    @Test
    public void buyingBeansWithWeChatReachesTheNotInstalledStandInAndTheBalanceStays() throws Exception {
        PriceMenuActivityTest.signInHana();
        AbeanBuyActivity a = Robolectric.buildActivity(AbeanBuyActivity.class, new Intent()).setup().get();
        GridView grid = a.findViewById(R.id.rechargedenominations);
        Backend.await(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
        // With no denomination picked, the pay button orders nothing.
        a.findViewById(R.id.pay).performClick(); // nothing chosen yet: nothing is ordered
        // Picking position 1 sets the total to 50; the click is made on a freshly inflated cell
        // because the grid is not laid out in this test.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals("结算：  50元", a.total.getText().toString());
        a.findViewById(R.id.chooseWechat).performClick();
        a.findViewById(R.id.pay).performClick();
        // The WeChat path ends in a log under the "WXAPI" tag instead of a sent request, and the
        // test waits for that log before reading the order.
        Backend.await(() -> !ShadowLog.getLogsForTag("WXAPI").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("WXAPI").get(0).msg.contains("not sending PayReq"));
        // req is private, so reflection reads it; its appId, a prepayId starting with "wx" and a
        // 32-character uppercase hex sign show the order came back complete.
        Field f = AbeanBuyActivity.class.getDeclaredField("req");
        f.setAccessible(true);
        PayReq req = (PayReq) f.get(a);
        assertEquals("wx-app-of-our-own", req.appId);
        assertTrue(req.prepayId.startsWith("wx") && req.sign.matches("[0-9A-F]{32}"));

        // Clearing toasts first lets the null check below show that the Alipay attempt raised
        // none.
        ShadowToast.reset();
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0); // an order clears cid: pick again
        a.findViewById(R.id.chooseAlipay).performClick();
        a.findViewById(R.id.pay).performClick(); // Alipay: the order string comes, the empty thread does nothing
        Backend.await(() -> a.orderInfo != null);
        assertTrue(a.orderInfo.startsWith("out_trade_no="));
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // Reopening the wallet at the same 40 shows that neither order counted as paid.
        wallet(new Intent(), "40个"); // unpaid: the balance stays
    }
}
