/*
 * Opens the SQLite cache database tough_cache.db at schema version 4, with three tables that store
 * per-package URLs and timestamps. An upgrade from any version below 4 adds the pkgName_source
 * column to appcache, but only when columnExists does not find the column. A downgrade is accepted
 * and the data is left unchanged.
 */
package com.galvotor.proguard;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheDbHelper extends SQLiteOpenHelper {

    public CacheDbHelper(Context context) {
        // Version 4 must stay in step with the oldVersion < 4 check in onUpgrade.
        super(context, "tough_cache.db", null, 4);
    }

    public CacheDbHelper(Context context, DbErrorHandler errorHandler) {
        super(context, "tough_cache.db", null, 4, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The three tables of the cache provider's click, app cache and pre-parse codes.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbvc(_id INTEGER primary key autoincrement,pkg TEXT,_url TEXT,ts INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS cache(_id INTEGER primary key autoincrement,pkg TEXT,_url TEXT,content TEXT,ts INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS appcache(_id INTEGER primary key autoincrement,pkg TEXT,_url TEXT,p_url TEXT,type INTEGER,ts INTEGER,pkgName_source TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A database created at version 4 already has the column from onCreate. The existence
        // check keeps ALTER from failing with a duplicate column when the column is already
        // present.
        if (oldVersion < 4) {
            // 检查并添加 pkgName_source 列
            if (!columnExists(db, "appcache", "pkgName_source")) {
                db.execSQL("ALTER TABLE appcache ADD COLUMN pkgName_source TEXT");
            }
        }
    }

    /**
     * The empty override replaces SQLiteOpenHelper's default, which throws, so opening a newer
     * database keeps its tables as they are.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    public final boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        Cursor cursor = null;
        boolean columnExists = false;
        try {
            // Looks for the table's CREATE statement in sqlite_master whose text contains the
            // column name through LIKE, and treats any matching row as proof that the column
            // exists. A query error is swallowed and the method returns false.
            cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?",
                    new String[]{tableName, "%" + columnName + "%"});
            if (cursor != null && cursor.moveToFirst()) {
                columnExists = true;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return columnExists;
    }
}
