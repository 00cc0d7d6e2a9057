/*
 * Posts the daily sign-in action through HttpUtil.post and records, as a word, which hook of
 * CallbackForasynchttp the reply reaches: onNullData, onMinusNine, onMinusTen or onFailur.
 * dismissProgress sets a flag, and the caller polls that flag before reading the result.
 */
package com.syvotix.apps.utils;

import static org.junit.Assert.assertEquals;

import com.syvotix.apps.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The legacy {code, msg, data} envelope, through the Mine tab's daily A-bean sign-in call. */
@RunWith(RobolectricTestRunner.class)
public class CallbackForasynchttpTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    private static String signIn(String uid) {
        final StringBuilder outcome = new StringBuilder();
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals but must still change the flag.
        final boolean[] done = {false};
        HttpUtil.post("https://ies.lessonhub.example/ECI/kouyuxiu/ies_base.ashx?AppKey=YOUR_APP_KEY&action=ABeanSignIn&AppUID=" + uid,
                new CallbackForasynchttp() {
                    @Override
                    protected void onNullData() {
                        outcome.append("signed");
                    }

                    @Override
                    protected void onMinusNine() {
                        outcome.append("already");
                    }

                    @Override
                    protected void onMinusTen() {
                        outcome.append("failed");
                    }

                    @Override
                    protected void onFailur() {
                        outcome.append("network");
                    }

                    @Override
                    protected void dismissProgress() {
                        done[0] = true;
                    }
                });
        // The flag is set by dismissProgress, so the outcome is read only once that hook has run
        // for this request.
        Backend.await(() -> done[0]);
        return outcome.toString();
    }

    @Test
    public void nullDataIsTheSignInAndMinusNineTheSecondOfTheDay() {
        // The order matters: the first sign-in of uid 1002 gets null data, and the second call on
        // the same day gets -9. The test therefore also needs 1002 not to have signed in already
        // that day on the backend.
        assertEquals("signed", signIn("1002"));
        assertEquals("already", signIn("1002"));
    }

    @Test
    public void minusTenForAnUnknownUser() {
        // The backend does not know uid 999999, and it answers with -10.
        assertEquals("failed", signIn("999999"));
    }
}
