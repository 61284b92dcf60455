/*
 * Runs a Runnable and then publishes the fixed result given at construction to the TaskFuture. If
 * the Runnable throws, the exception is printed and null is published instead.
 */
package com.sdk.engine.ai.executor;

final class RunnableResultTask implements Runnable {
    public final NamedThreadExecutor pool;
    public final Runnable runnable;
    public final TaskFuture future;
    public final Object result;

    public RunnableResultTask(NamedThreadExecutor executor, Runnable runnable, TaskFuture taskFuture, Object result) {
        this.pool = executor;
        this.runnable = runnable;
        this.future = taskFuture;
        this.result = result;
    }

    @Override
    public final void run() {
        try {
            runnable.run();
            TaskFuture.setResult(future, result);
        } catch (Exception e) {
            e.printStackTrace();
            TaskFuture.setResult(future, null);
        }
    }
}
