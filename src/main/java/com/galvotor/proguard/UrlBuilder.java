/*
 * Appends UMLogUtils.makeUrl(url) to the caller's builder, changing it, and returns the builder's
 * whole text.
 */
package com.galvotor.proguard;

import com.umeng.commonsdk.debug.UMLogUtils;

/**
 * URL 构造器辅助类
 */
public final class UrlBuilder {

    public static String appendUrl(String url, StringBuilder sb) {
        sb.append(UMLogUtils.makeUrl(url));
        return sb.toString();
    }

}
