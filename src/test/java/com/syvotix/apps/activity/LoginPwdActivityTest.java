/*
 * Tests the password login reached from the login screen, against the seeded backend.
 * openPasswordLogin clicks the login screen's link, checks the started intent and builds the
 * password screen; logIn fills both fields and taps the login button. A good login must finish the
 * screen, start the main screen, store the user's name, a bearer token and ids; a wrong password
 * must show the backend's message, keep the screen open and store no token.
 */
package com.syvotix.apps.activity;

import static com.syvotix.apps.activity.LoginActivityTest.openLogin;
import static com.syvotix.apps.activity.LoginActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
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
import org.robolectric.shadows.ShadowToast;

/** The password login, from the login screen's "password login". */
@RunWith(RobolectricTestRunner.class)
public class LoginPwdActivityTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    static LoginPwdActivity openPasswordLogin() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_login_pwd).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        // The link must start LoginPwdActivity, or the test fails here before building the wrong
        // screen.
        assertEquals(LoginPwdActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginPwdActivity.class, intent).setup().get();
    }

    /**
     * Both fields are filled before the click, since the click handler reads them.
     */
    static void logIn(LoginPwdActivity screen, String phone, String password) {
        ((EditText) screen.findViewById(R.id.username)).setText(phone);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        screen.findViewById(R.id.toLogin).performClick();
    }

    @Test
    public void aSeededUserLogsInWithHerPassword() {
        LoginPwdActivity screen = openPasswordLogin();
        EditText password = screen.findViewById(R.id.password);
        password.setText("ben2024");
        // The eye button swaps the field's transformation; HideReturnsTransformationMethod means
        // the password is shown in clear.
        screen.findViewById(R.id.vivable_pw).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the eye shows the password", password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        logIn(screen, "13800000002", "ben2024");
        // The screen finishes only after the backend answered, so the wait comes before the
        // started intent is read.
        Backend.await(screen::isFinishing);
        assertEquals(MainFragment.class.getName(), started(screen));
        assertEquals("Ben Cole", Constants.Extra.getName());
        // The token is stored with its "Bearer " scheme prefix.
        assertTrue(ConfigsForHttpretrofitSDK.getLoacalToken().startsWith("Bearer "));
        // The ids are awaited rather than asserted, as they may be filled after the screen
        // finished.
        Backend.await(() -> Constants.Extra.getUId() == 1002 && Constants.Extra.getWaiJiaoUId() == 502);
    }

    @Test
    public void aWrongPasswordGivesTheStandInsMessage() {
        LoginPwdActivity screen = openPasswordLogin();
        logIn(screen, "13800000002", "ben2023");
        // The backend's message arrives as a toast, so the test waits for it.
        Backend.await(() -> "wrong phone number or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // A refused login stores no token.
        assertEquals(null, ConfigsForHttpretrofitSDK.getLoacalToken());
    }
}
