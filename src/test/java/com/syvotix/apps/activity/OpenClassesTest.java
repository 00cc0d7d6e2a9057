/*
 * Exercises the open classes list, a class's detail screen, signing up with and without a bound
 * phone, and claiming the free course that a sign-up unlocks, all against the test backend. The
 * list test reuses MsgsActivityTest's count and row helpers, applies two filters and opens a
 * class. detail and claim build their screens with the same "bundle" extras the app passes, and
 * they wait until the action button has text, which marks the load as done. Opening a second
 * screen for the same class before acting lets a test later press an out-of-date button and see
 * the backend refuse the repeat.
 */
package com.syvotix.apps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvotix.apps.Backend;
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
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** The open classes list, a class's detail and sign-up, the free course claim. */
@RunWith(RobolectricTestRunner.class)
public class OpenClassesTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    @Before
    public void loggedIn() {
        Backend.signInAnna();
    }

    /**
     * Runs the main looper's queued work so that a drop-down or dialog opened by a click is on
     * screen before the next step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void listShowsEachClassWithTheUsersSignUpAndTheFilterNarrowsIt() {
        OpenCsRecentActivity recent = Robolectric.buildActivity(OpenCsRecentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OpenCsRecentActivity.class)).setup().get();
        RecyclerView list = recent.findViewById(R.id.recyclerViewcsrecent);
        // Seven classes in all; each row's status label follows the signed-in user's state,
        // whether signed up, open for sign-up or ended.
        Backend.await(() -> MsgsActivityTest.count(list) == 7);
        View second = MsgsActivityTest.row(list, 1);
        assertEquals("Ordering in a restaurant", ((TextView) second.findViewById(R.id.titleopencspercent)).getText());
        assertEquals("已报名", ((TextView) second.findViewById(R.id.finishOr)).getText());
        assertEquals("去报名", ((TextView) MsgsActivityTest.row(list, 0).findViewById(R.id.finishOr)).getText());
        assertEquals("已结束", ((TextView) MsgsActivityTest.row(list, 6).findViewById(R.id.finishOr)).getText());

        // 等级 → 中级 (value 4): the stand-in answers the two classes of that level
        recent.findViewById(R.id.filter_tab_filter).performClick();
        idle();
        ((ListView) recent.findViewById(R.id.filter_list_right)).performItemClick(null, 2, 2);
        Backend.await(() -> MsgsActivityTest.count(list) == 2);
        assertEquals("Ordering in a restaurant", ((TextView) MsgsActivityTest.row(list, 0).findViewById(R.id.titleopencspercent)).getText());
        // 课程 → 回放课 (value 2): the ended ones
        recent.findViewById(R.id.filter_tab_sort).performClick();
        idle();
        ((ListView) recent.findViewById(R.id.filter_list_right)).performItemClick(null, 2, 2);
        // Both the count and the first title are awaited, because the count alone is already 2
        // from the previous filter.
        Backend.await(() -> MsgsActivityTest.count(list) == 2
                && "IELTS speaking part 2".contentEquals(((TextView) MsgsActivityTest.row(list, 0).findViewById(R.id.titleopencspercent)).getText()));

        MsgsActivityTest.row(list, 1).performClick();
        Intent detail = shadowOf(recent).getNextStartedActivity();
        assertEquals(OpenCDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The class id travels in the "bundle" extra under "LID"; the second row of the filtered
        // list is class 307.
        assertEquals(307, detail.getBundleExtra("bundle").getInt("LID"));
    }

    /** As the home feed and the list start it: the class id under "LID" in the "bundle" extra. */
    private static OpenCDetailActivity detail(int classId) {
        Bundle b = new Bundle();
        b.putInt("LID", classId);
        OpenCDetailActivity a = Robolectric.buildActivity(OpenCDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OpenCDetailActivity.class).putExtra("bundle", b)).setup().get();
        // signUpNow only gets a label once the class has loaded, so waiting on a non-empty label
        // means the detail is ready.
        Backend.await(() -> a.signUpNow != null && a.signUpNow.getText().length() > 0);
        return a;
    }

    @Test
    public void detailSignsUpOnceEntersTheClassroomAndShares() {
        OpenCDetailActivity page = detail(303);
        assertEquals("A 45-minute live class: job interview phrases.", page.introductionclass.getText());
        assertEquals("Real situations\nSpeak with a teacher\nReplay afterwards", page.classStrengths.getText());
        assertEquals(2, MsgsActivityTest.count(page.teachers));
        assertEquals("Olivia Hart", ((TextView) MsgsActivityTest.row(page.teachers, 0).findViewById(R.id.teach_name)).getText());
        assertEquals("立即报名", page.signUpNow.getText());
        // Opened before signing up, this screen keeps the not-yet-signed-up state for the repeat
        // attempt below.
        OpenCDetailActivity stale = detail(303);

        page.signUpNow.performClick();
        // After sign-up the same button is relabelled and then starts the classroom.
        Backend.await(() -> "去直播间".contentEquals(page.signUpNow.getText()));
        assertEquals("报名成功", toast());
        // stored: the class opened again shows the user signed up
        OpenCDetailActivity again = detail(303);
        assertEquals("去直播间", again.signUpNow.getText());
        // signing up twice (from the screen opened before) gives the stand-in's message
        stale.signUpNow.performClick();
        Backend.await(() -> "去直播间".contentEquals(stale.signUpNow.getText()));
        // The out-of-date screen still offers sign-up; the backend answers that the user is
        // already signed up, and the button is relabelled as well.
        assertEquals("您已经报过名了", toast());

        again.signUpNow.performClick();
        // The classroom Intent is looked up on the application's shadow, which is where this test
        // expects it to be recorded.
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, room.getAction());
        // The ACTION_VIEW Intent carries the classroom address ending in the class id.
        assertEquals("https://joinclassroom.quanshi.com/room/303", room.getDataString());

        // Clearing the log first makes entry 0 the share from this click.
        ShadowLog.clear();
        again.findViewById(R.id.title_right_activity_iv).performClick();
        idle();
        assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.contains("cancelled"));

        // For an ended class the button shows the ended label and is disabled.
        OpenCDetailActivity ended = detail(306);
        assertEquals("已结束", ended.signUpNow.getText());
        assertFalse(ended.signUpNow.isEnabled());
    }

    @Test
    public void withoutAPhoneSignUpAsksForItAndTheSmsCode() throws Exception {
        // a bind code asked and left unused: that phone still logs in by SMS
        Backend.signIn(1901, 0, "Cara Lane", "cara@mail.example", 1, "session-of-cara");
        // In the first pass a user without a phone asks for a bind code for one number and never
        // uses it, and that number then logs in by SMS as a new account.
        OpenCDetailActivity left = detail(304);
        left.signUpNow.performClick();
        Backend.await(() -> left.phone != null && left.phone.isAttachedToWindow());
        left.phone.setText("13900000888");
        left.toGetCaptcha.performClick();
        // The toast confirms that the bind SMS went out before the login screen asks for its own
        // code for the same number.
        Backend.await(() -> "请关注验证码短信~".equals(toast()));
        LoginActivity login = LoginActivityTest.openLogin();
        LoginActivityTest.typeCode(login, LoginActivityTest.askForCode(login, "13900000888"));
        Backend.await(login::isFinishing);
        // A number not known before logs in as a new user and lands on the profile screen.
        assertEquals(ProfileUser_Activity.class.getName(), LoginActivityTest.started(login)); // a new user
        Backend.awaitRetrofitCalls(); // its ids, asked after login, come back before they are checked
        // The new account's id differs from the phone-less user's 1901, and its WaiJiao id is
        // positive.
        assertTrue(Constants.Extra.getUId() != 1901 && Constants.Extra.getWaiJiaoUId() > 0);

        // The second pass signs in the same phone-less user again, this time to finish the bind.
        Backend.signIn(1901, 0, "Cara Lane", "cara@mail.example", 1, "session-of-cara");
        OpenCDetailActivity page = detail(304);
        page.signUpNow.performClick();
        Backend.await(() -> page.phone != null && page.phone.isAttachedToWindow());
        // With no phone on record, sign-up opens a bind dialog with a prompt toast and the
        // password field hidden.
        assertEquals("请先绑定手机号", toast());
        assertEquals(View.GONE, page.password.getVisibility());

        page.phone.setText("13900000019");
        page.toGetCaptcha.performClick();
        Backend.await(() -> "请关注验证码短信~".equals(toast()));
        // The captcha button is disabled right after sending, which blocks a second request.
        assertFalse(page.toGetCaptcha.isEnabled());
        // The code is read from an "sms" folder beside the file named by the jdk.net.hosts.file
        // property, with one file per phone number.
        Path sms = Paths.get(System.getProperty("jdk.net.hosts.file")).resolveSibling("sms").resolve("13900000019.txt");
        String code = new String(Files.readAllBytes(sms), StandardCharsets.UTF_8).trim();
        // The OK button belongs to the dialog, so it is found from the phone field's root view and
        // not from the activity.
        View ok = page.phone.getRootView().findViewById(com.syvotix.common.R.id.ok);

        // Sending whichever of 1111 and 0000 differs from the real code guarantees a wrong code
        // and the rejection toast.
        page.captcha.setText(code.equals("0000") ? "1111" : "0000");
        ok.performClick();
        Backend.await(() -> "密码至少6位或者手机验证码不对~".equals(toast()));

        page.captcha.setText(code);
        ok.performClick();
        Backend.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(OpenCSignupResultActivity.class.getName(), result.getComponent().getClassName());
        // The result screen gets "LID" 1 and "Top" the class id; both this detail screen and a
        // newly opened one then show the enter-classroom label.
        assertEquals(1, result.getBundleExtra("bundle").getInt("LID"));
        assertEquals(304, result.getBundleExtra("bundle").getInt("Top"));
        assertTrue(Constants.Extra.getWaiJiaoUId() > 0);
        assertEquals("去直播间", page.signUpNow.getText());
        assertEquals("去直播间", detail(304).signUpNow.getText());
    }

    /** As OpenCDetailActivity starts it after a sign-up: "LID" 1 (signed up) and "Top" the class. */
    private static OpenCSignupResultActivity claim(int classId, String shows) {
        Bundle b = new Bundle();
        b.putInt("LID", 1);
        b.putInt("Top", classId);
        OpenCSignupResultActivity a = Robolectric.buildActivity(OpenCSignupResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OpenCSignupResultActivity.class).putExtra("bundle", b)).setup().get();
        // The awaited label is the user's claim state for that class, so a wrong expected label
        // keeps this waiting.
        Backend.await(() -> shows.contentEquals(a.getC.getText()));
        return a;
    }

    @Test
    public void freeCourseIsClaimedOnceAfterSignUp() {
        OpenCSignupResultActivity first = claim(302, "领取课程");
        // A second screen opened before claiming still offers the claim, so pressing it after the
        // first claim draws the already-claimed message.
        OpenCSignupResultActivity stale = claim(302, "领取课程");
        first.getC.performClick();
        Backend.await(() -> "已领取".contentEquals(first.getC.getText()));
        assertEquals("领取成功", toast());
        // After a claim the button is relabelled and disabled.
        assertFalse(first.getC.isEnabled());
        claim(302, "已领取");
        stale.getC.performClick();
        Backend.await(() -> "您已经领取过该课程了".equals(toast()));
    }
}
