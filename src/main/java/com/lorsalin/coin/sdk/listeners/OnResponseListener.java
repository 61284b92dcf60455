package com.lorsalin.coin.sdk.listeners;

import com.lorsalin.coin.sdk.net.Message;

/*
     请求结果的监听器
 */
public interface OnResponseListener<T> {
    //请求成功
    void onResponse(T result);

    //返回请求的结果文本
    void onResponseBody(String body);

    //服务器返回的结果错误监听
    void onError(Message message);
}
