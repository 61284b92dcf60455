/* Stand-in for ByteDance TTNet (its Retrofit fork), which is not served: only the members the app calls; requests go through HttpURLConnection. */
package com.bytedance.retrofit2.mime;

import java.io.IOException;
import java.io.InputStream;

/** A response body, read as a stream. */
public interface TypedInput {
    InputStream in() throws IOException;
}
