/*
 * Tests the splash screen as the launcher starts it: the start-up ad it loads and caches, its
 * timed or skipped hand-off, and where it leads. launch resolves the package's launcher intent and
 * builds WelcomeActivity from it; awaitAd waits for the ad image; next reads the screen's started
 * intents as classes. loggedInWithEmail stores an email and a token, which sends the splash to the
 * main screen instead of login; tests without it go to login.
 */
package com.syvotix.apps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.syvotix.apps.Backend;
import com.syvotix.apps.base.MainFragment;
import com.syvotix.apps.cache.ACache;
import com.syvotix.apps.fragment.HomeFragment;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;
import com.syvotix.learnadulteninhand.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/** The splash with its start-up ad, as the manifest launches it. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    @Before
    public void freshStart() {
        // A static field reused across tests, reset so the main screen opens on its first tab.
        Constants.VIPPAGE_CURRENTITEM_ID = 0;
    }

    private static WelcomeActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The test fails here if the manifest's launcher stops being the splash.
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
    }

    private static void awaitAd(WelcomeActivity activity) {
        ImageView image = activity.findViewById(R.id.imageid);
        Backend.await(() -> image.getDrawable() != null);
    }

    private static void loggedInWithEmail() {
        // The email is written to the "user_info" preferences the splash reads, and the token
        // marks the session as logged in.
        SPUtil.getSpUtil("user_info", Context.MODE_PRIVATE).putSPValue("u_email", "anna@mail.example");
        ConfigsForHttpretrofitSDK.setToken("Bearer session-of-anna");
    }

    private static Class<?> next(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started, Void.class for an intent with no component, otherwise the
        // target's class.
        return started == null ? null : started.getComponent() == null ? Void.class
                : classOf(started.getComponent().getClassName());
    }

    private static Class<?> classOf(String name) {
        try {
            // A missing class becomes an AssertionError, so the test fails without a checked
            // exception.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void showsTheServedAdAndCachesItsActivity() {
        WelcomeActivity activity = launch();
        awaitAd(activity);
        ACache cache = ACache.get(activity);
        // The served ad's title, image and link are kept in ACache under their ExtraAd keys.
        assertEquals("Spring speaking challenge", cache.getAsString(Constants.ExtraAd.ADTITLE));
        assertEquals("http://video.example/files/start_ad.png", cache.getAsString(Constants.ExtraAd.ADIMG));
        assertEquals("http://www.learnsite.example/activity/spring", cache.getAsString(Constants.ExtraAd.ADKINK));
    }

    @Test
    public void leavesForLoginAfterItsDelayOrAtOnceOnSkip() {
        WelcomeActivity waiting = launch();
        // Nothing starts before the splash's delay has run.
        assertNull(next(waiting));
        // 3.5 seconds of looper time cover the delay, after which the splash starts login and
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(LoginActivity.class, next(waiting));
        assertTrue(waiting.isFinishing());

        WelcomeActivity skipping = launch();
        skipping.findViewById(R.id.button_jump).performClick();
        // The skip's start is posted, so the looper is idled before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class, next(skipping));
    }

    @Test
    public void anAdWithoutImageAnsweredAfterTheSkipStartsNoSecondScreen() throws Exception {
        Backend.awaitRetrofitCalls(); // no earlier test's ad call takes the late blank answer
        // The backend's stub is told to answer the next ad call with a blank image after the given
        // number of milliseconds, so the answer comes after the skip.
        assertEquals(200, ((HttpURLConnection) new URL(
                "http://ies.learnhub.example/stub/lateBlankAd?ms=1000").openConnection()).getResponseCode());
        WelcomeActivity activity = launch();
        activity.findViewById(R.id.button_jump).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits for the late answer, so its handling has run before the checks.
        Backend.awaitRetrofitCalls();
        // The late answer holds an empty image.
        assertEquals("", activity.result.data.AdImg);
        assertEquals(LoginActivity.class, next(activity));
        // The late answer started no second screen after the one from the skip.
        assertNull(next(activity));
    }

    @Test
    public void storedEmailWithALoggedInUserLeadsToTheHomeTab() {
        loggedInWithEmail();
        WelcomeActivity activity = launch();
        activity.findViewById(R.id.button_jump).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainFragment.class.getName(), main.getComponent().getClassName());

        // The main screen is built from the splash's intent, so it opens as the user would see it.
        MainFragment home = Robolectric.buildActivity(MainFragment.class, main).setup().get();
        assertTrue(((RadioButton) home.findViewById(R.id.main_tab_home)).isChecked());
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(shown instanceof HomeFragment);
        assertTrue(shown.isVisible());
    }

    @Test
    public void tappingAnAdOfType0LeadsToTheFreeTrial() {
        loggedInWithEmail();
        WelcomeActivity activity = launch();
        awaitAd(activity);
        // The served ad is of type 0; a tap by a logged-in user starts the free trial.
        activity.findViewById(R.id.imageid).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FreeListenActivity.class, next(activity));
    }
}
