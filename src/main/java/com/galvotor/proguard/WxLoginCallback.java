/*
 * Bridges a login result. Failure reports a fixed login-failed message to the withdrawal callback,
 * and success passes the returned string to the handler's login2.
 */
package com.galvotor.proguard;

import com.quavavo.IWxLoginCallBack;
import com.quavavo.IWxtxCallBack;

public class WxLoginCallback implements IWxLoginCallBack {

  public final RewardManager2 handler;
  public final IWxtxCallBack callback;

  public WxLoginCallback(RewardManager2 handler,
                         IWxtxCallBack callback) {
    this.handler = handler;
    this.callback = callback;
  }


  @Override
  public void onError(String msg) {
    this.callback.onFail("登录失败");
  }

  @Override
  public void onSuccess(String msg) {
    this.handler.login2(msg);
  }
}
