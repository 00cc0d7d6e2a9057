/*
 * Tests the lesson screen VideoActivity against the backend. One case covers playback with
 * subtitles driven by the seek bar, the ranking and classmates strip, and the buttons leading to
 * other screens. The other case checks that favourite, like and comment persist across reopenings
 * and can be undone. Lessons are chosen through Dubbing.chooseLesson, as a list row would do. The
 * player is prepared by hand on Robolectric's media shadows, because no real decoding happens.
 */
package com.syvotix.apps.activity;

import static com.syvotix.apps.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.syvotix.apps.Backend;
import com.syvotix.apps.utils.Constants;
import com.syvotix.learnadulteninhand.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSeekBar;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;

/** A lesson: the video with its subtitles, favourites, likes, comments, the ranking and the way on. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    @Before
    public void reset() {
        // These statics carry lesson state from one VideoActivity to the next, so they are cleared
        // before each test.
        VideoActivity.videoContentitem = null;
        VideoActivity.otherVoice = null;
    }

    /** The lesson as a list row opens it, once its details have come. */
    static VideoActivity open(int videoId, String title) {
        // Selects the lesson as a list row would. The start-learning button is enabled only once
        // the details have loaded, so the activity is returned only after that.
        Dubbing.chooseLesson(RuntimeEnvironment.getApplication(), videoId, title);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        Backend.await(() -> activity.findViewById(R.id.other_start_learn).isEnabled());
        return activity;
    }

    /** The device's player has the video ready: it lasts 7 s. */
    static void prepare(VideoView video) throws Exception {
        // The shadow player needs media info registered for the path, here 7000 ms, before prepare
        // can succeed. The prepared listener is then called by hand with that player.
        String path = shadowOf(video).getVideoPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(7000, 0));
        shadowOf(video).setDuration(7000);
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        shadowOf(video).getOnPreparedListener().onPrepared(player);
    }

    private static void seekTo(VideoActivity activity, int percent) {
        SeekBar bar = activity.findViewById(R.id.seekbar);
        ((ShadowSeekBar) Shadow.extract(bar)).getOnSeekBarChangeListener().onProgressChanged(bar, percent, true);
    }

    @Test
    public void playsWithSubtitlesFollowingThePositionShowsTheRankingAndLeadsOn() throws Exception {
        Backend.signInAnna();
        VideoActivity activity = open(2, "Ordering coffee");
        assertEquals("Ordering coffee", text(activity, R.id.t_title));
        VideoView video = activity.findViewById(R.id.videoview);
        assertEquals("http://video.learnsite.example/files/dub_lesson.mp4", shadowOf(video).getVideoPath());
        // Waits for lesson 2's subtitle file to be downloaded and non-empty before preparing, so
        // the subtitles have lines to follow.
        Backend.await(() -> new File(Constants.CDCARD_SRT, "dub_lesson2.srt").length() > 0);
        prepare(video);

        seekTo(activity, 30);
        // Both subtitle lines update together, so the English line is awaited and the Chinese one
        // is then read directly.
        Backend.await(() -> text(activity, R.id.timed_text_en).equals("I would like a cup of coffee"));
        assertEquals("我想要一杯咖啡", text(activity, R.id.timed_text_cn));
        seekTo(activity, 70);
        Backend.await(() -> text(activity, R.id.timed_text_en).equals("Thank you very much"));
        assertEquals("非常感谢", text(activity, R.id.timed_text_cn));

        // the ranking: each learner's best dub, best first; the classmates strip
        View chart = activity.findViewById(R.id.item_list_chart);
        Backend.await(() -> Dubbing.texts(chart, R.id.tv_detail_name_s).size() == 3);
        // Names and scores are checked in the same order, so the highest score must come first.
        assertEquals(List.of("Chloe Park", "Anna Reed", "David Lin"), Dubbing.texts(chart, R.id.tv_detail_name_s));
        assertEquals(List.of("88", "71", "64"), Dubbing.texts(chart, R.id.charts_score_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.containermypractice).getVisibility());
        View strip = activity.findViewById(R.id.id_recyclerview_horizontal);
        Backend.await(() -> Dubbing.texts(strip, R.id.other_name).size() == 2);

        ((View) Dubbing.views(chart, R.id.tv_detail_name_s).get(0).getRootView()).performClick();
        Intent other = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPalyVoiceOtherActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("Chloe Park", Constants.Extra.getOtherUser("otherusername"));
        assertEquals("1310", Constants.Extra.getOtherUser("otheruserid"));

        Dubbing.views(strip, R.id.rl_more).get(0).performClick();
        assertEquals(OtherMoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.other_start_learn).performClick();
        assertEquals(VideoPalyVoiceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void collectLikeAndCommentAreStoredAndShownWhenTheLessonIsOpenedAgain() {
        Backend.signInBen();
        VideoActivity first = open(4, "Job interview");
        assertFalse(first.stateColl);
        // Records the starting like count so the result is checked as a difference rather than as
        // a fixed number.
        int likes = Integer.parseInt(text(first, R.id.btn_video_like));

        first.findViewById(R.id.iv_video_collect).performClick();
        Backend.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        first.findViewById(R.id.iv_video_like).performClick();
        Backend.await(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // menu2 switches to the comment tab, where the input and send button are.
        first.findViewById(R.id.menu2).performClick();
        ((EditText) first.findViewById(R.id.item_et_comment)).setText("Clear and useful");
        first.findViewById(R.id.item_btn_comment).performClick();
        Backend.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

        VideoActivity again = open(4, "Job interview");
        assertTrue(again.stateColl);
        assertTrue(again.stateLike);
        // After liking, the count on reopening must be exactly one higher.
        assertEquals(likes + 1, Integer.parseInt(text(again, R.id.btn_video_like)));
        again.findViewById(R.id.menu2).performClick();
        View comments = again.findViewById(R.id.item_list_comment);
        Backend.await(() -> Dubbing.texts(comments, R.id.tv_detail_title).contains("Clear and useful"));
        // The first comment row must belong to this account.
        assertEquals("Ben Cole", Dubbing.texts(comments, R.id.tv_comment_name).get(0));

        // taken back: the next opening shows neither
        again.findViewById(R.id.iv_video_collect).performClick();
        Backend.await(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        again.findViewById(R.id.iv_video_like).performClick();
        Backend.await(() -> "已取消点赞".equals(ShadowToast.getTextOfLatestToast()));
        // After both are undone, a third opening must show neither state and the original like
        // count.
        VideoActivity third = open(4, "Job interview");
        assertFalse(third.stateColl);
        assertFalse(third.stateLike);
        assertEquals(likes, Integer.parseInt(text(third, R.id.btn_video_like)));
    }
}
