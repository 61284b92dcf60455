package com.galvotor.proguard;

import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

/**
 * Corruption handler of the cache provider's databases: the platform's default one, which deletes
 * the corrupt file so that the helper creates it anew.
 */
public class DbErrorHandler implements DatabaseErrorHandler {

    private final DefaultDatabaseErrorHandler platform = new DefaultDatabaseErrorHandler();

    @Override
    public void onCorruption(SQLiteDatabase db) {
        platform.onCorruption(db);
    }
}
