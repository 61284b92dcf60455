/*
 * A send strategy that limits uploads over a mobile network by a daily byte total, while on Wi-Fi
 * every candidate file passes through unfiltered. The running total is kept in the static
 * sentBytes and stored in the key-value store under a key ending in the local yyyyMMdd date, so
 * refreshSentBytes reloads it when the day changes. selectFiles records the length of each chosen
 * file in fileSizes. onFileSent and onFilesSent later add those lengths plus the header size to
 * the total. When the device is not on a mobile network, nothing is counted.
 */
package com.sdk.engine.conf;

import android.text.TextUtils;

import com.sdk.engine.core.EngineContext;
import com.sdk.engine.core.KeyValueStore;
import com.sdk.engine.net.NetworkUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The "quota" policy, the strategy uses a upload model to decide if the net condition applicable to upload log files,
 * the limit point is the total flow one day( reset in 00 hour )
 *
 */
public final class DailyQuotaPolicy extends SendStrategy
{
    /**
     * Static, so every instance shares it. A value of -1 means "not loaded yet" and makes
     * refreshSentBytes read the store.
     */
    private static long sentBytes = -1L;

    /**
     * Length of each file chosen by selectFiles, keyed by absolute path and read back when that
     * file is reported as sent.
     */
    private final Map fileSizes = new HashMap();

    /**
     * The date string that the cached sentBytes belongs to.
     */
    private String dateKey;

    public DailyQuotaPolicy( EngineContext context )
    {
        super( context );
    }

    /**
     * Adds n to the in-memory total and writes the result under today's key. It then removes the
     * key for the date 24 hours earlier, so the previous day's counter does not stay in the store.
     */
    private synchronized void addSentBytes( long n )
    {
        sentBytes += n;
        KeyValueStore keyValue = getContext().getKeyValueStore();
        long millis = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String key = String.format("log_send_bytes_%s", format.format(new Date(millis)));
        keyValue.putLong( key, sentBytes );

        //delete the quota value of yesterday
        key = String.format("log_send_bytes_%s", format.format(new Date(millis - 24 * 60 * 60 * 1000)));
        keyValue.remove(key);
    }

    private boolean canSend()
    {
        EngineContext context = getContext();
        if ( !NetworkUtils.isMobileNetwork( context.getAndroidContext() ) )
        {
            return false;
        }

        // Reloads the total first, so a date change since the last upload switches to the new
        // day's counter before bytes are added.
        refreshSentBytes();
        return true;
    }

    private synchronized void refreshSentBytes()
    {
        long millis = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat( "yyyyMMdd", Locale.getDefault() );
        String c = format.format( new Date( millis ) );

        // Reloads only when the date has changed or nothing has been loaded yet. For example, the
        // first call after midnight sees a new date string and reads the new day's key.
        if ( TextUtils.equals( dateKey, c ) && sentBytes != -1L )
        {
            return;
        }
        else
        {
            dateKey = c;
            String key = String.format("log_send_bytes_%s", c);
            KeyValueStore keyValue = getContext().getKeyValueStore();
            sentBytes = keyValue.getLong( key );
        }
    }

    @Override
    public List selectFiles( List paths, long headerLimit )
    {
        if ( NetworkUtils.isWifi( getContext().getAndroidContext() ) )
        {
            return paths;
        }
        else if ( !NetworkUtils.isMobileNetwork( getContext().getAndroidContext() ) )
        {
            return new ArrayList();
        }

        refreshSentBytes();
        List<File> chosenArray = new ArrayList<File>();

        // reserved for header's size
        long total = 0;
        // Files are taken in list order, and each reserves its length plus headerLimit. A
        // 1000-byte file with a 100-byte header adds 1100 to total. The first file that would
        // bring sentBytes + total to the daily limit ends the scan, so later, smaller files are
        // not tried.
        for ( File f : (List<File>) paths )
        {
            long len = f.length();
            total += len + headerLimit;
            if ( sentBytes + total >= getDailyLimit() )
            {
                break;
            }
            else
            {
                fileSizes.put( f.getAbsolutePath(), len);
                chosenArray.add( f );
            }
        }
        return chosenArray;
    }

    @Override
    public void onFileSent( File f, long headerLimit )
    {
        if (canSend())
        {
            // A file that selectFiles did not choose counts as zero bytes, so only headerLimit is
            // added for it.
            Long l = (Long) fileSizes.get(f.getAbsolutePath());
            long file_size = l != null ? l.longValue() : 0L;
            addSentBytes(file_size + headerLimit);
        }
    }

    @Override
    public boolean isValidFile( File f )
    {
        // Missing files and files shorter than 20 bytes are not sent.
        return f.exists() && f.length() >= 20L;
    }

    @Override
    public void onFilesSent( List files, long length )
    {
        if (canSend())
        {
            long file_size = 0;
            File f;
            for ( Iterator iterator = files.iterator(); iterator.hasNext(); )
            {
                f = (File) iterator.next();
                Long l = (Long) fileSizes.get(f.getAbsolutePath());
                // A file without a recorded size adds nothing, not even the header length, unlike
                // in onFileSent.
                if (l != null)
                {
                    file_size += l.longValue() + length;
                }
            }
            addSentBytes(file_size);
        }
    }

}
