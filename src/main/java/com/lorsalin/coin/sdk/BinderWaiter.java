/*
 * Hands a bound service's IBinder from the connection callback to one waiting caller.
 * onServiceConnected puts the binder into a one-slot blocking queue and takeBinder blocks until it
 * arrives. takeBinder may run only once per instance; a second call throws IllegalStateException.
 */
package com.lorsalin.coin.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class BinderWaiter implements ServiceConnection {
    public boolean taken = false;
    public final LinkedBlockingQueue<IBinder> binderQueue =
            new LinkedBlockingQueue<IBinder>(1);

    public final IBinder takeBinder() throws InterruptedException {
        if (this.taken) {
            throw new IllegalStateException();
        }
        this.taken = true;
        return this.binderQueue.take();
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // If the thread is interrupted while waiting to put, the binder is dropped and
            // takeBinder keeps waiting.
            this.binderQueue.put(service);
        } catch (InterruptedException ignore) {
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
