package com.lorsalin.coin.sdk.listeners;

import com.lorsalin.coin.sdk.entity.AppType;
import com.lorsalin.coin.sdk.entity.BuyType;

/*
    app应用状态变化的监听器
 */
public interface OnAppTypeChangedListener {

    //app应用状态类型变化回调
    void onAppTypeChanged(AppType appType);

    //订单同步状态变化回调
    void onBuyTypeChanged(BuyType buyType);
}
