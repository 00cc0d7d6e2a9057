// Stand-in for the old WeChat SDK's BaseResp (not served by any registry): base of the answers
// WeChat sends back to the app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    /**
     * Only a subset of the SDK's error codes.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
