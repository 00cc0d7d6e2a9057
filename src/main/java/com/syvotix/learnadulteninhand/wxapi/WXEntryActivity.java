/*
 * Each launch registers the app with the WeChat API and passes the intent to handleIntent, which
 * calls onReq or onResp; both finish the activity. A successful login answer goes to the listener
 * set through setWeChatLoginAuth, or waits in mPendingCode until one is set, while a cancel or any
 * other answer only shows a toast.
 */
package com.syvotix.learnadulteninhand.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.syvotix.apps.utils.ConstantsSecret;
import com.syvotix.learnadulteninhand.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信回调页：WeChat opens it with the answer to a login request (SendAuth). The authorisation code
 * goes to the registered WeChatLoginAuth; a code that arrives before anyone registers is kept and
 * handed over on registration.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /** The last instance WeChat opened; the login screen registers itself through it. */
    public static WXEntryActivity wXEntryActivity;
    private WeChatLoginAuth mWeChatLoginAuth;
    private String mPendingCode;
    private IWXAPI api;

    public interface WeChatLoginAuth {
        void weChatLoginlistener(String code);
    }

    public void setWeChatLoginAuth(WeChatLoginAuth weChatLoginAuth) {
        mWeChatLoginAuth = weChatLoginAuth;
        // The pending code is cleared before the call, so it is delivered once even if a listener
        // registers again.
        if (weChatLoginAuth != null && mPendingCode != null) {
            String code = mPendingCode;
            mPendingCode = null;
            weChatLoginAuth.weChatLoginlistener(code);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wXEntryActivity = this;
        api = WXAPIFactory.createWXAPI(this, ConstantsSecret.WXAppID, false);
        api.registerApp(ConstantsSecret.WXAppID);
        // An intent without an answer from WeChat has nothing to show.
        if (!api.handleIntent(getIntent(), this)) finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this answer instead of the first launch's
        // intent.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) finish();
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only an OK SendAuth.Resp carries a code; an OK answer of another type falls through to
        // the denied toast.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            String code = ((SendAuth.Resp) resp).code;
            if (mWeChatLoginAuth != null) mWeChatLoginAuth.weChatLoginlistener(code);
            else mPendingCode = code;
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            Toast.makeText(getApplicationContext(), R.string.wxentry_login_cancelled, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), R.string.wxentry_login_denied, Toast.LENGTH_SHORT).show();
        }
        // Every answer closes the screen, whether a code was handed over or not.
        finish();
    }
}
