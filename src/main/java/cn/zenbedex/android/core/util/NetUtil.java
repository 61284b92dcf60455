package cn.zenbedex.android.core.util;

/**
 * Address helpers for the interface list: an interface address counts when it is an IPv4 literal,
 * and its prefix length is written as the netmask.
 */
public final class NetUtil {
    private NetUtil() {
    }

    public static boolean isValidAddress(String address) {
        return address != null && address.matches("\\d{1,3}(\\.\\d{1,3}){3}");
    }

    public static String formatPrefixLength(short prefixLength) {
        long mask = prefixLength <= 0 ? 0 : (0xFFFFFFFFL << (32 - Math.min(prefixLength, 32))) & 0xFFFFFFFFL;
        return (mask >> 24) + "." + ((mask >> 16) & 0xFF) + "." + ((mask >> 8) & 0xFF) + "." + (mask & 0xFF);
    }
}
