/*
 * Exercises the settings screens for one signed-in account. It covers the reminder lead-time
 * picker and switch on SettingsActivity, the message-reminder switches on SettingsMsgActivity and
 * its lesson-reminder child screen, and the agreement and About links. Each value is checked
 * twice: once where it is stored (ACache, SPUtil or the backend) and once as shown by a newly
 * built screen. BaseApp's status list is cleared before each test. After the reminder screens
 * close, the test waits for that list to empty, which is how it knows their changes have gone out.
 */
package com.syvotix.apps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.suke.widget.SwitchButton;
import com.syvotix.apps.Backend;
import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.cache.ACache;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.learnadulteninhand.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The reminder time and switch, message reminders, and the agreements and About. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    @Before
    public void reset() {
        // Empties the shared status list so the emptiness wait in the reminder test sees only this
        // test's entries; signIn then sets the same account for every test.
        BaseApp.getmStatuses().clear();
        Backend.signIn(1018, 518, "Leo Grant", "leo@mail.example", 2, "session-of-leo");
    }

    /**
     * Clicks the view, then runs the main looper so any posted work such as a delayed start can
     * happen. It returns the intent that click started, or null if none was started.
     */
    private static Intent next(android.app.Activity from, int view) {
        from.findViewById(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(from).getNextStartedActivity();
    }

    /** A tap on a switch: it slides over, then reports the change. */
    private static void flip(SwitchButton button) {
        // toggle animates the switch, and the change is only reported once the animation ends, so
        // one second of looper time is run to let the listener fire.
        button.toggle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void theLeadTimeAndTheSwitchAreKeptAndShownOnReopening() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("提前10分钟", ((TextView) settings.findViewById(R.id.setting_msg_tv)).getText().toString());
        assertEquals("版本号：1.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        settings.findViewById(R.id.setting_msg).performClick();
        // Picks item 3 in the lead-time dialog. That item is expected to store 1800 under the
        // seting_time key and, after reopening, to show the 30-minute label.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals("1800", ACache.get(settings).getAsString("seting_time"));
        SwitchButton open = settings.findViewById(R.id.setting_switch);
        // The switch starts checked and SPUtil's open value is read with a default of true, so a
        // single flip must store false.
        assertTrue(open.isChecked());
        flip(open);
        assertFalse(SPUtil.getSpUtil("setting_info", Context.MODE_PRIVATE).getSPValue("open", true));
        // The first screen is finished before a second is built, so the values checked next come
        // from storage and not from the old views.
        settings.finish();

        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("提前30分钟", ((TextView) again.findViewById(R.id.setting_msg_tv)).getText().toString());
        assertFalse(((SwitchButton) again.findViewById(R.id.setting_switch)).isChecked());
    }

    @Test
    public void reminderSwitchesAreStoredWhenTheScreenClosesAndShownOnReopening() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Intent open = next(settings, R.id.settings_msg);
        ActivityController<SettingsMsgActivity> msg = Robolectric.buildActivity(SettingsMsgActivity.class, open).setup();
        SwitchButton bought = msg.get().findViewById(R.id.setting_switch_bought);
        // The switch stays disabled until the current states have arrived from the backend, so its
        // checked state is only read after it becomes enabled.
        Backend.await(bought::isEnabled);
        assertTrue(bought.isChecked());
        flip(bought);

        Intent lessons = next(msg.get(), R.id.settings_class);
        assertEquals(SettingsMsgRemindclassActivity.class.getName(), lessons.getComponent().getClassName());
        ActivityController<SettingsMsgRemindclassActivity> sub = Robolectric.buildActivity(SettingsMsgRemindclassActivity.class, lessons).setup();
        SwitchButton before = sub.get().findViewById(R.id.setting_signup);
        assertTrue(before.isChecked());
        flip(before);
        // Destroying both screens is what saves their switches. The test then waits for BaseApp's
        // status list to drain, showing those saves have finished before the screens are reopened.
        sub.pause().stop().destroy();
        msg.pause().stop().destroy();
        Backend.await(() -> BaseApp.getmStatuses().isEmpty());

        // Reopens with the original intent; bought must now be unchecked, while newtime, never
        // touched, must still be checked.
        SettingsMsgActivity again = Robolectric.buildActivity(SettingsMsgActivity.class, open).setup().get();
        SwitchButton boughtAgain = again.findViewById(R.id.setting_switch_bought);
        Backend.await(boughtAgain::isEnabled);
        assertFalse(boughtAgain.isChecked());
        assertTrue(((SwitchButton) again.findViewById(R.id.setting_switch_newtime)).isChecked());
        SettingsMsgRemindclassActivity subAgain = Robolectric.buildActivity(SettingsMsgRemindclassActivity.class,
                next(again, R.id.settings_class)).setup().get();
        assertFalse(((SwitchButton) subAgain.findViewById(R.id.setting_signup)).isChecked());
        // On the child screen, settings_class is a switch, not the row with the same id that
        // opened this screen from the parent. It was not touched and must still be checked.
        assertTrue(((SwitchButton) subAgain.findViewById(R.id.settings_class)).isChecked());
    }

    @Test
    public void agreementsOpenTheWebPageAndAboutShowsItsPage() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Intent agreements = next(settings, R.id.rlt_agere);
        assertEquals(MyAgresActivity.class.getName(), agreements.getComponent().getClassName());
        MyAgresActivity agres = Robolectric.buildActivity(MyAgresActivity.class, agreements).setup().get();
        Intent web = next(agres, R.id.item_secret);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The privacy item opens WebActivity; its last loaded URL is read through
        // WebActivityTest.webOf.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("https://www.courseware.example/lps/protocol/privacyPolicy.htm", WebActivityTest.webOf(page).getLastLoadedUrl());

        // next is called on the settings screen again after other screens were built, and it still
        // returns only starts made from the settings screen.
        Intent about = next(settings, R.id.rlt_about_us);
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        // The About screen only needs to build and set up without throwing; nothing on it is
        // asserted.
        Robolectric.buildActivity(AboutUsActivity.class, about).setup();
    }
}
