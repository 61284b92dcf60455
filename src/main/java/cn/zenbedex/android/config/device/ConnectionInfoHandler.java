/*
 * Wraps a WifiManager so that each invoke call returns its current connection info through the
 * InvokeHandler interface.
 */
package cn.zenbedex.android.config.device;

import android.net.wifi.WifiManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

final class ConnectionInfoHandler implements InvokeHandler {
    private WifiManager wifiManager;

    ConnectionInfoHandler(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    @Override
    public final Object invoke() {
        return this.wifiManager.getConnectionInfo();
    }
}
