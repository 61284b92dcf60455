package cn.zenbedex.android.deviceid;

import cn.zenbedex.android.deviceid.oaid.IdProvider;
import cn.zenbedex.android.deviceid.oaid.ServiceConfig;

final class ConfigParser implements ServiceConfig {
    private VendorIdCollector cipher;

    ConfigParser(VendorIdCollector cipher) {
        this.cipher = cipher;
    }

    /**
     * Every report is handed to the cipher unchanged, with no filtering here.
     */
    @Override
    public final void onReport(IdProvider provider) {
        VendorIdCollector.onCollectorFinished(cipher, provider);
    }
}
