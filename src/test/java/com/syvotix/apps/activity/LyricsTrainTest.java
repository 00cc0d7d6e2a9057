/*
 * Walks the lyrics training game from start to finish under Robolectric: song list, MV screen,
 * difficulty pick, game, result with ranking, and leaderboard. Each screen is built from the
 * Intent the previous one started. Playback is simulated by ShadowMediaPlayer with media info
 * registered for one video URL, and the video position follows the main looper's clock, so play()
 * moving the clock is how a test makes lines pass and blanks arrive. Every opened activity is
 * recorded in opened and torn down in reverse after each test. FastSleep lets one test shorten
 * background sleeps so the countdown runs out quickly.
 */
package com.syvotix.apps.activity;

import static com.syvotix.apps.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.syvotix.apps.Backend;
import com.syvotix.apps.RealSleep;
import com.syvotix.apps.adapter.LyricsMVRvAdapter;
import com.syvotix.apps.view.lyrics.game.AnswerView;
import com.syvotix.apps.view.lyrics.game.LyricsTextView;
import com.syvotix.apps.view.lyrics.game.LyricsTriangle;
import com.syvotix.learnadulteninhand.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The lyrics training game, from the list the home tab's lyrics card opens,
 * against the stand-in's songs 301 "Morning Light" (lyrics data/lyrics.json, difficulties 401
 * newbie and 402 advanced) with the video's duration given to ShadowMediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LyricsTrainTest.FastSleep.class)
public class LyricsTrainTest {
    /**
     * The media info is registered under this URL, so it must match the video the backend serves;
     * for any other URL ShadowMediaPlayer has no duration.
     */
    private static final String VIDEO = "https://lyct.example/files/lyrics_mv.mp4";

    /**
     * RealSleep, whose background sleeps a test may shorten (speedUp) where it waits for the game's
     * countdown to run out instead of its 40 seconds.
     */
    @Implements(SystemClock.class)
    public static class FastSleep extends RealSleep {
        /**
         * Divisor for background sleeps, where 1 means real time. It is volatile because the test
         * thread writes it while the app's worker threads read it, and it is reset before each
         * test so a failed test cannot leave it raised.
         */
        static volatile int speedUp = 1;

        @Implementation
        protected static void sleep(long millis) {
            // Sleeps on the main thread keep their length; only other threads are sped up. With
            // speedUp 50, a 100 ms sleep becomes 2 ms and a 10 ms sleep becomes max(1, 0) = 1 ms,
            // so a sleep never drops to 0.
            RealSleep.sleep(Looper.getMainLooper().isCurrentThread() ? millis : Math.max(1, millis / speedUp));
        }
    }

    /**
     * Controllers in the order they were opened, so teardown can take down later screens before
     * the ones that started them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    @Before
    public void signedIn() {
        // Resets the speed-up here as well as after the countdown test, so every test starts in
        // real time.
        FastSleep.speedUp = 1;
        // Animations end at once: the host runs a running one to its end in one idle, moving the
        // clock with it (the blank's focus mark spins for 100 s), and the video with the clock.
        ValueAnimator.setDurationScale(0);
        Backend.signInAnna();
        Context app = RuntimeEnvironment.getApplication();
        // Registers a 10 000 ms duration with no preparation delay for the video's data source;
        // without it ShadowMediaPlayer could not prepare or play the video.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(VIDEO)),
                new ShadowMediaPlayer.MediaInfo(10_000, 0));
    }

    @After
    public void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            // Takes each screen through pause, stop and destroy, so players and timers from one
            // test are released before the next test starts.
            opened.get(i).pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() fully resumes the activity; the controller is recorded so closeAll can tear it
        // down.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    private <T extends Activity> T follow(Activity from, Class<T> type) {
        // Idling first runs activity starts posted to the main looper. getNextStartedActivity
        // consumes the Intent, so each Intent can be followed only once.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** The song list as the home tab's lyrics card opens it. */
    private LyricsTrainListActivity openList() {
        Context app = RuntimeEnvironment.getApplication();
        LyricsTrainListActivity list = open(LyricsTrainListActivity.class, new Intent(app, LyricsTrainListActivity.class));
        RecyclerView rv = list.findViewById(R.id.rv);
        // The adapter is set only once the backend's song list arrives.
        Backend.await(() -> rv.getAdapter() != null);
        return list;
    }

    /** The list, then a tap on the song at this row: the MV screen, playing once WiFi or data is accepted. */
    private LyricsTrainMVActivity openMv(int row) {
        LyricsTrainListActivity list = openList();
        // Lays out the list before tapping, since the row's view exists only once it is bound.
        row(list.findViewById(R.id.rv), row).findViewById(R.id.view_click).performClick();
        LyricsTrainMVActivity mv = follow(list, LyricsTrainMVActivity.class);
        DialogFragment askData = (DialogFragment) mv.getSupportFragmentManager().findFragmentByTag("LyricsCheckNetwork");
        // The network-check dialog may not be there; when it is, the right button accepts it so
        // playback can start.
        if (askData != null) {
            askData.getDialog().findViewById(R.id.btn_right).performClick();
        }
        return mv;
    }

    /** MV, then "practice": the difficulty screen once the stand-in answered. */
    private LyricsTrainPickDifficultyActivity openPick() {
        LyricsTrainMVActivity mv = openMv(0);
        // Taps practice only once the video is playing, the same order the MV test uses.
        Backend.await(LyricsTrainTest::videoPlaying);
        mv.findViewById(R.id.ll_start_practice).performClick();
        assertTrue(mv.isFinishing());
        LyricsTrainPickDifficultyActivity pick = follow(mv, LyricsTrainPickDifficultyActivity.class);
        // The song name comes from the backend, so the test polls for it before handing back the
        // screen.
        Backend.await(() -> "Morning Light".contentEquals(text(pick, R.id.tv_name)));
        return pick;
    }

    /** Picks newbie (rl_newbie) or advanced (rl_higher): the game, once its lines and options came. */
    private LyricsTrainGameActivity openGame(int level) {
        LyricsTrainPickDifficultyActivity pick = openPick();
        pick.findViewById(level).performClick();
        LyricsTrainGameActivity game = follow(pick, LyricsTrainGameActivity.class);
        RecyclerView rv = game.findViewById(R.id.rv);
        // Uses the query icon turning visible, together with a set adapter, as the sign that the
        // lines and options have loaded.
        Backend.await(() -> rv.getAdapter() != null && game.findViewById(R.id.iv_query).getVisibility() == View.VISIBLE);
        return game;
    }

    private static View row(RecyclerView rv, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Measures and lays out at exactly 1080 by 6000, so the RecyclerView binds its rows. The
        // tall height binds every row of these short lists, so any position can be found; a
        // missing holder fails the assertion.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, h);
        return h.itemView;
    }

    /** Moves the host's clock, so the video plays on, and lets the app's threads see it. */
    private static void play(long millis, BooleanSupplier until) {
        // idleFor moves the looper clock forward by millis and runs the tasks that fall due, which
        // moves the video on. The await then lets the app's other threads catch up. play(0, ...)
        // moves no time and only waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Backend.await(until);
    }


    private static boolean videoPlaying() {
        return GSYVideoManager.instance().getMediaPlayer().isPlaying();
    }

    private static AnswerView option(Activity game, String word) {
        // Checks the four answer buttons in A to D order; the first whose text equals the word is
        // returned, or an AssertionError names the missing word.
        for (int id : new int[]{R.id.btn_answer_A, R.id.btn_answer_B, R.id.btn_answer_C, R.id.btn_answer_D}) {
            AnswerView v = game.findViewById(id);
            if (word.contentEquals(v.getText())) {
                return v;
            }
        }
        throw new AssertionError("no option " + word);
    }

    private static String options(Activity game) {
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.btn_answer_A, R.id.btn_answer_B, R.id.btn_answer_C, R.id.btn_answer_D}) {
            // Joins the four button texts in A to D order with single spaces, for example "morning
            // evening warning mourning".
            s.append(s.length() == 0 ? "" : " ").append(((AnswerView) game.findViewById(id)).getText());
        }
        return s.toString();
    }

    /** The game waits at a blank: video paused, replay and skip offered. */
    private static BooleanSupplier waitsAtBlank(Activity game) {
        // A blank is waiting when the next-sentence control is clickable and the video is paused;
        // neither is enough alone.
        return () -> game.findViewById(R.id.iv_next_sentence).isClickable() && !videoPlaying();
    }

    /** Whether the countdown bar goes down (it ticks every 100 ms while it runs). */
    private static boolean countdownRuns(Activity game) {
        android.widget.ProgressBar bar = game.findViewById(R.id.progressBar_score);
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the progress after an idle, so updates already posted are counted.
        int before = bar.getProgress();
        try {
            // This is a real Thread.sleep, which FastSleep does not shorten. 350 ms covers more
            // than three 100 ms ticks, so a running countdown has posted at least one lower value.
            Thread.sleep(350);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The progress must drop strictly; a held countdown leaves it equal and gives false.
        return bar.getProgress() < before;
    }

    private static Dialog dialogWith(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked. It returns null when there is none, when it is
        // hidden, or when it lacks the view, so the id tells which dialog is up.
        return d != null && d.isShowing() && d.findViewById(id) != null ? d : null;
    }

    @Test
    public void songListShowsTheServedSongsMostPlayedFirstAndATapOpensItsMv() {
        LyricsTrainListActivity list = openList();
        RecyclerView rv = list.findViewById(R.id.rv);
        // Three songs from the backend; the rows below are checked in the order the adapter holds
        // them.
        assertEquals(3, rv.getAdapter().getItemCount());
        View first = row(rv, 0);
        assertEquals("Morning Light", text(first, R.id.tv_name));
        assertEquals("The Placeholders", text(first, R.id.tv_singer));
        assertEquals("00:10", text(first, R.id.tv_time));
        assertEquals("Open Road", text(row(rv, 1), R.id.tv_name));
        assertEquals("02:05", text(row(rv, 1), R.id.tv_time));
        assertEquals("Paper Boats", text(row(rv, 2), R.id.tv_name));

        row(rv, 2).findViewById(R.id.view_click).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent mv = shadowOf(list).getNextStartedActivity();
        assertEquals(LyricsTrainMVActivity.class.getName(), mv.getComponent().getClassName());
        // The song id goes to the MV screen as a String extra.
        assertEquals("302", mv.getStringExtra(LyricsTrainMVActivity.VIDEO_ID));
    }

    @Test
    public void mvHighlightsTheLineOfThePositionSharesAndLeadsToPractice() {
        LyricsTrainMVActivity mv = openMv(0);
        RecyclerView rv = mv.findViewById(R.id.rv);
        Backend.await(() -> rv.getAdapter() != null && videoPlaying());
        assertEquals("Morning Light", text(mv, R.id.tv_title));
        LyricsMVRvAdapter lines = (LyricsMVRvAdapter) rv.getAdapter();
        assertEquals(4, lines.getItemCount());
        assertEquals("the city hums a quiet song", text(row(rv, 1), R.id.tv_srt));

        // The clock moves are cumulative: 1.5 s, then 3.5 s, then 7.5 s. Each play waits until the
        // named line becomes current.
        play(1500, () -> lines.getSuperSrtList().get(0).isCurrentSentence);
        play(2000, () -> lines.getSuperSrtList().get(1).isCurrentSentence);
        assertFalse(lines.getSuperSrtList().get(0).isCurrentSentence);
        // The current line is opaque white, and the others are white at 0x33 alpha.
        assertEquals(0xffffffff, ((TextView) row(rv, 1).findViewById(R.id.tv_srt)).getCurrentTextColor());
        assertEquals(0x33ffffff, ((TextView) row(rv, 0).findViewById(R.id.tv_srt)).getCurrentTextColor());
        play(4000, () -> lines.getSuperSrtList().get(3).isCurrentSentence);

        mv.findViewById(R.id.iv_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The share is checked through the log the share call writes under tag OnekeyShare; the
        // video must still be playing afterwards.
        assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.contains("Morning Light"));
        assertTrue(videoPlaying());

        mv.findViewById(R.id.ll_start_practice).performClick();
        // Practice pauses the video at once, before the next screen's Intent is read.
        assertFalse(videoPlaying());
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(mv).getNextStartedActivity();
        assertEquals(LyricsTrainPickDifficultyActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("301", pick.getStringExtra(LyricsTrainPickDifficultyActivity.VIDEO_ID));
    }

    @Test
    public void newbieGameFillsEachBlankFromItsOptionsAndTheResultJoinsTheRanking() {
        LyricsTrainPickDifficultyActivity pick = openPick();
        assertEquals("Newbie", text(pick, R.id.tv_blanks_number_newbie_title));
        assertEquals("共23个单词，请完成2个填空", text(pick, R.id.tv_blanks_number_newbie));
        assertEquals("共23个单词，请完成4个填空", text(pick, R.id.tv_blanks_number_higher));
        pick.findViewById(R.id.rl_newbie).performClick();
        LyricsTrainGameActivity game = follow(pick, LyricsTrainGameActivity.class);
        RecyclerView rv = game.findViewById(R.id.rv);
        Backend.await(() -> rv.getAdapter() != null);

        // The first blank is "morning" in line 0; its four options are under the timer.
        assertEquals("morning evening warning mourning", options(game));
        assertEquals("0/2", text(game, R.id.tv_gaps));
        LyricsTextView blank = (LyricsTextView) ((ViewGroup) row(rv, 0).findViewById(R.id.autoFlowLayout)).getChildAt(5);
        assertEquals(" morning ", blank.getText().toString());

        // Once line 1 plays, the video stops at the blank and the countdown runs.
        play(3500, waitsAtBlank(game));
        // The countdown runs only while a blank waits.
        assertTrue(countdownRuns(game));
        // A wrong option adds one error and leaves the blank unfilled, so the gap count stays 0/2.
        option(game, "evening").performClick();
        assertEquals("1", text(game, R.id.tv_red_incorrectness));
        assertEquals("0/2", text(game, R.id.tv_gaps));
        option(game, "morning").performClick();
        assertEquals("1", text(game, R.id.tv_green_correct));
        assertEquals("1/2", text(game, R.id.tv_gaps));
        // This fits two points off per wrong tap: one miss leaves 8 for the first blank, and the
        // clean second blank brings the total to 18.
        assertEquals("0008", text(game, R.id.tv_score_led));
        blank = (LyricsTextView) ((ViewGroup) row(rv, 0).findViewById(R.id.autoFlowLayout)).getChildAt(5);
        assertEquals(LyricsTriangle.TriangleColor.GREED, blank.getTriangleColor());
        // Filling the blank moves the options on to the next blank and stops the countdown.
        assertEquals("sweet street straight stream", options(game));
        assertFalse(countdownRuns(game));

        // Line 0 plays again, then on to the blank "street" in line 2, which stops at line 3.
        play(0, LyricsTrainTest::videoPlaying);
        play(6500, waitsAtBlank(game));
        option(game, "street").performClick();
        assertEquals("0018", text(game, R.id.tv_score_led));
        // After the last blank the option buttons are hidden.
        assertEquals(View.GONE, game.findViewById(R.id.btn_answer_A).getVisibility());

        // The video ends: the done dialog, and two seconds later the result.
        play(8000, () -> shadowOf(game).peekNextStartedActivity() != null);
        LyricsTrainResultActivity result = follow(game, LyricsTrainResultActivity.class);
        assertTrue(game.isFinishing());
        assertEquals("18", text(result, R.id.tv_score));
        assertEquals("2", text(result, R.id.tv_correct));
        assertEquals("1", text(result, R.id.tv_error));
        // Accuracy counts blanks filled, not taps: 2 of 2 gives 100% despite the miss, and the
        // advanced test's 1 of 4 gives 25%.
        assertEquals("100%", text(result, R.id.tv_accuracy));
        // Time left over goes to the result as REMAIN_TIME; with time left the round is submitted,
        // which is how it appears in the ranking below.
        assertTrue(result.getIntent().getIntExtra(LyricsTrainResultActivity.REMAIN_TIME, 0) > 0);
        RecyclerView ranking = result.findViewById(R.id.rv);
        Backend.await(() -> ranking.getAdapter() != null && text(result, R.id.tv_plays).endsWith(" plays"));
        assertTrue(Integer.parseInt(text(result, R.id.tv_plays).split(" ")[0]) > 40); // this round counts a play

        // Newbie ranking: best round per user, highest first, equal scores by the earlier end.
        assertEquals(4, ranking.getAdapter().getItemCount());
        assertEquals("Dev Moss", text(row(ranking, 0), R.id.tv_name));
        assertEquals("Ben Cole", text(row(ranking, 1), R.id.tv_name));
        assertEquals("Anna Reed", text(row(ranking, 2), R.id.tv_name));
        assertEquals("18", text(row(ranking, 2), R.id.tv_score));
        assertEquals("Cora Lane", text(row(ranking, 3), R.id.tv_name));
        assertEquals("14", text(row(ranking, 3), R.id.tv_score));
    }

    @Test
    public void guideOverlayAndPauseDialogHoldTheCountdownAndTheDialogResumesOrExits() {
        LyricsTrainGameActivity game = openGame(R.id.rl_newbie);
        play(3500, waitsAtBlank(game));
        assertTrue(countdownRuns(game));
        ViewGroup content = game.findViewById(android.R.id.content);
        // Counts the content children before the guide opens, so the overlay can be found as the
        // next child.
        int views = content.getChildCount();

        game.findViewById(R.id.iv_query).performClick();
        assertEquals(views + 1, content.getChildCount());
        View guide = content.getChildAt(views);
        assertFalse(countdownRuns(game));
        // Six taps go through the guide's pages and dismiss it, which brings the child count back
        // and restarts the countdown.
        for (int page = 0; page < 6; page++) {
            guide.performClick();
        }
        assertEquals(views, content.getChildCount());
        assertTrue(countdownRuns(game));
        // Finishing the guide stores a seen flag in the NewbieGuide preferences under the
        // activity's name.
        assertTrue(game.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE).getBoolean("LyricsTrainGameActivity", false));

        // Tapping this view opens the pause dialog, which holds the countdown.
        game.findViewById(R.id.view_click).performClick();
        Dialog pause = dialogWith(R.id.tv_resume);
        assertNotNull(pause);
        assertFalse(countdownRuns(game));
        pause.findViewById(R.id.tv_resume).performClick();
        assertFalse(pause.isShowing());
        assertTrue(countdownRuns(game));
        // Resuming restarts the countdown but not the video, since the blank is still open.
        assertFalse(videoPlaying()); // still waiting for the blank

        game.onBackPressed();
        // Back opens a dialog with an exit button, and exit finishes the game.
        dialogWith(R.id.tv_exit).findViewById(R.id.tv_exit).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void wrongTapsCostTwoPointsEachAndTheCountdownEndsTheGameWithoutSubmitting() {
        LyricsTrainGameActivity game = openGame(R.id.rl_higher);
        assertEquals("walk wake make wait", options(game));
        assertEquals("0/4", text(game, R.id.tv_gaps));
        play(3500, waitsAtBlank(game));
        // Six misses, then the right word. The score stays at 0000 and does not go below zero, and
        // the miss count reaches 6.
        for (int i = 0; i < 6; i++) {
            option(game, "walk").performClick();
        }
        option(game, "wake").performClick();
        assertEquals("0000", text(game, R.id.tv_score_led));
        assertEquals("6", text(game, R.id.tv_red_incorrectness));
        assertEquals("1/4", text(game, R.id.tv_gaps));

        // At the blank "quiet" the countdown (40 s for this level) runs out: game over.
        play(0, LyricsTrainTest::videoPlaying);
        play(4500, waitsAtBlank(game));
        assertEquals("quite quick quiet queen", options(game));
        // Raised only for the wait on this level's 40 s countdown; at 50 times speed that is about
        // 0.8 s of real sleeping, well inside the 20 s limit.
        FastSleep.speedUp = 50;
        long end = System.currentTimeMillis() + 20_000;
        // Polls for the game-over dialog, identified by its again button, for up to 20 s of
        // wall-clock time.
        while (dialogWith(R.id.tv_again) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); // each tick waits for the main thread to take it
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Reset before the asserts, so a failing assert cannot leave the speed-up on.
        FastSleep.speedUp = 1;
        assertNotNull(dialogWith(R.id.tv_again));
        assertFalse(videoPlaying());
        // The exit button in the game-over dialog leads to the result screen.
        dialogWith(R.id.tv_again).findViewById(R.id.tv_exit).performClick();

        // No time left: the result isn't submitted; the advanced ranking stays as it was.
        LyricsTrainResultActivity result = follow(game, LyricsTrainResultActivity.class);
        // The default of -1 tells a missing extra apart from the 0 the game passes when time ran
        // out.
        assertEquals(0, result.getIntent().getIntExtra(LyricsTrainResultActivity.REMAIN_TIME, -1));
        assertEquals("0", text(result, R.id.tv_score));
        assertEquals("25%", text(result, R.id.tv_accuracy));
        RecyclerView ranking = result.findViewById(R.id.rv);
        Backend.await(() -> ranking.getAdapter() != null);
        // No submission means the advanced ranking keeps its four rows and its leader.
        assertEquals(4, ranking.getAdapter().getItemCount());
        assertEquals("Eli Park", text(row(ranking, 0), R.id.tv_name));
    }

    @Test
    public void leaderboardShowsTheNewbieAndAdvancedPages() {
        LyricsTrainPickDifficultyActivity pick = openPick();
        pick.findViewById(R.id.ll_top).performClick();
        LyricsTrainTopActivity top = follow(pick, LyricsTrainTopActivity.class);
        // The progress bar hides once the leaderboard data has loaded.
        Backend.await(() -> top.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        android.support.v4.view.ViewPager pager = top.findViewById(R.id.viewPager);
        assertEquals("新手榜", pager.getAdapter().getPageTitle(0));
        assertEquals("进阶榜", pager.getAdapter().getPageTitle(1));
        // ViewPager keeps one page on each side by default, so both pages exist as children 0 and
        // 1 without swiping.
        View newbie = pager.getChildAt(0);
        View advanced = pager.getChildAt(1);
        // Polls on both pages' first names, because each page fills from its own response.
        Backend.await(() -> "Eli Park".contentEquals(((TextView) advanced.findViewById(R.id.tv_name_1)).getText())
                && "Dev Moss".contentEquals(((TextView) newbie.findViewById(R.id.tv_name_1)).getText()));

        assertEquals("36分", text(advanced, R.id.tv_score_1));
        assertEquals("Ben Cole", text(advanced, R.id.tv_name_2));
        assertEquals("30分", text(advanced, R.id.tv_score_2));
        assertEquals("Cora Lane", text(advanced, R.id.tv_name_3));
        // The top three are shown in fixed views; the rest go in this list, starting at rank 4.
        RecyclerView rest = advanced.findViewById(R.id.recyclerView);
        assertEquals(1, rest.getAdapter().getItemCount());
        assertEquals("Dev Moss", text(row(rest, 0), R.id.tv_name));
        assertEquals("4", text(row(rest, 0), R.id.tv_rank));
        assertEquals("18分", text(newbie, R.id.tv_score_1));
        // The empty-record view stays hidden because both rankings have entries.
        assertEquals(View.GONE, top.findViewById(R.id.ll_none_record).getVisibility());
    }
}
