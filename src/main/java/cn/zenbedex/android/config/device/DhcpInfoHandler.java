package cn.zenbedex.android.config.device;

import android.net.wifi.WifiManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Returns the DHCP info from the WifiManager given at construction. The manager must be non-null.
 */
public final class DhcpInfoHandler implements InvokeHandler {

	private WifiManager wifiManager;

	public DhcpInfoHandler(WifiManager wifiManager) {
		this.wifiManager = wifiManager;
	}
	@Override
	public final Object invoke() {
		return wifiManager.getDhcpInfo();
	}
}
