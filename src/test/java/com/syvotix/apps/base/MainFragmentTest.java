/*
 * Drives the main screen under Robolectric with a signed-in user, switching bottom tabs by
 * clicking radio buttons and reading which fragment in the main container is visible. Every tab
 * click idles the main looper so the fragment transaction has run before the container is read.
 * One test walks all five tabs and checks that going back reuses the same Home instance; the other
 * starts on the teachers tab and checks the two-press exit.
 */
package com.syvotix.apps.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import com.syvotix.apps.Backend;
import com.syvotix.apps.activity.vip.ForeignteachersFragment;
import com.syvotix.apps.fragment.FragmentICenters;
import com.syvotix.apps.fragment.HomeFragment;
import com.syvotix.apps.fragment.HomeFragmentEssays;
import com.syvotix.apps.spokenpractice.SpokenPracticeFragment;
import com.syvotix.apps.utils.Constants;
import com.syvotix.learnadulteninhand.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The main screen: five tabs switched by show/hide, the start tab, back twice. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    @Before
    public void loggedIn() {
        // The constant is static and is read at start, so it is reset here to keep one test's
        // start tab from leaking into the next.
        Constants.VIPPAGE_CURRENTITEM_ID = 0;
        Backend.signInAnna();
    }

    /** As LoginActivity.goHome starts it: no extras. */
    static MainFragment start() {
        return Robolectric.buildActivity(MainFragment.class,
                new Intent(RuntimeEnvironment.getApplication(), MainFragment.class)).setup().get();
    }

    /**
     * Returns the single visible fragment in the main container, or null; a second visible one
     * fails the assertion, which proves tabs hide each other instead of stacking.
     */
    private static Fragment shown(MainFragment main) {
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_container && f.isVisible()) {
                assertTrue("one tab at a time", visible == null);
                visible = f;
            }
        }
        return visible;
    }

    private static Fragment tap(MainFragment main, int tab) {
        ((RadioButton) main.findViewById(tab)).performClick();
        // Without idling, the click's transaction may not have run yet and shown would still
        // return the previous tab.
        shadowOf(Looper.getMainLooper()).idle();
        return shown(main);
    }

    @Test
    public void tabsSwitchByShowAndHideAndTheArticlesTabShowsTheStandInsList() {
        MainFragment main = start();
        Fragment home = shown(main);
        assertTrue(home instanceof HomeFragment);
        assertTrue(tap(main, R.id.main_tab_dub) instanceof SpokenPracticeFragment);
        assertTrue(tap(main, R.id.main_tab_teachers) instanceof ForeignteachersFragment);
        assertTrue(tap(main, R.id.main_tab_mine) instanceof FragmentICenters);
        Fragment essays = tap(main, R.id.main_tab_essays);
        assertTrue(essays instanceof HomeFragmentEssays);
        RecyclerView list = essays.getView().findViewById(R.id.recyclerView);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        // back to Home: the same fragment, shown again, not a new one
        assertTrue(tap(main, R.id.main_tab_home) == home);
        // Compared by identity, so a fresh HomeFragment of the right class would still fail.
        assertTrue(home.isVisible() && essays.isHidden());
    }

    @Test
    public void teachersTabFirstWhenAskedForAndBackTwiceExits() {
        Constants.VIPPAGE_CURRENTITEM_ID = 3;
        MainFragment main = start();
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_teachers)).isChecked());
        assertTrue(shown(main) instanceof ForeignteachersFragment);
        // The start screen put the constant back to 0 after using 3 to pick the teachers tab.
        assertEquals(0, Constants.VIPPAGE_CURRENTITEM_ID);

        // The first press only shows the press-again toast and leaves the activity running; the
        // second finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.main_press_again_to_exit), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
