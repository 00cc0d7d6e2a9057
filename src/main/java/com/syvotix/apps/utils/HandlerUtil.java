/*
 * Null-checked wrappers around Handler.obtainMessage and sendMessage.
 */
package com.syvotix.apps.utils;

import android.os.Handler;
import android.os.Message;

/**
 * Sends a message with a what code (and a value) to a handler; a null handler is ignored.
 */
public class HandlerUtil {

    public static void sendMessage(Handler handler, int what) {
        // null resolves to the Object overload, since an int cannot be null, so arg1 stays 0 and
        // obj is null.
        sendMessage(handler, what, null);
    }

    /** The value goes into both arg1 and obj. */
    public static void sendMessage(Handler handler, int what, int value) {
        if (handler != null) {
            // obtainMessage(int, Object) boxes value into an Integer for obj. arg1 is then set as
            // well, so receivers can read either.
            Message msg = handler.obtainMessage(what, value);
            msg.arg1 = value;
            handler.sendMessage(msg);
        }
    }

    public static void sendMessage(Handler handler, int what, Object obj) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
    }
}
