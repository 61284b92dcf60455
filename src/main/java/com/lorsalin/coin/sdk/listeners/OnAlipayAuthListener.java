package com.lorsalin.coin.sdk.listeners;

import com.lorsalin.coin.sdk.net.Message;

/*
  支付宝授权的监听器
 */
public interface OnAlipayAuthListener {

    //开始授权
    void onStart();

    //授权失败
    void onError(Message message);

    //授权成功
    void onComplete();
}
