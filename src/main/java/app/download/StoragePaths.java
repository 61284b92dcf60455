/*
 * Builds file paths for downloads. Save paths come from AppEnvironment. Cache paths are a SHA-1 of
 * the URL inside a hidden cache directory chosen by the file record's storage, and the file is
 * created if absent. isInStorage checks whether a path lies under the download cache, a given
 * directory or the app's files directory.
 */
package app.download;

import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.Random;

public class StoragePaths {

    public static Random random = new Random(SystemClock.uptimeMillis());

    public static File getSaveFile(String directory, String filename) {

        File fileName = new File(AppEnvironment.buildSaveFilePath(directory, filename));
        if (LogFlags.DEBUG) {
            Logger.debug("generateCompleteSaveFilePath fileName: " + fileName.getAbsolutePath());
        }

        return fileName;
    }

    public static String getSaveFilePath(String directory, String filename) {

        File fileName = getSaveFile(directory, filename);

        return fileName.getAbsolutePath();
    }

    public static String getCacheFilePath(String url, String id) {
        FileRecord record = AppEnvironment.getFileRecord(id);
        // A missing record or storage info counts as not external, so true is passed to
        // getHiddenCacheFile.
        boolean isExternal = record != null && record.storageInfo != null ? record.storageInfo.isExternal() : false;

        File hiddenDir = CacheFileUtils.getHiddenCacheFile(!isExternal, null);
        if (!hiddenDir.exists()) {
            hiddenDir.mkdirs();
        }
        // The same URL always gives the same name, so repeated calls reuse one file; a failed
        // create is only printed and the path is still returned.
        String name = HashUtils.sha1Hex(url);
        File file = new File(hiddenDir, name);

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return file.getAbsolutePath();
    }

    public static String joinPath(String fileName, String uuid) {

        // Null when either part is empty; otherwise plain joining with no separator, so "a.apk"
        // and "12" give "a.apk12".
        if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(uuid)) {

            return fileName + uuid;
        }
        return null;
    }

    public static boolean isInStorage(String filePath, File directory) {
        // Collapses only the first run of slashes, so "//data//x" becomes "/data//x" before the
        // prefix checks.
        String regexPath = filePath.replaceFirst("/+", "/");
        return regexPath.startsWith(Environment.getDownloadCacheDirectory().toString())
                || regexPath.startsWith(directory.toString())
                || regexPath.startsWith(AppEnvironment.getContext().getFilesDir().toString());
    }
}
