package cn.zenbedex.android.deviceid;

import cn.zenbedex.android.deviceid.oaid.IdProvider;
import cn.zenbedex.android.deviceid.oaid.ServiceConfig;

final class ConfigParser implements ServiceConfig {
    private AesCipher cipher;

    ConfigParser(AesCipher cipher) {
        this.cipher = cipher;
    }

    /**
     * Every report is handed to the cipher unchanged, with no filtering here.
     */
    @Override
    public final void onReport(IdProvider provider) {
        AesCipher.onCollectorFinished(cipher, provider);
    }
}
