/*
 * Checks that tapping login starts push registration and that the device token it produces becomes
 * BaseApp's regid. Before each test, regid is cleared and BaseAppProxy's private static
 * initialized flag is reset by reflection. This makes push start afresh in every test instead of
 * keeping the state an earlier test left in the same process.
 */
package com.syvotix.apps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.base.BaseAppProxy;
import com.syvotix.learnadulteninhand.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Push starts when the user logs in, and its device token becomes BaseApp.regid, which the login sends. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    @Before
    public void freshProcess() throws Exception {
        BaseApp.regid = null;
        Field started = BaseAppProxy.class.getDeclaredField("initialized");
        started.setAccessible(true);
        // setBoolean with a null target works only because the field is static.
        started.setBoolean(null, false);
    }

    @Test
    public void theLoginButtonStartsPushWhoseTokenBecomesTheRegId() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Before the tap, getRegid returns an empty string even though regid was just set to null.
        assertEquals("", BaseApp.getRegid());
        login.findViewById(R.id.toLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The token is expected to be exactly 16 lowercase hex characters.
        assertTrue(BaseApp.getRegid().matches("[0-9a-f]{16}"));
    }
}
