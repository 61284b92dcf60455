package cn.zenbedex.android.config;

import java.util.concurrent.CountDownLatch;

/**
 * 回调结果并释放闩锁
 */
final class LatchReleaser implements Runnable {

    private Collector collector;
    private CountDownLatch latch;

    LatchReleaser(Collector collector, CountDownLatch latch) {
        this.collector = collector;
        this.latch = latch;
    }

    /**
     * countDown runs after onResult, so a waiting thread sees the callback finished; if onResult
     * throws, the latch is never released.
     */
    @Override
    public void run() {
        collector.callback.onResult(collector.resultCode, collector.resultData);
        latch.countDown();
    }
}
