/*
 * Orders log files newest first by last-modified time. Null or missing files come after all
 * existing ones, so they sort to the end.
 */
package com.sdk.engine.conf;

import java.io.File;
import java.util.Comparator;

final class LogFileComparator
    implements Comparator
{

    public final LogFileManager fileManager;

    public LogFileComparator( LogFileManager fileManager )
    {
        this.fileManager = fileManager;
    }

    @Override
    public final int compare( Object o1, Object o2 )
    {
        File f1 = (File)o1;
        File f2 = (File)o2;
        boolean f1_not_exist = f1 == null || !f1.exists();
        boolean f2_not_exist = f2 == null || !f2.exists();
        if ( f1_not_exist && f2_not_exist )
            return 0;
        if ( f1_not_exist )
            return 1;
        if ( f2_not_exist )
            return -1;

        Long millis1 = Long.valueOf( f1.lastModified() );
        Long millis2 = Long.valueOf( f2.lastModified() );
        // Negating the ascending comparison gives descending order. For times 200 and 100 the
        // comparison gives 1, which becomes -1, so the file at 200 comes first.
        return millis1.compareTo( millis2 ) * -1;
    }
}
