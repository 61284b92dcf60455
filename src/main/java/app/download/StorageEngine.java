package app.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * One section of a {@link SecurePreferences} as a table of its database: key, encrypted value.
 */
public class StorageEngine {
    public final StorageBackend backend;
    public final String section;
    public final String table;

    public StorageEngine(StorageBackend backend, String store, String section) {
        this.backend = backend;
        this.section = section;
        this.table = "\"" + section.replace("\"", "\"\"") + "\"";
    }

    public boolean exists() {
        return DatabaseUtils.queryNumEntries(backend.getWritableDatabase(), "sqlite_master",
                "type='table' AND name=?", new String[]{section}) > 0;
    }

    public boolean create() {
        try {
            backend.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + table + " (k TEXT PRIMARY KEY, v BLOB)");
            return true;
        } catch (RuntimeException e) {
            Logger.e("create " + section, e);
            return false;
        }
    }

    /** The stored bytes, or null. */
    public byte[] read(String key) {
        try (Cursor c = backend.getWritableDatabase().query(table, new String[]{"v"}, "k=?",
                new String[]{key}, null, null, null)) {
            return c.moveToFirst() ? c.getBlob(0) : null;
        } catch (RuntimeException e) {
            Logger.e("read " + section, e);
            return null;
        }
    }

    /** The row id written, or -1. */
    public long write(String key, byte[] data) {
        try {
            return put(backend.getWritableDatabase(), key, data);
        } catch (RuntimeException e) {
            Logger.e("write " + section, e);
            return -1;
        }
    }

    public long put(SQLiteDatabase db, String key, byte[] data) {
        ContentValues values = new ContentValues();
        values.put("k", key);
        values.put("v", data);
        return db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean containsKey(String key) {
        return DatabaseUtils.queryNumEntries(backend.getWritableDatabase(), table, "k=?", new String[]{key}) > 0;
    }

    /** Writes the first count entries in one transaction; an entry without data is deleted. */
    public void writeBatch(PooledEntry[] entries, int count) {
        SQLiteDatabase db = backend.getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < count; i++) {
                if (entries[i].data == null) {
                    db.delete(table, "k=?", new String[]{entries[i].key});
                } else {
                    put(db, entries[i].key, entries[i].data);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The database is the store's, shared by its sections; it closes with the store. */
    public void close() {
    }
}
