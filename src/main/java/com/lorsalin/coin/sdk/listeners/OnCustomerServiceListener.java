package com.lorsalin.coin.sdk.listeners;

/*
    获取客服信息的监听器
 */
public interface OnCustomerServiceListener {
    //获取客服信息结果回调
    void onCustomerServiceResult(String qrcode);
}
