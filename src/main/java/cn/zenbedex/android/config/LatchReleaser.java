package cn.zenbedex.android.config;

import java.util.concurrent.CountDownLatch;

/**
 * 回调结果并释放闩锁
 */
final class LatchReleaser implements Runnable {

    private SdkCore collector;
    private CountDownLatch latch;

    LatchReleaser(SdkCore collector, CountDownLatch latch) {
        this.collector = collector;
        this.latch = latch;
    }

    /**
     * countDown runs after the collection, so a waiting thread sees it finished; if it
     * throws, the latch is never released.
     */
    @Override
    public void run() {
        collector.collector.run();
        latch.countDown();
    }
}
