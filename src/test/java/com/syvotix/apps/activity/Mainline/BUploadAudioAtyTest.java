/*
 * Records sentences on the voice step, uploads them and checks the upload screen's total and
 * rating, that the server keeps the score, and the buy and listening links. recordAndSubmit is
 * shared with BPlayAtyTest: it pages through the sentences, holds each record button while
 * Microphone supplies the words, waits for each scored file and then taps upload.
 */
package com.syvotix.apps.activity.Mainline;

import static com.syvotix.apps.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.syvotix.apps.Backend;
import com.syvotix.apps.activity.PriceMenuActivity;
import com.syvotix.apps.activity.VideoPalyVoiceActivity;
import com.syvotix.apps.bean.BBean.GameGetVideoInfoBean;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.view.TitleBarViewSimple;
import com.syvotix.learnadulteninhand.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import device.Microphone;

/** The level's recordings uploaded from the voice step, with the total and the rating. */
@RunWith(RobolectricTestRunner.class)
public class BUploadAudioAtyTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    @Before
    public void video() {
        // This test plays a level too, so it reuses BPlayAtyTest's registration of the five-second
        // video.
        new BPlayAtyTest().fiveSecondVideo();
    }

    /**
     * The user holds the record button of each sentence's page while saying its words, then taps
     * upload; answers the Intent the voice step starts for a result.
     */
    static Intent recordAndSubmit(VideoPalyVoiceActivity recording, String... said) {
        ViewPager pages = recording.findViewById(R.id.adv_pager);
        for (int i = 0; i < said.length; i++) {
            // Pages are tagged i + 1, which the lookup below relies on.
            pages.setCurrentItem(i);
            // Idling lets the pager attach and lay out the page before its record button is looked
            // up.
            shadowOf(Looper.getMainLooper()).idle();
            View record = pages.findViewWithTag(i + 1).findViewById(R.id.voice_recorder);
            // The words are queued before the press so the recorder hears them from its first
            // sample.
            Microphone.say(said[i]);
            long t = SystemClock.uptimeMillis();
            record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            // The button is held for as much looper time as Microphone says the words take.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Microphone.millisToSay(said[i])));
            t = SystemClock.uptimeMillis();
            recording.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
            // A fresh final copy of the index is needed because the lambda can't capture the
            // changing i.
            int vid = i + 1;
            // Waiting for sentence vid's scored file keeps the next page from recording before
            // this one is done.
            Backend.await(() -> Constants.Extra.getFileVideoScore(vid).exists());
        }
        // Silence afterwards means later recordings hear nothing.
        Microphone.silence();
        recording.findViewById(R.id.media_submit_tv).performClick();
        return BPlayAtyTest.startedForResult(recording, BUploadAudioAty.class);
    }

    @Test
    public void uploadsTheRecordingsShowsTotalAndRatingThenListeningOrBuying() {
        Backend.signIn(1013, 513, "Cleo Park", "cleo@mail.example", 2, "session-of-cleo");
        // Signs in the user with id 1013 and opens category 3.
        BGuideAty map = BGuideAtyTest.openMap(3);
        BPlayAty play = Robolectric.buildActivity(BPlayAty.class,
                BGuideAtyTest.open(map, map.findViewById(R.id.target))).setup().get();
        // 5500 ms passes the 5000 ms video so it ends and the next button appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        Backend.await(() -> play.findViewById(R.id.bt_next).getVisibility() == View.VISIBLE);
        play.findViewById(R.id.bt_next).performClick();
        VideoPalyVoiceActivity recording = Robolectric.buildActivity(VideoPalyVoiceActivity.class,
                BPlayAtyTest.startedForResult(play, VideoPalyVoiceActivity.class)).setup().get();

        // "Where is the station": 3 of 4 words said (75); "Turn left at the bank": all (100)
        Intent upload = recordAndSubmit(recording, "Where is the", "Turn left at the bank");
        BUploadAudioAty uploaded = Robolectric.buildActivity(BUploadAudioAty.class, upload).setup().get();
        Backend.await(() -> "87.5".equals(text(uploaded, R.id.defen_fen)));
        assertEquals("Excellent: your speaking in this level is clear and complete.", text(uploaded, R.id.defen_pingjia));

        // the stand-in keeps the score: the level's history now starts with it
        BGuideAty again = BGuideAtyTest.openMap(3);
        GameGetVideoInfoBean replay = BGuideAtyTest.open(again, BGuideAtyTest.level(again, 0)).getParcelableExtra("KEY_GAME_PLAY_DATA");
        assertEquals(87.5f, replay.getTestScoreList().get(0).getOral_Score(), 0.01);

        // Tapping defen_feiliao starts PriceMenuActivity, and started consumes that start so the
        // next search sees only later ones.
        uploaded.findViewById(R.id.defen_feiliao).performClick();
        BGuideAtyTest.started(uploaded, PriceMenuActivity.class);
        ((TitleBarViewSimple) uploaded.findViewById(R.id.defen_title)).getTvRight().performClick();
        Intent listening = BGuideAtyTest.started(uploaded, ListeningActivity.class);
        // The listening screen receives the same record id that the upload set as its result,
        // under the bundle key coid.
        assertEquals(shadowOf(uploaded).getResultIntent().getIntExtra("RecordId", 0), listening.getBundleExtra("bundle").getInt("coid"));
    }
}
