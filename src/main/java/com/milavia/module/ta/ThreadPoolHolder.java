package com.milavia.module.ta;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolHolder {
    /**
     * At most 4 threads; a further submit when all are busy waits in an unbounded queue.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 0,
            TimeUnit.MILLISECONDS, new LinkedBlockingDeque<>());

    private static final ThreadPoolExecutor imgLoadExecutor = new ThreadPoolExecutor(0, 4, 0,
            TimeUnit.MILLISECONDS, new LinkedBlockingDeque<>(10));

    public static ThreadPoolExecutor getExecutor(){
        return executor;
    }
}
