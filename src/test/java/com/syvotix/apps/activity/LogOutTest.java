/*
 * Checks the ways a session ends: logging out from Settings or from the Mine tab, a start with a
 * token the backend no longer accepts, and deleting the account, which only dials a number.
 * Helpers build MainFragment on the Mine tab, open Settings by clicking its entry and building the
 * recorded intent as a real activity, and confirm a dialog fragment found by its tag. Each test
 * signs in through Backend first. The asserts then read the user ids in Constants.Extra and the
 * token stored by the HTTP SDK.
 */
package com.syvotix.apps.activity;

import static com.syvotix.apps.activity.LoginActivityTest.started;
import static com.syvotix.apps.activity.WebPhoneActivityTest.shownTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.TextView;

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

/** Logging out, forced re-login and deleting the account, from the Mine tab and Settings. */
@RunWith(RobolectricTestRunner.class)
public class LogOutTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    private static MainFragment mainOnMine() {
        // Builds and resumes the main screen, then switches to the Mine tab so that shownTab
        // returns that fragment.
        MainFragment main = Robolectric.buildActivity(MainFragment.class,
                new Intent(RuntimeEnvironment.getApplication(), MainFragment.class)).setup().get();
        main.showFragmentMine();
        return main;
    }

    private static SettingsActivity openSettings(MainFragment main) {
        shownTab(main).getView().findViewById(R.id.my_conters_setting).performClick();
        // Robolectric records the started intent but does not launch it, so its target is checked
        // and the same intent is used to build SettingsActivity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    /** Taps the right (positive) button of the SimpleSyvotixDialog with this title. */
    private static void confirm(SettingsActivity settings, String title) {
        // Idles first so the dialog fragment's pending transaction is committed; until then
        // findFragmentByTag returns null.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("EditNameDialog");
        // Logout and account deletion both use the tag EditNameDialog, so the title tells which
        // dialog is showing.
        assertEquals(title, ((TextView) dialog.getDialog().findViewById(com.syvotix.common.R.id.tv_title)).getText().toString());
        dialog.getDialog().findViewById(R.id.btn_right).performClick();
        // Idles again so work posted by the button's handler runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertLoggedOut() {
        // Zero for both ids is what these tests take as no user signed in.
        assertEquals(0, Constants.Extra.getUId());
        assertEquals(0, Constants.Extra.getWaiJiaoUId());
    }

    @Test
    public void loggingOutFromSettingsClearsTheUserAndShowsLogin() {
        Backend.signInAnna();
        MainFragment main = mainOnMine();
        SettingsActivity settings = openSettings(main);
        settings.findViewById(R.id.setting_exit).performClick();
        confirm(settings, "退出确认");
        assertLoggedOut();
        assertTrue(TextUtils.isEmpty(ConfigsForHttpretrofitSDK.getLoacalToken()));
        // started pops the next intent recorded on Settings, so the login screen must have been
        // started from Settings itself.
        assertEquals(LoginActivity.class.getName(), started(settings));
        assertTrue(settings.isFinishing());
        // The main screen below Settings must finish too, not only Settings.
        assertTrue(main.isFinishing());
    }

    @Test
    public void loggingOutFromMineClearsTheIdsAndShowsLogin() {
        Backend.signInBen();
        MainFragment main = mainOnMine();
        Fragment mine = shownTab(main);
        mine.getView().findViewById(R.id.ll_exit).performClick();
        // The Mine tab's exit asks through a plain AlertDialog rather than the dialog fragment, so
        // it is found as the latest shown dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertLoggedOut();
        assertEquals(LoginActivity.class.getName(), started(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aTokenTheStandInNoLongerKnowsSendsTheNextStartToLogin() {
        // Signs in with a token the backend is expected to reject; the splash is then started from
        // the launcher intent, as a cold start would be.
        Backend.signIn(1001, 501, "Anna Reed", "anna@mail.example", 1, "session-that-ended");
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, RuntimeEnvironment.getApplication()
                .getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()))
                .setup().get();
        // Waits until the app itself has marked the user as logged out after the backend refused
        // the token.
        Backend.await(() -> !com.syvotix.apps.utils.UserUtils.isLogin());
        // Skipping the splash must then lead to login rather than to the main screen.
        splash.findViewById(R.id.button_jump).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), started(splash));
    }

    @Test
    public void deletingTheAccountDialsTheHotline() {
        Backend.signInAnna();
        SettingsActivity settings = openSettings(mainOnMine());
        settings.findViewById(R.id.rlt_distory_account).performClick();
        confirm(settings, "注销账号");
        // Confirming only starts a dial intent to the hotline number.
        Intent dial = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        // The user id is still set afterwards, so deleting the account signs no one out.
        assertEquals(1001, Constants.Extra.getUId());
    }
}
