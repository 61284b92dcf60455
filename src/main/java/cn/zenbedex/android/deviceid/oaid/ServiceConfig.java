package cn.zenbedex.android.deviceid.oaid;

/**
 * Hears each provider once it has its answer, or once it could not connect.
 */
public interface ServiceConfig {
    void onReport(IdProvider provider);
}
