/*
 * Pool thread that keeps taking tasks from the executor's queue until the pool shuts down or no
 * task arrives in time. It records the running task in currentTask, which getCurrentTask exposes.
 * On exit it removes itself from the workers set and wakes waiters once that set is empty.
 */
package com.sdk.engine.ai.executor;

import com.sdk.engine.net.LogUtil;

import java.util.concurrent.TimeUnit;

final class PoolWorker extends Thread {
   public final NamedThreadExecutor pool;
   private Runnable currentTask;

   public PoolWorker(NamedThreadExecutor executor) {
      this.pool = executor;
   }

   public PoolWorker(NamedThreadExecutor executor, String name) {
      super(name);
      this.pool = executor;
   }

   public static Runnable getCurrentTask(PoolWorker worker) {
      return worker.currentTask;
   }

   @Override
   public final void run() {
      while(!NamedThreadExecutor.isShutdown(this.pool)) {
         try {
            // Clears any leftover interrupt status so it does not break the next poll.
            Thread.interrupted();
            // With a positive keep-alive the poll waits up to that many milliseconds. Otherwise it
            // returns at once, so with a keep-alive of 0 a worker exits as soon as the queue is
            // empty.
            Runnable task = NamedThreadExecutor.getKeepAliveTime(this.pool) > 0L ? NamedThreadExecutor.getQueue(this.pool).poll(NamedThreadExecutor.getKeepAliveTime(this.pool), TimeUnit.MILLISECONDS) : NamedThreadExecutor.getQueue(this.pool).poll();
            this.currentTask = task;
            if (task != null) {
               task.run();
               this.currentTask = null;
               continue;
            }
         } catch (InterruptedException e) {
            LogUtil.logError("Util", "RecyclableThread meats: ", e);
            continue;
         }
         // A null task, from a timeout or an empty queue, ends the loop and retires this worker.
         break;
      }

      synchronized(NamedThreadExecutor.getWorkers(this.pool)) {
         NamedThreadExecutor.getWorkers(this.pool).remove(this);
         // notifyAll is called only when the last worker leaves, waking threads that wait on the
         // workers set.
         if (NamedThreadExecutor.getWorkers(this.pool).isEmpty()) {
            NamedThreadExecutor.getWorkers(this.pool).notifyAll();
         }

      }
   }
}
