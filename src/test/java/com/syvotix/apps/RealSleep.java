/*
 * Only sleep is shadowed; each sleeping worker thread is recorded with the Application of the test
 * it first slept under, and is stopped by ThreadDeath when no test runs or another test's
 * Application is current, checked before and after each wait.
 */
package com.syvotix.apps;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SystemClock as a device has it for the app's own loops (SignInActivity's stars,
 * ImageVoiceContentView.MicphoneUIThread, RecyclerViewLyricsMV.UserTouchThread, the subtitle
 * threads): off the main thread sleep() really waits its whole time, an interrupt only being
 * kept for later, as on Android, so those threads don't spin. On the main thread it moves the
 * paused clock, as Robolectric does. A loop left running by a test that is over ends at its next
 * sleep, so it can't act on the later tests. robolectric.properties gives it to every test and the
 * start.
 */
@Implements(SystemClock.class)
public class RealSleep extends ShadowPausedSystemClock {
    /** The test (its Application) each sleeping thread began under. */
    private static final Map<Thread, Application> OWNERS = new ConcurrentHashMap<>();

    @Implementation
    protected static void sleep(long millis) {
        if (Looper.getMainLooper().isCurrentThread()) {
            // Main-thread sleeps only advance the paused clock, so they take no real time.
            ShadowPausedSystemClock.advanceBy(Duration.ofMillis(millis));
            return;
        }
        Thread self = Thread.currentThread();
        Application now = RuntimeEnvironment.application;
        // No Application means no test is running; this check comes first, since computeIfAbsent
        // stores nothing for null.
        if (now == null) {
            endLeftLoop(self);
        }
        Application owner = OWNERS.computeIfAbsent(self, t -> now);
        if (owner != now) {
            endLeftLoop(self);
        }
        long end = System.nanoTime() + millis * 1_000_000L;
        boolean interrupted = false;
        // Sleeps again for what is left after each wake-up, so an interrupt can't shorten the
        // wait; 1500 ms gives Thread.sleep(1500, 0), and 2.5 ms left gives sleep(2, 500000).
        for (long left = end - System.nanoTime(); left > 0; left = end - System.nanoTime()) {
            try {
                Thread.sleep(left / 1_000_000L, (int) (left % 1_000_000L));
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            // The interrupt is set again once the full time has passed, so the thread still sees
            // it.
            self.interrupt();
        }
        if (RuntimeEnvironment.application != owner) {
            endLeftLoop(self);
        }
    }

    @SuppressWarnings("deprecation")
    private static void endLeftLoop(Thread self) {
        // Dropping the entry keeps the map from holding ended threads; an uncaught ThreadDeath
        // ends the thread without a printed stack trace.
        OWNERS.remove(self);
        throw new ThreadDeath();
    }
}
