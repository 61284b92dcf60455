package app.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database file of a {@link SecurePreferences} ({@code databases/<name>.sp}); each section is
 * a table of it, made by {@link StorageEngine}.
 */
public class StorageBackend extends SQLiteOpenHelper {
    public StorageBackend(Context context, String fileName) {
        super(context, fileName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
