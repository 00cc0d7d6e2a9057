/*
 * Exercises SMS login through LoginActivity. The backend writes each code it sends into a file
 * named after the phone number, and the tests poll that file to read the code. openLogin,
 * askForCode and typeCode are the steps of a login. started pops the next started intent and
 * returns its class name, and LogOutTest reuses it. Besides a good login, the tests cover a wrong
 * code, the resend cool-down, the double-back exit, and the consent dialog with its links and its
 * phone permission request.
 */
package com.syvotix.apps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings.Secure;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.syvotix.apps.Backend;
import com.syvotix.apps.aoid.AoidUtils;
import com.syvotix.apps.base.MainFragment;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;
import com.syvotix.learnadulteninhand.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The SMS quick login, from the login screen as the splash starts it. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    /** The login screen as WelcomeActivity starts it, its consent dialog confirmed. */
    static LoginActivity openLogin() {
        // Built from an empty Intent with no extras.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        // The consent dialog is shown only until consent is given once, so the latest dialog may
        // be old or closed; checking for tv_accept makes sure it is the consent dialog.
        if (consent != null && consent.isShowing() && consent.findViewById(R.id.tv_accept) != null) {
            consent.findViewById(R.id.tv_accept).performClick(); // shown until it is confirmed once
            shadowOf(Looper.getMainLooper()).idle();
        }
        return login;
    }

    /** Where the stand-in "sends" the SMS code of a phone. */
    static File smsFile(String phone) {
        // The path is relative to the working directory, so the backend and the tests must run
        // from the same one.
        return new File("target/server/sms/" + phone + ".txt");
    }

    static String awaitCode(String phone) {
        File f = smsFile(phone);
        // Waits for exactly six bytes, the full code, so a partly written file is never read.
        Backend.await(() -> f.length() == 6);
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A read failure fails the test instead of escaping as a checked exception.
            throw new AssertionError(e);
        }
    }

    /** Phone, agreement ticked, "log in": the texted code. */
    static String askForCode(LoginActivity login, String phone) {
        // Removing the old file first means the wait only ends on the code from this request.
        smsFile(phone).delete();
        ((EditText) login.findViewById(R.id.username)).setText(phone);
        // performClick toggles the box, so it is clicked only when unchecked; clicking a ticked
        // box would untick it.
        if (!((CheckBox) login.findViewById(R.id.cb_register_accept)).isChecked()) {
            login.findViewById(R.id.cb_register_accept).performClick();
        }
        login.findViewById(R.id.toLogin).performClick();
        String code = awaitCode(phone);
        // Also waits for the code-sent toast, so the screen has handled the reply before a code is
        // typed.
        Backend.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return code;
    }

    static void typeCode(Activity activity, String code) {
        ((EditText) activity.findViewById(R.id.msg_code_input)).setText(code);
        activity.findViewById(R.id.msg_code_confirm).performClick();
    }

    static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null both when nothing was started and when the intent names no component.
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void anExistingUserLogsInWithTheTextedCode() {
        LoginActivity login = openLogin();
        String code = askForCode(login, "13800000001");
        typeCode(login, code);
        Backend.await(login::isFinishing);
        assertEquals(MainFragment.class.getName(), started(login));
        SPUtil user = SPUtil.getSpUtil("user_info", Context.MODE_PRIVATE);
        assertEquals("Anna Reed", user.getSPValue("uname", ""));
        assertEquals("13800000001", Constants.Extra.getUserKouYuName());
        // The stored token carries the Bearer prefix.
        assertTrue(ConfigsForHttpretrofitSDK.getLoacalToken().startsWith("Bearer "));
        // BaseP.getIDOfUser asks for both ids
        Backend.await(() -> Constants.Extra.getUId() == 1001 && Constants.Extra.getWaiJiaoUId() == 501);
    }

    @Test
    public void aWrongCodeIsRefusedAndASecondSendInsideAMinuteIsNotMade() {
        LoginActivity login = openLogin();
        String code = askForCode(login, "13800000002");
        // Changes only the first digit, 9 to 1 and any other digit to 9, so the typed code always
        // differs; for example, 482913 becomes 982913.
        String wrong = code.charAt(0) == '9' ? "1" + code.substring(1) : "9" + code.substring(1);
        typeCode(login, wrong);
        Backend.await(() -> "wrong or expired verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        // a second tap inside 60 s sends nothing
        smsFile("13800000002").delete();
        // Counting toasts first lets the wait end on the new toast from the second wrong code,
        // even though its text matches the earlier one.
        int toasts = ShadowToast.shownToastCount();
        // This tap comes within the minute after the first send; the deleted SMS file must not
        // appear again.
        login.findViewById(R.id.toLogin).performClick();
        typeCode(login, wrong);
        Backend.await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("wrong or expired verification code", ShadowToast.getTextOfLatestToast());
        assertFalse(smsFile("13800000002").exists());

        // the texted code still logs in
        typeCode(login, code);
        // The first code still works after the wrong attempts and the refused resend.
        Backend.await(login::isFinishing);
        assertEquals(MainFragment.class.getName(), started(login));
    }

    @Test
    public void backTwiceInASecondExits() throws InterruptedException {
        LoginActivity login = openLogin();
        login.onBackPressed();
        // The first press only shows the toast; finishing needs a second press within the window.
        assertEquals("双击退出", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        Thread.sleep(1100); // the presses are timed by the wall clock
        // More than a second has passed, 1100 ms against the one-second window, so this counts as
        // a new first press and only warns again.
        login.onBackPressed();
        assertFalse(login.isFinishing());
        // Pressed right after the one before, well inside the second, so the activity finishes.
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }

    /** Taps each link of the text: the paths of the web pages opened. */
    static List<String> tapLinks(Activity activity, TextView text) {
        List<String> paths = new ArrayList<>();
        Spanned spanned = (Spanned) text.getText();
        // Each span's click must start exactly one WebActivity; popping its intent before the next
        // click keeps the paths in the same order as the spans.
        for (ClickableSpan link : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            link.onClick(text);
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            // The page address travels in the path extra.
            paths.add(web.getStringExtra("path"));
        }
        return paths;
    }

    @Test
    public void theConsentDialogShowsOnEachStartUntilConfirmed() {
        List<String> agreements = Arrays.asList(
                "https://www.edu-provider.example/lps/protocol/registerProtocol.htm",
                "https://www.edu-provider.example/lps/protocol/privacyPolicy.htm");
        // Robolectric starts every test with empty preferences, so this first start has no consent
        // on record and shows the dialog.
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // its links and the screen's agreement line open the web page screen
        assertEquals(agreements, tapLinks(first, consent.findViewById(R.id.tv_msg)));
        // The dialog text and the screen's agreement line must open the same two pages in the same
        // order.
        assertEquals(agreements, tapLinks(first, first.findViewById(R.id.tv_register_should_accept)));
        // cancel quits
        consent.findViewById(R.id.tv_cancel).performClick();
        // Cancelling the consent finishes the login screen.
        assertTrue(first.isFinishing());

        // the next start asks again; confirming reads the device id and asks for the phone permission
        LoginActivity second = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // The device id is set before accepting, since accepting is when the app reads it.
        Secure.putString(second.getContentResolver(),
                Secure.ANDROID_ID, "5f3a9c0e7b21d4aa");
        consent.findViewById(R.id.tv_accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(consent.isShowing());
        assertFalse(second.isFinishing());
        // AoidUtils must return the id that was set before accepting.
        assertEquals("5f3a9c0e7b21d4aa", new AoidUtils().getDeviceId());
        AlertDialog reason = null; // the last AlertDialog: a start may show its consent dialog after it
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog) {
                reason = (AlertDialog) shown;
            }
        }
        // The reason dialog must mention the device identifier before its positive button is
        // pressed.
        assertTrue(shadowOf(reason).getMessage().toString().contains("设备识别码"));
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent ask = shadowOf(second).getNextStartedActivity();
        // Robolectric records the permission request as a started intent that carries the
        // requested names; READ_PHONE_STATE must be among them.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        assertTrue(Arrays.asList(ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .contains(Manifest.permission.READ_PHONE_STATE));

        // once confirmed, a later start shows no dialog
        LoginActivity third = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        // Either no dialog has been shown since the reason dialog, or the latest one is not
        // showing, so the earlier consent has been remembered.
        assertTrue(ShadowDialog.getLatestDialog() == reason || !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(third.isFinishing());
    }
}
