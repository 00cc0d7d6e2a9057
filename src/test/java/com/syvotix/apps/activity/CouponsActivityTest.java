/*
 * Covers three screens against the running backend: CouponsActivity, the FreeListenActivity trial
 * form it can lead to, and FreeCovenantActivity's web page. One test signs Hana in through
 * PriceMenuActivityTest, lists her coupons, opens the rules dialog and follows a coupon to
 * PriceMenuActivity. Another signs in a user with no phone, follows the bind dialog to the trial
 * form and walks its checks in order: empty name, short phone, empty code, wrong code, right code.
 * Dialogs are always taken as ShadowAlertDialog's latest one, so each step depends on which dialog
 * was shown last.
 */
package com.syvotix.apps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvotix.apps.Backend;
import com.syvotix.apps.utils.Constants;
import com.syvotix.learnadulteninhand.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Coupons, the free trial and the free appointment page. */
@RunWith(RobolectricTestRunner.class)
public class CouponsActivityTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    /**
     * The activity shows this dialog only after an asynchronous answer, so this blocks until a
     * latest dialog exists and is showing, then returns it.
     */
    private static AlertDialog awaitDialog() {
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Reads the message text set on the dialog, through its shadow.
     */
    private static String message(AlertDialog d) {
        return shadowOf(d).getMessage().toString();
    }

    @Test
    public void theCouponsListItsRulesAndACouponLeadsToBuying() {
        PriceMenuActivityTest.signInHana();
        Intent open = PriceMenuActivityTest.fromMine(R.id.my_conters_coupons);
        CouponsActivity a = Robolectric.buildActivity(CouponsActivity.class, open).setup().get();
        ListView list = a.findViewById(R.id.list);
        // The adapter is only set once the coupon answer arrives, so its presence is awaited
        // before counting.
        Backend.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount()); // the third one ran out
        TextView amount = list.getAdapter().getView(1, null, list).findViewById(R.id.coupon_count_tv);
        // The optional ".0" lets the amount pass whether it is shown as a whole number or with one
        // decimal.
        assertTrue(amount.getText().toString().matches("1对1外教课程 50(\\.0)? 红包"));

        a.findViewById(R.id.title_activity_bt).performClick();
        // The rules dialog is shown directly by the click, so it is read at once without a wait.
        AlertDialog rules = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("红包使用规则", shadowOf(rules).getTitle().toString());
        assertEquals(a.getString(R.string.coupon_info), message(rules));

        // Clicking the first coupon leads straight to PriceMenuActivity; SignInActivityTest.next
        // gives the next activity that screen started.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(PriceMenuActivity.class.getName(), SignInActivityTest.next(a).getComponent().getClassName());
    }

    @Test
    public void withoutAPhoneCouponsLeadToTheFreeTrialWhoseFormBindsIt() {
        // This user has no phone bound, so the screen answers with the bind dialog instead of a
        // coupon list.
        Backend.signIn(1502, 0, "Ivan Jones", "ivan@mail.example", 0, "session-of-ivan");
        ActivityController<CouponsActivity> c = Robolectric.buildActivity(CouponsActivity.class, new Intent()).setup();
        AlertDialog bind = awaitDialog(); // code -4: bind a phone first
        assertTrue(message(bind).startsWith("请先绑定手机号码"));
        // The positive button leads to the free trial form, not to a separate bind screen.
        bind.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent trial = SignInActivityTest.next(c.get());
        assertEquals(FreeListenActivity.class.getName(), trial.getComponent().getClassName());

        FreeListenActivity form = Robolectric.buildActivity(FreeListenActivity.class, trial).setup().get();
        // The form checks its fields in order. Each click below fixes one field so that the next
        // check is reached: the empty name first, then a seven-digit phone refused before any
        // request, then the empty code.
        form.findViewById(R.id.btn_freelisten_submit).performClick();
        assertEquals(form.getString(R.string.freelisten_name_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_freelisten_name)).setText("Ivan Jones");
        ((EditText) form.findViewById(R.id.et_freelisten_phone)).setText("1380000");
        form.findViewById(R.id.btn_freelisten_submit).performClick();
        assertEquals(form.getString(R.string.phoneNum_error), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_freelisten_phone)).setText("13800001502");
        form.findViewById(R.id.btn_freelisten_submit).performClick();
        assertEquals(form.getString(R.string.freelisten_code_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_freelisten_code)).setText("1111");
        form.findViewById(R.id.btn_freelisten_submit).performClick();
        // A wrong code is only refused by the server's answer, so the test waits for that dialog
        // rather than reading a toast.
        Backend.await(() -> message(ShadowAlertDialog.getLatestAlertDialog()).equals("手机验证码不对"));
        ((EditText) form.findViewById(R.id.et_freelisten_code)).setText("2468"); // the code sent to that phone
        form.findViewById(R.id.btn_freelisten_submit).performClick();
        Backend.await(() -> message(ShadowAlertDialog.getLatestAlertDialog()).equals(form.getString(R.string.freelisten_success)));

        // Clearing the latest dialog keeps awaitDialog from returning the success dialog left over
        // from the form.
        ShadowAlertDialog.reset();
        c.pause().resume(); // back on coupons: the phone is bound now, and there are no coupons yet
        assertEquals("您还没有红包哦", message(awaitDialog()));
    }

    @Test
    public void theFreeAppointmentPageLoadsForTheUser() throws Exception {
        Backend.signIn(1502, 0, "Ivan Jones", "ivan@mail.example", 0, "session-of-ivan");
        FreeCovenantActivity a = Robolectric.buildActivity(FreeCovenantActivity.class, new Intent()).setup().get();
        // The web view is found by walking the window's whole view tree, not by an id.
        WebView web = findWebView(a.getWindow().getDecorView());
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://www.learning.example/lps/appzhuanxiang/App_index.htm?search=370906&uid=1502", url);
        // Fetching the loaded URL checks that the page is really served, not only that it was
        // requested.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Book a free 1-on-1 trial lesson"));
        }
        // After the page opens, Constants.Extra must hold the signed-in user's id.
        assertEquals(1502, Constants.Extra.getUId());
    }

    /**
     * Depth-first search that returns the view itself when it is a WebView, otherwise the first
     * match among its children in child order, or null when the tree holds none.
     */
    private static WebView findWebView(android.view.View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
