// Stand-in for Umeng push's PushAgent (not served compatibly by any registry): no push service
// runs here; register answers with a device token made from this device's id and the app's
// package, without asking any server, and it hands out the in-memory TagManager.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.message.tag.TagManager;

public class PushAgent {
    private static PushAgent instance;
    private final TagManager tagManager = new TagManager();
    private Context context;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** Answers on the main thread, as the real SDK does once its server has registered the device. */
    public void register(final IUmengRegisterCallback callback) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String token = String.format("%08x%08x", context.getPackageName().hashCode(),
                String.valueOf(id).hashCode());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token);
            }
        });
    }

    /**
     * Does nothing here, whereas the Umeng SDK's onAppStart records the app's launch for its push
     * statistics.
     */
    public void onAppStart() {
    }

    public TagManager getTagManager() {
        return tagManager;
    }
}
