package cn.zenbedex.android.core.util;

import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Runs a system API call through its handler. Each array names the calls of one manager, by the
 * index its callers use (package info, then package info with signatures; the active network; the
 * Wi-Fi connection info, DHCP info and enabled state).
 */
public final class ApiInvoker {
    public static final String[] PACKAGE_APIS = {"getPackageInfo", "getPackageInfo"};
    public static final String[] CONNECTIVITY_APIS = {"getActiveNetworkInfo"};
    public static final String[] WIFI_APIS = {"getConnectionInfo", "getDhcpInfo", "isWifiEnabled"};

    private ApiInvoker() {
    }

    public static Object invokePackage(String api, InvokeHandler handler) {
        return handler.invoke();
    }

    public static Object invokeConnectivity(String api, InvokeHandler handler) {
        return handler.invoke();
    }

    public static Object invokeWifi(String api, InvokeHandler handler) {
        return handler.invoke();
    }
}
