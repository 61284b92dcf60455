package com.milavia.module.ta;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolHolder {
    /**
     * At most 4 threads and 10 queued tasks; with core size 0, a further submit when all are busy
     * is rejected by the default handler.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 4, 0,
            TimeUnit.MILLISECONDS, new LinkedBlockingDeque<>(10));

    private static final ThreadPoolExecutor imgLoadExecutor = new ThreadPoolExecutor(0, 4, 0,
            TimeUnit.MILLISECONDS, new LinkedBlockingDeque<>(10));

    public static ThreadPoolExecutor getExecutor(){
        return executor;
    }
}
