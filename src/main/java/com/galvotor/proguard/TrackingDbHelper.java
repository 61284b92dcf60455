/*
 * Opens tough_ts.db at version 3 with the srecord and brecord tables. Upgrade and downgrade both
 * just rerun onCreate. Because each statement uses IF NOT EXISTS, existing tables and rows are
 * kept and only missing tables are created, so a changed column definition does not reach a table
 * that already exists.
 */
package com.galvotor.proguard;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TrackingDbHelper extends SQLiteOpenHelper {
    public TrackingDbHelper(Context context){
        super(context,"tough_ts.db",null,3);
    }
    public TrackingDbHelper(Context context, DbErrorHandler errorHandler){
        super(context,"tough_ts.db",null,3,errorHandler);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS srecord(_id INTEGER primary key autoincrement,ts INTEGER,ls TEXT,child TEXT,stype TEXT,content BLOB);");
        db.execSQL("CREATE TABLE IF NOT EXISTS brecord(_id INTEGER primary key autoincrement,logid INTEGER,adid INTEGER,pkg TEXT,show_ts INTEGER,click_ts INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Overriding replaces SQLiteOpenHelper's default downgrade, which throws, so an older app
        // version can still open the file.
        onCreate(db);
    }
}
