/*
 * Tests the new-message notification: the main screen starts MsgService, the test runs that same
 * intent through a Robolectric service controller, and the notification manager's shadow is read
 * for what was posted. With unread messages and the setting_info open switch on, one notification
 * appears, and its tap leads through the welcome screen back to the main screen, which starts the
 * service again. Without messages, or with the switch off, none appears.
 */
package com.syvotix.apps.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.syvotix.apps.Backend;
import com.syvotix.apps.activity.WelcomeActivity;
import com.syvotix.apps.base.MainFragment;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.learnadulteninhand.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The new-message notification that the main screen's MsgService posts, and its tap. */
@RunWith(RobolectricTestRunner.class)
public class MsgServiceTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    @Before
    public void reset() {
        // Both static constants and the switch are reset for each test, since the tests here
        // change them.
        Constants.VIPPAGE_CURRENTITEM_ID = 0;
        Constants.TabOptions = false;
        SPUtil.getSpUtil("setting_info", Context.MODE_PRIVATE).putSPValue("open", true);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Starts the service the way the main screen does and returns the intent it started it with. */
    private static void startFromMainScreen() {
        MainFragment main = Robolectric.buildActivity(MainFragment.class).setup().get();
        // The main screen must have started the service during setup; the test reuses that intent,
        // so the service gets whatever extras the main screen gave it.
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(MsgService.class.getName(), started.getComponent().getClassName());
        // create then startCommand(0, 1) runs the service as after a start request, with no flags
        // and start id 1.
        Robolectric.buildService(MsgService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void unreadMessagesGiveANotificationWhoseTapLeadsBackThroughTheSplash() throws Exception {
        Backend.signIn(1017, 517, "Mia Stone", "mia@mail.example", 2, "session-of-mia");
        startFromMainScreen();
        // Starting the service set TabOptions to true; the notification's tap later sets it back
        // to false.
        assertTrue(Constants.TabOptions);
        Backend.await(() -> shadowOf(notifications()).size() == 1);
        // The notification is looked up by id 2, and its custom content view is inflated to read
        // the title and count text.
        Notification n = shadowOf(notifications()).getNotification(2);
        View content = n.contentView.apply(RuntimeEnvironment.getApplication(), null);
        assertEquals("Your package renews soon", ((TextView) content.findViewById(R.id.notificationTitle)).getText().toString());
        assertEquals("2026-12-10", ((TextView) content.findViewById(R.id.notificationcount)).getText().toString());

        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Constants.TabOptions);
        Application app = RuntimeEnvironment.getApplication();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), splash.getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, splash).setup().get();
        welcome.findViewById(R.id.button_jump).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainFragment.class.getName(), main.getComponent().getClassName());
        MainFragment again = Robolectric.buildActivity(MainFragment.class, main).setup().get();
        assertEquals(MsgService.class.getName(), shadowOf(again).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void noNotificationWithoutUnreadMessagesOrWithTheSwitchOff() {
        Backend.signInAnna(); // Anna has no messages
        startFromMainScreen();
        // The second start uses a user who has messages but with the switch off, so only the
        // switch can keep the notification away.
        Constants.TabOptions = false;
        Backend.signIn(1017, 517, "Mia Stone", "mia@mail.example", 2, "session-of-mia");
        SPUtil.getSpUtil("setting_info", Context.MODE_PRIVATE).putSPValue("open", false);
        startFromMainScreen();
        // For 1.5 seconds every idle is followed by a check, so a notification posted at any point
        // in that window fails the test.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, shadowOf(notifications()).size());
        }
    }
}
