/*
 * Runs work on the main thread or on one shared background thread through static Handlers. Worker
 * tasks share one queue, so they run one at a time in posting order unless put at the front. When
 * logging is enabled, each task is wrapped in TracedRunnable before posting.
 */
package app.download;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class Scheduler {

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HandlerThread workerThread = new HandlerThread("thread");

    public static Handler workerHandler;

    static {
        // Priority 3 is below the default thread priority of 5; the thread must start before
        // getLooper, which returns null for a thread that is not running.
        workerThread.setPriority(3);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    public static void postToUi(Runnable implementer) {
        if (LogConfig.enabled) {
            mainHandler.post(new TracedRunnable(implementer));
        } else {
            mainHandler.post(implementer);
        }
    }

    public static void postToWorker(Runnable implementer) {
        if (LogConfig.enabled) {
            workerHandler.post(new TracedRunnable(implementer));
        } else {
            workerHandler.post(implementer);
        }
    }

    /**
     * The delay is in milliseconds, as Handler.postDelayed expects.
     */
    public static void postToWorkerDelayed(Runnable implementer, int i) {
        if (LogConfig.enabled) {
            workerHandler.postDelayed(new TracedRunnable(implementer), i);
        } else {
            workerHandler.postDelayed(implementer, i);
        }
    }

    public static void postToUiDelayed(Runnable implementer, int i) {
        if (LogConfig.enabled) {
            mainHandler.postDelayed(new TracedRunnable(implementer), i);
        } else {
            mainHandler.postDelayed(implementer, i);
        }
    }

    public static boolean isUiThread() {
        // A thread without a Looper has a null myLooper, so it is reported as not the UI thread.
        return Looper.getMainLooper().equals(Looper.myLooper());
    }

    public static void ensureUiThread() {
        if (!isUiThread()) {
            throw new IllegalStateException("ensureUiThread: thread check failed");
        }
    }

    public static void ensureNonUiThread() {
        if (isUiThread()) {
            throw new IllegalStateException("ensureNonUiThread: thread check failed");
        }
    }

    /**
     * Runs ahead of worker tasks already queued.
     */
    public static void postToWorkerFront(Runnable runnable) {
        if (LogConfig.enabled) {
            workerHandler.postAtFrontOfQueue(new TracedRunnable(runnable));
        } else {
            workerHandler.postAtFrontOfQueue(runnable);
        }
    }

    public static Handler getWorkerHandler() {
        return workerHandler;
    }

    public static Looper getWorkerLooper() {
        return workerThread.getLooper();
    }

}
