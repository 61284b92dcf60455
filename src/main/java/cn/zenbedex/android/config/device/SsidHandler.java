/*
 * Exposes the SSID of a stored WifiInfo through the InvokeHandler interface.
 */
package cn.zenbedex.android.config.device;

import android.net.wifi.WifiInfo;

import cn.zenbedex.android.shell.inter.InvokeHandler;

final class SsidHandler implements InvokeHandler {

    private WifiInfo wifiInfo;

    SsidHandler(WifiInfo wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    @Override
    public Object invoke() {
        // The String from getSSID is returned unchanged, so any surrounding quotes it carries stay
        // in place.
        return wifiInfo.getSSID();
    }
}
