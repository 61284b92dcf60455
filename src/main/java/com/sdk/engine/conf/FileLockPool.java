package com.sdk.engine.conf;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/** The locks of the log files: one for the private files, one for the extend (public) files. */
public final class FileLockPool {
    private static final Lock PRIVATE_LOCK = new ReentrantLock();
    private static final Lock PUBLIC_LOCK = new ReentrantLock();

    private FileLockPool() {
    }

    public static Lock getPrivateLock() {
        return PRIVATE_LOCK;
    }

    public static Lock getPublicLock() {
        return PUBLIC_LOCK;
    }
}
