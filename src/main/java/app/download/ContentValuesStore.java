/*
 * Persists download metadata per URL in an SQLite table and exposes one row through a key-value
 * interface. Each store is bound to one URL, the key given to the constructor, and every put or
 * get touches a column of that URL's row, with the put key naming the column. clear creates a row
 * with zeroed fields, and the row must exist before puts can succeed, because updates never
 * insert. remove deletes a row by URL, and each helper call opens the database, runs one statement
 * and closes it.
 */
package app.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class ContentValuesStore implements KeyValueStore {

    /**
     * The same name serves as both the database file name and the table name.
     */
    public UrlDbHelper dbHelper;

    public ContentValuesStore(Context context, String dbName, String key) {
        dbHelper = new UrlDbHelper(context, dbName, key);
    }

    @Override
    public boolean putString(String key, String value) {
        // The key is a column name such as one of the helper's column constants, not a URL; an
        // unknown column makes SQLite reject the update, which the helper logs before returning
        // false.
        ContentValues values = new ContentValues();
        values.put(key, value);
        return dbHelper.updateValues(values);
    }

    @Override
    public String getString(String key) {
        // Reads the whole row for the bound URL; with no row the ContentValues is empty and this
        // returns null.
        ContentValues values = dbHelper.queryValues();
        return values.getAsString(key);
    }

    @Override
    public boolean putInt(String key, int value) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        return dbHelper.updateValues(values);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        ContentValues values = dbHelper.queryValues();
        Integer result = values.getAsInteger(key);
        // A missing row or column yields a null Integer, which is replaced by the default instead
        // of being unboxed.
        return result == null ? defaultValue : result;
    }

    @Override
    public boolean putLong(String key, long value) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        return dbHelper.updateValues(values);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        ContentValues values = dbHelper.queryValues();
        Long result = values.getAsLong(key);
        // Same fallback as getInt when the row or column is absent.
        return result == null ? defaultValue : result;
    }


    @Override
    public void remove(String url) {
        //删除记录
        dbHelper.deleteUrl(url);
    }

    @Override
    public void clear(String item) {
        // Inserts an empty record for the url unless one already exists
        List<String> urlList = dbHelper.queryUrls();
        // Skips URLs that already have a row, since url is the primary key; an existing row keeps
        // its current values.
        if (urlList.contains(item)) {
            return;
        }
        // A fresh row holds zero in the integer columns and empty strings in the two text columns.
        ContentValues values = new ContentValues();
        values.put(UrlDbHelper.COL_URL, item);
        values.put(UrlDbHelper.COL_TRANS_LEN, 0);
        values.put(UrlDbHelper.COL_HEAD_ETAG, "");
        values.put(UrlDbHelper.COL_HEAD_CONTENT_LEN, "");
        values.put(UrlDbHelper.COL_RANGE_CERTAIN, 0);
        values.put(UrlDbHelper.COL_NOT_FOUND, 0);
        dbHelper.insertValues(values);
    }

    /**
     * Schema and SQL access for the URL table. The key names the URL row that updateValues and
     * queryValues work on, while insert and delete take their URL from the values or argument, and
     * queryUrls covers every row.
     */
    public class UrlDbHelper extends SQLiteOpenHelper {
        /** db version. */
        public static final int DATABASE_VERSION = 1;

        /** SQL文本类型. */
        private static final String TEXT_TYPE = " TEXT";

        /** SQL整数类型. */
        private static final String INT_TYPE = " INTEGER";

        /** SQL文本连接. */
        private static final String COMMA_SEP = ", ";

        private static final String COL_TRANS_LEN = "tln";

        private static final String COL_HEAD_ETAG = "het";

        private static final String COL_HEAD_CONTENT_LEN = "hcl";

        private static final String COL_RANGE_CERTAIN = "rc";

        private static final String COL_NOT_FOUND = "nf";

        private static final String COL_URL = "url";

        public final String key;

        public final String tableName;

        public final String createSql;

        /**
         * This order must match the cursor indexes 0 to 5 read in queryValues.
         */
        public final String[] columns = {COL_URL, COL_TRANS_LEN, COL_HEAD_ETAG,
                COL_HEAD_CONTENT_LEN, COL_RANGE_CERTAIN, COL_NOT_FOUND};

        public UrlDbHelper(Context context, String tbName, String key) {
            super(context, tbName, null, DATABASE_VERSION);
            this.key = key;
            this.tableName = tbName;
            StringBuilder sb = new StringBuilder();
            // Builds the CREATE statement once; url is a TEXT primary key, so each URL has at most
            // one row.
            sb.append("CREATE TABLE ").append(tableName).append(" (")
                    .append(COL_URL).append(TEXT_TYPE + " PRIMARY KEY ").append(COMMA_SEP)
                    .append(COL_TRANS_LEN).append(INT_TYPE).append(COMMA_SEP)
                    .append(COL_HEAD_ETAG).append(TEXT_TYPE).append(COMMA_SEP)
                    .append(COL_HEAD_CONTENT_LEN).append(TEXT_TYPE).append(COMMA_SEP)
                    .append(COL_RANGE_CERTAIN).append(INT_TYPE).append(COMMA_SEP)
                    .append(COL_NOT_FOUND).append(INT_TYPE).append(");");
            createSql = sb.toString();

        }

        /**
         * 向db插入一条ContrntValues记录
         * @param values values
         */
        public void insertValues(ContentValues values) {
            SQLiteDatabase db = null;
            try {
                // Failures are logged, not thrown; SQLiteDatabase.insert reports a conflict such
                // as a duplicate url by returning -1, which is ignored here.
                db = getWritableDatabase();
                db.insert(tableName, null, values);
            } catch (Exception e) {
                if (LogConfig.enabled) {
                    Logger.error("insert contentvalue failed" + e);
                }
            } finally {
                CacheFileUtils.closeQuietly(db);
            }
        }

        /**
         * 根据key向db更新相应的ContrntValues的值
         * @param values values
         * @return true if update done
         */
        public boolean updateValues(ContentValues values) {
            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
                // Touches only the bound URL's row; when no row matches, as before clear has
                // created it, the count is zero and the result false.
                int count = db.update(tableName, values, COL_URL + " = ? ", new String[]{key});
                return count > 0;
            } catch (Exception e) {
                if (LogConfig.enabled) {
                    Logger.error("update contentvalue failed" + e);
                }
                return false;
            } finally {
                CacheFileUtils.closeQuietly(db);
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            if (LogConfig.enabled) {
                Logger.debug(new StringBuilder("Create db ").append(tableName).toString());
            }
            db.execSQL(createSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (LogConfig.enabled) {
                Logger.debug("AppDatabase onUpgrade from " + oldVersion + " to " + newVersion + ".");
            }
            // A version change drops the table and recreates it, so all stored URL rows are lost.
            db.execSQL(new StringBuilder("DROP TABLE if exists ").append(tableName).toString());
            db.execSQL(createSql);
        }

        /**
         * Delete the URL record from the table
         *
         * @param url the key value
         */
        public void deleteUrl(String url) {
            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
                // String.valueOf turns a null url into the text "null", so the statement never
                // receives a null argument.
                db.delete(tableName, COL_URL + " = ? ", new String[]{String.valueOf(url)});
            } catch (Exception e) {
                if (LogConfig.enabled) {
                    Logger.error("query contentvalue failed" + e);
                }
            } finally {
                CacheFileUtils.closeQuietly(db);
            }
        }

        /**
         * 根据key从db查询一条ContrntValues
         *
         * @return result
         */
        public ContentValues queryValues() {
            ContentValues values = new ContentValues();
            Cursor cursor = null;
            SQLiteDatabase db = null;
            try {
                db = getReadableDatabase();
                cursor = db.query(tableName, columns,
                        COL_URL + " = ? ", new String[]{key}, null, null, null);
                // With no matching row, an empty ContentValues is returned rather than null.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    values.put(COL_URL, cursor.getString(0));
                    // Columns are read by position following the columns array, with typed getters
                    // for the integer columns so getInt and getLong find numbers.
                    values.put(COL_TRANS_LEN, cursor.getLong(1));
                    values.put(COL_HEAD_ETAG, cursor.getString(2));
                    values.put(COL_HEAD_CONTENT_LEN, cursor.getString(3));
                    values.put(COL_RANGE_CERTAIN, cursor.getInt(4));
                    values.put(COL_NOT_FOUND, cursor.getInt(5));
                }
            } catch (Exception e) {
                if (LogConfig.enabled) {
                    Logger.error("query contentvalue failed" + e);
                }
            } finally {
                CacheFileUtils.closeQuietly(cursor);
                CacheFileUtils.closeQuietly(db);
            }
            return values;
        }

        /**
         * query all ,to get url list
         */
        public List<String> queryUrls() {
            List<String> fileUrlList = new ArrayList<>();
            Cursor cursor = null;
            SQLiteDatabase db = null;
            try {
                db = getReadableDatabase();
                // Reads only the url column of every row, in whatever order SQLite returns since
                // no ordering is given.
                cursor = db.query(tableName, new String[]{COL_URL}, null, null, null, null, null);
                if (null != cursor && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        fileUrlList.add(cursor.getString(cursor.getColumnIndex(COL_URL)));
                    } while (cursor.moveToNext());
                    cursor.close();
                }
            } catch (Exception e) {
                if (LogConfig.enabled) {
                    Logger.error("getURLKeyList failed" + e);
                }
            } finally {
                CacheFileUtils.closeQuietly(cursor);
                CacheFileUtils.closeQuietly(db);
            }
            // Empty when the table has no rows or the query failed.
            return fileUrlList;
        }
    }

}
