/*
 * A Runnable queued by LogSender.send. It runs sendAll when the network check passed and the log
 * name is not empty; otherwise it reports null to the callback.
 */
package com.sdk.engine.conf;

import android.text.TextUtils;

import com.sdk.engine.net.LogUtil;

final class SendTask
    implements Runnable
{
    public final LogSender sender;
    private final SendCallback callback;
    private final boolean hasNetwork;

    public SendTask( LogSender sender, SendCallback callback, boolean hasNetwork )
    {
        this.sender = sender;
        this.callback = callback;
        this.hasNetwork = hasNetwork;
    }

    @Override
    public final void run()
    {
        if ( hasNetwork && !TextUtils.isEmpty( LogSender.getLogName(sender) ))
        {
            try
            {
                LogSender.sendAll( sender, callback );
            }
            catch ( RuntimeException e )
            {
                LogUtil.e( "LGSR", "catch a RuntimeException", e );
            }
        }
        else
        {
            // A null report tells the callback that nothing was attempted. In this branch the
            // callback must not be null.
            callback.onSendFinished( null );
        }
    }
}
