/*
 * Keeps per-slot wall-clock stopwatches. start records the current time in a slot, stop adds the
 * elapsed milliseconds to that slot's running total, and getTotal reads the total. All three
 * synchronize on the instance, so slots can be timed from several threads.
 */
package app.download;

/**
 * Stopwatches in numbered slots, each with the total of its timed spans (ms).
 */
public class TuringFdInfo {
    public final long[] started;
    public final long[] totals;

    public TuringFdInfo(int slots) {
        started = new long[slots];
        totals = new long[slots];
    }

    public synchronized void start(int slot) {
        started[slot] = System.currentTimeMillis();
    }

    /** The span since start, added to the slot's total. */
    public synchronized long stop(int slot) {
        // A slot stopped without a prior start measures from 0, so the span equals the current
        // epoch time in milliseconds.
        long span = System.currentTimeMillis() - started[slot];
        totals[slot] += span;
        return span;
    }

    public synchronized long getTotal(int slot) {
        return totals[slot];
    }
}
