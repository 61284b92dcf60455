package cn.zenbedex.android.config;

final class ResultDispatcher implements Runnable {

    private SdkCore collector;
    private byte[] data;
    private SdkCore.Task slot;

    ResultDispatcher(SdkCore collector, byte[] data, SdkCore.Task slot) {
        this.collector = collector;
        this.data = data;
        this.slot = slot;
    }

    /**
     * The slot is notified only after the upload step returns; an exception there skips it.
     */
    @Override
    public void run() {
        SdkCore.upload(collector, data);
        SdkCore.Task slot = this.slot;
        // A null slot means no completion notice is needed.
        if (slot != null) {
            slot.run();
        }
    }
}
