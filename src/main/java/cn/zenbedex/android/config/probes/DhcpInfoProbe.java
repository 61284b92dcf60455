/*
 * Wraps a WifiManager as an InvokeHandler rather than a ProbeTask; invoke reads the current DHCP
 * information from the manager given at construction.
 */
package cn.zenbedex.android.config.probes;

import android.net.wifi.WifiManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

final class DhcpInfoProbe implements InvokeHandler {
    private WifiManager wifiManager;

    DhcpInfoProbe(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    @Override
    public final Object invoke() {
        return wifiManager.getDhcpInfo();
    }
}
