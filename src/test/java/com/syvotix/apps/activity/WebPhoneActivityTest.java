/*
 * Signs in a user without a bound phone and taps entries on the home and mine tabs of the main
 * screen. Each tap must raise a dialog whose positive button starts WebPhoneActivity. bindNowFrom
 * performs that tap, dialog and answer sequence and returns the started Intent. shownTab idles
 * first so that pending fragment transactions finish before the container is read. The last Intent
 * then builds the bind screen, which is checked for the URL it loads and for its hotline link
 * going to the dialer.
 */
package com.syvotix.apps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.syvotix.apps.Backend;
import com.syvotix.apps.base.MainFragment;
import com.syvotix.apps.utils.Constants;
import com.syvotix.learnadulteninhand.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Binding a phone: a user with WaiJiaoUId 0 gets the "bind now" dialog. */
@RunWith(RobolectricTestRunner.class)
public class WebPhoneActivityTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    /** Taps the entry, answers "bind now", and returns what that starts. */
    static Intent bindNowFrom(MainFragment main, Fragment tab, int entry) {
        // The entry is looked up in the tab fragment's own view.
        tab.getView().findViewById(entry).performClick();
        // read before idling: the home pop-up's late answer may show another dialog then
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The prompt must contain the expected Chinese word; the dialog is then answered with its
        // positive button.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("绑定"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Read from the host activity, which is where the fragment's start request lands.
        return shadowOf(main).getNextStartedActivity();
    }

    static Fragment shownTab(MainFragment main) {
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment in the main container is the tab currently shown.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void withoutABoundPhoneTheEntriesLeadToTheBindPage() {
        // User id 1005 is the value the bind page URL must end with.
        Backend.signIn(1005, 0, "Cami Lane", "cami@mail.example", 0, "session-of-cami");
        MainFragment main = Robolectric.buildActivity(MainFragment.class,
                new Intent(RuntimeEnvironment.getApplication(), MainFragment.class)).setup().get();
        Fragment home = shownTab(main);
        String page = WebPhoneActivity.class.getName();
        assertEquals(page, bindNowFrom(main, home, R.id.fight_game).getComponent().getClassName());
        // sign_in_bg exists on both tabs, and each one must lead to the bind page.
        assertEquals(page, bindNowFrom(main, home, R.id.sign_in_bg).getComponent().getClassName());
        // Switches tabs directly; shownTab then idles so the mine fragment is in place.
        main.showFragmentMine();
        Fragment mine = shownTab(main);
        assertEquals(page, bindNowFrom(main, mine, R.id.my_abean).getComponent().getClassName());
        Intent bind = bindNowFrom(main, mine, R.id.sign_in_bg);
        assertEquals(page, bind.getComponent().getClassName());

        WebPhoneActivity screen = Robolectric.buildActivity(WebPhoneActivity.class, bind).setup().get();
        WebView web = (WebView) ((ViewGroup) screen.findViewById(R.id.linearlayoutforwebview)).getChildAt(0);
        // The expected URL is the no-phone registration base plus the channel, then &uid= and the
        // signed-in id.
        assertEquals(Constants.Extra.NOPHONEREG + Constants.Extra.getChannel(screen) + "&uid=1005",
                shadowOf(web).getLastLoadedUrl());
        // the page's hotline link opens the dialer
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:400-000-0000");
        // The hotline link leaves the page for the dialer with the tel: URL unchanged.
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }
}
