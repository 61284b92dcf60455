/*
 * Opens pool.db at schema version 6 with two tables, td_parse and preparse_cache, which have the
 * same columns. Upgrades and downgrades both rerun onCreate. Because each statement uses IF NOT
 * EXISTS, existing tables and their rows stay as they are, so column changes here reach only fresh
 * installs.
 */
package com.galvotor.proguard;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Pool数据库 */
public class PoolDbHelper extends SQLiteOpenHelper {

    // 数据库版本
    private static final int DATABASE_VERSION = 6;
    // 数据库名称
    private static final String DATABASE_NAME = "pool.db";

    public PoolDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS td_parse(" +
						"_id INTEGER primary key autoincrement," +
						"_url TEXT," +
						"pkg TEXT," +
						"p_url TEXT," +
						"type INTEGER," +
						"ts INTEGER" +
						");");
		  db.execSQL("CREATE TABLE IF NOT EXISTS preparse_cache(" +
						"_id INTEGER primary key autoincrement," +
						"_url TEXT," +
						"pkg TEXT," +
						"p_url TEXT," +
						"type INTEGER," +
						"ts INTEGER" +
						");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

  @Override
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      onCreate(db);
  }

  /**
   * Passes errorHandler to SQLiteOpenHelper, which calls it when the database file is found to be
   * corrupt.
   */
  public PoolDbHelper(Context context, DbErrorHandler errorHandler) {
      super(context, DATABASE_NAME, null, DATABASE_VERSION, errorHandler);
  }
}
