/*
 * Robolectric tests for GuideActivity, built directly from an intent. Each test builds the
 * activity, accepts the consent dialog it shows on start and drains the main looper so the accept
 * click's effects finish before the pager or buttons are used. A test then swipes through the
 * pages or taps login and checks that the guide finished and which screen it started.
 */
package com.syvotix.apps.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.syvotix.apps.activity.LoginActivity;
import com.syvotix.apps.activity.RegisterActivity;
import com.syvotix.learnadulteninhand.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The guide pages, reached by their Intent (nothing in the app starts them). */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    private static GuideActivity open() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class)).setup().get();
        // The consent dialog must be the latest dialog and still showing right after setup.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.tv_accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return guide;
    }

    private static String started(GuideActivity guide) {
        assertTrue(guide.isFinishing());
        // Reads the activity's own started-activity queue; a null there throws instead of failing
        // an assertion.
        return shadowOf(guide).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void swipingToTheLastPageLeadsToRegistration() {
        GuideActivity guide = open();
        ViewPager pages = guide.findViewById(R.id.guidePages);
        assertEquals(3, pages.getAdapter().getCount());
        pages.setCurrentItem(1);
        View start = guide.getWindow().getDecorView().findViewById(R.id.start_Button);
        // The start button stays invisible on the middle page.
        assertEquals(View.INVISIBLE, start.getVisibility());
        pages.setCurrentItem(2);
        // Lets the page-change callbacks run before the button's visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pages.getCurrentItem());
        assertTrue(start.isShown());
        start.performClick();
        assertEquals(RegisterActivity.class.getName(), started(guide));
    }

    @Test
    public void theLoginButtonLeadsToLogin() {
        GuideActivity guide = open();
        guide.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginActivity.class.getName(), started(guide));
    }
}
