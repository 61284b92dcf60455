/*
 * Static helpers over an SQLiteDatabase that delete, read and update rows by key columns, and trim
 * a table once the database file grows past a limit. Most helpers swallow every exception and
 * return a fallback (0, -1 or nothing), so a caller cannot tell a failure from an empty result.
 * updateRow and buildWhereClause catch nothing. buildWhereClause supplies the shared "col=? AND
 * ..." selection that queryLongWhere and updateRow bind their values to.
 */
package app.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DbUtils {

    public static final String TAG = "stat.DBUtils";

    /**
     * Deletes every row whose keyColumn equals key, bound as a string argument; any SQLite or
     * other error is ignored.
     */
    public static void deleteRow(SQLiteDatabase db, String table, String keyColumn, long key) {
        try {
            db.delete(table, keyColumn + "=?", new String[]{String.valueOf(key)});
        } catch (SQLiteException ex) {
        } catch (Exception ex) {
        }
    }

    /**
     * Opens a fresh stream on the database file and takes its available byte count, roughly the
     * file size. Any failure, including a null path, gives 0, and the finally block closes the
     * stream on every path.
     */
    public static int getAvailableBytes(SQLiteDatabase db) {
        FileInputStream in = null;
        try {
            File file = new File(db.getPath());
            in = new FileInputStream(file);
            return in.available();
        } catch (FileNotFoundException ex) {
        } catch (SecurityException ex) {
        } catch (NullPointerException ex) {
        } catch (IOException ex) {
        } catch (Exception ex) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                }
            }
        }
        return 0;
    }

    /**
     * Returns the smallest value in column by sorting ascending and taking one row; an empty table
     * or any error gives 0.
     */
    public static long queryLongValue(SQLiteDatabase db, String table, String column) {
        Cursor cursor = null;
        long value = 0;
        try {
            cursor = db.query(table, new String[]{column}, null, null, null, null, column + " ASC", "1");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                value = cursor.getLong(0);
            }
        } catch (SQLiteException ex) {
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }

    /**
     * If the file exceeds the configured limit, deletes all rows that share the lowest
     * orderByColumn value, so one call removes at most one group. For example, with keys 5, 7 and
     * 9 it removes the rows keyed 5; on an empty table it deletes rows keyed 0.
     */
    public static void trimIfOverLimit(Context context, SQLiteDatabase db, String table, String orderByColumn) {
        if (getAvailableBytes(db) > StorageLimits.getMaxDatabaseSize(context)) {
            deleteRow(db, table, orderByColumn, queryLongValue(db, table, orderByColumn));
        }
    }

    /**
     * Returns the first column of the first row matching whereColumns = selectionValues. It
     * returns -1 when nothing matches or anything fails, including a null whereColumns array.
     */
    public static long queryLongWhere(SQLiteDatabase db, String table, String[] columns, String[] whereColumns,
            String[] selectionValues) {
        Cursor cursor = null;
        try {
            String where = buildWhereClause(whereColumns);
            cursor = db.query(table, columns, where, selectionValues, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getLong(0);
            }
        } catch (SQLiteException ex) {
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Sets valueColumns[i] to newValues[i] for each index of newValues, so valueColumns must be at
     * least as long. It then updates the rows matching keyColumns; an empty keyColumns updates
     * every row, and errors propagate.
     */
    public static void updateRow(SQLiteDatabase db, String table, String[] valueColumns, String[] newValues,
            String[] keyColumns, String[] keyValues) {
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < newValues.length; i++) {
            contentValues.put(valueColumns[i], newValues[i]);
        }
        String where = buildWhereClause(keyColumns);
        db.update(table, contentValues, where, keyValues);
    }

    /**
     * Joins the columns as "col=?" separated by " AND ", so {"a","b"} gives "a=? AND b=?". An
     * empty array gives null, which Android's query, update and delete treat as no filter.
     */
    public static String buildWhereClause(String[] keyColumns) {
        String where = null;
        if (keyColumns.length > 0) {
            StringBuilder sb = new StringBuilder();
            boolean isFirst = true;
            for (String column : keyColumns) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    sb.append(" AND ");
                }
                sb.append(column);
                sb.append("=?");
            }
            where = sb.toString();
        }
        return where;
    }

    public static void closeQuietly(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.close();
            } catch (Exception ex) {
            }
        }
    }
}
