package com.lorsalin.coin.sdk;

import android.os.Debug;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Posted to the main thread by EnvironmentChecker: while the checker still waits, records whether
 * a debugger holds the app, then wakes the checker.
 */
public final class MainThreadProbe implements Runnable {
    public final AtomicBoolean finish;
    public final AtomicReference<Boolean> stop;
    public final Object lock;

    public MainThreadProbe(AtomicBoolean finish, AtomicReference<Boolean> stop, Object lock) {
        this.finish = finish;
        this.stop = stop;
        this.lock = lock;
    }

    @Override
    public void run() {
        synchronized (lock) {
            if (!finish.get()) {
                stop.set(Debug.isDebuggerConnected());
                lock.notifyAll();
            }
        }
    }
}
