package com.lorsalin.coin.sdk.entity;

/**
 * 购买类型
 */
public enum  BuyType {
    /**
     * Default when the value could not be determined.
     */
    UNKNOWN,//未知
    Y,
}
