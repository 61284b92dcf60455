/*
 * Binds to the ID service named by the subclass's createIntent and routes the connection through a
 * ConnectionListener, so onBind runs later on the executor passed to start. A false bind result or
 * an exception from onBind is reported to the config through notifyFailure.
 */
package cn.zenbedex.android.deviceid.oaid;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.zenbedex.android.shell.common.HelperJNI;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public abstract class OaidServiceBase extends MessageCollector {
    private ServiceConnection connection;
    /**
     * Set by start and read by ConnectionListener, which creates a pool if the field is still
     * null.
     */
    ScheduledThreadPoolExecutor executor = null;

    public OaidServiceBase(Context context, ServiceConfig config) {
        super(context, config);
    }

    protected abstract Intent createIntent();

    protected abstract void onBind(IBinder binder);

    @Override
    public final void start(ScheduledThreadPoolExecutor executor) {
        this.executor = executor;

        try {
            Intent intent = this.createIntent();
            this.connection = new ConnectionListener(this);
            String packageBefore = intent.getPackage();
            boolean bound = this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
            String packageAfter = intent.getPackage();
            // report when binding changed the intent's target package
            if (packageBefore != null && !packageBefore.equals(packageAfter)) {
                HelperJNI.₵₲₲₵₲₵¢(51, new Object[]{packageAfter});
            }

            // A false result means no connection callback will arrive, so the failure is reported
            // here; exceptions thrown while binding are swallowed without a report.
            if (!bound) {
                this.notifyFailure();
            }
        } catch (Throwable e) {
        }

    }

    final void notifyFailure() {
        if (this.config != null) {
            this.config.onReport(this);
        }

    }
}
