/*
 * Drives the legacy login screen under Robolectric against a running backend. Each test builds the
 * screen from its explicit Intent, accepts the consent dialog the screen shows on start, fills
 * account and password, and taps login. A success shows up as the screen finishing, the next
 * started activity, and the user data and bearer token left in shared static state
 * (Constants.Extra, ConfigsForHttpretrofitSDK). A failure shows up as the latest toast.
 */
package com.syvotix.apps.activity;

import static com.syvotix.apps.activity.LoginActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.syvotix.apps.Backend;
import com.syvotix.apps.base.MainFragment;
import com.syvotix.apps.utils.Constants;
import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;
import com.syvotix.learnadulteninhand.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The legacy login screen, reached by its Intent (nothing in the app starts it). */
@RunWith(RobolectricTestRunner.class)
public class LoginPwdActivity2Test {

    @BeforeClass
    public static void backendUp() {
        // Runs once for the class, so no test taps login before the backend can answer.
        Backend.awaitUp();
    }

    private static LoginPwdActivity2 open() {
        // setup() takes the activity through create, start and resume, so the consent dialog is
        // already showing when the next line reads the latest dialog.
        LoginPwdActivity2 screen = Robolectric.buildActivity(LoginPwdActivity2.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginPwdActivity2.class)).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.tv_accept).performClick();
        // Idling the main looper runs whatever the accept click posted, so the screen is ready for
        // input when it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static void logIn(LoginPwdActivity2 screen, String account, String password) {
        ((EditText) screen.findViewById(R.id.et_usertel)).setText(account);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        // Checked with both fields filled, so a disabled button fails here rather than as a click
        // that does nothing.
        assertTrue(screen.findViewById(R.id.btn_login).isEnabled());
        screen.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void anEmailAccountLogsInWithItsPassword() {
        LoginPwdActivity2 screen = open();
        logIn(screen, "cami@mail.example", "cami2024");
        // Login finishes off the main thread, so the test polls for the screen to finish before it
        // reads any static state.
        Backend.await(screen::isFinishing);
        assertEquals(MainFragment.class.getName(), started(screen));
        assertEquals("Cami Lane", Constants.Extra.getName());
        assertTrue(ConfigsForHttpretrofitSDK.getLoacalToken().startsWith("Bearer "));
        // her tutoring id is 0: no phone bound yet
        Backend.await(() -> Constants.Extra.getUId() == 1005);
        assertEquals(0, Constants.Extra.getWaiJiaoUId());
    }

    @Test
    public void aWrongPasswordOrNoWeChatGetTheMessages() {
        LoginPwdActivity2 screen = open();
        logIn(screen, "13800000001", "anna2023");
        // The error arrives asynchronously, so the toast text is polled; the screen must still be
        // open afterwards, which shows a failed login does not navigate.
        Backend.await(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // The toast for the WeChat button is checked right after the click, with no await, so it
        // is shown synchronously.
        screen.findViewById(R.id.btn_login_douban).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
}
