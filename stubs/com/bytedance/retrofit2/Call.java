/* Stand-in for ByteDance TTNet (its Retrofit fork), which is not served: only the members the app calls; requests go through HttpURLConnection. */
package com.bytedance.retrofit2;

/** One request, sent when executed. */
public interface Call<T> {
    SsResponse<T> execute() throws Exception;
}
