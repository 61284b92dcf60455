/*
 * Runs work either on the main thread or on one shared background HandlerThread, which is created
 * and started when the class loads. Every post method wraps the runnable in SafeRunnable when
 * FeatureFlags.enabled is set and posts it unchanged otherwise. The two ensure methods throw
 * IllegalStateException when the caller is on the wrong thread.
 */
package app.download;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 提供常用的线程操作方法: {@link #postMain(Runnable)}
 * 和{@link #postWorker(Runnable)}
 */
public class ThreadHelper {

    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static HandlerThread workerThread = new HandlerThread("secure");
    public static Handler workerHandler;

    static {
        // The priority is 5 - 2 = 3, and it is set before start so the thread begins with it.
        // start must come before getLooper, which waits until the thread has prepared its looper.
        workerThread.setPriority(Thread.NORM_PRIORITY - 2);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    public static void ensureNonUiThread() {
        if (isUiThread()) {
            throw new IllegalStateException("ensureNonUiThread: thread check failed");
        }
    }

    public static void ensureUiThread() {
        if (!isUiThread()) {
            throw new IllegalStateException("ensureUiThread: thread check failed");
        }
    }

    /**
     * Posting at the front puts the task ahead of every message already queued on the worker.
     */
    public static void postWorkerAtFront(Runnable r) {
        if (FeatureFlags.enabled) {
            workerHandler.postAtFrontOfQueue(new SafeRunnable(r));
        } else {
            workerHandler.postAtFrontOfQueue(r);
        }
    }

    public static Looper getWorkerLooper() {
        return workerThread.getLooper();
    }

    /**
     * 检查是否处于主线程
     * @return true if the calling thread is the current application's main thread
     */
    public static boolean isUiThread() {
        Looper ml = Looper.myLooper();
        Looper uiLooper = Looper.getMainLooper();
        // myLooper returns null on a thread without a looper. Calling equals on the main looper
        // keeps that case a plain false instead of a NullPointerException.
        return (uiLooper.equals(ml));
    }

    public static void postMain(Runnable runnable) {
        if (FeatureFlags.enabled) {
            mainHandler.post(new SafeRunnable(runnable));
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void postWorker(Runnable runnable) {
        if (FeatureFlags.enabled) {
            workerHandler.post(new SafeRunnable(runnable));
        } else {
            workerHandler.post(runnable);
        }
    }

    public static Handler getWorkerHandler() {
        return workerHandler;
    }

    public static void postMainDelayed(final Runnable runnable, final int delayMillis) {
        if (FeatureFlags.enabled) {
            mainHandler.postDelayed(new SafeRunnable(runnable), delayMillis);
        } else {
            mainHandler.postDelayed(runnable, delayMillis);
        }
    }

    public static void postWorkerDelayed(final Runnable runnable, final int delayMillis) {
        if (FeatureFlags.enabled) {
            workerHandler.postDelayed(new SafeRunnable(runnable), delayMillis);
        } else {
            workerHandler.postDelayed(runnable, delayMillis);
        }
    }
}
