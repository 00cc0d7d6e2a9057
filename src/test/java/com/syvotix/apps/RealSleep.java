package com.syvotix.apps;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock as a device has it for the app's own loops (SignInActivity's stars,
 * ImageVoiceContentView.MicphoneUIThread, RecyclerViewLyricsMV.UserTouchThread): off the main
 * thread sleep() really waits, so those threads don't spin. On the main thread it moves the
 * paused clock, as Robolectric does. Tests and the start use it through @Config(shadows = ...).
 */
@Implements(SystemClock.class)
public class RealSleep extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        if (Looper.getMainLooper().isCurrentThread()) {
            ShadowPausedSystemClock.advanceBy(java.time.Duration.ofMillis(millis));
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
