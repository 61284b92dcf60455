package app.download;

import android.content.Context;

/**
 * The size past which {@link StatRecordStore} drops its oldest counter on each insert.
 */
public class StorageLimits {
    public static final long MAX_DATABASE_BYTES = 512 * 1024;

    public static long getMaxDatabaseSize(Context context) {
        return MAX_DATABASE_BYTES;
    }
}
