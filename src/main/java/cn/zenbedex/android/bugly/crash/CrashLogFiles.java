package cn.zenbedex.android.bugly.crash;

import android.content.Context;

import java.io.File;

/**
 * The crash log folder: one file per process, named "<process>_<time in ms>.log".
 */
final class CrashLogFiles {
    private static final String DIR = "crash_logs";
    private static final String SUFFIX = ".log";

    private CrashLogFiles() {
    }

    static void prepareLogDir(Context context) {
        new File(context.getFilesDir(), DIR).mkdirs();
    }

    static File getLogFile(Context context, String process) {
        return new File(new File(context.getFilesDir(), DIR), process + "_" + System.currentTimeMillis() + SUFFIX);
    }

    static void deleteLogFile(Context context, String process) {
        File[] files = new File(context.getFilesDir(), DIR).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (name.lastIndexOf('_') > 0 && name.substring(0, name.lastIndexOf('_')).equals(process)) {
                file.delete();
            }
        }
    }

    /**
     * The time in a log file's name, or 0 when the name has none.
     */
    static long parseTimestamp(String name) {
        int start = name.lastIndexOf('_') + 1;
        int end = name.endsWith(SUFFIX) ? name.length() - SUFFIX.length() : name.length();
        try {
            return Long.parseLong(name.substring(start, end));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
