package com.lorsalin.coin.sdk.listeners;

import com.lorsalin.coin.sdk.net.Message;

/*
    全局错误消息的监听器
 */
public interface OnGlobalErrorMessageListener {
    //sdk请求出现的异常回调
    void onGlobalErrorMessage(Message message);
}
