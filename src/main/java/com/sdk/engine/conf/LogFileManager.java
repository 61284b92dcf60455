/*
 * Manages the log files under one directory. It appends encoded JSON lines to a current file and
 * moves to a new numbered name once a file would reach 20480 bytes. It deletes files when there
 * are too many and lists files for sending. Names are built from the package name with dots and
 * colons turned into underscores, then the log name and an index, and LogFileName parses the name
 * and moves the index forward. Writes happen under the private lock from FileLockPool. Listing
 * sorts each file by whether its path contains the extend-name key.
 */
package com.sdk.engine.conf;

import android.text.TextUtils;

import com.sdk.engine.conf.codec.LogCodec;
import com.sdk.engine.core.EngineContext;
import com.sdk.engine.net.IoUtils;
import com.sdk.engine.net.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * LogFileManager is responsible for managing log files.
 * User can write log messages in func {@link #writeLog(String)}.
 */
public  class LogFileManager
{
    private final String packageName;
    private String primaryLogPath;
    /**
     * Path of the file that writeLog appends to; it moves forward whenever a file is rotated or
     * replaced.
     */
    private String secondaryLogPath;
    /**
     * The substring that marks a path as an extend file in listLogFiles and isInLogDir.
     */
    private final String fileFilterKey;
    private final String defaultName;
    private final String logDir;
    /**
     * Defaults to 100 when the configuration gives 0.
     */
    private final int maxFileCount;

    /**
     * Names added by registerName, shared by all instances, with duplicates skipped under the
     * class lock.
     */
    private static final List registeredNames = new ArrayList();

    public LogFileManager( LogConfig logConfiguration )
    {
        EngineContext appContext = logConfiguration.getContext();
        fileFilterKey = logConfiguration.getExtendName();
        defaultName = logConfiguration.getDefaultName();
        logDir = logConfiguration.getLogDir();
        maxFileCount = logConfiguration.getMaxFileCount() == 0 ? 100 : logConfiguration.getMaxFileCount();
        packageName = appContext.getAndroidContext().getPackageName();
        primaryLogPath = buildLogPath( fileFilterKey );
        secondaryLogPath = buildLogPath(defaultName);
    }

    /**
     * Keeps oldName while that file is missing or still has room for nextChunkSize bytes below
     * 20480. For example, a 20000-byte file with a 500-byte chunk would reach 20500, so it
     * rotates.
     */
    private static String chooseLogName( String dir, String oldName, long nextChunkSize )
    {
        boolean shouldRotate;
        File file = new File( dir, oldName );
        if ( !file.exists() || file.length() + nextChunkSize < 20480L )
            shouldRotate = false;
        else
            shouldRotate = true;

        if ( shouldRotate )
            return nextRotatedName( dir, oldName, nextChunkSize, false );
        else
            return oldName;
    }

    /**
     * Starts at the parsed index plus one and counts up until it finds a usable name. Starting
     * from name_0.log with name_1.log already full, it returns name_2.log. A name without a
     * parsable index gives -1, so the search starts at 0.
     */
    private static String nextRotatedName( String dir, String oldName, long nextChunkSize, boolean force )
    {
        LogFileName parsed = LogFileName.parse( oldName );
        String nextName;
        int currentIndex = parsed.getIndex();
        boolean tryNext;
        do
        {
            currentIndex += 1;
            nextName = parsed.nameForIndex( currentIndex );
            File file = new File( dir, nextName );
            // forced: skip every existing file; else skip only files without room for the next chunk
            if ( !force )
                tryNext = file.exists() && file.length() + nextChunkSize >= 20480L;
            else
                tryNext = file.exists();
        } while( tryNext );

        return nextName;
    }

    /**
     * Walks root recursively. Bit 1 of mode selects files whose path contains the extend key, and
     * bit 2 selects files whose path does not, so mode 3 returns both kinds. A null listing, as
     * from an unreadable directory, gives an empty list.
     */
    private ArrayList listLogFiles( File root, int mode )
    {
        ArrayList matched = new ArrayList();
        File files[] = root.listFiles();
        if ( files == null )
            return matched;
        for ( File file : files )
        {
            if ( file.isDirectory() )
                matched.addAll( listLogFiles( file, mode ) );
            else
            {
                String path = file.getAbsolutePath();
                boolean isExtendFile = ( mode & 1 ) != 0 && path.contains( fileFilterKey );
                if ( isExtendFile )
                    matched.add( file );
                boolean isDefaultFile = ( mode & 2 ) != 0 && !path.contains( fileFilterKey );
                if ( isDefaultFile )
                    matched.add( file );
            }
        }

        return matched;
    }

    public static void registerName( String name )
    {
        synchronized ( LogFileManager.class)
        {
            if ( registeredNames.indexOf( name ) == -1 )
            {
                registeredNames.add( name );
            }
        }
    }

    /**
     * Creates the directory if needed and returns the path of the first name with room, starting
     * at index 0. An empty name falls back to defaultName. With package com.app and name main, the
     * search starts at com_app_main_0.log.
     */
    private String buildLogPath( String name )
    {
        //1. check the log dir
        File dir = new File( logDir );
        if ( !dir.exists() )
        {
            dir.mkdirs();
        }

        //2.create primary file name
        String privateName;
        if ( !TextUtils.isEmpty( name ) )
        {
            privateName = name;
        }
        else
        {
            privateName = defaultName;
        }
        String primaryFileName = packageName.replaceAll("[.:]", "_") + "_" + privateName + "_0.log";
        String primaryLogDir = logDir;
        // Because the chunk size is zero, only a file that already has 20480 bytes or more is
        // skipped.
        primaryFileName = chooseLogName( primaryLogDir, primaryFileName, 0 );
        return primaryLogDir + File.separator + primaryFileName;
    }

    /**
     * return list of log files which matching mode
     * @param matchedBy extend file or default file
     * @return list of log files
     */
    public final ArrayList listLogs( int matchedBy )
    {
        ArrayList res = new ArrayList();
        File rootDir = new File( logDir );
        if ( rootDir.exists() )
            res.addAll( listLogFiles( rootDir, matchedBy ) );

        // No sorting is done for zero or one file. A copy is sorted newest first. If
        // Collections.sort throws IllegalArgumentException, which it can do when the comparator
        // gives inconsistent results, for example because file times change during the sort, the
        // unsorted list is returned.
        if ( res.size() <= 1 )
            return res;

        ArrayList resList = new ArrayList( res );
        LogFileComparator comparator = new LogFileComparator(this );
        try
        {
            Collections.sort(resList, comparator);
            return resList;
        }
        catch ( IllegalArgumentException ex )
        {
            return res;
        }
    }

    /**
     * True when the file's parent directory path contains the extend key. LogSender uses this to
     * choose the public lock instead of the private one.
     */
    public final boolean isInLogDir( File f )
    {
        if ( f == null )
        {
            return false;
        }
        String dir = f.getParent();
        return !TextUtils.isEmpty( dir ) && dir.contains( fileFilterKey );
    }

    /**
     * This is  the main method used for collect log in log files,
     * the log file is rotated when it grows too large.
     * @param jsonParam    message request param
     */
    public final void writeLog(String jsonParam)
    {
        // A null or empty message is dropped without touching the disk.
        if ( !TextUtils.isEmpty(jsonParam))
        {
            //1、若文件中数量过多就删除一些
            List files = listLogs( 2 );
            // At or above maxFileCount default files, about a tenth of them are deleted from the
            // end of the list. That end holds the oldest files when sorting succeeded. With 100
            // files, indexes 90 to 99 are deleted; with fewer than 10 files, none are.
            if ( files.size() >= maxFileCount )
            {
                int detelSize = files.size() / 10;
                for ( int k = files.size() - detelSize; k < files.size(); k++ )
                {
                    File file2del = (File)files.get(k);
                    file2del.delete();
                }
            }
            Lock lock = FileLockPool.getPrivateLock();
            // Without a private lock, the message is dropped with no error.
            if ( lock != null )
            {
                lock.lock();
                try
                {
                    byte[] jsonStringData = LogCodec.getBytes(jsonParam.concat("\n"));
                    long message_data_length = jsonStringData.length;
                    String logsCurrentOpenedLogName = secondaryLogPath;
                    File currentOpenedLog = new File( logsCurrentOpenedLogName );
                    String logDirName  = currentOpenedLog.getParent();
                    String currentOpenedLogName = currentOpenedLog.getName();
                    boolean isexceedMaxSize;
                    // A new name is looked for only when appending this message would bring the
                    // current file to 20480 bytes or more.
                    if ( currentOpenedLog.length() + message_data_length < 20480L )
                    {
                        isexceedMaxSize = false;
                    }
                    else
                    {
                        isexceedMaxSize = true;
                    }
                    String nextUsedLogName = null;
                    if ( isexceedMaxSize)
                    {
                        nextUsedLogName = chooseLogName( logDirName, currentOpenedLogName, message_data_length);
                        currentOpenedLog = new File(logDirName, nextUsedLogName);
                    }
                    boolean brnew = false;
                    // If the target file exists, is not empty, and LogCodec reports it as stale,
                    // it is deleted. The next index after the current name that has no existing
                    // file takes its place.
                    if ( !currentOpenedLog.exists() || currentOpenedLog.length() <= 0L)
                    {
                        brnew = false;
                    } else {
                        brnew = true;
                    }
                    if ( brnew && LogCodec.isStale(currentOpenedLog))
                    {
                        //1、换用新文件，删除旧文件
                        nextUsedLogName = nextRotatedName(logDirName, currentOpenedLogName, message_data_length, true);
                        File oldfile = currentOpenedLog;
                        oldfile.delete();
                    }
                    // secondaryLogPath changes only when rotation or replacement picked a new
                    // name.
                    if ( !TextUtils.isEmpty(nextUsedLogName))
                    {
                        secondaryLogPath = logDirName + File.separator + nextUsedLogName;
                    }

                    logsCurrentOpenedLogName = secondaryLogPath;
                    boolean logFileNotExist = false;
                    currentOpenedLog = new File( logsCurrentOpenedLogName);
                    if ( !currentOpenedLog.exists())
                    {
                        logFileNotExist = true;
                    }
                    // Only the first write to a new file passes the data through LogCodec.encode
                    // with true. Later appends write the bytes from getBytes unchanged.
                    if ( logFileNotExist )
                    {
                        jsonStringData = LogCodec.encode(jsonStringData, true);
                    }

                    IoUtils.write( jsonStringData, new File(logsCurrentOpenedLogName), true);
                }
                catch ( IOException e )
                {
                    LogUtil.w( e );
                    return;
                }
                catch ( Exception e )
                {
                    LogUtil.w( e );
                    return;
                }
                finally
                {
                    lock.unlock();
                }
            }
        }
    }

    /**
     * Writes one encoded message to heart_beat.log in the log directory under the private lock. It
     * returns that file even when the write failed, so callers check exists(). An empty message or
     * a missing lock returns null.
     */
    public final File writeHeartBeat( String heartBeatMsg )
    {
        if ( TextUtils.isEmpty( heartBeatMsg))
        {
            return null;
        }
        Lock lock = FileLockPool.getPrivateLock();
        if ( lock == null )
        {
            return null;
        }
        File lgDir = new File(logDir);
        File publicFile = new File( lgDir, "heart_beat.log" );
        lock.lock();

        try
        {
            byte logData[] = LogCodec.getBytes( heartBeatMsg );
            logData = LogCodec.encode( logData, true );
            IoUtils.write(logData, publicFile, false );
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
            lock.unlock();
        }
        return publicFile;
    }
}
