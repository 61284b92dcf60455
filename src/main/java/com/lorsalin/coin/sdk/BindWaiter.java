/*
 * Implements ServiceConnection so that a bound binder reaches a thread waiting on a shared lock.
 * On connection it stores the binder and itself in the shared references, then wakes all waiters
 * on the lock. Disconnection is ignored, so the stored binder stays set.
 */
package com.lorsalin.coin.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.atomic.AtomicReference;

public final class BindWaiter implements ServiceConnection {
    public final AtomicReference binderRef;
    public final AtomicReference connectionRef;
    public final Object lock;

    public BindWaiter(AtomicReference binderRef, AtomicReference connectionRef, Object lock) {
        this.binderRef = binderRef;
        this.connectionRef = connectionRef;
        this.lock = lock;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // The references are filled before notifying, so a waiter that wakes, or that checks
        // before waiting, sees a non-null binder.
        this.binderRef.set(binder);
        this.connectionRef.set(this);
        synchronized(this.lock) {
            try {
                this.lock.notifyAll();
            } catch (Throwable ignored) {
            }

        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
