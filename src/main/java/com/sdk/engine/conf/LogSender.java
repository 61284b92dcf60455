/*
 * Uploads log files as tasks on a shared executor named "log-sender-thread". send checks that a
 * context, upload permission and a network are present, then queues a SendTask that calls sendAll.
 * sendAll lists both kinds of log files and filters them through the strategy. It uploads them in
 * batches of the configured size, each under the private lock, the public lock or both, as
 * isInLogDir decides. If no batch was sent, it writes and tries to upload a heart-beat file
 * instead. At the end, the filled LogReport goes to the callback.
 */
package com.sdk.engine.conf;

import com.sdk.engine.conf.codec.LogCodec;
import com.sdk.engine.conf.error.ResponseError;
import com.sdk.engine.conf.header.LogReport;
import com.sdk.engine.conf.header.LogReportEvent;
import com.sdk.engine.conf.header.LogReportUtil;
import com.sdk.engine.core.EngineContext;
import com.sdk.engine.net.LogUtil;
import com.sdk.engine.net.NetworkUtils;
import com.sdk.engine.ai.executor.NamedThreadExecutor;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.Lock;

/**
 * LogSender for send all logs in the private and public log files of the disk to server.
 * We use {@link FileLockPool#getPrivateLock()} and {@link FileLockPool#getPublicLock()} to lock file scope
 * Note: <strong>Not</strong> thread safe
 *
 */
public final class LogSender
{
    /**
     * Static, so every LogSender queues its tasks on the same executor.
     */
    private static final Executor executor = new NamedThreadExecutor("log-sender-thread");

    private final EngineContext context;
    private final LogFileManager fileManager;
    private final SendStrategy strategy;
    private final String logName;
    private final LogConfig config;

    public LogSender( LogFileManager fileManager, LogConfig config )
    {
        context = config.getContext();
        this.fileManager = fileManager;
        logName = config.getLogName();
        this.config = config;
        SendStrategy s = config.getStrategy();
        // A configuration without a strategy gets the daily quota policy.
        if (s == null) s = new DailyQuotaPolicy(context);
        strategy = s;
    }

    /**
     * Drops files the strategy rejects as invalid, then lets the strategy choose among the rest,
     * with the header length reserved for each file.
     */
    private List selectSendable( List<File> fileList, long headerLength )
    {
        List<File> sendableFile = new ArrayList<File>();
        for ( File file : fileList )
        {
            if ( strategy.isValidFile( file ) )
            {
                sendableFile.add( file );
            }
        }
        return strategy.selectFiles( sendableFile, headerLength );
    }

    public static Executor getExecutor()
    {
        return executor;
    }

    /**
     * Sends the log files in batches, or a heart beat when no log file was sent.
     * Uses the file locks to keep sync, and {@link LogFileManager#isInLogDir(java.io.File)} to choose the lock of every log file.
     * @param sender  LogSender instance
     * @param callback  SendCallback instance
     */
    public static void sendAll( LogSender sender, SendCallback callback )
    {
        // Mode 3 collects extend and default files together, sorted newest first.
        List<File> fileList = sender.fileManager.listLogs( 3 );

        LogReport logSendReport = new LogReport();
        logSendReport.setTimestamp( System.currentTimeMillis() );
        logSendReport.setSdkVersion( sender.context.getSdkInfo().getVersion() );

        logSendReport.setNetworkType( NetworkUtils.getNetworkType( sender.context.getAndroidContext() ) );
        logSendReport.prepare();
        logSendReport.setLogName( sender.logName );
        // "00000" stays as the result code unless an upload error overwrites it.
        logSendReport.setResultCode( "00000" );

        boolean hasSend = false;
        long timeStart = System.currentTimeMillis();

        // The header line is encoded once, and its encoded length is what the strategy reserves
        // for each file.
        byte[] headerBytes = LogCodec.getBytes(sender.config.getHeader().concat("\n"));
        headerBytes = LogCodec.encode(headerBytes, false);

        List<File> sendableFiles = sender.selectSendable(fileList, headerBytes.length);
        if (!sendableFiles.isEmpty()) {
            List<File> batchFiles = new ArrayList<File>();
            BatchConfig batchConfig = new BatchConfig(sender.context.getConfig());
            // Each batch takes the first batchCount files, so 25 files with a batch size of 10 go
            // out as 10, 10 and 5. A size of 0 or less sends everything in one batch.
            int batchCount = batchConfig.getBatchSize();
            while (!sendableFiles.isEmpty()) {
                if (sendableFiles.size() > batchCount && batchCount > 0) {
                    for (int i = 0; i < batchCount; i++) {
                        batchFiles.add(sendableFiles.get(i));
                    }
                } else {
                    batchFiles.addAll(sendableFiles);
                }
                if (sender.sendBatch(batchFiles, headerBytes, logSendReport)) {
                    hasSend = true;
                }
                // Removing the batch from the list ensures the loop ends, so a failed batch is
                // dropped for this run rather than retried.
                sendableFiles.removeAll(batchFiles);
                batchFiles.clear();
            }
        }

        if (hasSend) {
            // onSendComplete receives false after regular batches and true after a heart beat.
            sender.strategy.onSendComplete(false);
        } else {
            // The heart beat is used only when no batch succeeded. It passes through the same
            // strategy checks as the log files, so with the default policy it also counts against
            // the daily quota.
            File heartBeatFile = sender.fileManager.writeHeartBeat("heart_beat");
            if (heartBeatFile != null && heartBeatFile.exists()) {
                long headerSize = headerBytes.length;
                List<File> heartBeats= new ArrayList<File>();
                heartBeats.add(heartBeatFile);
                if (!sender.selectSendable(heartBeats, headerSize).isEmpty()) {
                    boolean sendSuccess = false;
                    try {
                        String logName = sender.logName;
                        // The file's parent path decides between the public and the private lock,
                        // as it does in sendBatch.
                        Lock lock = sender.fileManager.isInLogDir(heartBeatFile) ? FileLockPool.getPublicLock() : FileLockPool.getPrivateLock();
                        // Without a lock the heart beat is not uploaded and not counted as sent.
                        if (lock != null)
                        {
                            lock.lock();
                            try {
                                HttpLogUploader.uploadFile(logName, heartBeatFile, sender.context, headerBytes);
                            } finally {
                                lock.unlock();
                            }
                            // The strategy is told only after the lock is released. An upload
                            // error skips both this call and onSendComplete.
                            sender.strategy.onFileSent(heartBeatFile, headerSize);
                            sendSuccess = true;
                        }
                    } catch (IOException ex) {
                        LogUtil.w("LGSR", "catch a IOException", ex);
                        reportSendError(ex, logSendReport);
                    } catch (ResponseError res) {
                        LogUtil.w("LGSR", "catch a ResponseError", res);
                        logSendReport.setResultCode(res.getErrorCode());
                        logSendReport.setMessage(res.getMessage());
                    }
                    if (sendSuccess) {
                        sender.strategy.onSendComplete(true);
                    }
                }
            }
        }

        logSendReport.setDuration(System.currentTimeMillis() - timeStart);
        if (callback != null) {
            callback.onSendFinished(logSendReport);
        }
    }

    /**
     * Sets the result code to the "0202" detail for a malformed URL and to the "0201" detail for
     * any other I/O error.
     */
    private static void reportSendError(Exception e, LogReport logSendReport) {
        String detail = e instanceof MalformedURLException ? LogReportUtil.buildCode("3", "0202")
                : LogReportUtil.buildCode("3", "0201");
        logSendReport.setResultCode(detail);
        String logSendMetaInfo = logSendReport.toMetaString();

        LogReportEvent event = new LogReportEvent();
        event.setTimestamp(System.currentTimeMillis());
        event.setException(e);
        event.setMetaInfo(logSendMetaInfo);
    }

    /**
     * Uploads one batch while holding every lock its files need. It returns true only when the
     * upload finished without error.
     */
    private boolean sendBatch(List fileList, byte[] headerBytes, LogReport logSendReport)
    {
        boolean hasSend = false;
        try
        {
            String logName = this.logName;

            boolean isInPrivateDir = false;
            boolean isInPublicDir = false;

            File file;
            // Checks which locks the batch needs: any file inside the extend directory needs the
            // public lock, and any other file needs the private lock. The loop stops early once
            // both are known.
            for ( Iterator iterator = fileList.iterator(); iterator.hasNext(); )
            {
                file = (File) iterator.next();
                if (isInPrivateDir && isInPublicDir)
                    break;
                if ( fileManager.isInLogDir( file ) )
                    isInPublicDir = true;
                else
                    isInPrivateDir = true;
            }
            ArrayList locks = new ArrayList();
            // If a needed lock is unavailable, the list ends up empty and the batch is skipped. A
            // missing private lock leaves the block before the public lock is fetched, and a
            // missing public lock clears the private lock already added.
            collectLocks:
            {
                if ( isInPrivateDir )
                {
                    Lock privateLock = FileLockPool.getPrivateLock();
                    // without the private lock nothing is uploaded
                    if ( privateLock == null )
                        break collectLocks;
                    locks.add( privateLock );
                }
                if ( isInPublicDir )
                {
                    Lock publicLock = FileLockPool.getPublicLock();
                    if ( publicLock == null )
                        locks.clear();
                    else
                        locks.add( publicLock );
                }
            }
            // With no locks nothing is uploaded and the batch is not counted as sent.
            if ( !locks.isEmpty() )
            {
                // Locks are taken in list order, which puts private before public when both are
                // needed.
                for (Iterator iterator1 = locks.iterator(); iterator1.hasNext();)
                {
                    Lock lock = (Lock)iterator1.next();
                    lock.lock();
                }

                try
                {
                    HttpLogUploader.uploadFiles(logName, fileList, context, headerBytes);
                }
                finally
                {
                    // Releases every lock even when the upload throws.
                    for(Iterator iterator2 = locks.iterator(); iterator2.hasNext(); ((Lock)iterator2.next()).unlock());
                }
                // The batch counts against the strategy only after a successful upload.
                strategy.onFilesSent( fileList, headerBytes.length );
                hasSend = true;
            }
        }
        catch ( MalformedURLException e )
        {
            e.printStackTrace();
            reportSendError(e, logSendReport);
        }
        catch ( IOException ex )
        {
            LogUtil.w("LGSR", "catch a IOException", ex);
            reportSendError(ex, logSendReport);
        }
        catch ( ResponseError res )
        {
            // Records the error code that HttpLogUploader set and the response message.
            logSendReport.setResultCode( res.getErrorCode() );
            logSendReport.setMessage( res.getMessage() );
        }
        return hasSend;
    }

    public final void send(SendCallback callback)
    {
        // Only whether sending may happen is decided here, on the caller's thread. When it may
        // not, the task reports null to the callback.
        boolean canSend = ( context.getAndroidContext() != null )
                && context.getSdkInfo().getSettings().isUploadEnabled()
                && NetworkUtils.isNetworkAvailable( context.getAndroidContext() );
        SendTask task = new SendTask(this, callback, canSend);
        executor.execute( task );
    }

    public static String getLogName(LogSender logSender)
    {
        return logSender.logName;
    }
}
