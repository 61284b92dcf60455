package cn.zenbedex.android.core.device;

import android.net.ConnectivityManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * The active network's info, as a deferred call.
 */
final class ActiveNetworkAction implements InvokeHandler {
    private final ConnectivityManager cm;

    ActiveNetworkAction(ConnectivityManager cm) {
        this.cm = cm;
    }

    @Override
    public final Object invoke() {
        return cm.getActiveNetworkInfo();
    }
}
