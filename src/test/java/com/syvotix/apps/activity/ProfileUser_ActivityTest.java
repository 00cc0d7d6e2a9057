/*
 * Drives the new-user questionnaire through its three steps, each a fragment tagged "0", "1" or
 * "2" whose RecyclerView lists the options. The first test logs a new phone in by SMS code, waits
 * for the login to finish and start the questionnaire, and then answers sex, identity and
 * interests. It checks that home opens only once an interest is picked. The second test checks
 * that choosing an identity after choosing sex leaves the stored sex value unchanged.
 */
package com.syvotix.apps.activity;

import static com.syvotix.apps.activity.LoginActivityTest.askForCode;
import static com.syvotix.apps.activity.LoginActivityTest.openLogin;
import static com.syvotix.apps.activity.LoginActivityTest.started;
import static com.syvotix.apps.activity.LoginActivityTest.typeCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.syvotix.apps.Backend;
import com.syvotix.apps.base.MainFragment;
import com.syvotix.apps.utils.Constants;
import com.syvotix.learnadulteninhand.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The new-user questionnaire after an SMS login of a phone the stand-in doesn't know. */
@RunWith(RobolectricTestRunner.class)
public class ProfileUser_ActivityTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    /** Taps the option with this label in the list of the step shown (fragment tag "0", "1", "2"). */
    private static void pick(ProfileUser_Activity profile, String step, String label) {
        // A short idle lets this step's fragment be attached before its view is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = profile.fm.findFragmentByTag(step).getView().findViewById(R.id.list_sex);
        // The list is measured and laid out by hand at 1080x1920 so it creates child views;
        // without this, getChildCount is 0 and every pick fails.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox text = list.getChildAt(i).findViewById(R.id.cb_profileuser);
            if (label.equals(text.getText().toString())) {
                list.getChildAt(i).performClick();
                // The idle lets the work the click posted run before the next step is searched.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
                return;
            }
        }
        // A label missing from the bound rows fails the test instead of silently tapping nothing.
        throw new AssertionError("no option " + label);
    }

    @Test
    public void aNewUserAnswersSexIdentityAndInterestsThenReachesHome() {
        LoginActivity login = openLogin();
        typeCode(login, askForCode(login, "13900000077"));
        Backend.await(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ProfileUser_Activity.class.getName(), next.getComponent().getClassName());
        // Waits until the login has stored a uid above 1004, the mark this test uses for the newly
        // created account.
        Backend.await(() -> Constants.Extra.getUId() > 1004);

        ProfileUser_Activity profile = Robolectric.buildActivity(ProfileUser_Activity.class, next).setup().get();
        pick(profile, "0", "女生");
        // This label sets sex to 0; the second test shows that the other label gives 1.
        assertEquals(0, profile.sex);
        pick(profile, "1", "大学");
        assertEquals("大学", profile.textSelected);
        // no interest picked: the code's own message
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View toHome = profile.fm.findFragmentByTag("2").getView().findViewById(R.id.toHome);
        toHome.performClick();
        assertEquals("兴趣忘记选啦", ShadowToast.getTextOfLatestToast());
        // With no interest picked, the tap only shows the toast and leaves the activity open.
        assertFalse(profile.isFinishing());
        pick(profile, "2", "练发音");
        pick(profile, "2", "四六级");
        toHome.performClick();
        // With two interests picked, the same tap finishes the activity once the backend has
        // answered.
        Backend.await(profile::isFinishing);
        assertEquals(MainFragment.class.getName(), started(profile));
    }

    @Test
    public void aManWhoThenPicksAnIdentityStaysAMan() {
        ProfileUser_Activity profile = Robolectric.buildActivity(ProfileUser_Activity.class).setup().get();
        pick(profile, "0", "男生");
        pick(profile, "1", "大学");
        assertEquals(1, profile.sex);
    }
}
