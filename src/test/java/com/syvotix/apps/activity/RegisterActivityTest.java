/*
 * Tests registration from the login screen. openRegister taps the login screen's register link and
 * builds the activity from the intent that tap started. register clears any earlier code file for
 * the phone, requests a code, types the code the backend produced, and then submits twice. The
 * first submit, with the agreement unticked, must produce the accept-first toast; the second,
 * ticked, must finish the screen. A new phone goes on to the questionnaire and can then log in to
 * home, while a known phone gets the already-registered toast and goes home.
 */
package com.syvotix.apps.activity;

import static com.syvotix.apps.activity.LoginActivityTest.askForCode;
import static com.syvotix.apps.activity.LoginActivityTest.awaitCode;
import static com.syvotix.apps.activity.LoginActivityTest.openLogin;
import static com.syvotix.apps.activity.LoginActivityTest.smsFile;
import static com.syvotix.apps.activity.LoginActivityTest.started;
import static com.syvotix.apps.activity.LoginActivityTest.typeCode;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.syvotix.apps.Backend;
import com.syvotix.apps.base.MainFragment;
import com.syvotix.learnadulteninhand.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Registering from the login screen's "register". */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    private static RegisterActivity openRegister() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.toregister).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    /** Phone, texted code, agreement ticked, "register". */
    private static void register(RegisterActivity screen, String phone) {
        // Deleting the phone's earlier code file means the code read next belongs to this request.
        smsFile(phone).delete();
        ((EditText) screen.findViewById(R.id.et_register_phone)).setText(phone);
        screen.findViewById(R.id.btn_register_code).performClick();
        ((EditText) screen.findViewById(R.id.et_register_code)).setText(awaitCode(phone));
        screen.findViewById(R.id.btn_register_submit).performClick();
        // Submitting before the agreement is ticked only toasts, and the screen stays open for the
        // second submit.
        assertEquals(screen.getString(R.string.register_accept_first), ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.cb_register_agree).performClick();
        screen.findViewById(R.id.btn_register_submit).performClick();
        // Finishing waits on the backend's answer, so it is polled rather than checked at once.
        Backend.await(screen::isFinishing);
    }

    @Test
    public void aNewPhoneRegistersThenLogsIn() {
        RegisterActivity screen = openRegister();
        register(screen, "13900000088");
        // A newly registered phone is sent on to the questionnaire rather than straight home.
        assertEquals(ProfileUser_Activity.class.getName(), started(screen));

        LoginActivity login = openLogin();
        typeCode(login, askForCode(login, "13900000088"));
        Backend.await(login::isFinishing);
        // Logging in with the new phone goes straight home, because the account now exists.
        assertEquals(MainFragment.class.getName(), started(login));
    }

    @Test
    public void aRegisteredPhoneGetsTheMessage() {
        RegisterActivity screen = openRegister();
        register(screen, "13800000001");
        assertEquals(screen.getString(R.string.register_already), ShadowToast.getTextOfLatestToast());
        // A phone that is already registered is sent home after the toast.
        assertEquals(MainFragment.class.getName(), started(screen));
    }
}
