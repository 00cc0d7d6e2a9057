/*
 * Tests the screen that plays another learner's dub, which is reached in two ways. The first is a
 * tap on that learner's row in the lesson's ranking chart: fromRanking waits for the row, taps it,
 * and returns the Intent the lesson started. The second is the more list, which hands the chosen
 * learner over through static state. open builds the screen from an Intent and waits for the
 * comment list's adapter, which marks the end of loading. Reusing one Intent lets the test reopen
 * the screen and see its own posted comment listed first.
 */
package com.syvotix.apps.activity;

import static com.syvotix.apps.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Another learner's dub: from the lesson's ranking, or from "more". */
@RunWith(RobolectricTestRunner.class)
public class VideoPalyVoiceOtherActivityTest {

    @BeforeClass
    public static void backendUp() {
        // Blocks once per class until the test backend answers.
        Backend.awaitUp();
    }

    @Before
    public void signIn() {
        // Each test starts signed in, since liking and commenting act as that user.
        Backend.signInAnna();
    }

    /** The lesson's ranking row of this learner, tapped. */
    private static Intent fromRanking(String name) {
        VideoActivity lesson = VideoActivityTest.open(1, "Meeting a friend");
        View chart = lesson.findViewById(R.id.item_list_chart);
        // Waits for the chart to list the name. The row index is then the name's position among
        // the chart's name texts.
        Backend.await(() -> Dubbing.texts(chart, R.id.tv_detail_name_s).contains(name));
        int row = Dubbing.texts(chart, R.id.tv_detail_name_s).indexOf(name);
        // The whole row is tapped through the root view of its name text.
        Dubbing.views(chart, R.id.tv_detail_name_s).get(row).getRootView().performClick();
        return shadowOf(lesson).getNextStartedActivity();
    }

    private static VideoPalyVoiceOtherActivity open(Intent intent) {
        VideoPalyVoiceOtherActivity activity = Robolectric.buildActivity(VideoPalyVoiceOtherActivity.class, intent).setup().get();
        // The comment list's adapter is set only after the comments load, so a non-null adapter
        // means loading has finished.
        Backend.await(() -> ((ListView) activity.findViewById(R.id.item_list_comment)).getAdapter() != null);
        return activity;
    }

    private static List<String> comments(VideoPalyVoiceOtherActivity activity) {
        // Comment bodies in list order, read from each row's title view.
        return Dubbing.texts(activity.findViewById(R.id.item_list_comment), R.id.tv_detail_title);
    }

    @Test
    public void playsTheLearnersVoiceWithCommentsAndTakesLikesAndComments() {
        Intent intent = fromRanking("Chloe Park");
        VideoPalyVoiceOtherActivity activity = open(intent);
        assertEquals("Meeting a friend", text(activity, R.id.t_title));
        assertEquals("Chloe Park", ((TextView) activity.findViewById(R.id.lay_comm_learn).findViewById(R.id.tv_comment_name)).getText().toString());
        // her recordings are fetched and played over the video, each with its sentence
        Backend.await(() -> List.of("Nice to meet you", "Where is the station").contains(text(activity, R.id.timed_text_en)));
        assertEquals("http://video.learnsite.example/files/dub_lesson.mp4", shadowOf((VideoView) activity.findViewById(R.id.videoview)).getVideoPath());
        // Only the last two entries are checked. Newly posted comments go on top, as the reopened
        // list below shows, so earlier runs can push the seeded ones down.
        assertEquals(List.of("Very clear", "Lovely accent"), comments(activity).subList(comments(activity).size() - 2, comments(activity).size()));

        // Like is a toggle: the first tap likes and the second undoes it, each confirmed by its
        // own toast.
        activity.findViewById(R.id.iv_video_like).performClick();
        Backend.await(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.iv_video_like).performClick();
        Backend.await(() -> "已取消点赞".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.btn_comm).performClick();
        // The comment button reveals the input bar.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_comm_et).getVisibility());
        ((EditText) activity.findViewById(R.id.item_et_comment)).setText("Lovely rhythm");
        activity.findViewById(R.id.item_btn_comment).performClick();
        Backend.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reopening with the same Intent reloads the comments, and the new one comes first.
        assertEquals("Lovely rhythm", comments(open(intent)).get(0));

        activity.findViewById(R.id.btn_my_learn).performClick();
        // The my-learning button leads to this user's own recording screen.
        assertEquals(VideoPalyVoiceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreListsTheOtherLearnersAndOneOpensTheirDub() {
        // Sets the current lesson for the more screen, which is built without an Intent.
        Dubbing.chooseLesson(org.robolectric.RuntimeEnvironment.getApplication(), 1, "Meeting a friend");
        OtherMoreActivity more = Robolectric.buildActivity(OtherMoreActivity.class).setup().get();
        ListView list = more.findViewById(R.id.list);
        Backend.await(() -> list.getAdapter() != null);
        assertEquals(List.of("Ben Cole", "David Lin", "Chloe Park"), Dubbing.texts(list, R.id.tv_detail_name_s));

        // Tapping row 1 opens the second learner's dub. The choice travels through Constants.Extra
        // and the static VideoActivity.otherVoice, not through the Intent.
        Dubbing.views(list, R.id.tv_detail_name_s).get(1).getRootView().performClick();
        assertEquals(VideoPalyVoiceOtherActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        assertEquals("David Lin", Constants.Extra.getOtherUser("otherusername"));
        // Two voice entries, one for each sentence of the lesson.
        assertEquals(2, VideoActivity.otherVoice.length);
    }
}
