/*
 * Orders crash log files newest first by the timestamp parsed from each file name.
 */
package cn.zenbedex.android.bugly.crash;

import java.io.File;
import java.util.Comparator;

class CrashFileComparator implements Comparator {
    @Override
    public int compare(Object object1, Object object2) {
        File file1 = (File) object1;
        File file2 = (File) object2;
        return compareFiles(file1, file2);
    }

    public int compareFiles(File file1, File file2) {
        long timestamp = CrashLogFiles.parseTimestamp(file1.getName());
        long timestamp2 = CrashLogFiles.parseTimestamp(file2.getName());
        long diff = timestamp - timestamp2;
        // Mapping the long difference to -1, 0 or 1 avoids truncating it to int; for example, 2000
        // against 1000 gives -1, so the later file sorts first.
        if (diff > 0) {
            return -1;
        } else if (diff == 0) {
            return 0;
        } else {
            return 1;
        }
    }

}
