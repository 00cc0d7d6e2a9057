/*
 * Adds nothing to CallbackForRequestNetwork and extends its raw type, so its T is not passed on.
 */
package com.syvotix.apps.utils.retrofit;

@Deprecated
public class CallBackForMsgDetail<T> extends CallbackForRequestNetwork {
}
