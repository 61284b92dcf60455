package cn.zenbedex.android.deviceid.oaid;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Common contract for device identifier providers; getMessages and getExtra carry diagnostics
 * beside the identifiers.
 */
public interface IdProvider {
    /**
     * 获取oaid
     *
     * @return oaid
     */
    String getOaid();

    /**
     * 获取vaid
     *
     * @return vaid
     */
    String getVaid();

    /**
     * 获取aaid
     *
     * @return aaid
     */
    String getAaid();

    /**
     * 获取udid
     *
     * @return udid
     */
    String getUdid();

    /**
     * 获取消息
     *
     * @return msg
     */
    String getMessages();

    /**
     * 启动
     *
     * @param executor 线程池
     */
    void start(ScheduledThreadPoolExecutor executor);

    /**
     * 判断是否支持
     *
     * @return flag
     */
    boolean isSupported();

    /**
     * 获取扩展信息
     *
     * @return 扩展信息
     */
    String getExtra();
}
