package com.lorsalin.coin.sdk.entity;

/**
 * Only these two kinds exist; callers switching on it need both cases.
 */
public enum  CustomerServiceType {
    OUT,//四方平台
    DEFAULT,//默认

}
