package app.download;

import android.content.Context;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app context that {@link CacheFileUtils#init} keeps, save paths, and the records of files
 * by id.
 */
public class AppEnvironment {
    public static final Map<String, FileRecord> records = new ConcurrentHashMap<String, FileRecord>();

    public static Context getContext() {
        return CacheFileUtils.appContext;
    }

    /** The file in the directory, or in the app's files directory when none is given. */
    public static String buildSaveFilePath(String directory, String filename) {
        File dir = directory == null || directory.isEmpty() ? getContext().getFilesDir() : new File(directory);
        return new File(dir, filename).getPath();
    }

    public static FileRecord getFileRecord(String id) {
        return id == null ? null : records.get(id);
    }
}
