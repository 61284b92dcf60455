/*
 * Receives WeChat's login authorization callbacks. Both onCreate and onNewIntent pass the incoming
 * intent to WeChatApiManager.handleIntent with this activity as the IWXAPIEventHandler, and
 * responses come back through onResp. On success, the auth code goes to ApiRequests.loginWithCode.
 * If DeviceIdStore.tdId is still empty, the login is instead handed to tasks on
 * LuckyCoinSdk.sThreadPool. Cancel, deny and other errors show a local message from the string
 * resources. The activity finishes after every response.
 */
package com.lorsalin.coin.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lorsalin.coin.sdk.net.Message;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.concurrent.CountDownLatch;

/**
 * 处理微信登录授权回调。
 */
public class RealWXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onReq(BaseReq baseReq) {}

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // The cast assumes that a successful response answers a SendAuth request, and code
                // is the authorization code sent on for login.
                String code = ((SendAuth.Resp) baseResp).code;
                LoginResultListener callback = new LoginResultListener();
                if (TextUtils.isEmpty(DeviceIdStore.tdId)) {
                    if (LuckyCoinSdk.getInstance().isLogEnable()) {
                        Log.e("JsonRequest", "td id is empty, waiting max 5s");
                    }
                    // 设备 ID 尚未就绪，先等待再发起登录
                    CountDownLatch latch = new CountDownLatch(1);
                    // Both tasks get the same one-count latch, and the code and callback go to
                    // DelayedLoginTask, so nothing waits on the calling thread.
                    LuckyCoinSdk.sThreadPool.execute(new CountDownRunnable(latch));
                    LuckyCoinSdk.sThreadPool.execute(new DelayedLoginTask(latch, code, callback));
                } else {
                    ApiRequests.loginWithCode(code, false, callback);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                WeChatApiManager.showMessage(Message.local(LuckyCoinSdk.getInstance().getAppContext().getString(R.string.lucky_login_cancel)));
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                WeChatApiManager.showMessage(Message.local(LuckyCoinSdk.getInstance().getAppContext().getString(R.string.lucky_login_deny)));
                break;
            default:
                WeChatApiManager.showMessage(Message.local(LuckyCoinSdk.getInstance().getAppContext().getString(R.string.lucky_login_fail)));
                break;
        }
        // Runs after every branch, including success, where the login result arrives on the
        // callback after this activity has closed.
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        WeChatApiManager.getInstance().handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this newest callback
        // instead of the one that launched the activity.
        setIntent(intent);
        WeChatApiManager.getInstance().handleIntent(intent, this);
    }
}
