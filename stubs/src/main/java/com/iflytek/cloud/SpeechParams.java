// Part of the iFlytek MSC stand-in (not served by any registry): the parameter map shared by the
// engine objects. Setting PARAMS to null clears every parameter.
package com.iflytek.cloud;

import java.util.HashMap;

class SpeechParams {
    private final HashMap<String, String> values = new HashMap<>();

    synchronized boolean set(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            values.clear();
        } else if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        return true;
    }

    synchronized String get(String key) {
        return values.get(key);
    }

    int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(get(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
