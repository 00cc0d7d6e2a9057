/*
 * Sends the splash screen's GetStartAd call through HttpUtil.postKYX with a Recorder callback,
 * then waits until onEnd has run. Recorder stores the decoded HomeAd, the code of any non-success
 * reply and the fact that the call ended. The tests cover three cases: a correctly signed call
 * returns the ad; a parameter changed after signing is refused with code -1 and the server's
 * message as a toast; a token the server does not know gives codeTokenInvalid and empties the
 * local token.
 */
package com.syvotix.base.httpretrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syvotix.apps.Backend;
import com.syvotix.apps.bean.HomeAd;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** The envelope of the /api/* calls as the splash screen's GetStartAd call goes through it. */
@RunWith(RobolectricTestRunner.class)
public class CallBackForRetrofitTest {

    /** Records what the envelope handling hands on. */
    static class Recorder extends CallBackForRetrofitChild<HomeAd> {
        HomeAd ad;
        Integer elseCode;
        boolean ended;

        Recorder() {
            super(0);
        }

        @Override
        protected void onSucceed(HomeAd obj) {
            ad = obj;
        }

        @Override
        protected void onElseCode(int code, String errMsg) {
            // The base method runs before the code is recorded, so whatever the base class does
            // for such codes still happens.
            super.onElseCode(code, errMsg);
            elseCode = code;
        }

        /**
         * Left empty, so a refused request sets no field of the recorder.
         */
        @Override
        public void cantRequest(int... refuseCode) {
        }

        @Override
        public void onEnd() {
            // ended is the only signal that getStartAd polls, so a test reads the other fields
            // only after onEnd.
            ended = true;
        }
    }

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    private static Recorder getStartAd(HashMap<String, String> params) {
        Recorder callback = new Recorder();
        HttpUtil.postKYX("GetStartAd", params, callback);
        Backend.await(() -> callback.ended);
        return callback;
    }

    @Test
    public void signedCallGetsItsDataObject() {
        // URLUtils.addSign's result is cast back to HashMap, the type getStartAd takes.
        Recorder callback = getStartAd((HashMap<String, String>) URLUtils.addSign(new HashMap<String, String>()));
        assertNull(callback.elseCode);
        assertEquals("/files/start_ad.png", callback.ad.AdImg);
        assertEquals(2, callback.ad.ActivityIsStart);
    }

    @Test
    public void fieldChangedAfterSigningIsRefusedWithTheServersMessage() {
        HashMap<String, String> params = (HashMap<String, String>) URLUtils.addSign(new HashMap<String, String>());
        // AppTagID is added after signing, so the sign no longer matches the parameters. The
        // server answers -1 with "invalid sign", and the test expects that text as the latest
        // toast.
        params.put("AppTagID", "23");
        Recorder callback = getStartAd(params);
        assertNull(callback.ad);
        assertEquals(-1, (int) callback.elseCode);
        assertEquals("invalid sign", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tokenTheServerDoesNotKnowIsCleared() {
        // A token the server has never issued is set before the call. After the reply, the local
        // token must be empty.
        ConfigsForHttpretrofitSDK.setToken("Bearer stale-token");
        Recorder callback = getStartAd((HashMap<String, String>) URLUtils.addSign(new HashMap<String, String>()));
        assertEquals(ConfigsForHttpretrofitSDK.codeTokenInvalid, (int) callback.elseCode);
        assertTrue(android.text.TextUtils.isEmpty(ConfigsForHttpretrofitSDK.getLoacalToken()));
    }
}
