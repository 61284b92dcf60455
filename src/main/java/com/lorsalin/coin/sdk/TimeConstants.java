package com.lorsalin.coin.sdk;

import java.util.concurrent.TimeUnit;

public final class TimeConstants {
    public static final int DEFAULT_VALUE = 0;

    public static long ONE_HOUR_MILLIS = TimeUnit.HOURS.toMillis(1L);
}
