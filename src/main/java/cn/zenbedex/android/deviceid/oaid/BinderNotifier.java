/*
 * Delivers a connected binder to the owning service's onBind as an executor task, so binding work
 * runs off the connection callback; the stored component name is never read.
 */
package cn.zenbedex.android.deviceid.oaid;

import android.content.ComponentName;
import android.os.IBinder;

final class BinderNotifier implements Runnable {
    private ConnectionListener listener;
    private ComponentName name;
    private IBinder binder;

    BinderNotifier(ConnectionListener listener, ComponentName name, IBinder binder) {
        this.listener = listener;
        this.name = name;
        this.binder = binder;
    }

    @Override
    public final void run() {
        try {
            this.listener.service.onBind(this.binder);
        } catch (Throwable e) {
            if (this.listener.service.config != null) {
                this.listener.service.notifyFailure();
            }
        }

    }
}
