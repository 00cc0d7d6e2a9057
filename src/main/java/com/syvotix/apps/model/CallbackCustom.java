/*
 * Default callback: onException prints the stack trace of its first argument, or of the cast
 * failure if that argument isn't an Exception, and ignores any later arguments; onNull does
 * nothing.
 */
package com.syvotix.apps.model;

public class CallbackCustom {

    public void onException(Object... objects) {
        if (objects != null && objects.length > 0) {
            try {
                Exception e = (Exception) objects[0];
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onNull() {

    }
}
