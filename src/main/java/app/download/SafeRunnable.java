package app.download;

/**
 * Runs a task posted through {@link ThreadHelper}, so that its failure does not end the thread.
 */
public class SafeRunnable implements Runnable {
    public final Runnable task;

    public SafeRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.run();
        } catch (Throwable t) {
            Logger.e("task failed", t);
        }
    }
}
