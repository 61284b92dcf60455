/*
 * Tracks connectivity in static flags. On API levels above P, isConnected returns the connected
 * flag, which NetworkCallback sets on network availability and loss. On older levels it asks
 * connectivityManager for the active network info instead. onWifi is updated only from validated
 * capability changes.
 */
package com.galvotor.proguard;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkMonitor {

    public static boolean connected = false;
    public static boolean onWifi = false;

    public static NetworkMonitor instance = new NetworkMonitor();
    public static ConnectivityManager connectivityManager;
    public static NetworkInfo activeNetwork;

    /**
     * This is an inner class, not a static one, so it must be created through a NetworkMonitor
     * instance such as instance.
     */
    public class NetworkCallback extends ConnectivityManager.NetworkCallback {

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            setConnected(true);
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            // Unvalidated capability updates leave onWifi unchanged; only validated ones switch it
            // between Wi-Fi and other transports.
            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    onWifi = true;
                } else {
                    onWifi = false;
                }
            }
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            setConnected(false);
        }
    }

    /**
     * Returns the value just stored, so a caller can set and test the flag in one expression.
     */
    public static boolean setConnected(boolean connected) {
        NetworkMonitor.connected = connected;
        return connected;
    }

    public static boolean isConnected() {
        // On API levels above P the cached flag is the only source, so it stays false until the
        // callback reports a network.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return connected;
        }
        // With no manager assigned, the previously cached activeNetwork is reused, or false is
        // returned if it is null.
        if (connectivityManager != null) {
            activeNetwork = connectivityManager.getActiveNetworkInfo();
        }
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

}
