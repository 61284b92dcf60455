package cn.zenbedex.android.deviceid;

import cn.zenbedex.android.deviceid.ReportListener;
import cn.zenbedex.android.deviceid.oaid.ServiceConfig;

final class ConfigParser implements ReportListener {
    private AesCipher cipher;

    ConfigParser(AesCipher cipher) {
        this.cipher = cipher;
    }

    /**
     * Every report is handed to the cipher unchanged, with no filtering here.
     */
    @Override
    public final void onReport(ServiceConfig config) {
        cipher.handleReport(config);
    }
}
