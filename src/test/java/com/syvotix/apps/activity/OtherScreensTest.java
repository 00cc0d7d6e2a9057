/*
 * Runs three Robolectric screen tests against the shared test backend: the recommended-apps list
 * and the browser intent a row tap starts, the help screen that forwards to the service chat and
 * closes, and the exam-answer lists with an answer video. The backend is awaited once per class,
 * and a user is signed in before every test so each activity builds with a session. List adapters
 * are filled asynchronously, so each test polls with Backend.await before it reads any rows.
 */
package com.syvotix.apps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;
import com.syvotix.apps.Backend;
import com.syvotix.learnadulteninhand.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Recommended apps, the Qiyu help screen and exam answers. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @BeforeClass
    public static void backendUp() {
        // Waits once, before any activity is built, because every screen here loads its content
        // from the backend.
        Backend.awaitUp();
    }

    @Before
    public void leo() {
        // Signs in before each test so screens that load per-user data find a session.
        Backend.signIn(1018, 518, "Leo Grant", "leo@mail.example", 2, "session-of-leo");
    }

    @Test
    public void theRecommendedAppsComeFromTheStandInAndATapOpensTheBrowser() {
        OtherAppActivity apps = Robolectric.buildActivity(OtherAppActivity.class).setup().get();
        ListView list = apps.findViewById(R.id.app_list);
        // The adapter is set only after the asynchronous load returns, so reading it earlier would
        // dereference null.
        Backend.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second of the two rows; getView with a null convertView inflates a
        // fresh row, so its views can be read without laying out the list.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Listen Daily", ((TextView) row.findViewById(R.id.app_other_name)).getText().toString());
        row.performClick();
        // getNextStartedActivity pops the intent that the row tap queued on the activity's shadow.
        Intent browser = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.learnsite.example/apps/listen-daily", browser.getDataString());
    }

    @Test
    public void theHelpScreenOpensTheServiceAndCloses() {
        QiyuHelpAty help = Robolectric.buildActivity(QiyuHelpAty.class, new Intent(RuntimeEnvironment.getApplication(), QiyuHelpAty.class)).setup().get();
        // The help activity finishes during its own setup, so the intent it started is the only
        // thing left to check.
        assertTrue(help.isFinishing());
        Intent chat = shadowOf(help).getNextStartedActivity();
        assertEquals(ServiceMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("智能客服", chat.getStringExtra(ServiceMessageActivity.EXTRA_TITLE));
    }

    @Test
    public void theExamAnswersShowAndAnAnswerVideoPlays() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyIELTSResultActivity.class).putExtra("PaperID", 3);
        MyIELTSResultActivity answers = Robolectric.buildActivity(MyIELTSResultActivity.class, open).setup().get();
        ListView list = answers.findViewById(R.id.list_exam);
        Backend.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());

        Intent compOpen = new Intent(RuntimeEnvironment.getApplication(), MyCompResultActivity.class).putExtra("PaperID", 3);
        MyCompResultActivity comp = Robolectric.buildActivity(MyCompResultActivity.class, compOpen).setup().get();
        ListView compList = comp.findViewById(R.id.list_exam);
        Backend.await(() -> compList.getAdapter() != null);
        View row = compList.getAdapter().getView(0, null, compList);
        assertEquals("At the airport", ((TextView) row.findViewById(R.id.exam_title)).getText().toString());
        // Registers 3000 ms of media for the answer's video path so the shadow media player can
        // prepare it instead of failing on an unknown source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://video.example/video/airport.mp4"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        row.findViewById(R.id.play_lin).performClick();
        // Runs the main-thread work the click posted, so the video view's visibility and path are
        // set before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, comp.findViewById(R.id.comp_videoview).getVisibility());
        assertEquals("http://video.example/video/airport.mp4",
                shadowOf((android.widget.VideoView) comp.findViewById(R.id.comp_videoview)).getVideoPath());
    }
}
