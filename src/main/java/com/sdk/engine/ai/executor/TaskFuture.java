/*
 * A single-use Future whose get calls block on a one-count latch until setResult stores a value
 * and opens it. Cancellation is handed to the owning pool with the runnable recorded by setTask,
 * so setTask must come before cancel.
 */
package com.sdk.engine.ai.executor;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

final class TaskFuture implements Future {
    public final NamedThreadExecutor pool;
    /**
     * Starts at one, so the first setResult releases every current and later waiter.
     */
    private final CountDownLatch latch;
    private boolean cancelled;
    private Object result;
    private Runnable task;

    private TaskFuture(NamedThreadExecutor executor) {
        this.pool = executor;
        this.latch = new CountDownLatch(1);
    }

    public TaskFuture(NamedThreadExecutor executor, byte b) {
        this(executor);
    }

    public static void setResult(TaskFuture taskFuture, Object result) {
        // The result is written before countDown, so threads woken by the latch see it.
        taskFuture.result = result;
        taskFuture.latch.countDown();
    }

    public static void setTask(TaskFuture taskFuture, Runnable runnable) {
        taskFuture.task = runnable;
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        this.cancelled = pool.cancelTask(this.task, mayInterruptIfRunning);
        return this.cancelled;
    }

    @Override
    public final Object get() throws InterruptedException {
        this.latch.await();
        return this.result;
    }

    @Override
    public final Object get(long timeout, TimeUnit timeUnit) throws InterruptedException, TimeoutException {
        // A false return means the wait ran out with the count still one; a zero timeout on an
        // unfinished task throws at once.
        if (!this.latch.await(timeout, timeUnit)) {
            throw new TimeoutException();
        }
        return this.result;
    }

    @Override
    public final boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public final boolean isDone() {
        // This is true only after setResult; cancel does not change it.
        return this.latch.getCount() == 0;
    }
}
