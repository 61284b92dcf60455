package app.download;

import android.content.Context;

/**
 * The size past which {@link StatDatabase} drops its oldest event on each save.
 */
public class TimeUtils {
    public static final long MAX_RECORD_BYTES = 1024 * 1024;

    public static long getMaxRecordCount(Context context) {
        return MAX_RECORD_BYTES;
    }
}
