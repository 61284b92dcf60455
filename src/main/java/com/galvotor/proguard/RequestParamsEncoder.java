package com.galvotor.proguard;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Encodes request parameters as a URL query, {@code k1=v1&k2=v2}, without a leading '?'.
 */
public final class RequestParamsEncoder {

    public static String encode(List<NameValue> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (NameValue p : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p.key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.value == null ? "" : p.value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
