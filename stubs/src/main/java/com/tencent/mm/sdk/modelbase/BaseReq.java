// Stand-in for the old WeChat SDK's BaseReq (not served by any registry): base of requests sent
// to WeChat.
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here, unlike the SDK's class, which declares abstract methods.
 */
public abstract class BaseReq {
}
