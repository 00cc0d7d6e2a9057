// Stand-in for iFlytek MSC's SpeechEvaluator (not served by any registry): the app only sets
// parameters on it, which are kept in a map.
package com.iflytek.cloud;

public class SpeechEvaluator {
    private final SpeechParams params = new SpeechParams();

    public boolean setParameter(String key, String value) {
        return params.set(key, value);
    }
}
