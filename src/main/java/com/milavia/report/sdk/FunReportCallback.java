package com.milavia.report.sdk;

/**
 * Receives results from the report SDK; both methods are notifications without return values.
 */
public interface FunReportCallback {

    /**
     * 判定为付费用户
     */
    void onPaidUserIdentified();

    /**
     * 额外参数(如: 除PR值以外的动态配置参数)加载回调
     *
     * @param extraParam 远程配置的额外参数
     */
    void onExtraConfigLoad(String extraParam);
}
