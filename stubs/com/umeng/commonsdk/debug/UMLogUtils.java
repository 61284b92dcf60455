package com.umeng.commonsdk.debug;

/**
 * Stand-in for the Umeng logging SDK's debug helper (not rebuilt here): a URL passes through as
 * given.
 */
public class UMLogUtils {

    public static String makeUrl(String url) {
        return url;
    }
}
