package app.download;

import android.content.Context;

/**
 * Callbacks of a download or post; onComplete gets the body of a download to memory or of a post,
 * and null for a download to a file or a failure.
 */
public interface DownloadListener {
    default void onStart(Context context, DownloadRequest request, long bytesSoFar) {
    }

    default void onProgress(Context context, DownloadRequest request, long bytesSoFar) {
    }

    void onComplete(Context context, DownloadRequest request, byte[] body);
}
