package com.sdk.engine.ai.executor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs its tasks one after another, in the order given, on one worker thread of the given name.
 * The worker ends after a minute without work and the next task starts a new one.
 */
public final class NamedThreadExecutor implements Executor {
    private static final long KEEP_ALIVE_MILLIS = 60 * 1000L;

    private final String name;
    private final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    private final Collection<PoolWorker> workers = new ArrayList<>();

    public NamedThreadExecutor(String name) {
        this.name = name;
    }

    static boolean isShutdown(NamedThreadExecutor executor) {
        // The engine's executors live as long as the process.
        return false;
    }

    static long getKeepAliveTime(NamedThreadExecutor executor) {
        return KEEP_ALIVE_MILLIS;
    }

    static BlockingQueue<Runnable> getQueue(NamedThreadExecutor executor) {
        return executor.queue;
    }

    static Collection<PoolWorker> getWorkers(NamedThreadExecutor executor) {
        return executor.workers;
    }

    @Override
    public void execute(Runnable task) {
        queue.offer(task);
        synchronized (workers) {
            if (workers.isEmpty()) {
                PoolWorker worker = new PoolWorker(this, name);
                workers.add(worker);
                worker.start();
            }
        }
    }

    public Future submit(Callable callable) {
        TaskFuture future = new TaskFuture(this, (byte) 0);
        return schedule(future, new CallableTask(this, callable, future));
    }

    public Future submit(Runnable runnable) {
        TaskFuture future = new TaskFuture(this, (byte) 0);
        return schedule(future, new RunnableTask(this, runnable, future));
    }

    public Future submit(Runnable runnable, Object result) {
        TaskFuture future = new TaskFuture(this, (byte) 0);
        return schedule(future, new RunnableResultTask(this, runnable, future, result));
    }

    private Future schedule(TaskFuture future, Runnable task) {
        TaskFuture.setTask(future, task);
        execute(task);
        return future;
    }

    /**
     * Takes a waiting task out of the queue; a running one is interrupted when that is allowed.
     * False when the task has already run.
     */
    boolean cancelTask(Runnable task, boolean mayInterruptIfRunning) {
        if (queue.remove(task)) {
            return true;
        }
        synchronized (workers) {
            for (PoolWorker worker : workers) {
                if (PoolWorker.getCurrentTask(worker) == task) {
                    if (mayInterruptIfRunning) {
                        worker.interrupt();
                    }
                    return mayInterruptIfRunning;
                }
            }
        }
        return false;
    }
}
