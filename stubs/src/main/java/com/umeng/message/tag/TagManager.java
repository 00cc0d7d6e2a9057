// Stand-in for Umeng push's TagManager (not served compatibly by any registry): keeps the tags
// in memory and answers each call with success, asynchronously.
package com.umeng.message.tag;

import android.os.Handler;
import android.os.Looper;

import com.umeng.message.common.inter.ITagManager;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Adds or removes tags in an in-memory set, then posts a success result with status "ok" to a
 * non-null callback on the main looper.
 */
public class TagManager {
    private final Set<String> tags = new LinkedHashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface TCallBack {
        void onMessage(boolean success, ITagManager.Result result);
    }

    public void add(TCallBack callBack, String... newTags) {
        synchronized (tags) {
            tags.addAll(Arrays.asList(newTags));
        }
        answer(callBack);
    }

    public void delete(TCallBack callBack, String... oldTags) {
        synchronized (tags) {
            tags.removeAll(Arrays.asList(oldTags));
        }
        answer(callBack);
    }

    private void answer(final TCallBack callBack) {
        if (callBack == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onMessage(true, new ITagManager.Result("ok"));
            }
        });
    }
}
