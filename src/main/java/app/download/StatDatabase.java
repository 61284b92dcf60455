/*
 * Keeps statistics records in a SQLite table, one database file per table name, with most fields
 * AES-encrypted under each record's session key before insert. save removes the oldest row when
 * the size check exceeds the configured maximum, then inserts. queryBatch and fetchBatch read rows
 * oldest first into a JSON array and return it with the id of the last row read, so deleteUpTo
 * with that id removes the rows just read. Every method opens its own database handle and closes
 * it in finally, and most swallow exceptions and return a fallback such as 0, true, false or null.
 */
package app.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatDatabase {
    public static final String LOG_TAG = "stat.AppDatabase";
    public static final String COLUMN_A = "a";
    public static final String COLUMN_B = "b";
    public static final String COLUMN_C = "c";
    public static final String COLUMN_D = "d";
    public static final String COLUMN_E = "e";
    public static final String COLUMN_F = "f";
    public static final String COLUMN_G = "g";
    public static final String COLUMN_H = "h";
    public static final String COLUMN_I = "i";
    public static final String COLUMN_J = "j";
    public static final String COLUMN_K = "k";
    public static final String COLUMN_L = "l";
    public static final String COLUMN_M = "m";
    public static final String COLUMN_N = "n";
    public static final String COLUMN_O = "o";
    /**
     * Leaves out COLUMN_J, so query results have 14 columns and index 9 onward is k to o;
     * queryBatch's indexes depend on this order.
     */
    public static final String[] COLUMNS;
    public Context context;
    public DbHelper helper;
    public String tableName;

    public StatDatabase(Context context, String tableName) {
        helper = new DbHelper(context, tableName);
        this.context = context;
        this.tableName = tableName;
    }

    /**
     * Errors are ignored, and an id with no row deletes nothing.
     */
    public final void deleteById(long id) {
        SQLiteDatabase db = null;

        try {
            db = helper.getWritableDatabase();
            db.delete(tableName, COLUMN_A + "=?", new String[]{String.valueOf(id)});
        } catch (Exception e) {

        } finally {
            DbUtils.closeQuietly(db);
        }
    }

    /**
     * Finds the smallest id by sorting ascending with limit 1; returns 0 when the table is empty
     * or the query fails.
     */
    public final long getOldestId() {
        long highScore = 0;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = helper.getReadableDatabase();
            cursor = db.query(tableName, new String[]{COLUMN_A}, null, null, null, null, "a ASC", "1");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                highScore = cursor.getLong(0);
            }

        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DbUtils.closeQuietly(db);
        }

        return highScore;
    }

    public class DbHelper extends SQLiteOpenHelper {
        public static final int DB_VERSION = 3;
        public final String tag = "stat.AppDBHelper";
        public final String createSql;
        public final String tableName;

        public DbHelper(Context context, String tableName) {
            // The database file is named after the table, so each table name gets its own file.
            super(context, tableName, null, DB_VERSION);
            this.tableName = tableName;
            // Column a autoincrements, so ids only grow; sorting by a follows insertion order and
            // deleting by a upper bound removes the oldest rows.
            createSql = "CREATE TABLE " + tableName + " (a INTEGER PRIMARY KEY AUTOINCREMENT, b TEXT, c TEXT, d TEXT, e TEXT, f TEXT, g TEXT, h TEXT, i TEXT, j INTEGER, k TEXT, l TEXT, m TEXT, n TEXT, o TEXT);";
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            if (StatLogFlags.DEBUG) {

            }

            db.execSQL(createSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            String sql;
            sql = "DROP TABLE if exists " + tableName;
            db.execSQL(sql);
            db.execSQL(createSql);
        }
    }

    public boolean isEmpty() {

        SQLiteDatabase db = null;
        Cursor cursor=null;
        try {
            db = helper.getReadableDatabase();
            // Limit 1 because only whether a row exists matters.
            cursor = db.query(tableName, null, null, null, null, null, null, "1");
            return cursor == null || cursor.getCount() == 0;
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DbUtils.closeQuietly(db);
        }
        // Reached only after an exception, so a failed query reports the table as empty.
        return true;
    }

    public boolean save(StatRecord record) {
        SQLiteDatabase db = null;
        try {
            try {
                db = helper.getWritableDatabase();
            } catch (Exception e) {
                if (StatLogFlags.LOG_E) {

                }

                return false;
            }

            // The DbUtils.getAvailableBytes value is compared with the configured maximum; only
            // one oldest row is removed per save, so a table past the limit stays past it while
            // inserts continue.
            int count = DbUtils.getAvailableBytes(db);
            long maxCount = TimeUtils.getMaxRecordCount(context);
            if (StatLogFlags.DEBUG) {
                db.getPath();
            }

            if (count > maxCount) {
                deleteById(getOldestId());
                // deleteById hands its handle to DbUtils.closeQuietly, and SQLiteOpenHelper shares
                // one database instance, so the handle is fetched again before inserting.
                db = helper.getWritableDatabase();
            }

            ContentValues values = new ContentValues();
            // The record's session key encrypts every text field; column i (timestamp) and column
            // j (priority) are stored unencrypted.
            String key = record.getSessionKey();
            values.put(COLUMN_B, EncryptionUtil.encryptAesWithKey(record.getPayload(), key));
            values.put(COLUMN_C, EncryptionUtil.encryptAesWithKey(record.getCode(), key));
            values.put(COLUMN_D, EncryptionUtil.encryptAesWithKey(record.getFlags(), key));
            values.put(COLUMN_E, EncryptionUtil.encryptAesWithKey(record.getSamples(), key));
            values.put(COLUMN_F, EncryptionUtil.encryptAesWithKey(record.getEvent(), key));
            values.put(COLUMN_G, EncryptionUtil.encryptAesWithKey(record.getNetwork(), key));
            values.put(COLUMN_H, EncryptionUtil.encryptAesWithKey(record.getAppInfo(), key));
            values.put(COLUMN_I, record.getTimestamp());
            values.put(COLUMN_J, record.getPriority());
            values.put(COLUMN_K, EncryptionUtil.encryptAesWithKey(record.getDeviceId(), key));
            values.put(COLUMN_L, EncryptionUtil.encryptAesWithKey(record.getOsVersion(), key));
            values.put(COLUMN_M, EncryptionUtil.encryptAesWithKey(record.getAppVersion(), key));
            values.put(COLUMN_N, EncryptionUtil.encryptAesWithKey(record.getChannel(), key));
            values.put(COLUMN_O, EncryptionUtil.encryptAesWithKey(record.getSdkVersion(), key));

            long rowId = db.insert(tableName, null, values);
            // insert returns -1 on failure, which yields false.
            return rowId >= 0;
        } catch (Exception e) {
            if (StatLogFlags.LOG_E) {

            }

            return false;
        } finally {
            DbUtils.closeQuietly(db);
        }
    }

    /**
     * Reads rows oldest first and returns their fields as a JSON array plus the last id read, or
     * null if the query fails.
     */
    public final CacheResult queryBatch(String selection, String[] selectionArgs, String limit) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = helper.getReadableDatabase();
            // A null limit returns all matching rows.
            cursor = db.query(tableName, COLUMNS, selection, selectionArgs, null, null, "a ASC", limit);

            // build json
            JSONArray arr = new JSONArray();
            // Stays 0 when no rows match, and deleteUpTo treats 0 as delete all rows.
            long id = 0;
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    // Set before building the object, so lastId covers a row even when its JSON
                    // failed.
                    id = cursor.getLong(0);
                    try {
                        JSONObject obj = new JSONObject();

                        obj.put("b", cursor.getString(1));//payload
                        obj.put("c", cursor.getString(2));//code
                        obj.put("d", cursor.getString(3));//flags
                        obj.put("e", cursor.getString(4));//samples
                        obj.put("f", cursor.getString(5));//event
                        obj.put("g", cursor.getString(6));//network

                        obj.put("h", cursor.getString(7));//app info
                        // Index 8 is column i read as text; index 9 is k because j is not in
                        // COLUMNS.
                        obj.put("i", cursor.getString(8));//timestamp
                        obj.put("k", cursor.getString(9));//device id
                        obj.put("l", cursor.getString(10));//os_version
                        obj.put("m", cursor.getString(11));//app_version
                        obj.put("n", cursor.getString(12));//channel
                        obj.put("o", cursor.getString(13));//sdk version

                        arr.put(obj);
                    } catch (JSONException e) {
                        if (StatLogFlags.LOG_E) {

                        }

                        // A row whose JSON cannot be built is deleted at once and the loop moves
                        // on, so it never appears in any batch.
                        deleteById(id);
                    }
                } while (cursor.moveToNext());
            }

            String json = arr.toString();
            if (StatLogFlags.DEBUG) {

            }
            return new CacheResult(json, id);
        } catch (final Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DbUtils.closeQuietly(db);
        }

        // Only reached after an exception; callers must handle null.
        return null;
    }

    /**
     * Pairs a batch's JSON text with the id of its last row.
     */
    public class CacheResult {
        public final String json;
        public final long lastId;

        public CacheResult(String json, long lastId) {
            this.json = json;
            this.lastId = lastId;
        }

        public String getJson() {
            return json;
        }

        public long getLastId() {
            return lastId;
        }
    }

    /**
     * A count of zero or less means no limit: 0 reads all rows, 50 reads at most 50.
     */
    public CacheResult fetchBatch(int count) {
        String limit = count > 0 ? String.valueOf(count) : null;
        return queryBatch(null, null, limit);
    }

    /**
     * Returns the same DbUtils.getAvailableBytes measure that save checks against the maximum, or
     * 0 on error.
     */
    public int count() {
        SQLiteDatabase db = null;

        try {
            db = helper.getReadableDatabase();
            return DbUtils.getAvailableBytes(db);
        } catch (Exception e) {

        } finally {
            DbUtils.closeQuietly(db);
        }
        return 0;
    }

    /**
     * Deletes rows whose column j, written from the record's priority, equals status.
     */
    public void deleteByStatus(int status) {
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.delete(tableName, COLUMN_J + "=?", new String[]{String.valueOf(status)});
        } catch (Exception e) {

        } finally {
            DbUtils.closeQuietly(db);
        }
    }

    /**
     * An id of zero or less deletes every row; 120 deletes rows with a from the smallest up to 120
     * inclusive.
     */
    public void deleteUpTo(long id) {
        if (id <= 0) {
            deleteWhere(null, null);
        } else {
            deleteWhere(COLUMN_A + "<=?", new String[]{String.valueOf(id)});
        }
    }

    /**
     * A null whereClause deletes all rows; errors are ignored.
     */
    public final void deleteWhere(String whereClause, String[] whereArgs) {
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.delete(tableName, whereClause, whereArgs);
        } catch (Exception e) {

        } finally {
            DbUtils.closeQuietly(db);
        }
    }

    static {
        COLUMNS = new String[]{COLUMN_A, COLUMN_B, COLUMN_C, COLUMN_D, COLUMN_E, COLUMN_F, COLUMN_G, COLUMN_H, COLUMN_I,  COLUMN_K, COLUMN_L, COLUMN_M, COLUMN_N, COLUMN_O};
    }
}
