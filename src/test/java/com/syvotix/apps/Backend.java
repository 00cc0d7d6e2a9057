package com.syvotix.apps;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/** The backend stand-in (stubs/server) that the build starts beside the tests. */
public final class Backend {
    private Backend() {
    }

    /** Waits until the stand-in listens on 127.0.0.1:443 (it starts while the tests do). */
    public static void awaitUp() {
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress("127.0.0.1", 443), 500);
                return;
            } catch (Exception e) {
                sleep();
            }
        }
        fail("the backend stand-in is not listening on 127.0.0.1:443");
    }

    /** Runs the main looper until the condition holds: answers come back from HTTP threads. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            sleep();
        }
        fail("no answer in time");
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
