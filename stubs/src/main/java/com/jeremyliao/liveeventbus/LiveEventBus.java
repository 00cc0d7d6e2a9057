// Stand-in for LiveEventBus (not served compatibly by any registry): a process-wide bus with one
// LiveData-backed channel per key; post() may be called from any thread.
package com.jeremyliao.liveeventbus;

import android.arch.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

public final class LiveEventBus {
    private static final LiveEventBus INSTANCE = new LiveEventBus();
    private final Map<String, Observable<Object>> channels = new HashMap<>();

    private LiveEventBus() {
    }

    public static LiveEventBus get() {
        return INSTANCE;
    }

    public synchronized Observable<Object> with(String key) {
        Observable<Object> channel = channels.get(key);
        if (channel == null) {
            channel = new Observable<>();
            channels.put(key, channel);
        }
        return channel;
    }

    public static class Observable<T> {
        private final MutableLiveData<T> liveData = new MutableLiveData<>();

        public void post(T value) {
            liveData.postValue(value);
        }
    }
}
