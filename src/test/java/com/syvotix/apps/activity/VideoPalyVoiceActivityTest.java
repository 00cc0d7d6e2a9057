/*
 * Drives the dubbing screen end to end under Robolectric. Each test opens a lesson, presses its
 * start button, and builds the recording screen from the Intent that press started. A recording is
 * simulated by queueing words on the fake Microphone and holding a touch on a page's record button
 * for as long as those words take, while the main looper is advanced by hand. Results are checked
 * through the per-sentence score and PCM files, the completed counter, the submit button, the
 * upload screen and the history list. The controller field links the helper that builds the
 * activity to the teardown that winds it down.
 */
package com.syvotix.apps.activity;

import static com.syvotix.apps.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvotix.apps.Backend;
import com.syvotix.apps.RealSleep;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.FileUtil;
import com.syvotix.apps.view.PopTransateMenu;
import com.syvotix.learnadulteninhand.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import device.Microphone;

/** Dubbing a lesson sentence by sentence: recording, the score from what was said, the word lookup, the upload. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleep.class)
public class VideoPalyVoiceActivityTest {
    /**
     * Set by startLearning and read by close. It is still null if a test fails before the screen
     * is built, which is why close checks it.
     */
    private ActivityController<VideoPalyVoiceActivity> controller;

    @BeforeClass
    public static void backendUp() {
        // Blocks once per class until the test backend answers, so no test runs against a backend
        // that is still starting.
        Backend.awaitUp();
    }

    @Before
    public void signIn() {
        // Every test starts signed in.
        Backend.signInAnna();
        // The microphone starts silent, so a recording hears only what sayWhilePressing queues.
        Microphone.silence();
    }

    @After
    public void close() {
        // ends the screen's microphone thread
        if (controller != null) controller.pause().stop().destroy();
    }

    /** "Start learning" on the lesson, as VideoActivity starts the recording screen. */
    private VideoPalyVoiceActivity startLearning(int videoId, String title) {
        // Goes through the lesson screen's own test helper, so the recording screen is started by
        // the app's real Intent rather than one built by hand.
        VideoActivity lesson = VideoActivityTest.open(videoId, title);
        lesson.findViewById(R.id.other_start_learn).performClick();
        Intent intent = shadowOf(lesson).getNextStartedActivity();
        // setup runs create, start and resume. The controller is kept so close can pause, stop and
        // destroy this same instance.
        controller = Robolectric.buildActivity(VideoPalyVoiceActivity.class, intent).setup();
        VideoPalyVoiceActivity activity = controller.get();
        // The sentence count is filled in after the lesson data arrives, so a non-empty count is
        // taken as the sign that the pages are ready.
        Backend.await(() -> ((TextView) activity.findViewById(R.id.voice_count_tv)).getText().length() > 0);
        return activity;
    }

    private static View page(VideoPalyVoiceActivity activity, int id, int page) {
        View content = activity.findViewById(R.id.voice_content_view);
        Dubbing.texts(content, id);
        // Returns the page-th view with that id inside the content view, in the order
        // Dubbing.views lists them; page 0 is the first sentence.
        return Dubbing.views(content, id).get(page);
    }

    /** Holds the record button of the page while the words are said, then lets go. */
    private static void sayWhilePressing(VideoPalyVoiceActivity activity, int page, String words) {
        // Words are queued before the press so the microphone already has them when recording
        // begins.
        Microphone.say(words);
        long now = SystemClock.uptimeMillis();
        // The down event goes straight to that page's record button. Its timestamp now is reused
        // as the down time of the later ACTION_UP, so both events form one gesture.
        page(activity, R.id.voice_recorder, page).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Checked before any time passes: the press alone switches the state text to recording and
        // shows the level meter.
        assertEquals(activity.getString(R.string.voice_state_recording), text(activity, R.id.voice_state_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voice_mic_level).getVisibility());
        // The clock advances by exactly the time the fake microphone needs for these words, so the
        // take covers all of them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Microphone.millisToSay(words)));
        // The release goes to the activity rather than the button, with the original down time and
        // the advanced uptime as its event time.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // Idling lets the release stop the recording and start the scoring.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String scoreOf(int vid) {
        // Trimmed so that trailing whitespace in the score file does not break the string
        // comparison.
        return FileUtil.readFile(Constants.Extra.getFileVideoScore(vid).getAbsolutePath()).trim();
    }

    @Test
    public void recordsEachSentenceScoresWhatWasSaidAndUploadsThePractice() {
        VideoPalyVoiceActivity activity = startLearning(1, "Meeting a friend");
        // Two sentences in the lesson, and none recorded yet.
        assertEquals(" / 2", text(activity, R.id.voice_count_tv));
        assertEquals(List.of("Nice to meet you", "Where is the station"),
                Dubbing.texts(activity.findViewById(R.id.voice_content_view), R.id.source_en_tv));

        // a word of the sentence looked up in the dictionary
        TextView sentence = (TextView) page(activity, R.id.source_en_tv, 0);
        // Walks every ClickableSpan on the first sentence and clicks only the one whose text
        // starts with meet at the span's start offset.
        for (ClickableSpan span : ((Spanned) sentence.getText()).getSpans(0, sentence.length(), ClickableSpan.class)) {
            int start = ((Spanned) sentence.getText()).getSpanStart(span);
            if (sentence.getText().toString().startsWith("meet", start)) span.onClick(sentence);
        }
        // The popup helper is a private field named pop on the content view, so it is read by
        // reflection.
        PopTransateMenu pop = org.robolectric.util.ReflectionHelpers.getField(activity.findViewById(R.id.voice_content_view), "pop");
        // The lookup answer comes from the backend, so the popup being shown is awaited rather
        // than asserted.
        Backend.await(() -> pop.mPop != null && pop.mPop.isShowing());
        PopupWindow lookup = pop.mPop;
        assertTrue(Dubbing.texts(lookup.getContentView(), R.id.explains_phonetic_tv).get(0).contains("v. 遇见；认识"));
        lookup.dismiss();

        // The sentence is Nice to meet you. The asserted 75 matches three of four words in order:
        // nice, to and you.
        sayWhilePressing(activity, 0, "nice to see you");
        // Scoring finishes asynchronously, so the score file must exist before it is read.
        Backend.await(() -> Constants.Extra.getFileVideoScore(101).exists());
        assertEquals("75", scoreOf(101));
        assertTrue(Constants.Extra.getFileVideoPcm(101).length() > 0);
        assertEquals("1", text(activity, R.id.voice_complete_tv));
        assertTrue(Dubbing.texts(activity.findViewById(R.id.voice_content_view), R.id.tv_scores_num).contains("75 points"));
        // Submit stays disabled while only one of the two sentences is done.
        assertFalse(activity.findViewById(R.id.media_submit_tv).isEnabled());

        // playing the recording back
        page(activity, R.id.voice_play, 0).performClick();
        // After the tap, the play control shows its pause label.
        assertTrue(Dubbing.texts(activity.findViewById(R.id.voice_content_view), R.id.voice_play).contains("按下暂停"));

        ((ViewPager) activity.findViewById(R.id.adv_pager)).setCurrentItem(1);
        // Idling lets the pager settle on page 1 before that page's record button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        sayWhilePressing(activity, 1, "where is the station");
        Backend.await(() -> Constants.Extra.getFileVideoScore(102).exists());
        // Saying the sentence word for word earns the full 100.
        assertEquals("100", scoreOf(102));
        assertEquals("2", text(activity, R.id.voice_complete_tv));
        assertTrue(activity.findViewById(R.id.media_submit_tv).isEnabled());

        activity.findViewById(R.id.media_submit_tv).performClick();
        Intent upload = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpLoadAudioActivity.class.getName(), upload.getComponent().getClassName());
        UpLoadAudioActivity result = Robolectric.buildActivity(UpLoadAudioActivity.class, upload).setup().get();
        Backend.await(() -> ((TextView) result.findViewById(R.id.over_score_tv)).getText().length() > 0);
        // The overall score is the mean of the sentence scores: (75 + 100) / 2 = 87.5.
        assertEquals("87.5分", text(result, R.id.over_score_tv));

        // stored as a practice record: the history's first row
        View history = Robolectric.buildActivity(HistoryActivity.class).setup().get().findViewById(R.id.list);
        Backend.await(() -> !Dubbing.texts(history, R.id.tv_score).isEmpty());
        assertEquals("Meeting a friend", Dubbing.texts(history, R.id.tv_detail_name_s).get(0));
        // The history row shows the same practice rounded to a whole number, so 87.5 becomes 88.
        assertEquals("成绩:88", Dubbing.texts(history, R.id.tv_score).get(0));
    }

    @Test
    public void saysNothingOrTheWordsOutOfOrder() {
        VideoPalyVoiceActivity activity = startLearning(3, "At the airport");
        // nothing said: "no speech", no recording kept
        sayWhilePressing(activity, 0, "");
        // A silent take is reported by a toast, and neither a PCM file nor a completion is kept
        // for it.
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("10118"));
        assertFalse(Constants.Extra.getFileVideoPcm(301).exists());
        assertEquals("0", text(activity, R.id.voice_complete_tv));

        // only the words said in the sentence's order count: "Nice" here
        sayWhilePressing(activity, 0, "you meet to nice");
        Backend.await(() -> Constants.Extra.getFileVideoScore(301).exists());
        // With the words reversed, only nice matches in the sentence's order. That is one word of
        // four, so 25.
        assertEquals("25", scoreOf(301));
    }
}
