/*
 * Provides a lazily created, shared thread pool with 5 core and 50 maximum threads, a one-second
 * keep-alive and a 200-slot queue. Threads past the fifth start only once the queue is full. With
 * all 50 threads busy and the queue full, execute throws RejectedExecutionException under the
 * default abort policy.
 */
package com.galvotor.proguard;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** 线程池 */
public class ToughExecutor {
    public static ToughExecutor instance;

    public ToughExecutor() {
        executor = new ThreadPoolExecutor(5,50,1L,TimeUnit.SECONDS,workQueue,threadFactory);
    }

    public static synchronized ToughExecutor getInstance() {
        if (instance == null) {
            instance = new ToughExecutor();
        }
        return instance;
    }

    public ThreadPoolExecutor executor;

    /**
     * The queue is static, so any instances share it and its 200-task capacity.
     */
    public static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(200);

    public static final ThreadFactory threadFactory = new ThreadFactory() {
        public final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
          Thread thread;
          // Thread names run ToughThread #1, #2 and so on, counting across the whole process.
          StringBuilder bld = StrBuilder.create("ToughThread #").append(threadCounter.getAndIncrement());
          String innerLogTag = bld.toString();
          thread = new Thread(runnable, innerLogTag);
          return thread;
        }
      };
}
