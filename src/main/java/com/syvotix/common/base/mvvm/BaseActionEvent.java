/*
 * Immutable pair of an action code and an optional message that a ViewModel posts through its
 * action LiveData and that BaseVA turns into a UI hook by a switch on the code.
 */
package com.syvotix.common.base.mvvm;

/**
 * A UI command sent by a ViewModel: its code (see BaseVM) and an optional message.
 */
public class BaseActionEvent {
    private final int action;
    private final String message;

    public BaseActionEvent(int action) {
        this(action, null);
    }

    public BaseActionEvent(int action, String message) {
        this.action = action;
        this.message = message;
    }

    public int getAction() {
        return action;
    }

    public String getMessage() {
        return message;
    }
}
