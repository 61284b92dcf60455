package cn.zenbedex.android.shell.common;

import android.os.SystemClock;

import cn.zenbedex.android.util.support.CollectLog;

/**
 * The risk SDK's event log: each event goes to the SDK log, marks with the time since start.
 */
public final class Tracker {
    public enum Event {
        LOAD_FAILED, INIT, INIT_ERROR, COLLECT_START, UPLOAD, SKIPPED, REJECTED, BAD_RESPONSE, SERVER_ERROR
    }

    public enum DomainMessage {
        INVALID;

        public String text() {
            return "domain is empty";
        }
    }

    public enum KeyMessage {
        INVALID;

        public String text() {
            return "appKey is empty";
        }
    }

    private static volatile long startTime = SystemClock.elapsedRealtime();

    private Tracker() {
    }

    public static void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public static void log(Event event, String message) {
        CollectLog.logInfo(event + ": " + message);
    }

    public static void mark(Event event) {
        CollectLog.logInfo(event + " +" + (SystemClock.elapsedRealtime() - startTime) + " ms");
    }

    public static Object describe(Throwable e) {
        return DeviceHelper.errorToJson(e);
    }
}
