/*
 * Tests reading a teaching material's text aloud and looking up a tapped word. openMaterialText
 * opens the materials web page, hands its WebViewClient a link carrying a sid as if the page had
 * been followed, waits for the text screen the client starts, and builds it. tapFirstWord lays out
 * the panel and sends a down/up pair just inside its top-left padding so the first word is hit.
 * The play button cycles through start, pause and resume, checked through toasts and the seek
 * bar's progress.
 */
package com.syvotix.apps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvotix.apps.Backend;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.ExercisePanel;
import com.syvotix.learnadulteninhand.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A teaching material's text read aloud, and its words looked up. */
@RunWith(RobolectricTestRunner.class)
public class ReadAloudTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    @Before
    public void loggedIn() {
        Backend.signInAnna();
    }

    /** The materials page as the Mine tab's 教材 entry opens it, its link to sid followed. */
    static TextTranslateActivity openMaterialText(int sid) {
        Intent materials = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        // The url ends with the signed-in user's id, as the Mine tab's entry builds it.
        materials.putExtra("web_url", Constants.SYVOTIX_material + Constants.Extra.getWaiJiaoUId());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, materials).setup().get();
        WebView view = web.findViewById(R.id.webview);
        // the page's link, as the WebView hands it to the app's client
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "https://ies.learnhub.example/app/user/UserAudio.aspx?sid=" + sid);
        Intent[] text = new Intent[1];
        // A one-element array lets the lambda keep the intent it popped while polling.
        Backend.await(() -> (text[0] = shadowOf(web).getNextStartedActivity()) != null);
        assertEquals(TextTranslateActivity.class.getName(), text[0].getComponent().getClassName());
        return Robolectric.buildActivity(TextTranslateActivity.class, text[0]).setup().get();
    }

    /** A tap on the panel's first word. */
    static void tapFirstWord(ExercisePanel panel) {
        // An exact width of 1080 and at most 1920 of height let the panel measure its text; layout
        // then uses the measured height, so the touch lands inside the text.
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        panel.layout(0, 0, 1080, panel.getMeasuredHeight());
        // Four pixels inside the padding targets the first character of the first line.
        float x = panel.getPaddingLeft() + 4;
        float y = panel.getPaddingTop() + 4;
        long now = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, so the panel sees a short
        // tap, not a drag.
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void materialTextIsReadWithPauseAndResumeAndAWordLooksUp() {
        TextTranslateActivity page = openMaterialText(7);
        ExercisePanel panel = page.findViewById(R.id.text_panel);
        assertEquals("Good morning. Nice to meet you. Where are you from?", panel.getText());
        View play = page.findViewById(R.id.voice_display_voice_play);
        SeekBar progress = page.findViewById(R.id.voice_display_voice_progressbar);

        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("开始播放", ShadowToast.getTextOfLatestToast());
        int read = progress.getProgress();
        // After 200 ms the reading is only partly done, so progress must be strictly between 0 and
        // 100.
        assertTrue(read > 0 && read < 100);
        play.performClick();
        assertEquals("暂停播放", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // While paused, progress must not move during two idle seconds.
        assertEquals(read, progress.getProgress());
        play.performClick();
        assertEquals("继续播放", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two more seconds after resuming reach the end, so progress is full and the completion
        // toast is the latest.
        assertEquals(100, progress.getProgress());
        assertEquals("播放完成", ShadowToast.getTextOfLatestToast());

        tapFirstWord(panel);
        Backend.await(() -> page.pop.isShowing());
        View pop = page.pop.mPop.getContentView();
        assertEquals("Good", ((TextView) pop.findViewById(R.id.source_tv)).getText().toString());
        assertEquals("美: [gʊd]", ((TextView) pop.findViewById(R.id.us_phonetic_tv)).getText().toString());
        assertEquals("adj. 好的；优秀的\nn. 好处；利益\n", ((TextView) pop.findViewById(R.id.explains_phonetic_tv)).getText().toString());
    }

    @Test
    public void aWordTheDictionaryLacksGivesTheNoResultMessage() {
        TextTranslateActivity page = openMaterialText(8);
        tapFirstWord(page.findViewById(R.id.text_panel));
        // The tapped word is toasted first; the lookup's failure toast follows, and no popup is
        // shown.
        assertEquals("How", ShadowToast.getTextOfLatestToast());
        Backend.await(() -> "对不起， 无词典结果，仅在获取词典结果生效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.pop.isShowing());
    }
}
