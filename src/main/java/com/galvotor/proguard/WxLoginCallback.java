package com.galvotor.proguard;

import com.quavavo.IWxLoginCallBack;
import com.quavavo.IWxtxCallBack;

/**
 * WeChat login result. Success passes the message to login2, and failure reports "登录失败" to the
 * callback.
 */
public class WxLoginCallback implements IWxLoginCallBack {

  public final LoginCallbackHolder handler;
  public final IWxtxCallBack callback;

  public WxLoginCallback(LoginCallbackHolder handler,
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
