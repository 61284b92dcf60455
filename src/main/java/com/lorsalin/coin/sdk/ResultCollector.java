/*
 * Fetches a string from a remote bound service and caches it with a status code. queryInfo binds,
 * waits up to one second for BindWaiter to deliver the binder, then reads through the subclass's
 * readFromBinder on a worker thread, unbinds, and wraps the string and code in an SdkResult.
 * initialize fills the cache once, and getResult reuses it only while its code is 0.
 * ServiceConnection callbacks arrive on the main thread, so a call made from the main thread
 * cannot receive the binder during its wait.
 */
package com.lorsalin.coin.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ResultCollector implements ResultSource {
    /**
     * Last result. It is null until initialize or getResult runs, and it is not synchronized, so
     * concurrent getResult calls may each run a query.
     */
    public SdkResult cachedResult;

    @Override
    public final void initialize(Context ctx) {
        this.cachedResult = this.queryInfo(ctx);
    }

    @Override
    public final SdkResult getResult(Context ctx) {
        // Any non-zero code, for example -105 after a bind timeout, forces a fresh query on the
        // next call.
        if (this.cachedResult == null || this.cachedResult.code != 0) {
            this.cachedResult = this.queryInfo(ctx);
        }

        return this.cachedResult;
    }

    public final SdkResult queryInfo(final Context ctx) {
        final AtomicReference<String> resultRef = new AtomicReference<>();
        // Starting from "" means a failed bind still yields an SdkResult with a non-null string.
        resultRef.set("");
        // -1 is returned only if bindRemoteService itself throws, because the catch swallows the
        // exception and code is never reassigned.
        int code = -1;

        try {
            AtomicReference<IBinder> binderRef = new AtomicReference<>();
            AtomicReference<ServiceConnection> connectionRef = new AtomicReference<>();
            code = bindRemoteService(ctx, binderRef, connectionRef);
            if (code == 0) {
                code = queryAndUnbind(ctx, binderRef, connectionRef, resultRef);
            }
        } catch (Throwable ignored) {
        }

        return new SdkResult(resultRef.get(), code);
    }

    // Returns 0 once bound, -100 if binding was refused, -105 if no binder arrived within one second
    public final int bindRemoteService(final Context ctx, final AtomicReference<IBinder> binderRef, final AtomicReference<ServiceConnection> connectionHolder) {
        Object lock = new Object();
        Intent intent = new Intent(ObfuscatedStrings.decode(ObfuscatedStrings.SERVICE_ACTION));
        intent.setComponent(new ComponentName(ObfuscatedStrings.decode(ObfuscatedStrings.SERVICE_PACKAGE), ObfuscatedStrings.decode(ObfuscatedStrings.SERVICE_CLASS)));
        // The waiter writes the binder into binderRef and itself into connectionHolder;
        // queryAndUnbind later unbinds through that holder.
        ServiceConnection waiter = new BindWaiter(binderRef, connectionHolder, lock);
        if (!ctx.bindService(intent, waiter, Context.BIND_AUTO_CREATE)) {
            return -100;
        } else {
            // The binder may already be set if the connection arrived before this point. Waiting
            // only when it is null avoids sleeping the full second after the notify has already
            // fired.
            if (binderRef.get() == null) {
                synchronized(lock) {
                    try {
                        // Wakes are not looped over; the second null check below decides the
                        // outcome.
                        lock.wait(1000L);
                    } catch (Throwable ignored) {
                    }
                }
            }

            if (binderRef.get() == null) {
                try {
                    // Unbinds the waiter so that a timed-out bind does not stay registered.
                    ctx.unbindService(waiter);
                } catch (Throwable ignored) {
                }
                return -105;
            } else {
                return 0;
            }
        }
    }

    // Reads from the binder on a worker thread and waits at most one second; -102 on read failure, -103 on unbind failure
    public final int queryAndUnbind(final Context ctx, final AtomicReference<IBinder> binderRef, final AtomicReference<ServiceConnection> connectionRef, final AtomicReference<String> resultRef) {
        Object lock = new Object();
        // Starts at -102, so if the worker has not stored its code by the end of the wait, the
        // caller gets -102 even if the read later succeeds.
        final AtomicReference<Integer> resultCode = new AtomicReference<>(-102);
        (new Thread() {
            @Override
            public void run() {
                String result = "";
                // 0 means both the read and the unbind succeeded. An unbind failure overwrites a
                // read failure, so both failing gives -103.
                int code = 0;

                try {
                    result = readFromBinder(binderRef.get());
                } catch (Throwable ignored) {
                    code = -102;
                }

                // Set even when the read failed, in which case it stays "".
                resultRef.set(result);

                try {
                    // connectionRef holds the BindWaiter that stored itself on connection.
                    ctx.unbindService(connectionRef.get());
                } catch (Throwable ignored) {
                    code = -103;
                }

                resultCode.set(code);
                synchronized(lock) {
                    try {
                        lock.notifyAll();
                    } catch (Throwable ignored) {
                    }
                }
            }
        }).start();
        // If the worker finishes before this wait begins, the wait runs the full second, but
        // resultCode already holds the worker's code.
        synchronized(lock) {
            try {
                lock.wait(1000L);
            } catch (Throwable ignored) {
            }
        }

        return resultCode.get();
    }

    /**
     * Subclasses perform the actual binder call. Any exception thrown here becomes code -102.
     */
    public abstract String readFromBinder(IBinder binder) throws RemoteException;
}
