/*
 * Application subclass whose onCreate runs once per process, before any screen. It fills static
 * state that the rest of the app reads: the app context, the screen size and status bar height in
 * Constants, the saved coid, and the image loader setup. It also tracks screens registered with
 * addActivity and drops each one when it is destroyed, so logout can finish them all. Pending
 * reminder switches collect in mStatuses and are flattened for the server by getStatusPushswitch.
 */
package com.syvotix.apps.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.blankj.utilcode.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.U_SP;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: app-wide state reached through statics, the stack of open screens that logout
 * closes, and the set-up done at start (utilcode, storage paths, screen size, image loader).
 * SDKs that need the user's privacy consent start later, in {@link BaseAppProxy#initSDKWithPrivacy()}.
 */
public class BaseApp extends Application {

    /** Debug build: debug toasts and test-only entries. Off in this build. */
    public static boolean isDebug = false;
    /**
     * The application context saved in onCreate; it is null before that runs.
     */
    public static Context context;
    /** The device's IP address, once looked up by {@link #getIP()}. */
    public static String IP;
    /** Push registration id (the device token that push registration answers; none before it). */
    public static String regid;
    /** Chosen VIP package (course order id), 0 while none; kept in U_SP "coid". */
    public static int coid;
    /** Offset of the server clock from the device clock, in seconds. */
    public static long TIME;
    /** Which screen started a WeChat payment (1 = A-bean purchase). */
    public static int WXPAYFROM;
    /** Set after a login with a token, so that an invalid-token answer is acted on. */
    public static boolean needAnswerTokeninvalid;
    public static int inAllteachersOrPreClass;

    /**
     * addActivity skips duplicates, so each screen is finished at most once.
     */
    private static final List<Activity> activities = new ArrayList<>();
    /** Changed reminder switches not yet sent to the server, by remind type. */
    private static final Map<Integer, Map<String, Integer>> mStatuses = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Utils.init(this);
        Constants.initPaths(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Constants.windowWidth = dm.widthPixels;
        Constants.windowHeight = dm.heightPixels;
        // Looks up the platform's status_bar_height dimen by name; an id of 0 means none was
        // found, and STATUS_PADDINGTOP keeps its previous value.
        int statusBar = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBar > 0) {
            Constants.STATUS_PADDINGTOP = getResources().getDimensionPixelSize(statusBar);
        }
        // Restores the chosen package, so getCoid is right after a restart.
        coid = U_SP.getInt("coid");
        activities.clear();
        mStatuses.clear();

        // Memory and disk caching apply to every display call that passes no options of its own;
        // ImageLoader must be initialised before its first use.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .build());

        // Only the destroy callback does anything: it drops destroyed screens so the list holds no
        // dead activities.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /** Adds a screen to the stack that {@link #finishAllActivities()} closes. */
    public static void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** Finishes every screen added with {@link #addActivity(Activity)} (logout). */
    public static void finishAllActivities() {
        // Walks a copy, so removals by onActivityDestroyed cannot disturb the loop. Screens
        // already finishing are skipped, and the list is cleared without waiting for their destroy
        // callbacks.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /** Same as {@link #finishAllActivities()}. */
    public static void finishAllActivity() {
        finishAllActivities();
    }

    /** The device's first non-loopback IPv4 address, or "" without one. */
    public static String getIP() {
        try {
            // Goes through the interfaces in the order the system lists them and returns the first
            // non-loopback IPv4 address, caching it in IP; IPv6 addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        IP = address.getHostAddress();
                        return IP;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no address matched or the lookup threw; the last cached IP, if any, is
        // returned instead.
        return IP == null ? "" : IP;
    }

    public static String getRegid() {
        // Returns "" rather than null until push registration has delivered a token.
        return regid == null ? "" : regid;
    }

    public static int getCoid() {
        return coid;
    }

    /** Test-only behaviour (throwing on bad server data, test entries): only in debug builds. */
    public static boolean canTest() {
        return isDebug;
    }

    /** Like {@link #canTest()}, for a test entry that the caller can switch off with false. */
    public static boolean canTest(boolean enabled) {
        return isDebug && enabled;
    }

    /**
     * Returns the live map, so callers add or clear pending switches in it directly.
     */
    public static Map<Integer, Map<String, Integer>> getmStatuses() {
        return mStatuses;
    }

    /** The pending reminder switches as the list the server takes ([{RemingType, Status}, …]). */
    public static List<Map<String, Integer>> getStatusPushswitch() {
        // Copies only the outer list; the inner maps are the same objects held in mStatuses.
        return new ArrayList<>(mStatuses.values());
    }
}
