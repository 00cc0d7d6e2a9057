/*
 * saveDeviceId calls exactly one of these three methods, synchronously, before it returns.
 */
package com.syvotix.apps.aoid;

/**
 * Outcome of AoidUtils.saveDeviceId: the id was read and saved, the device has none, or reading failed.
 */
public interface OnNewDeciceCallback {

    void support(String id);

    void unsupport(String msg);

    void unError(String errMsg);
}
