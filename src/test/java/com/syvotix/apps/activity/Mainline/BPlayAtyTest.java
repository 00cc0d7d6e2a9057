/*
 * Plays a level opened from the map and checks its video, subtitles, history and voice step.
 * Robolectric's media player plays the video, and the seek bar and next button unlock once it
 * ends. The voice step is started for a result, and after recording and upload the results go back
 * before the map is shown again. Each activity is built on its own, so startedForResult and
 * handBack move Intents and results between them by hand. The @Before registers the five-second
 * media for VIDEO, and BUploadAudioAtyTest calls it too.
 */
package com.syvotix.apps.activity.Mainline;

import static com.syvotix.apps.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvotix.apps.Backend;
import com.syvotix.apps.activity.VideoPalyVoiceActivity;
import com.syvotix.apps.bean.BBean.GetGameLevelListBean;
import com.syvotix.apps.view.BCustomView.SpeedSrtVideoView;
import com.syvotix.learnadulteninhand.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;

/** A level's video, then its voice step, back to the map. */
@RunWith(RobolectricTestRunner.class)
public class BPlayAtyTest {
    /**
     * The media shadow knows only sources registered through addMediaInfo, so this must be the URL
     * the level's video data points to.
     */
    static final String VIDEO = "https://www.videohost.example/files/game_level.mp4";

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    @Before
    public void fiveSecondVideo() {
        Context app = RuntimeEnvironment.getApplication();
        // MediaInfo(5000, 0) is 5000 ms long and 0 ms to prepare, so playback completes after five
        // seconds of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(VIDEO)), new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    /** Waits for the screen to be started for a result (the queue holds every start, also plain ones). */
    static Intent startedForResult(Activity from, Class<?> screen) {
        Intent[] found = new Intent[1];
        Backend.await(() -> {
            // Each call removes one entry, so plain starts met while searching are dropped.
            for (ShadowActivity.IntentForResult r; (r = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
                // A plain start records a negative request code, so only real
                // startActivityForResult calls match.
                if (r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(screen.getName()) && r.requestCode >= 0) {
                    found[0] = r.intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The result an activity started for a result hands back to the one that started it. */
    static void handBack(Activity from, Activity to, Intent started) {
        ShadowActivity result = shadowOf(from);
        // receiveResult finds the request code by the Intent that started the screen and calls
        // onActivityResult on the caller, so started must be the exact Intent the caller recorded.
        shadowOf(to).receiveResult(started, result.getResultCode(), result.getResultIntent());
    }

    @Test
    public void playsTheLevelThenItsVoiceStepAndReturnsToTheMap() {
        Backend.signInBen();
        // mapOf keeps the controller so the same map can take newIntent later.
        ActivityController<BGuideAty> mapScreen = BGuideAtyTest.mapOf(2);
        BGuideAty map = mapScreen.get();
        // For this user the current level in category 2 is level 1, as KEY_LOCATION 1 confirms
        // below.
        Intent level = BGuideAtyTest.open(map, map.findViewById(R.id.target));
        BPlayAty play = Robolectric.buildActivity(BPlayAty.class, level).setup().get();
        SpeedSrtVideoView player = play.findViewById(R.id.play_player);

        assertEquals("Get up: watch and repeat", text(play, R.id.play_title));
        RecyclerView tags = play.findViewById(R.id.play_tag_rv);
        assertEquals(3, tags.getAdapter().getItemCount());
        // A first play has no score history yet.
        assertEquals(0, ((RecyclerView) play.findViewById(R.id.rv_with_history)).getAdapter().getItemCount());
        // first play of the current level: no seeking, no next step until the video ends
        assertFalse(player.getSeekBar().isEnabled());
        assertEquals(View.GONE, play.findViewById(R.id.bt_next).getVisibility());

        // One second in, the subtitle timed for that moment is expected, and the await covers its
        // fetch arriving late.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Backend.await(() -> "Good morning everyone".equals(player.getEnSubtitle().getText().toString()));
        assertEquals("大家早上好", player.getCnSubtitle().getText().toString());

        // 1000 + 4500 = 5500 ms passes the 5000 ms length, so completion fires and unlocks the
        // next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        Backend.await(() -> play.findViewById(R.id.bt_next).getVisibility() == View.VISIBLE);
        assertTrue(player.getSeekBar().isEnabled());

        play.findViewById(R.id.bt_next).performClick();
        Intent voice = startedForResult(play, VideoPalyVoiceActivity.class);
        assertTrue(voice.getBooleanExtra("KEY_GAME_PLAY2VOICE", false));
        assertEquals(2, voice.getIntExtra("KEY_CATEGORY_ID", 0));
        assertEquals(1, voice.getIntExtra("KEY_LOCATION", 0));
        // Level 1 of category 2 has the game level id 201, and the two strings are the sentences
        // recorded next.
        assertEquals(201, ((GetGameLevelListBean.GameLevelListBean) voice.getParcelableExtra("KEY_GAME_LV_DATA")).getGameLevel_Id());
        assertEquals(2, ((ArrayList<?>) voice.getSerializableExtra("KEY_STR_LIST")).size());

        // the voice step: both sentences said, uploaded, and its result handed back
        VideoPalyVoiceActivity recording = Robolectric.buildActivity(VideoPalyVoiceActivity.class, voice).setup().get();
        Intent upload = BUploadAudioAtyTest.recordAndSubmit(recording, "Good morning everyone", "I like apples");
        BUploadAudioAty uploaded = Robolectric.buildActivity(BUploadAudioAty.class, upload).setup().get();
        Backend.await(() -> !text(uploaded, R.id.defen_fen).isEmpty());
        // Results go back innermost first, from upload to recording and then from recording to
        // play, the order real finishes would deliver them.
        handBack(uploaded, recording, upload);
        handBack(recording, play, voice);

        // Back starts the map again with breakOr 1 rather than only finishing.
        play.onBackPressed();
        Intent back = BGuideAtyTest.started(play, BGuideAty.class);
        assertEquals(1, back.getIntExtra("breakOr", -1));
        // The Intent goes to the map already built, which must redraw level 1 with a second star.
        mapScreen.newIntent(back);
        assertTrue(BGuideAtyTest.star(map, 0, R.id.cg_guide_star_2));

        // what the stand-in now holds: both stages of level 1 passed, and Ben stands on level 2
        BGuideAty reopened = BGuideAtyTest.openMap(2);
        // With both stages of level 1 passed, a fresh map puts the current level at 2.
        assertEquals(2, BGuideAtyTest.open(reopened, reopened.findViewById(R.id.target)).getIntExtra("KEY_LOCATION", 0));
    }

    @Test
    public void aPassedLevelReplaysFreelyWithItsHistoryAndGoesStraightToTheVoiceStep() {
        Backend.signInAnna();
        BGuideAty map = BGuideAtyTest.openMap(1);
        // Child 0 is a level this user has passed, so it opens unlocked.
        BPlayAty play = Robolectric.buildActivity(BPlayAty.class, BGuideAtyTest.open(map, BGuideAtyTest.level(map, 0))).setup().get();
        RecyclerView history = play.findViewById(R.id.rv_with_history);
        // The two history rows come from the test scores already in the level data.
        Backend.await(() -> history.getAdapter().getItemCount() == 2 && history.getChildCount() > 0);
        assertEquals("口语：88分", text(history.getChildAt(0), R.id.adapters_b_history_item_oral));
        assertEquals("听力：90分", text(history.getChildAt(0), R.id.adapters_b_history_item_listening));
        assertTrue(((SpeedSrtVideoView) play.findViewById(R.id.play_player)).getSeekBar().isEnabled());
        assertEquals(View.VISIBLE, play.findViewById(R.id.bt_next).getVisibility());

        // the voice stage is passed already: no GameGetVoice, the recording screen opens at once
        play.findViewById(R.id.bt_next).performClick();
        Intent voice = startedForResult(play, VideoPalyVoiceActivity.class);
        // Level 1 of category 1 has the id 101, which is not the 201 of category 2.
        assertEquals(101, ((GetGameLevelListBean.GameLevelListBean) voice.getParcelableExtra("KEY_GAME_LV_DATA")).getGameLevel_Id());
    }
}
