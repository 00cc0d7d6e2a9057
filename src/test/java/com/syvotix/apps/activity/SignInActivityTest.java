/*
 * Covers the daily sign-in flow. It opens SignInActivity from the home tab and from Mine and
 * checks the reward dialog and the streak days it lights. It checks the same-day and missed-day
 * rules, which the backend applies to accounts seeded with different histories. It also covers the
 * reminder switch's push tag and the rules page. Each test signs in one of those accounts through
 * signIn, builds screens with small helpers, and waits on Backend.await for views filled from the
 * network. The shared VIP page index and the stored push preference are reset before each test,
 * since both outlive a single test.
 */
package com.syvotix.apps.activity;

import static com.syvotix.apps.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.suke.widget.SwitchButton;
import com.syvotix.apps.Backend;
import com.syvotix.apps.base.MainFragment;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.learnadulteninhand.R;
import com.umeng.message.PushAgent;
import com.umeng.message.tag.TagManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;

/** Daily sign-in, from home and from Mine, and its rules, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    @Before
    public void fresh() {
        // Both values are static or persisted, so without this they would carry over from an
        // earlier test.
        Constants.VIPPAGE_CURRENTITEM_ID = 0;
        SPUtil.getSpUtil("SigninInfo", Context.MODE_PRIVATE).putSPValue("SigninInfoPush", false);
    }

    /**
     * Derives every other field from the two arguments. The second id is uid minus 1000, so 1602
     * gives 602. The mail address and session name come from the lower-cased name.
     */
    static void signIn(int uid, String name) {
        Backend.signIn(uid, uid - 1000, name, name.toLowerCase() + "@mail.example", 1, "session-of-" + name.toLowerCase());
    }

    /**
     * Runs pending main-looper work before reading the next started intent, so starts made from
     * posted tasks are seen.
     */
    static Intent next(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Builds the screen with an empty intent. The loading view turning GONE marks that the sign-in
     * response has been applied, so dialogs and day icons are only read after that.
     */
    static SignInActivity open() {
        SignInActivity a = Robolectric.buildActivity(SignInActivity.class, new Intent()).setup().get();
        Backend.await(() -> a.findViewById(R.id.loadingView).getVisibility() == android.view.View.GONE);
        return a;
    }

    /**
     * Returns the fragment with that tag, or null when none was shown. The cast fails if a
     * fragment that is not a dialog uses the tag.
     */
    static DialogFragment dialog(AppCompatActivity a, String tag) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        return (DialogFragment) f;
    }

    /**
     * Counts the seven day slots whose centre icon is enabled, which is how a lit day is shown.
     * The result runs from 0 to 7.
     */
    static int daysLit(SignInActivity a) {
        int[] ids = {R.id.signIn_day_1, R.id.signIn_day_2, R.id.signIn_day_3, R.id.signIn_day_4,
                R.id.signIn_day_5, R.id.signIn_day_6, R.id.signIn_day_7};
        int n = 0;
        for (int id : ids) {
            n += a.findViewById(id).findViewById(R.id.iv_center).isEnabled() ? 1 : 0;
        }
        return n;
    }

    /**
     * MainFragment is built here as an activity, with an empty intent.
     */
    static MainFragment main() {
        return Robolectric.buildActivity(MainFragment.class, new Intent()).setup().get();
    }

    @Test
    public void signingInFromHomeShowsTheStreakAndItsRewardOnceADay() {
        signIn(1602, "Dan"); // signed in the 4 days before
        MainFragment home = main();
        TextView entry = home.findViewById(R.id.sign_in_bg);
        // The entry text is awaited before the click, so the home screen has its sign-in state
        // before the test goes on.
        Backend.await(() -> "签到".contentEquals(entry.getText()));
        entry.performClick();
        assertEquals(SignInActivity.class.getName(), next(home).getComponent().getClassName());

        SignInActivity first = open();
        DialogFragment reward = dialog(first, "EditNameDialog");
        // The dialog's title id comes from the common module's R, while its body id comes from the
        // app's R.
        assertEquals("连续签到5天", text(reward.getDialog().getWindow().getDecorView(), com.syvotix.common.R.id.tv_title));
        assertEquals("获取奖励：10A豆", text(reward.getDialog().getWindow().getDecorView(), R.id.tv_body));
        assertEquals(5, daysLit(first));
        assertTrue(text(first, R.id.tv_title1).contains("10") && text(first, R.id.tv_title1).contains("20元幸运红包"));
        first.findViewById(R.id.tv_title2_click).performClick();
        assertEquals(PriceMenuActivity.class.getName(), next(first).getComponent().getClassName());

        // A second opening on the same day must show no reward dialog and keep the same five days
        // lit.
        SignInActivity again = open(); // the same day: the stand-in answers -9 with today's sign-in
        assertNull(dialog(again, "EditNameDialog"));
        assertEquals(5, daysLit(again));

        MainFragment back = main();
        Backend.await(() -> "已签到".contentEquals(((TextView) back.findViewById(R.id.sign_in_bg)).getText()));

        CouponsActivity coupons = Robolectric.buildActivity(CouponsActivity.class, new Intent()).setup().get();
        android.widget.ListView list = coupons.findViewById(R.id.list);
        // The adapter can still be null while the request runs, so it is checked before counting
        // rows.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1); // the day-5 red packet
        MyAbeanActivity wallet = Robolectric.buildActivity(MyAbeanActivity.class, new Intent()).setup().get();
        Backend.await(() -> "22个".equals(text(wallet, R.id.Abeanlefted))); // 12 + 10
    }

    @Test
    public void theStreakGoesOnFromYesterdayAndStartsAgainAfterAMissedDay() {
        signIn(1603, "Eve"); // day 6 yesterday: today is day 7, a lottery draw
        SignInActivity seventh = open();
        DialogFragment reward = dialog(seventh, "EditNameDialog");
        assertEquals("连续签到7天", text(reward.getDialog().getWindow().getDecorView(), com.syvotix.common.R.id.tv_title));
        assertEquals(7, daysLit(seventh));
        // On the day-7 dialog the OK button leads to LotteryActivity rather than just closing.
        reward.getDialog().getWindow().getDecorView().findViewById(R.id.btn_ok).performClick();
        assertEquals(LotteryActivity.class.getName(), next(seventh).getComponent().getClassName());

        signIn(1604, "Finn"); // last sign-in two days ago: day 1 again
        SignInActivity restart = open();
        reward = dialog(restart, "EditNameDialog");
        assertEquals("签到第1天", text(reward.getDialog().getWindow().getDecorView(), com.syvotix.common.R.id.tv_title));
        assertEquals("获取奖励：5A豆", text(reward.getDialog().getWindow().getDecorView(), R.id.tv_body));
        assertEquals(1, daysLit(restart));
        // After a restart, tv_other is expected to mention 6.
        assertTrue(text(restart, R.id.tv_other).contains("6"));

        // Clearing the user id and token signs the user out. With neither set, the sign-in request
        // fails, the signIn_defeated toast shows and no day is lit.
        Constants.Extra.setUIdNew(0);
        com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK.setToken("");
        SignInActivity nobody = Robolectric.buildActivity(SignInActivity.class, new Intent()).setup().get();
        Backend.await(() -> RuntimeEnvironment.getApplication().getString(R.string.signIn_defeated)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, daysLit(nobody));
    }

    @Test
    public void minesOneTapSignInKeepsTheSameDayRule() {
        signIn(1601, "Rhea");
        MainFragment main = main();
        main.showFragmentMine();
        shadowOf(Looper.getMainLooper()).idle();
        TextView state = main.findViewById(R.id.btn_qiandao);
        Backend.await(() -> "签到领奖".contentEquals(state.getText()));
        long settled = System.currentTimeMillis() + 500; // Mine asks for the state more than once
        // Backend.await serves here only as a wall-clock wait of at least 500 ms before the tap.
        Backend.await(() -> System.currentTimeMillis() > settled);
        // On Mine this button signs in directly; the success toast and the new button text follow
        // from the response.
        main.findViewById(R.id.my_centre_rbt_course).performClick();
        Backend.await(() -> "签到成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已签到", state.getText().toString());

        SignInActivity page = open(); // already signed in through Mine: today's sign-in, day 4
        // The sign-in done through Mine counts for this page too, so it opens with no reward
        // dialog.
        assertNull(dialog(page, "EditNameDialog"));
        assertEquals(4, daysLit(page));
        MainFragment home = main();
        Backend.await(() -> "已签到".contentEquals(((TextView) home.findViewById(R.id.sign_in_bg)).getText()));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void theReminderSwitchAddsAndRemovesThePushTag() throws Exception {
        signIn(1605, "Gil");
        SignInActivity a = open();
        // Reads TagManager's private tags field by reflection, once. The assertions below
        // therefore rely on the tag manager changing that same set rather than replacing it.
        Field f = TagManager.class.getDeclaredField("tags");
        f.setAccessible(true);
        Set<String> tags = (Set<String>) f.get(PushAgent.getInstance(a).getTagManager());
        SwitchButton remind = a.findViewById(R.id.switchButton);

        remind.toggle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Turning the switch on adds the DamonSignIn tag, shows the openSignIn dialog and stores
        // SigninInfoPush as true. The @Before reset to false is what makes that stored change
        // visible.
        assertTrue(tags.contains("DamonSignIn"));
        assertTrue(dialog(a, "openSignIn") != null);
        assertTrue(SPUtil.getSpUtil("SigninInfo", Context.MODE_PRIVATE).getSPValue("SigninInfoPush", false));

        remind.toggle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Turning it off removes the tag and shows closeSignIn; the stored flag is not checked on
        // the way back.
        assertFalse(tags.contains("DamonSignIn"));
        assertTrue(dialog(a, "closeSignIn") != null);
    }

    @Test
    public void theRightTitleButtonShowsTheRulesFromTheStandIn() {
        signIn(1605, "Gil");
        SignInActivity a = open();
        a.findViewById(R.id.tv_right).performClick();
        Intent rules = next(a);
        assertEquals(SignInExplainActivity.class.getName(), rules.getComponent().getClassName());
        SignInExplainActivity explain = Robolectric.buildActivity(SignInExplainActivity.class, rules).setup().get();
        // The rule text arrives from the backend, so it is awaited before its content is checked.
        Backend.await(() -> text(explain, R.id.tv_rule).length() > 0);
        assertTrue(text(explain, R.id.tv_rule).startsWith("Sign in once a day."));
        assertTrue(text(explain, R.id.tv_award).contains("day 7 earns 10 A-beans and one lottery draw"));
    }
}
