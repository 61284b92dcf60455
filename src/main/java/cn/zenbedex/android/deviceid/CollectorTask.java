package cn.zenbedex.android.deviceid;

import cn.zenbedex.android.deviceid.oaid.IdProvider;

/**
 * Starts one provider on the manager's pool; the provider reports back through its listener.
 */
final class CollectorTask implements Runnable {
    private final VendorIdCollector manager;
    private final IdProvider collector;

    CollectorTask(VendorIdCollector manager, IdProvider collector) {
        this.manager = manager;
        this.collector = collector;
    }

    @Override
    public final void run() {
        collector.start(manager.executor);
    }
}
