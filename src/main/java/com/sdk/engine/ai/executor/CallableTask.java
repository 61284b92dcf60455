/*
 * Runs a Callable and publishes its return value, or null if it throws, to the TaskFuture. That
 * publication releases any thread blocked in get().
 */
package com.sdk.engine.ai.executor;

import java.util.concurrent.Callable;

final class CallableTask implements Runnable {
    public final NamedThreadExecutor pool;
    public final Callable callable;
    public final TaskFuture future;

    public CallableTask(NamedThreadExecutor executor, Callable callable, TaskFuture future) {
        this.pool = executor;
        this.callable = callable;
        this.future = future;
    }

    @Override
    public final void run() {
        try {
            TaskFuture.setResult(future, callable.call());
        } catch (Exception e) {
            // A thrown exception is printed and then reported as a null result, so get() callers
            // cannot tell it apart from a call that returned null.
            e.printStackTrace();
            TaskFuture.setResult(future, null);
        }
    }
}
