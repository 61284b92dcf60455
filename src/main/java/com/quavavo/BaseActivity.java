/*
 * Receives WeChat SDK callbacks. On create and on each new intent, it hands the intent to an
 * IWXAPI built with the configured WeChat key, and the SDK then reports through onReq or onResp.
 * Responses tagged with the transaction wechat_login are forwarded to the login callback held by
 * WeChatApi.instance, with the auth code on success or a Chinese message on failure. onNewIntent,
 * onReq and onResp all finish the activity, so it only relays a result.
 */
package com.quavavo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvotor.proguard.AppConfig;
import com.galvotor.proguard.WeChatApi;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class BaseActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.getInstance(this).getWxKey(), false);
        wxApi.handleIntent(this.getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return the newest one.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        baseReq.getType();
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp == null) {
            finish();
            return;
        }
        String resultMsg;
        // The transaction must be non-null, because each branch below calls equals on it.
        String transaction = resp.transaction;
        // ERR_OK passes the SendAuth code to onSuccess; user cancel, auth denial and any other
        // code each send their own message to onError.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (transaction.equals("wechat_login")) {
                    // The cast assumes that any successful response tagged wechat_login is an auth
                    // response.
                    SendAuth.Resp authResp = (SendAuth.Resp) resp; // 授权
                    WeChatApi.instance.loginCallback.onSuccess(authResp.code);
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                resultMsg = "登录取消";
                if (transaction.equals("wechat_login")) {
                    WeChatApi.instance.loginCallback.onError(resultMsg);
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                resultMsg = "登录被拒绝";
                if (transaction.equals("wechat_login")) {
                    WeChatApi.instance.loginCallback.onError(resultMsg);
                }
                finish();
                break;
            default:
                resultMsg = "登录错误";
                if (transaction.equals("wechat_login")) {
                    WeChatApi.instance.loginCallback.onError(resultMsg);
                }
                finish();
                break;
        }
        finish();
    }
}
