/*
 * Drives the level-map screen under Robolectric against a running backend. The tests check lit
 * stars, where the avatar (the target view) stops, the paid skip dialog, and the Intent that
 * opening a level hands to BPlayAty. The static helpers are shared with the play and upload tests.
 * mapOf builds the map, waits for the target view and advances fake time so the walk ends. started
 * drains the started-activity queue until the wanted screen appears. A user must be signed in
 * before a map opens, because the map loads that user's progress.
 */
package com.syvotix.apps.activity.Mainline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.apps.Backend;
import com.syvotix.apps.bean.BBean.GameGetVideoInfoBean;
import com.syvotix.learnadulteninhand.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The level map of a category, its stars, the avatar's walk, skipping and opening a level. */
@RunWith(RobolectricTestRunner.class)
public class BGuideAtyTest {

    @BeforeClass
    public static void backendUp() {
        // Runs once before any test in the class, so every request below has a server answering.
        Backend.awaitUp();
    }

    /** Opens the map as the category list does, waits for the levels and lets the avatar walk. */
    static BGuideAty openMap(int category) {
        return mapOf(category).get();
    }

    static ActivityController<BGuideAty> mapOf(int category) {
        // The category goes in the same extra the category list sends (see BHomeAtyTest), so the
        // map loads that category's levels.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BGuideAty.class).putExtra("KEY_CATEGORY_ID", category);
        ActivityController<BGuideAty> controller = Robolectric.buildActivity(BGuideAty.class, intent).setup();
        // The target only becomes visible once the level list has come back, so polling for it
        // avoids racing the asynchronous request.
        Backend.await(() -> controller.get().findViewById(R.id.target).getVisibility() == View.VISIBLE);
        // Walking after the load lets the avatar's delayed movement finish before any test reads
        // where it stands.
        walk();
        return controller;
    }

    /** Waits for the screen to be started (the queue is shared by all activities). */
    static Intent started(Activity from, Class<?> screen) {
        // A one-element array lets the lambda hand the match out, because captured locals must be
        // effectively final.
        Intent[] found = new Intent[1];
        Backend.await(() -> {
            // Each getNextStartedActivity call removes one Intent, so starts that don't match are
            // consumed and lost. The loop runs again on every poll, so a start that comes late is
            // still caught.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                // Intents with no component, such as implicit ones, are skipped, and the rest are
                // matched by class name.
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static void walk() {
        // Eight seconds of looper time runs every main-thread task due in that window without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
    }

    static View level(BGuideAty map, int index) {
        // Levels are this layer's children in order, so child 0 is level 1 and child 3 is level 4.
        return ((ViewGroup) map.findViewById(R.id.cg_guide_layer_gq)).getChildAt(index);
    }

    static boolean star(BGuideAty map, int index, int starId) {
        ImageView star = level(map, index).findViewById(starId);
        // A star counts as lit only when its drawable was created from cg_gq_1; any other resource
        // reads as unlit.
        return shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.cg_gq_1;
    }

    /** Opening a level: GameGetVideoInfo's answer goes on to BPlayAty. */
    static Intent open(BGuideAty map, View tapped) {
        // The click sends GameGetVideoInfo, and BPlayAty starts only after the answer, hence the
        // wait inside started.
        tapped.performClick();
        return started(map, BPlayAty.class);
    }

    private static Dialog confirmSkip(BGuideAty map, int index) {
        level(map, index).performClick();
        // getLatestDialog gives the last dialog shown anywhere, so this relies on the click
        // showing one at once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String dialogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString();
    }

    @Test
    public void showsProgressWalksToTheCurrentLevelAndOpensALevel() {
        Backend.signInAnna();
        BGuideAty map = openMap(1);
        assertEquals(30, ((ViewGroup) map.findViewById(R.id.cg_guide_layer_gq)).getChildCount());
        // Level 2 shows three stars, level 3 shows one and level 4 shows none, as the server
        // reports this user's progress.
        assertTrue(star(map, 1, R.id.cg_guide_star_3));
        assertTrue(star(map, 2, R.id.cg_guide_star_1));
        assertFalse(star(map, 2, R.id.cg_guide_star_2));
        assertFalse(star(map, 3, R.id.cg_guide_star_1));

        Intent first = open(map, level(map, 0));
        // KEY_LOCATION is 1-based, so child 0 opens location 1.
        assertEquals(1, first.getIntExtra("KEY_LOCATION", 0));
        // A passed level is not the current one, so the flag is false even though the default
        // asked for is true.
        assertFalse(first.getBooleanExtra("KEY_GAME_IS_CUR", true));
        GameGetVideoInfoBean video = first.getParcelableExtra("KEY_GAME_PLAY_DATA");
        assertEquals("Greetings: watch and repeat", video.getVideoTitle());
        assertEquals(2, video.getTestScoreList().size());
        assertEquals(88f, video.getTestScoreList().get(0).getOral_Score(), 0.01);

        // the avatar stands on the user's level, the third
        Intent current = open(map, map.findViewById(R.id.target));
        assertEquals(3, current.getIntExtra("KEY_LOCATION", 0));
        assertTrue(current.getBooleanExtra("KEY_GAME_IS_CUR", false));
        assertEquals(1, current.getIntExtra("KEY_CATEGORY_ID", 0));
    }

    @Test
    public void skippingTheNextLevelIsPaidAndStoredFurtherLevelsStayLocked() {
        // Anna: level 3 has one stage of three passed; 40 A-beans asked, she has 20
        Backend.signInAnna();
        BGuideAty anna = openMap(1);
        // Child 3 is level 4, the one right after the current level 3, so tapping it asks to skip
        // instead of opening it.
        Dialog refused = confirmSkip(anna, 3);
        assertEquals("您有2个关卡未完成,跳过关卡需扣除40A豆,确认跳过?", dialogText(refused));
        // With 20 beans against a cost of 40 the skip is refused; the toast follows the server's
        // answer, hence the await.
        refused.findViewById(R.id.confirm).performClick();
        Backend.await(() -> "A豆不足, 可以通过签到获取A豆哦~".equals(ShadowToast.getTextOfLatestToast()));
        // Level 5 is two past the current level, so it is refused at once with no request.
        level(anna, 4).performClick();
        assertEquals("最多只能跳过1个关卡,要努力闯关哦~", ShadowToast.getTextOfLatestToast());
        level(anna, 5).performClick();
        assertEquals("此关卡未开发", ShadowToast.getTextOfLatestToast());

        // Cleo: level 2 has two stages passed; 20 A-beans of her 100
        Backend.signIn(1013, 513, "Cleo Park", "cleo@mail.example", 2, "session-of-cleo");
        // Signs in the user with id 1013, whose current level is 3 (child 2).
        BGuideAty cleo = openMap(1);
        Dialog skip = confirmSkip(cleo, 2);
        // One unfinished stage costs 20. With 2 stages it was 40 above, and with 3 it is 60 below,
        // so the price is 20 per unfinished stage.
        assertEquals("您有1个关卡未完成,跳过关卡需扣除20A豆,确认跳过?", dialogText(skip));
        skip.findViewById(R.id.confirm).performClick();
        Backend.await(() -> "消耗 20 A豆".equals(ShadowToast.getTextOfLatestToast()));
        // After the paid skip the avatar walks again, so it must reach level 3 before the target
        // is tapped.
        walk();
        assertEquals(3, open(cleo, cleo.findViewById(R.id.target)).getIntExtra("KEY_LOCATION", 0));

        // the skip is stored: a fresh map starts on level 3, and a second skip costs the full 60
        BGuideAty again = openMap(1);
        assertEquals(3, open(again, again.findViewById(R.id.target)).getIntExtra("KEY_LOCATION", 0));
        // The new current level 3 has none of its three stages passed, so skipping to level 4
        // costs 3 × 20 = 60.
        assertEquals("您有3个关卡未完成,跳过关卡需扣除60A豆,确认跳过?", dialogText(confirmSkip(again, 3)));
    }
}
