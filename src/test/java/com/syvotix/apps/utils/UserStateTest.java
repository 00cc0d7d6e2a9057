/*
 * Checks that the logged-in user's state can be written through one class (Constants.Extra,
 * UserUtils or ConfigsForHttpretrofitSDK) and read through another, and that UserUtils.resetUser
 * clears it. A second test checks that ACache drops an entry once its lifetime has passed while
 * keeping one stored without a lifetime.
 */
package com.syvotix.apps.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syvotix.apps.cache.ACache;
import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stores that hold the logged-in user, and the cache the splash keeps its ad in. */
@RunWith(RobolectricTestRunner.class)
public class UserStateTest {

    @Test
    public void userStateWrittenOneWayIsReadTheOtherAndLogoutClearsIt() {
        // Each value is set through one class and read back through another in the asserts below,
        // so the test proves the classes share one store rather than each keeping its own copy.
        Constants.Extra.setUId(1001);
        Constants.Extra.setWaiJiaoUIdNew(501);
        UserUtils.setName("Anna Reed");
        ConfigsForHttpretrofitSDK.setToken("Bearer abc");

        assertEquals("Anna Reed", Constants.Extra.getName());
        assertEquals(501, UserUtils.getWaiJiaoUIdNew());
        // isLogin is true here with both a uid and a token set.
        assertTrue(UserUtils.isLogin());

        // After the reset, the uid and both tutor ids read 0, and isLogin turns false.
        UserUtils.resetUser();
        assertEquals(0, Constants.Extra.getUId());
        assertEquals(0, Constants.Extra.getWaiJiaoUId());
        assertEquals(0, UserUtils.getWaiJiaoUIdNew());
        assertFalse(UserUtils.isLogin());
    }

    @Test
    public void cacheKeepsValuesUntilTheyExpire() throws InterruptedException {
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        cache.put(Constants.ExtraAd.ADTITLE, "Spring speaking challenge");
        // The third argument gives this entry a lifetime. After the 1100 ms sleep it reads as
        // null, while the title, stored without a lifetime, still reads back.
        cache.put(Constants.ExtraAd.ADKINK, "x", 1);
        assertEquals("Spring speaking challenge", cache.getAsString(Constants.ExtraAd.ADTITLE));
        Thread.sleep(1100);
        assertNull(cache.getAsString(Constants.ExtraAd.ADKINK));
        assertEquals("Spring speaking challenge", cache.getAsString(Constants.ExtraAd.ADTITLE));
    }
}
