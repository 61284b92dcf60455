package com.lorsalin.coin.sdk.entity;

/**
 * 表示应用类型，主要表示是否是测试包
 */
public enum AppType {
    /**
     * Default when the value could not be determined.
     */
    UNKNOWN,//未知
    Y,//是否是测试包
    N,//不是测试包
}
