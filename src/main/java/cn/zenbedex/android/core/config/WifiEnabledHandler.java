package cn.zenbedex.android.core.config;

import android.net.wifi.WifiManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

public final class WifiEnabledHandler implements InvokeHandler {
    private WifiManager wifiManager;

    @Override
    public final Object invoke() {
        // The result is a boxed Boolean. A null manager throws here, because nothing catches the
        // exception.
        return wifiManager.isWifiEnabled();
    }

    public WifiEnabledHandler(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }
}
