package cn.zenbedex.android.config;

final class ResultDispatcher implements Runnable {

    private Collector collector;
    private byte[] data;
    private Collector.Slot slot;

    ResultDispatcher(Collector collector, byte[] data, Collector.Slot slot) {
        this.collector = collector;
        this.data = data;
        this.slot = slot;
    }

    /**
     * The slot is notified only after handleResult returns; an exception there skips onComplete.
     */
    @Override
    public void run() {
        collector.handleResult(data);
        Collector.Slot slot = this.slot;
        // A null slot means no completion notice is needed.
        if (slot != null) {
            slot.onComplete();
        }
    }
}
