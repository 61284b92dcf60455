package cn.zenbedex.android.deviceid;

import cn.zenbedex.android.deviceid.oaid.IdProvider;

/**
 * Starts one provider on the manager's pool; the provider reports back through its listener.
 */
final class CollectorTask implements Runnable {
    private final AesCipher manager;
    private final IdProvider collector;

    CollectorTask(AesCipher manager, IdProvider collector) {
        this.manager = manager;
        this.collector = collector;
    }

    @Override
    public final void run() {
        collector.start(manager.executor);
    }
}
