package cn.zenbedex.android.core.config;

final class DelayedCollectorTask implements Runnable {
    private DeviceInfoCollector collector;

    DelayedCollectorTask(DeviceInfoCollector collector) {
        this.collector = collector;
    }

    @Override
    public final void run() {
        // Runs later and posts a fresh task of kind 121 to the collector's handler, so the work
        // happens on that handler's thread.
        collector.handler.post(TaskFactory.createTask(collector.context,
            121));
    }
}
