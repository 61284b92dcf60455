/* Stand-in for ByteDance TTNet (its Retrofit fork), which is not served: only the members the app calls; requests go through HttpURLConnection. */
package com.bytedance.ttnet.utils;

import com.bytedance.retrofit2.Retrofit;

public final class RetrofitUtils {
    private RetrofitUtils() {
    }

    /** The Retrofit of a base URL. */
    public static Retrofit getSsRetrofit(String baseUrl) {
        return new Retrofit(baseUrl);
    }
}
