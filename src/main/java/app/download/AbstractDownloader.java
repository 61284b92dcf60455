package app.download;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Base of the tasks that {@link TaskDispatcher} posts: the request, its resume state (a row of
 * {@link ContentValuesStore} keyed by the hex-encoded URL) and the connection.
 */
public abstract class AbstractDownloader implements Runnable, Task {
    public static final String STATE_TABLE = "download_state";
    public static final int TIMEOUT_MS = 30000;

    public final Context context;
    public final DownloadRequest request;
    public final KeyValueStore store;
    public long downloadedBytes;

    public AbstractDownloader(Context context, DownloadRequest request) {
        this.context = context;
        this.request = request;
        CacheFileUtils.init(context.getApplicationContext());
        this.store = new ContentValuesStore(context, STATE_TABLE, HexUtils.encode(request.url));
    }

    @Override
    public void run() {
        // A new URL gets a fresh row; an earlier, unfinished one keeps its state to resume from.
        store.clear(HexUtils.encode(request.url));
        execute();
    }

    public void cancel() {
        synchronized (request) {
            request.state = 2;
        }
    }

    @Override
    public String getName() {
        return request.url;
    }

    public HttpURLConnection openConnection(Context context, DownloadRequest request, boolean isPost)
            throws IOException {
        String url = request.redirectUrl != null ? request.redirectUrl : request.url;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        if (request.encryptionParams != null) {
            for (Map.Entry<String, String> header : request.encryptionParams.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (isPost) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode((int) request.contentLength);
            if (request.mimeType != null) {
                connection.setRequestProperty("Content-Type", request.mimeType);
            }
        } else if (request.file != null && downloadedBytes > 0) {
            connection.setRequestProperty("Range", "bytes=" + downloadedBytes + "-");
            String etag = store.getString("het");
            if (!TextUtils.isEmpty(etag)) {
                connection.setRequestProperty("If-Match", etag);
            }
        }
        return connection;
    }

    /** Copies the response headers that headerNames names into headers. */
    public void applyHeaders(HttpURLConnection connection, List<String> headerNames,
                             Map<String, List<String>> headers) {
        for (String name : headerNames) {
            List<String> values = connection.getHeaderFields().get(name);
            if (values != null) {
                headers.put(name, values);
            }
        }
    }

    /** Files may be written only in the app's own storage. */
    public boolean isPathAllowed(String path) {
        return StoragePaths.isInStorage(path, context.getApplicationContext().getCacheDir());
    }
}
