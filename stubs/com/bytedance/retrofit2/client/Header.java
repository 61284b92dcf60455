/* Stand-in for ByteDance TTNet (its Retrofit fork), which is not served: only the members the app calls; requests go through HttpURLConnection. */
package com.bytedance.retrofit2.client;

/** One HTTP header. */
public final class Header {
    private final String name;
    private final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
