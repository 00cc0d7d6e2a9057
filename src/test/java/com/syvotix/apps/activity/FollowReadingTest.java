/*
 * Drives the follow-reading screen under Robolectric: it opens the screen from the course page
 * inside its tab group, records scripted speech through the Microphone helper, and checks scores,
 * word colours, saved files, subtitle modes, player lifecycle, the leaderboard and the upload
 * report. Two shadows bridge host gaps. HostActivityGroup builds each embedded tab activity and
 * keeps it by id in a static map that the setup clears. HostMediaPlayer keeps start() from
 * restarting a player that is already playing. The helpers chain: openFollowReading waits for
 * playback and the final list adapter, row lays the list out so a position has a child view,
 * readAloud and score act on that row, and started drains the intents that CourseTest.next hands
 * out.
 */
package com.syvotix.apps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvotix.apps.Backend;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.view.PopTransateMenu;
import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;
import com.syvotix.learnadulteninhand.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import device.Microphone;

/** Follow-reading the course's sentences, its leaderboard and the upload. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FollowReadingTest.HostActivityGroup.class, FollowReadingTest.HostMediaPlayer.class})
public class FollowReadingTest {

    /**
     * The host's side of an ActivityGroup: Robolectric's ActivityThread can't launch an embedded
     * activity (startActivityNow), so the group's LocalActivityManager gets the child built and
     * resumed by Robolectric, and its window, as a device gives it.
     */
    @Implements(LocalActivityManager.class)
    public static class HostActivityGroup {
        /**
         * Filled by startActivity under the group's tab id and read by tests to reach a tab's
         * activity, for example "tab2" for the ChartsActivity. It is static, so it outlives a
         * test, which is why the per-test setup clears it.
         */
        static final Map<String, Activity> children = new HashMap<>();

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            // The class comes from the intent's explicit component, so the intent must name one,
            // and the class must be loadable or ClassNotFoundException reaches the group.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The child goes through create, start, postCreate and resume, so tests get it in the
            // resumed state a device's group would leave it in.
            Activity child = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
            children.put(id, child);
            // The group attaches this window's decor view as the tab's content, so a real child
            // window is returned rather than a fresh one.
            return child.getWindow();
        }
    }

    /**
     * The host's player: start() on a playing player goes on from where it is, as on a device
     * (Robolectric's restarts from the last pause; the seek bar's ticks call start()).
     */
    @Implements(MediaPlayer.class)
    public static class HostMediaPlayer extends ShadowMediaPlayer {
        @Implementation
        protected void start() {
            // From every other state the stock shadow runs, so starts from PREPARED or PAUSED and
            // its invalid-state checks behave as before; only a second start while STARTED is
            // dropped.
            if (getState() != State.STARTED) {
                super.start();
            }
        }
    }

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    @Before
    public void loggedIn() {
        // Robolectric reuses the JVM between tests, so static fields keep the last test's values;
        // each one the screens read is reset here.
        Constants.VIPPAGE_CURRENTITEM_ID = 0;
        Constants.VIDEO_PATH = "";
        // openFollowReading waits for this flag to become true, so a true left by an earlier test
        // would end that wait before the new screen plays.
        Constants.isplay = false;
        // Clears any scripted speech, so a row recorded without a prior Microphone.say hears
        // nothing left from another test.
        Microphone.silence();
        HostActivityGroup.children.clear();
        Backend.signInAnna();
        // Storage permissions cover the recording and score files written under the card path, and
        // RECORD_AUDIO covers the microphone; without them the screen's permission checks would
        // fail.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // the host's side of the video: an 8-second clip of 320x180 wherever it is played from
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 0));
        // The width and height are private fields of ShadowMediaPlayer set by reflection on every
        // new player's shadow, so a rename of those fields in Robolectric makes this fail at run
        // time.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 320);
            ReflectionHelpers.setField(shadow, "videoHeight", 180);
        });
    }

    // The ManageVideoActivity built by the latest openFollowReading; tests click its tab bar to
    // reach the leaderboard, and each call overwrites it.
    static ManageVideoActivity lastGroup;

    /** From the home banner through the course page's start to tab 1, the video playing. */
    static VideoPlayActivity openFollowReading() {
        CoursePlayActivity course = CourseTest.openCourse();
        course.findViewById(R.id.start_learn_btn).performClick();
        // The start button's intent is taken from CourseTest's queue, so nothing else may be
        // started between the click and this call.
        Intent start = CourseTest.next();
        // setup runs the group through resume, which has its LocalActivityManager start tab 1
        // through HostActivityGroup.
        lastGroup = Robolectric.buildActivity(ManageVideoActivity.class, start).setup().get();
        // The play screen is read from a static field of VideoPlayActivity rather than from the
        // group's map.
        VideoPlayActivity play = VideoPlayActivity.mActivity;
        SurfaceView surface = play.findViewById(R.id.tzt_surfceview);
        // the device makes the surface
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            // Robolectric's fake holder only records callbacks, so the test calls surfaceCreated
            // on each one itself.
            c.surfaceCreated(surface.getHolder());
        }
        // Both conditions are needed: playback alone can come before the sentence list arrives,
        // and a list alone does not mean the video started.
        Backend.await(() -> Constants.isplay && play.adapter != null);
        // a video that starts before the list comes asks for it again: that answer builds a new adapter
        Backend.awaitRetrofitCalls();
        return play;
    }

    static View row(VideoPlayActivity play, int position) {
        // Each call measures and lays the list out again at 1080 pixels wide and up to 4000 high,
        // so the children reflect the adapter's current data.
        ListView list = play.findViewById(R.id.start_listview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // ListView children are indexed from the first visible position, so that position is
        // subtracted; a position laid out beyond 4000 pixels would have no child and this returns
        // null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Opens the sentence's row, records what is said and waits for the dictation's end. */
    static void readAloud(VideoPlayActivity play, int position, String said) {
        // The row's detail area is opened only while hidden, so a row already open is not clicked
        // again.
        if (!row(play, position).findViewById(R.id.layout_other).isShown()) {
            row(play, position).findViewById(R.id.layout_info).performClick();
        }
        // The speech is scripted before the record click, so the capture started by that click
        // reads this text.
        Microphone.say(said);
        row(play, position).findViewById(R.id.record_btn).performClick();
        // Seven seconds of main-looper time run every task posted within that span, so the
        // recording's end and the scoring run before the caller reads the score.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
    }

    static String score(VideoPlayActivity play, int position) {
        return ((TextView) row(play, position).findViewById(R.id.mark_iv_score)).getText().toString();
    }

    @Test
    public void eachSentenceIsRecordedScoredAndLookedUpThenUploadOpens() {
        VideoPlayActivity play = openFollowReading();
        // The course has three sentences, and the upload button counts recorded sentences over
        // that total.
        assertEquals(3, play.adapter.getCount());
        assertEquals("Good morning, Tom.", ((TextView) row(play, 0).findViewById(R.id.source_en_tv)).getText().toString());
        Button upload = play.findViewById(R.id.btn_upload);
        assertEquals("0/3", upload.getText().toString());

        readAloud(play, 0, "good morning Tom");
        assertEquals("100", score(play, 0));
        // Recordings of the course video with id 1201 are kept in a folder named after that id
        // under the card path.
        int vid = 1201;
        File dir = new File(Constants.CDCARD_PATH_PICTRUE + Constants.RECOID_AUDIO_DIR + vid);
        // Each file name is the video id followed by the two-digit sentence number counted from 1,
        // so position 0 gives 120101; its length equals the PCM the Microphone helper made for the
        // phrase.
        assertEquals(Microphone.silentPcm("good morning Tom").length, new File(dir, "120101.pcm").length());
        // The score sits in a separate text file with the same name under the folder's score
        // directory.
        assertEquals("100", com.syvotix.apps.utils.FileUtil.readFile(new File(dir, "score/120101.ini").getPath()));
        assertEquals("1/3", upload.getText().toString());

        // a tapped word shows its meaning from the dictionary
        TextView en = row(play, 0).findViewById(R.id.source_en_tv);
        // tapWord fires the word's clickable span, which opens the screen's static dictionary
        // pop-up once the lookup answers.
        tapWord(en, "morning");
        PopTransateMenu pop = ReflectionHelpers.getStaticField(VideoPlayActivity.class, "pop");
        Backend.await(pop::isShowing);
        // The pop-up's explanation text is compared as given, including its trailing line break.
        assertEquals("n. 早晨；上午\n", ((TextView) pop.mPop.getContentView().findViewById(R.id.explains_phonetic_tv)).getText().toString());

        // nothing said: the no-speech branch drops the recording
        readAloud(play, 1, "");
        assertFalse(new File(dir, "120102.pcm").exists());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("no speech"));

        readAloud(play, 1, "nice to see you");
        readAloud(play, 2, "where are you from");
        // "nice to see you" against "Nice to meet you." matches three of four words: 3 of 4 gives
        // 75.
        assertEquals("75", score(play, 1));
        // Once every sentence has a recording, the button swaps its count for the upload label.
        assertEquals("上 传", upload.getText().toString());
        upload.performClick();
        // The upload click starts UpLoadAudioActivity, found among the drained intents.
        assertNotNull(started(UpLoadAudioActivity.class));
    }

    @Test
    public void anotherRowsRecordingPlaysBackAfterTheScreenWasLeftAndComeBackTo() {
        VideoPlayActivity play = openFollowReading();
        readAloud(play, 0, "good morning Tom");
        row(play, 0).findViewById(R.id.play_sdcard_btn).performClick();
        // leaving the screen stops the playback; then the user comes back
        Instrumentation host = ShadowInstrumentation.getInstrumentation();
        // The same calls the platform makes when the user leaves a screen and comes back, in the
        // same order: pause, stop, restart, start, resume.
        host.callActivityOnPause(play);
        host.callActivityOnStop(play);
        host.callActivityOnRestart(play);
        host.callActivityOnStart(play);
        host.callActivityOnResume(play);

        readAloud(play, 1, "nice to see you");
        // The second row's playback button must show after its new recording, even though the
        // first row's playback was stopped by the pause.
        View playBack = row(play, 1).findViewById(R.id.play_sdcard_btn);
        assertEquals(View.VISIBLE, playBack.getVisibility());
        playBack.performClick();
        // A playback that started puts the "on" drawable on the button, so this proves the
        // recording plays after the return.
        assertEquals(R.drawable.paly_sd_record_on, shadowOf(playBack.getBackground()).getCreatedFromResId());
    }

    /** The screen's video player (null while it has none). */
    static MediaPlayer player() {
        // Two reflective reads: the static mplayer of VideoPlayActivity, then its mediaPlayer
        // field; a rename of either field breaks every test using this helper.
        return ReflectionHelpers.getField(ReflectionHelpers.getStaticField(VideoPlayActivity.class, "mplayer"), "mediaPlayer");
    }

    @Test
    public void playAndPauseAfterThePlayerFailedDoNotCrash() {
        VideoPlayActivity play = openFollowReading();
        ShadowMediaPlayer failed = shadowOf(player());
        // The error listener fires as a device's would when its media server dies, which has the
        // screen release the player.
        failed.invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        // the screen released it: a device's released player refuses every call (Robolectric's goes back to ERROR)
        failed.setState(ShadowMediaPlayer.State.END);
        // EMULATE replaces Robolectric's default handling of calls in an invalid state with an
        // emulation of a device's response, so the clicks below meet what a released player does.
        failed.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // The toast shows that the screen handled the error before the buttons are tried.
        Backend.await(() -> "Play exception".equals(ShadowToast.getTextOfLatestToast()));
        View button = play.findViewById(R.id.mediacontroller_play_pause);
        // Play then pause on the released player must not throw; the button ends on the play
        // drawable.
        button.performClick();
        button.performClick();
        assertEquals(R.drawable.mediacontroller_play, shadowOf(button.getBackground()).getCreatedFromResId());
    }

    @Test
    public void theSurfaceMadeAgainReleasesThePlayerOfTheOldOne() {
        VideoPlayActivity play = openFollowReading();
        MediaPlayer old = player();
        SurfaceView surface = play.findViewById(R.id.tzt_surfceview);
        // the app goes to the background and back: the device destroys the surface and makes it again
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            // Each callback sees the destroy before the create, as a device orders them when the
            // app goes to the background and comes back.
            c.surfaceDestroyed(surface.getHolder());
            c.surfaceCreated(surface.getHolder());
        }
        // END is the state of a released player, so the player made for the old surface was
        // released when the new one came.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
    }

    @Test
    public void aWordWithOnlyAnAmericanRecordingShowsOnlyTheAmericanSpeaker() {
        VideoPlayActivity play = openFollowReading();
        // The row is opened first so its sentence carries the clickable word spans.
        row(play, 2).findViewById(R.id.layout_info).performClick();
        tapWord(row(play, 2).findViewById(R.id.source_en_tv), "from");
        PopTransateMenu pop = ReflectionHelpers.getStaticField(VideoPlayActivity.class, "pop");
        Backend.await(pop::isShowing);
        // The phonetic icons show only for the accents the word has recordings for: here the US
        // one, not the UK one.
        assertEquals(View.VISIBLE, pop.mPop.getContentView().findViewById(R.id.us_phonetic_iv).getVisibility());
        assertEquals(View.GONE, pop.mPop.getContentView().findViewById(R.id.uk_phonetic_iv).getVisibility());
    }

    /** The last started activity of that class (the screens start theirs through the application too). */
    static Intent started(Class<?> type) {
        // Every intent in CourseTest's queue is read, so a call drains it; a later call no longer
        // sees intents consumed here.
        Intent found = null;
        for (Intent i = CourseTest.next(); i != null; i = CourseTest.next()) {
            // A null type matches intents with no component, such as the SMS intent from the
            // report screen; otherwise the class name must be equal.
            if (type == null ? i.getComponent() == null
                    : i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                // Later matches overwrite earlier ones, so the last matching intent is returned,
                // or null when none matched.
                found = i;
            }
        }
        return found;
    }

    static void tapWord(TextView view, String word) {
        // The text must be Spanned, as the screen sets word spans on it; a plain string would
        // throw ClassCastException here.
        Spanned text = (Spanned) view.getText();
        // Only the word's first occurrence in the sentence is tapped.
        int at = text.toString().indexOf(word);
        for (ClickableSpan span : text.getSpans(at, at + word.length(), ClickableSpan.class)) {
            // Every clickable span overlapping the word's range is fired with the view, as a tap
            // on it would.
            span.onClick(view);
        }
    }

    @Test
    public void leaderboardTabRanksTheCourseFromTheStore() {
        // The other seeded user signs in after the per-test setup, so the board is viewed by that
        // user.
        Backend.signInBen();
        openFollowReading();
        // A click on tab 2 has the group start the leaderboard through HostActivityGroup, which
        // stores it under "tab2".
        lastGroup.findViewById(R.id.tab2).performClick();
        ChartsActivity charts = (ChartsActivity) HostActivityGroup.children.get("tab2");
        ListView list = charts.findViewById(R.id.charts_list);
        Backend.await(() -> list.getAdapter() != null);
        // The list is laid out so its first rows exist as child views to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // best first, one row per learner: the seed's five and whoever uploaded since
        assertEquals("Dora Finch", ((TextView) list.getChildAt(0).findViewById(R.id.tv_detail_name_s)).getText().toString());
        // The first row holds the best score in the seed, 95.
        assertEquals("95", ((TextView) list.getChildAt(0).findViewById(R.id.charts_score_tv)).getText().toString());
        assertTrue(list.getAdapter().getCount() >= 5);
        String mine = ((TextView) charts.findViewById(R.id.charts_my_rank)).getText().toString();
        // The viewing user's own line ends with that user's best score, 88.
        assertTrue(mine, mine.endsWith("Score: 88"));
    }

    @Test
    public void uploadStoresThePracticeShowsTheTotalAndRanksIt() {
        VideoPlayActivity play = openFollowReading();
        readAloud(play, 0, "good morning Tom");
        readAloud(play, 1, "nice to see you");
        readAloud(play, 2, "where are you from");
        play.findViewById(R.id.btn_upload).performClick();
        // The report screen is built from the intent the upload click started, through resume.
        UpLoadAudioActivity done = Robolectric.buildActivity(UpLoadAudioActivity.class, started(UpLoadAudioActivity.class)).setup().get();
        TextView score = done.findViewById(R.id.over_score_tv);
        Backend.await(() -> score.getText().length() > 0);
        // the stand-in's total: the mean of 100, 75 and 100
        assertEquals("91.7分", score.getText().toString());
        // A 91.7 total lights the third star.
        assertEquals(R.drawable.report_icon_star_sel, shadowOf(((ImageView) done.findViewById(R.id.img_start_3)).getDrawable()).getCreatedFromResId());
        assertEquals("Excellent! Your reading is clear and complete.", ((TextView) done.findViewById(R.id.over_restult_tv)).getText().toString());

        done.findViewById(R.id.btn_pk).performClick();
        // The PK button starts an intent with no component, so started(null) finds it.
        Intent sms = started(null);
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        // The SMS body carries the same total shown on the report.
        assertTrue(sms.getStringExtra("sms_body").contains("91.7分"));
        done.findViewById(R.id.textView_buy).performClick();
        assertNotNull(started(PriceMenuActivity.class));
        // The share button's result is posted, so the looper is idled before the log is read.
        done.findViewById(R.id.imageView_Right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The share is cancelled in the test host and the log line carries the shared text with
        // the total.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("share of 我在示例口语测试，拿到91.7分 cancelled")));

        // the leaderboard now holds the practice
        lastGroup.findViewById(R.id.tab2).performClick();
        ChartsActivity charts = (ChartsActivity) HostActivityGroup.children.get("tab2");
        TextView mine = charts.findViewById(R.id.charts_my_rank);
        // The board gives the viewer rank 2 once the practice is stored.
        Backend.await(() -> mine.getText().toString().startsWith("My rank: 2 "));
        // The board shows whole numbers: 91.7 is shown as 92.
        assertTrue(mine.getText().toString().endsWith("Score: 92"));
    }

    /** The colour of the span over the word in the row's sentence (the last one set wins on screen). */
    static int colour(VideoPlayActivity play, int position, String word) {
        // The word must carry at least one ForegroundColorSpan, or the last-element read below
        // fails on an empty array.
        Spanned text = (Spanned) ((TextView) row(play, position).findViewById(R.id.source_en_tv)).getText();
        int at = text.toString().indexOf(word);
        // The spans are those over the word's first occurrence; later tries add spans, so the last
        // one is the current colour.
        ForegroundColorSpan[] spans = text.getSpans(at, at + word.length(), ForegroundColorSpan.class);
        return spans[spans.length - 1].getForegroundColor();
    }

    @Test
    public void wordsAreComparedInOrderAndScoredByTheShareNotMatched() {
        VideoPlayActivity play = openFollowReading();
        int green = Color.parseColor("#2AD6A6");
        // "Nice to meet you." said in full, case and punctuation aside; extra words are ignored
        readAloud(play, 1, "nice to meet you today");
        assertEquals("100", score(play, 1));
        assertEquals(green, colour(play, 1, "meet"));
        // one word wrong of four
        readAloud(play, 1, "nice to see you");
        // "see" stands where "meet" is: 3 of 4 match, giving 75.
        assertEquals("75", score(play, 1));
        assertEquals(Color.RED, colour(play, 1, "meet"));
        assertEquals(green, colour(play, 1, "you"));
        // the end left out: the missing words count as wrong
        readAloud(play, 1, "nice to");
        // Two said words match and the two unsaid ones count as wrong: 2 of 4 gives 50.
        assertEquals("50", score(play, 1));
        assertEquals(green, colour(play, 1, "to"));
        assertEquals(Color.RED, colour(play, 1, "you"));
        // fewer words and one of them wrong
        readAloud(play, 1, "nice from");
        // "nice" matches, "from" does not match "to", and "meet" and "you" are missing: 1 of 4
        // gives 25.
        assertEquals("25", score(play, 1));
        assertEquals(Color.RED, colour(play, 1, "to"));
        // every try replaces the sentence's one recording and score
        File dir = new File(Constants.CDCARD_PATH_PICTRUE + Constants.RECOID_AUDIO_DIR + "1201");
        // The score file holds the last try's score, not the best one.
        assertEquals("25", com.syvotix.apps.utils.FileUtil.readFile(new File(dir, "score/120102.ini").getPath()));
        assertEquals(Microphone.silentPcm("nice from").length, new File(dir, "120102.pcm").length());
        // Only sentence 2 has a recording, however many tries it had, so the count stays 1/3.
        assertEquals("1/3", ((Button) play.findViewById(R.id.btn_upload)).getText().toString());
    }

    @Test
    public void subtitlesFollowTheVideoInFourModes() {
        VideoPlayActivity play = openFollowReading();
        TextView en = play.findViewById(R.id.timed_text_en);
        TextView cn = play.findViewById(R.id.timed_text_cn);
        // Three seconds of looper time bring the video to the second sentence's subtitle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Backend.await(() -> "Nice to meet you.".contentEquals(en.getText()));
        assertEquals("很高兴见到你。", cn.getText().toString());
        View modes = play.findViewById(R.id.show_timed);
        // Each click moves to the next mode: English only, Chinese only, neither, then both, so
        // four clicks come back to the start.
        int[][] shown = {{View.VISIBLE, View.GONE}, {View.GONE, View.VISIBLE}, {View.GONE, View.GONE}, {View.VISIBLE, View.VISIBLE}};
        for (int[] mode : shown) {
            modes.performClick();
            assertEquals(mode[0], en.getVisibility());
            assertEquals(mode[1], cn.getVisibility());
        }
    }

    @Test
    public void theStandInTotalsTheSentenceScoresOnlyForALoggedInUser() {
        // A user with an explicit id and session, so the upload's token can be set to that session
        // later.
        Backend.signIn(1901, 0, "Cara Lane", "cara@mail.example", 1, "session-of-cara");
        VideoPlayActivity play = openFollowReading();
        // Two of the three words of "Good morning, Tom." are said: 2 of 3 is shown as 67.
        readAloud(play, 0, "good morning");
        readAloud(play, 1, "nice from");
        readAloud(play, 2, "where are you from");
        play.findViewById(R.id.btn_upload).performClick();
        Intent upload = started(UpLoadAudioActivity.class);

        // An empty token makes the upload answer as for a user who is not logged in.
        ConfigsForHttpretrofitSDK.setToken("");
        UpLoadAudioActivity refused = Robolectric.buildActivity(UpLoadAudioActivity.class, upload).setup().get();
        TextView status = refused.findViewById(R.id.textview_uploading_status);
        // The refusal shows as the upload status text together with a toast asking to log in.
        Backend.await(() -> "Publishing failed".contentEquals(status.getText()));
        assertEquals("please log in", ShadowToast.getTextOfLatestToast());

        // With the token back, a new report screen built from the same intent uploads the same
        // recordings.
        ConfigsForHttpretrofitSDK.setToken("Bearer session-of-cara");
        UpLoadAudioActivity done = Robolectric.buildActivity(UpLoadAudioActivity.class, upload).setup().get();
        TextView score = done.findViewById(R.id.over_score_tv);
        Backend.await(() -> score.getText().length() > 0);
        // (67 + 25 + 100) / 3, to one decimal; 64.0 makes three half-star steps: two stars
        assertEquals("64.0分", score.getText().toString());
        assertEquals(R.drawable.report_icon_star_sel, shadowOf(((ImageView) done.findViewById(R.id.img_start_2)).getDrawable()).getCreatedFromResId());
        // The third star stays plain at this total.
        assertTrue(R.drawable.report_icon_star_sel != shadowOf(((ImageView) done.findViewById(R.id.img_start_3)).getDrawable()).getCreatedFromResId());
        assertEquals("Good job! Practise the red words once more.", ((TextView) done.findViewById(R.id.over_restult_tv)).getText().toString());
    }
}
