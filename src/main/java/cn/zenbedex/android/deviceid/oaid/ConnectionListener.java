/*
 * Connection callback for an OaidServiceBase: each connected binder is wrapped in a BinderNotifier
 * and queued on the service's executor, and disconnection is ignored.
 */
package cn.zenbedex.android.deviceid.oaid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.ScheduledThreadPoolExecutor;

final class ConnectionListener implements ServiceConnection {
    final OaidServiceBase service;

    ConnectionListener(OaidServiceBase service) {
        this.service = service;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // If start left the executor null, a pool sized to the processor count is created and kept
        // on the service.
        if (this.service.executor == null) {
            this.service.executor = new ScheduledThreadPoolExecutor(Runtime.getRuntime().availableProcessors());
        }

        this.service.executor.submit(new BinderNotifier(this, name, binder));
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
