/*
 * Drives the password-reset screen end to end against the running backend. The forgot-password
 * link on the SMS login screen starts ResetPwdActivity. There, an SMS code is requested and read
 * back through helpers shared with the login tests. The new password is then proved by one login
 * attempt with the old password, which must fail, and one with the new password, which must
 * succeed. A second case checks that a number with no account is refused before any code is
 * written.
 */
package com.syvotix.apps.activity;

import static com.syvotix.apps.activity.LoginActivityTest.awaitCode;
import static com.syvotix.apps.activity.LoginActivityTest.openLogin;
import static com.syvotix.apps.activity.LoginActivityTest.smsFile;
import static com.syvotix.apps.activity.LoginPwdActivityTest.logIn;
import static com.syvotix.apps.activity.LoginPwdActivityTest.openPasswordLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.syvotix.apps.Backend;
import com.syvotix.learnadulteninhand.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Resetting a forgotten password from the login screen's "forgot password". */
@RunWith(RobolectricTestRunner.class)
public class ResetPwdActivityTest {

    @BeforeClass
    public static void backendUp() {
        // Blocks until the backend answers, once for the whole class, so no test sends requests
        // before the server is listening.
        Backend.awaitUp();
    }

    @Test
    public void anSmsCodeSetsANewPasswordThatThenLogsIn() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.togetbackpw).performClick();
        // The click only records the start intent. The test checks where that intent points and
        // then builds the reset screen from that same intent, so any extras it carries reach the
        // activity.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(ResetPwdActivity.class.getName(), intent.getComponent().getClassName());
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, intent).setup().get();

        // Deletes any earlier code file for this number first, so awaitCode cannot hand back a
        // code written by a previous run.
        smsFile("13800000004").delete();
        ((EditText) reset.findViewById(R.id.username)).setText("13800000004");
        reset.findViewById(R.id.tv_get_code).performClick();
        String code = awaitCode("13800000004");
        // The code typed in must be the one just sent, and the sent toast must have shown, before
        // the form is filled.
        Backend.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) reset.findViewById(R.id.et_check_code)).setText(code);
        ((EditText) reset.findViewById(R.id.password)).setText("dan2025new");
        reset.findViewById(R.id.tv_submit).performClick();
        // Finishing the screen is the success signal; the update toast is only read once that has
        // happened.
        Backend.await(reset::isFinishing);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());

        LoginPwdActivity old = openPasswordLogin();
        logIn(old, "13800000004", "dan2024");
        // The old password must now be rejected: the error toast appears and the login screen
        // stays open.
        Backend.await(() -> "wrong phone number or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(old.isFinishing());
        // A separate login screen is built for the new password, and a successful login must
        // finish it.
        LoginPwdActivity fresh = openPasswordLogin();
        logIn(fresh, "13800000004", "dan2025new");
        Backend.await(fresh::isFinishing);
    }

    @Test
    public void aNumberWithoutAccountGetsNoCode() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.togetbackpw).performClick();
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) reset.findViewById(R.id.username)).setText("13900000066");
        reset.findViewById(R.id.tv_get_code).performClick();
        Backend.await(() -> "no account has this phone number".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal comes before any sending, so no code file may exist for this number.
        assertFalse(smsFile("13900000066").exists());
    }
}
