package com.lorsalin.coin.sdk.listeners;

import java.util.List;

//初始化被禁用的平台的监听器
public interface OnForbiddenInitPlatformsListener {

    //返回被禁用的平台列表
    void onResult(List<String> forbiddenInitPlatforms);
}
