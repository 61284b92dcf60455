package app.download;

/**
 * Puts the stats' process-wide state back as a new process has it, since Robolectric keeps static
 * fields from one test to the next.
 */
public final class StatsReset {
    private StatsReset() {}

    public static void reset() {
        // Work an earlier test left on the worker thread (a token request, say) ends first.
        java.util.concurrent.CountDownLatch idle = new java.util.concurrent.CountDownLatch(1);
        Scheduler.postToWorker(idle::countDown);
        try {
            idle.await(10, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        EventTracker.instance = null;
        EventManager.instance = null;
        ChannelManager.instance = null;
        TokenManager.token = null;
        TokenManager.store = null;
        SecureStore.INSTANCES.clear();
        PrefsStore.instance = null;
        CacheFileUtils.initialized = false;
        LcManager.lc = "";
        LcManager.strategy = 1;
        LogConfig.serviceUrls.clear();
        ChannelConfig.data.clear();
        ChannelConfig.listeners.clear();
    }
}
