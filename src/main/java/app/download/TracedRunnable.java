package app.download;

/**
 * Runs a task posted through {@link Scheduler} and logs how long it took.
 */
public class TracedRunnable implements Runnable {
    public final Runnable task;

    public TracedRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        task.run();
        Logger.debug(task + " ran in " + (System.currentTimeMillis() - start) + "ms");
    }
}
