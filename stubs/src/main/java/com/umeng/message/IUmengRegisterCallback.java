// Stand-in for Umeng push's IUmengRegisterCallback (not served compatibly by any registry): the
// answer to PushAgent.register, the device token or a failure.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
