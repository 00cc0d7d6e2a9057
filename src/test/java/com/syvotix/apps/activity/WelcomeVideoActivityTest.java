/*
 * Tests the video splash, opened by an explicit Intent. Each test drives the splash to where it
 * asks for permissions, either at the clip's end or on skip. answer then checks the three
 * permissions requested and feeds one result for all of them back into onRequestPermissionsResult.
 * Where the splash goes is read through LoginActivityTest.started, which gives the next started
 * class name or null.
 */
package com.syvotix.apps.activity;

import static com.syvotix.apps.activity.LoginActivityTest.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.VideoView;

import com.syvotix.apps.Backend;
import com.syvotix.apps.base.MainFragment;
import com.syvotix.apps.utils.Constants;
import com.syvotix.learnadulteninhand.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** The video splash, reached by its Intent (nothing in the app starts it). */
@RunWith(RobolectricTestRunner.class)
public class WelcomeVideoActivityTest {
    /**
     * assertArrayEquals compares this order element by element with what the splash requested.
     */
    private static final String[] ASKED = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO};

    @Before
    public void noUser() {
        // Uid 0 means no signed-in user, so the first two tests end at login or nowhere.
        Constants.Extra.setUIdNew(0);
    }

    private static WelcomeVideoActivity open() {
        return Robolectric.buildActivity(WelcomeVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WelcomeVideoActivity.class)).setup().get();
    }

    /** The permission request the splash made, answered with these results. */
    private static void answer(WelcomeVideoActivity splash, int result) {
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(ASKED, asked.requestedPermissions);
        // Replies with the request's own code so the splash can match the answer to its request.
        splash.onRequestPermissionsResult(asked.requestCode, ASKED, new int[]{result, result, result});
    }

    @Test
    public void theClipPlaysToItsEndThenThePermissionsLeadToLogin() {
        WelcomeVideoActivity splash = open();
        ShadowVideoView video = shadowOf((VideoView) splash.findViewById(R.id.videoView1));
        // The clip is the bundled raw resource, played by resource URI, and has already been
        // started.
        assertEquals("android.resource://" + splash.getPackageName() + "/" + R.raw.introducevideo, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Firing the completion listener by hand stands for the clip reaching its end; null is
        // passed as the player.
        video.getOnCompletionListener().onCompletion(null);
        answer(splash, PackageManager.PERMISSION_GRANTED);
        assertEquals(LoginActivity.class.getName(), started(splash));
    }

    @Test
    public void refusedPermissionsKeepTheSplashWithTheMessage() {
        WelcomeVideoActivity splash = open();
        splash.findViewById(R.id.button_jump).performClick();
        answer(splash, PackageManager.PERMISSION_DENIED);
        assertEquals(splash.getString(R.string.permission_not_enough), ShadowToast.getTextOfLatestToast());
        // Refused permissions show the message and start nothing.
        assertNull(started(splash));
    }

    @Test
    public void skippingWithAUserAndThePermissionsLeadsToTheMainScreen() {
        Backend.signInAnna();
        // With the permissions already granted, skip needs no answer before the main screen
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
        WelcomeVideoActivity splash = open();
        splash.findViewById(R.id.button_jump).performClick();
        assertEquals(MainFragment.class.getName(), started(splash));
    }
}
