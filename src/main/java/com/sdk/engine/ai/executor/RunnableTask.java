/*
 * Runs a Runnable and always publishes null to the TaskFuture. Success and failure release waiters
 * the same way; a failure is only printed.
 */
package com.sdk.engine.ai.executor;

final class RunnableTask implements Runnable {
    public final NamedThreadExecutor pool;
    public final Runnable runnable;
    public final TaskFuture future;

    public RunnableTask(NamedThreadExecutor executor, Runnable runnable, TaskFuture future) {
        this.pool = executor;
        this.runnable = runnable;
        this.future = future;
    }

    @Override
    public final void run() {
        try {
            runnable.run();
            TaskFuture.setResult(future, null);
        } catch (Exception e) {
            e.printStackTrace();
            TaskFuture.setResult(future, null);
        }
    }
}
