package cn.zenbedex.android.deviceid;

import cn.zenbedex.android.deviceid.oaid.IdProvider;
import cn.zenbedex.android.deviceid.oaid.ServiceConfig;

final class ProviderListener implements ServiceConfig {
    private VendorIdCollector collector;

    ProviderListener(VendorIdCollector collector) {
        this.collector = collector;
    }

    /**
     * Every report is handed to the collector unchanged, with no filtering here.
     */
    @Override
    public final void onReport(IdProvider provider) {
        VendorIdCollector.onCollectorFinished(collector, provider);
    }
}
