/*
 * Keeps one row per event in a SQLite table whose name is also the database file name; each row
 * holds a key, a count, a timestamp, a data string and a status. Rows are matched on the data,
 * status and key of a StatEvent, so the insert, both queries, the reset and the count update all
 * address the same set of rows. Each record method opens the database through DbHelper and closes
 * it before it returns. deleteExpired removes rows whose timestamp is more than 30 days old.
 */
package app.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public final class StatRecordStore {
    public static final String TAG = "stat.CrashDatabase";
    public static final String COL_ID = "a";
    public static final String COL_KEY = "b";
    public static final String COL_COUNT = "c";
    public static final String COL_TIME = "d";
    public static final String COL_DATA = "e";
    public static final String COL_STATUS = "f";
    /**
     * 2,592,000,000 ms is 30 days.
     */
    public static final Long EXPIRE_MS = 2592000000L;
    /**
     * This order must match the whereArgs built in each method: data, status and key, for the
     * columns e, f and b.
     */
    public String[] WHERE_COLUMNS = new String[]{"e", "f", "b"};
    /**
     * Paired with the two values in resetRecords: the count first, then the time.
     */
    public String[] UPDATE_COLUMNS = new String[]{"c", "d"};
    public StatRecordStore.DbHelper dbHelper;
    public Context context;
    public String tableName;

    public StatRecordStore(Context context, String tableName) {
        this.dbHelper = this.new DbHelper(context, tableName);
        this.context = context;
        this.tableName = tableName;
    }

    /**
     * Trims the table through DbUtils before inserting, then adds a row with count 1 and the
     * current time. Returns true when insert gives a row id of 0 or more, since insert reports a
     * failure as -1.
     */
    public boolean insertRecord(StatEvent event) {
        SQLiteDatabase db = null;
        boolean unexpectedFailure = false;

        boolean inserted;
        try {
            // Stays true only if an exception other than SQLiteException escapes, so the finally
            // closes the database before that exception leaves. The normal and SQLiteException
            // paths close it after the try instead.
            unexpectedFailure = true;
            db = this.dbHelper.getWritableDatabase();
            DbUtils.trimIfOverLimit(this.context, db, this.tableName, "a");
            ContentValues cv = new ContentValues();
            cv.put("b", event.getKey());
            cv.put("c", 1);
            cv.put("d", System.currentTimeMillis());
            cv.put("e", event.getData());
            cv.put("f", event.getStatus());
            long rowId = db.insert(this.tableName, (String)null, cv);
            inserted = rowId >= 0L;
            unexpectedFailure = false;
        } catch (SQLiteException e) {
            if(LogConfig.logException) {
                ;
            }

            inserted = false;
            unexpectedFailure = false;
        } finally {
            if(unexpectedFailure) {
                DbUtils.closeQuietly(db);
            }
        }

        DbUtils.closeQuietly(db);
        return inserted;
    }

    /**
     * Reads the count column of the row matching this event. Any exception propagates after the
     * database has been closed.
     */
    public long queryCount(StatEvent event) {
        SQLiteDatabase db = null;

        long result;
        try {
            db = this.dbHelper.getReadableDatabase();
            String[] columns = new String[]{"c"};
            String[] whereArgs = new String[]{event.getData(), String.valueOf(event.getStatus()), event.getKey()};
            result = DbUtils.queryLongWhere(db, this.tableName, columns, this.WHERE_COLUMNS, whereArgs);
        } finally {
            DbUtils.closeQuietly(db);
        }

        return result;
    }

    /**
     * Like queryCount, but reads the timestamp column.
     */
    public long queryTimestamp(StatEvent event) {
        SQLiteDatabase db = null;

        long result;
        try {
            db = this.dbHelper.getReadableDatabase();
            String[] columns = new String[]{"d"};
            String[] whereArgs = new String[]{event.getData(), String.valueOf(event.getStatus()), event.getKey()};
            result = DbUtils.queryLongWhere(db, this.tableName, columns, this.WHERE_COLUMNS, whereArgs);
        } finally {
            DbUtils.closeQuietly(db);
        }

        return result;
    }

    /**
     * Sets the count to 0 and the timestamp to now on matching rows; errors are caught and the
     * method returns normally.
     */
    public void resetRecords(StatEvent event) {
        SQLiteDatabase db = null;

        try {
            db = this.dbHelper.getWritableDatabase();
            String[] values = new String[]{String.valueOf(0), String.valueOf(System.currentTimeMillis())};
            String[] whereArgs = new String[]{event.getData(), String.valueOf(event.getStatus()), event.getKey()};
            DbUtils.updateRow(db, this.tableName, this.UPDATE_COLUMNS, values, this.WHERE_COLUMNS, whereArgs);
        } catch (Exception ex) {
            if(LogConfig.logException) {
                ;
            }
        } finally {
            DbUtils.closeQuietly(db);
        }

    }

    /**
     * Overwrites the count of matching rows with the given value; errors are caught and the method
     * returns normally.
     */
    public void updateCount(StatEvent event, long count) {
        SQLiteDatabase db = null;

        try {
            db = this.dbHelper.getWritableDatabase();
            String[] columns = new String[]{"c"};
            String[] values = new String[]{String.valueOf(count)};
            String[] dataValues = new String[]{event.getData(), String.valueOf(event.getStatus()), event.getKey()};
            DbUtils.updateRow(db, this.tableName, columns, values, this.WHERE_COLUMNS, dataValues);
        } catch (Exception ex) {
            if(LogConfig.logException) {
                ;
            }
        } finally {
            DbUtils.closeQuietly(db);
        }

    }

    /**
     * Deletes rows whose timestamp is earlier than now minus 30 days. Example: now 3,000,000,000
     * gives a cutoff of 408,000,000, so a row with time 400,000,000 is removed.
     */
    public void deleteExpired() {
        SQLiteDatabase db = null;

        try {
            db = this.dbHelper.getWritableDatabase();
            String[] whereArgs = new String[]{String.valueOf(Long.valueOf(System.currentTimeMillis() - EXPIRE_MS.longValue()))};
            db.delete(this.tableName, "d<?", whereArgs);
        } catch (Exception ex) {
            if(LogConfig.logException) {
                ;
            }
        } finally {
            DbUtils.closeQuietly(db);
        }

    }

    /**
     * Creates the table and an index on key, data and status, the columns every lookup filters by.
     */
    public class DbHelper extends SQLiteOpenHelper {
        public static final int DB_VERSION = 2;
        public final String TAG = "stat.CrashDBHelper";
        public String dbName;
        public String createTableSql;
        public String createIndexSql;

        public DbHelper(Context context, String tableName) {
            // The table name is also the database file name, so each store gets its own file.
            super(context, tableName, (SQLiteDatabase.CursorFactory)null, DB_VERSION);
            this.dbName = tableName;
            this.createTableSql = "CREATE TABLE " + tableName + " (" + "a" + " INTEGER PRIMARY KEY AUTOINCREMENT, " + "b" + " TEXT, " + "c" + " INTEGER, " + "d" + " INTEGER, " + "e" + " TEXT," + "f" + " INTEGER);";
            this.createIndexSql = "CREATE INDEX MD5_INDEX ON " + tableName + "(b, e, f);";
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            if(LogConfig.verbose) {
                ;
            }

            db.execSQL(this.createTableSql);
            db.execSQL(this.createIndexSql);
        }

        /**
         * On upgrade the table is dropped and created again, so every stored row is lost.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if(LogConfig.verbose) {
                ;
            }

            db.execSQL("DROP TABLE IF EXISTS " + this.dbName);
            db.execSQL(this.createTableSql);
            db.execSQL(this.createIndexSql);
        }
    }
}
