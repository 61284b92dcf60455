package app.download;

import android.content.Context;

import java.nio.charset.StandardCharsets;

/**
 * Posts a form body and waits for the answer.
 */
public class FeedbackUploader {
    public static final String FORM = "application/x-www-form-urlencoded";

    /** True when the server took the body (HTTP 200); a missing URL (before init) is false. */
    public static boolean upload(Context context, String body, String url, String productId, int flags) {
        if (url == null) {
            return false;
        }
        return TaskDispatcher.getInstance().sendBinaryRequestSync(context, flags, url,
                body.getBytes(StandardCharsets.UTF_8), null, FORM) == 200;
    }
}
