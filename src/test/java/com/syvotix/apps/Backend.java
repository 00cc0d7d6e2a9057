/*
 * Ties the tests to the stub backend and to the app's HTTP client: awaitUp polls its port, signIn
 * writes the stored session the app reads, and await with awaitRetrofitCalls run the main looper
 * until answers that return on HTTP threads have been handled.
 */
package com.syvotix.apps;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.base.httpretrofit.RetrofitManager;
import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/** The backend stand-in (stubs/server) that the build starts beside the tests. */
public final class Backend {
    private Backend() {
    }

    /** Waits until the stand-in listens on port 443 of stub.ip (it starts while the tests do). */
    public static void awaitUp() {
        // Up to 60 s of attempts, each connect timing out after 500 ms and followed by a 20 ms
        // pause.
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress(System.getProperty("stub.ip", "127.0.0.1"), 443), 500);
                return;
            } catch (Exception e) {
                sleep();
            }
        }
        fail("the backend stand-in is not listening on port 443");
    }

    /**
     * Stores a seed user as logged in, the way LoginActivity stores a login (user_info, the token)
     * and BaseP.getIDOfUser the two ids; data.json's sessions know the token.
     */
    public static void signIn(int uid, int ucUid, String name, String email, int isVip, String token) {
        awaitRetrofitCalls(); // an earlier test's late answers (a login's ids) must not replace these
        SPUtil user = SPUtil.getSpUtil("user_info", Context.MODE_PRIVATE);
        user.putSPValue("uname", name);
        user.putSPValue("u_email", email);
        user.putSPValue("isVip", isVip);
        // The token is stored with the "Bearer " prefix, the form the app keeps.
        ConfigsForHttpretrofitSDK.setToken("Bearer " + token);
        Constants.Extra.setUIdNew(uid);
        Constants.Extra.setWaiJiaoUIdNew(ucUid);
    }

    /** Anna Reed, seed user 1001 (isVip 1). */
    public static void signInAnna() {
        signIn(1001, 501, "Anna Reed", "anna@mail.example", 1, "session-of-anna");
    }

    /** Ben Cole, seed user 1002 (isVip 2). */
    public static void signInBen() {
        signIn(1002, 502, "Ben Cole", "ben@mail.example", 2, "session-of-ben");
    }

    /** Runs the main looper until the condition holds: answers come back from HTTP threads. */
    public static void await(BooleanSupplier done) {
        // Each pass runs everything due on the main looper, checks the condition, and sleeps 20
        // ms; after 20 s the test fails.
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

    /** Runs the main looper until no Retrofit call is queued or running and their answers are handled. */
    public static void awaitRetrofitCalls() {
        Dispatcher calls;
        try {
            // Reads the private retrofit field of the RetrofitManager singleton to reach OkHttp's
            // dispatcher, which counts queued and running calls; a missing field fails the test as
            // an AssertionError.
            Field retrofit = RetrofitManager.class.getDeclaredField("retrofit");
            retrofit.setAccessible(true);
            calls = ((OkHttpClient) ((Retrofit) retrofit.get(RetrofitManager.getInstance())).callFactory()).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        await(() -> calls.queuedCallsCount() + calls.runningCallsCount() == 0);
        // Answers that a finished call posted to the main thread may still be queued; this last
        // pass runs them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
