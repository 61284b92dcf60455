package app.download;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * One request of {@link TaskDispatcher}: where to fetch or post, the target file (none for a
 * download to memory), the expected size, and the state and status the tasks report.
 */
public class DownloadRequest {
    public String url;
    /** The Location of the last redirect, fetched instead of url once set. */
    public String redirectUrl;
    public String mimeType;
    public File file;
    /** 2 once the task stopped. */
    public int state;
    /** The result: 200, or the error code of the task. */
    public int status;
    public int httpMethod;
    /** The expected size of a download to a file. */
    public long totalBytes;
    /** The size of a posted body. */
    public long contentLength;
    public boolean async = true;
    public List<String> postParams;
    /** Names of response headers to copy into headers. */
    public List<String> headerNames;
    public Map<String, List<String>> headers;
    /** Request headers sent with the request. */
    public Map<String, String> encryptionParams;

    public DownloadRequest(String url) {
        this.url = url;
    }

    public DownloadRequest(String url, String filePath) {
        this.url = url;
        this.file = filePath == null ? null : new File(filePath);
    }

    @Override
    public String toString() {
        return "DownloadRequest{url=" + url + ", file=" + file + ", totalBytes=" + totalBytes
                + ", status=" + status + "}";
    }
}
