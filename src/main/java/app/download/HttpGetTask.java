/*
 * Runs one HTTP GET for a DownloadRequest and reports start, progress and completion to the
 * DownloadListener. The body is appended to request.file so an interrupted download can resume, or
 * is collected in memory when there is no file. execute repeats download while it throws
 * RetryException. download checks cancellation, the network and any existing file, then opens the
 * connection; handleResponse routes by status code to a redirect, a retry or readBody, which
 * checks headers and runs copyStream. Methods pass int codes: 1 to continue or finish, 7 to retry,
 * 10 when already complete, 600 when stopped, and most others end as the request's status. Retry
 * and redirect counts, the ETag, Content-Length and Last-Modified stay in the shared store between
 * attempts.
 */
package app.download;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public class HttpGetTask extends AbstractDownloader implements Task {

    public final DownloadListener listener;

    public HttpGetTask(Context context,
                       DownloadRequest request,
                       DownloadListener listener) {
        super(context, request);
        this.listener = listener;
    }

    /**
     * Uses the request's lock, which isCancelled also takes, so the download thread sees the
     * change. It is also called after success and after every final failure, so a finished task
     * reads as cancelled.
     */
    @Override
    public void cancel() {
        synchronized (request) {
            // state 2 marks the task as stopped
            request.state = 2;
        }
    }


    @Override
    public void execute() {
        boolean retry = false;
        // Resets the retry counter; the catch below reads it with a default of 3, which would
        // otherwise mean no retries are left.
        store.putInt("nf", 0);
        //download
        do {
            try {
                download(request, listener);
                retry = false;
            } catch (RetryException e) {
                // give up after 3 retries
                int retryTime = store.getInt("nf", 3);
                // Counts 0, 1 and 2 lead to a retry, so a download gets at most three retries
                // after its first attempt before failing with status 497.
                if (retryTime < 3) {
                    retry = true;
                    int delay = e.getRetryDelay();
                    store.putInt("nf", retryTime + 1);
                    if (RuntimeSwitches.logEnabled) {
                        Logger.logError("Retry Download " + retryTime + " times", e);
                    }
                    try {
                        // Waits the delay the exception carries before the next attempt; an
                        // interrupt only ends the wait early.
                        Thread.sleep(delay);
                    } catch (InterruptedException ex) {
                    }
                } else {
                    retry = false;
                    request.status = 497;
                    cancel();
                    listener.onComplete(context, request, null);
                }
            } catch (DownloadException e) {
                retry = false;
                if (RuntimeSwitches.logEnabled) {
                    Logger.logError("Download Failed " + e.getDetail(), e);
                }
                request.status = e.getStatusCode();
                // A 492 file error on a sized download to an allowed path discards the partial
                // file, so a later attempt starts from byte 0.
                if (e.getStatusCode() == 492 && request.file != null && request.totalBytes > 0
                        && isPathAllowed(request.file.getAbsolutePath())) {
                    request.file.delete();
                }
                cancel();
                listener.onComplete(context, request, null);
            }
        } while (retry);
    }

    public final boolean isCancelled() {
        synchronized (request) {
            return request.state == 2;
        }
    }

    /**
     * Only the MEDIA_MOUNTED state counts; read-only and all other states return false.
     */
    public final boolean isExternalStorageMounted() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (RuntimeSwitches.uploadEnabled) {
                Logger.log("no external storage");
            }
            return false;
        }
        return true;
    }

    public final void download(DownloadRequest request, DownloadListener listener)
            throws DownloadException, RetryException {

        if (isCancelled()) {
            this.request.status = 600;
            throw new DownloadException(this.request.status, " task stop");
        }

        if (RuntimeSwitches.logEnabled) {
            Logger.log("start download " + request.toString());
        }
        //check network
        if (!NetworkUtil.isNetworkAllowed()) {
            throw new DownloadException(195, "no allow network");
        }
        //check resume

        int checkResumable = checkResumable(request);
        // 10 means the file on disk already holds totalBytes bytes. It is raised as a
        // DownloadException with 200, so execute reports a completion with null data without
        // connecting.
        if (checkResumable == 10) {
            throw new DownloadException(200, "Download already finished");
        }
        if (checkResumable == 1) {
            //execute download operation
            HttpURLConnection connection = null;
            int conResult;
            try {
                connection = openConnection(context, request, false);
                connection.connect();
                conResult = handleResponse(connection, request, listener);
            } catch (IOException e) {
                if (RuntimeSwitches.logEnabled) {
                    Logger.logError("HttpURLConnection connect failed", e);
                }
                // I/O failures while connecting or reading the status go back to execute as
                // retries.
                throw new RetryException();
            } catch (Throwable e) {
                if (RuntimeSwitches.logEnabled) {
                    Logger.logError("HttpURLConnection connect failed", e);
                }
                // Any other failure ends as status 491, including an IllegalArgumentException that
                // getRootDirectory throws inside copyStream and readBody rethrows.
                conResult = 491;
            } finally {
                if (connection != null) {
                    // Disconnects on every path, including after readBody has finished with the
                    // body.
                    connection.disconnect();
                }
            }
            checkResumable = conResult;
        }

        // The code here is the connection result, or checkResumable's 492 when no connection was
        // made. 1 returns normally because readBody has already called onComplete, 7 retries, and
        // anything else becomes the failure status.
        if (checkResumable == 1) {
            return;
        } else if (checkResumable == 7) {
            throw new RetryException();
        } else {
            throw new DownloadException(checkResumable, "target file error");
        }
    }

    public final int readBody(HttpURLConnection connection, DownloadRequest request, DownloadListener listener) {
        // Header checks run first, so a changed ETag (7) or a missing length on an unchunked body
        // (492) stops the download before the listener hears anything.
        int errorCode = readResponseHeaders(connection, request);
        if (errorCode != 1) {
            return errorCode;
        }

        //apply http headers
        if (request.headerNames != null && request.headers != null) {
            applyHeaders(connection, request.headerNames, request.headers);
        }

        if (isCancelled()) {
            return 600;
        }

        // Reports the starting offset, which checkResumable set to the size of a resumed file or
        // to 0.
        listener.onStart(context, request, downloadedBytes);

        OutputStream out = null;
        if (request.file != null) {
            try {
                // Append mode places the bytes of this response after those already on disk.
                out = new FileOutputStream(request.file, true);
            } catch (FileNotFoundException ex) {
                if (RuntimeSwitches.uploadEnabled) {
                    ex.printStackTrace();
                }
                return 492;
            }
        } else {
            // Without a target file the body is held in memory and handed to onComplete as a byte
            // array.
            out = new ByteArrayOutputStream();
        }
        // Content-Encoding decides decompression: gzip or deflate wraps the stream before copying,
        // so the data written out is decoded.
        String transferEncoding = connection.getContentEncoding();
        InputStream in = null;
        try {
            in = connection.getInputStream();
        } catch (IOException e) {
            CacheFileUtils.closeQuietly(out);
            CacheFileUtils.closeQuietly((Closeable) in);
            // A failure to get the body stream is treated as transient and retried.
            return 7;
        } catch (Throwable e) {
            CacheFileUtils.closeQuietly(out);
            CacheFileUtils.closeQuietly((Closeable) in);
            throw e;
        }

        if (in == null) {
            CacheFileUtils.closeQuietly(out);
            CacheFileUtils.closeQuietly((Closeable) in);
            return 7;
        }

        try {
            if (transferEncoding != null && transferEncoding.contains("gzip")) {
                in = new GZIPInputStream(in);
            } else if (transferEncoding != null && transferEncoding.contains("deflate")) {
                in = new InflaterInputStream(in);
            }
            errorCode = copyStream(request, listener, in, out);
        } catch (IOException e1) {
            CacheFileUtils.closeQuietly(out);
            CacheFileUtils.closeQuietly((Closeable) in);
            return 7;
        } catch (Throwable e1) {
            CacheFileUtils.closeQuietly(out);
            CacheFileUtils.closeQuietly((Closeable) in);
            throw e1;
        }
        // Closing a ByteArrayOutputStream has no effect, so its bytes can still be read below.
        CacheFileUtils.closeQuietly(out);
        CacheFileUtils.closeQuietly((Closeable) in);
        if (errorCode == 1) {
            request.status = 200;
            cancel();
            if (request.file != null) {
                listener.onComplete(context, request, null);
            } else {
                listener.onComplete(context, request, ((ByteArrayOutputStream) out).toByteArray());
            }
            // Once the download has finished, removes the store entry keyed by the hex-encoded
            // URL.
            String key = HexUtils.encode(request.url);
            store.remove(key);
        }
        return errorCode;
    }

    public final int handleResponse(HttpURLConnection connection,
                                    DownloadRequest request, DownloadListener listener)
            throws IOException {
        final int responseCode = connection.getResponseCode();
        if (RuntimeSwitches.logEnabled) {
            int retryTime = store.getInt("nf", 3);
            Logger.log("received response for " + connection.getURL()
                    + " statusCode=" + responseCode + " retryTime=" + retryTime);
        }
        //last modify time here
        store.putLong("tln", connection.getLastModified());
        switch (responseCode) {
            // A 412 after an ETag was stored drops the partial file and the ETag and retries;
            // without a stored ETag the download fails with 9.
            case 412:
                if (!TextUtils.isEmpty(store.getString("het"))) {
                    return deleteObsoleteFile(request);
                }
                return handleOtherResponse(responseCode);
            // 416 (range not satisfiable) restarts the download from an empty file.
            case 416:
                return deleteObsoleteFile(request);
            case 503:
                return handleServiceUnavailable(connection);
            case 301:
            case 302:
            case 303:
            case 307:
                return handleRedirect(connection, request);
            // Both a full (200) and a partial (206) response go through readBody, which appends to
            // the file.
            case 200:
            case 206:
                return readBody(connection, request, listener);
            default:
                return handleOtherResponse(responseCode);
        }
    }

    public final int deleteObsoleteFile(DownloadRequest request) {
        // Drop the partial file and the stored ETag so the next attempt starts over.
        if (request.file != null) {
            boolean deleteResult = request.file.delete();
            if (RuntimeSwitches.uploadEnabled) {
                Logger.log("Obsoleted file deleted, start a new file, removed:"
                        + deleteResult);
            }
        }
        store.putString("het", "");
        // 7 makes download throw RetryException; the next checkResumable then finds no file and
        // sets downloadedBytes to 0.
        return 7;
    }

    /**
     * Copies in 4096-byte chunks. Each chunk is added to downloadedBytes, which started at the
     * resume offset, and to bytesTransferred, which counts only this response. Returns 1 at a
     * verified end of stream and 7 on read or write errors. Returns 492 when the file grows past
     * totalBytes, fails the end check, or a write fails with less free space than the chunk.
     * Returns 600 when the task is stopped after a chunk.
     */
    public final int copyStream(DownloadRequest request, DownloadListener listener,
                                InputStream in, OutputStream out) {
        long bytesTransferred = 0;

        byte[] data = new byte[4096];
        long bytesRead = 0;
        while (true) {
            // Checked before each read, so an overrun shows on the pass after it happened; for
            // example totalBytes 1000 with 1200 bytes written gives 492.
            if (request.totalBytes > 0 && downloadedBytes > request.totalBytes && request.file != null) {
                if (RuntimeSwitches.uploadEnabled) {
                    Logger.log("File size exceeds");
                }
                return 492;
            }

            try {
                bytesRead = in.read(data);
            } catch (IOException e2) {
                return 7;
            }
            if (bytesRead == -1) {
                // Normal completion.
                if (!checkStreamEnd(request, bytesTransferred)) {
                    return 492;
                }
                // The final progress report passes totalBytes rather than the counted bytes.
                listener.onProgress(context, request, this.request.totalBytes);
                return 1;
            }

            downloadedBytes += bytesRead;
            bytesTransferred += bytesRead;

            try {
                out.write(data, 0, (int) bytesRead);
                out.flush();
            } catch (IOException ex) {
                // too little free space counts as a file error, anything else as an I/O error
                File file = this.request.file;
                // getRootDirectory throws for a path outside the download cache and files
                // directories, and that exception leaves copyStream.
                if (file != null && CacheFileUtils.availableBytes(getRootDirectory(file.getAbsolutePath())) < bytesRead) {
                    return 492;
                }
                return 7;
            }
            listener.onProgress(context, request, downloadedBytes);
            if (isCancelled()) {
                return 600;
            }

        }
    }

    /**
     * Matches by path prefix, first against the system download cache directory and then against
     * the app's files directory.
     */
    public final File getRootDirectory(String path) {
        File dataDir = Environment.getDownloadCacheDirectory();
        if (path.startsWith(dataDir.getPath())) {
            return dataDir;
        } else {
            File filesDir = context.getApplicationContext().getFilesDir();
            if (path.startsWith(filesDir.getPath())) {
                return filesDir;
            }
        }
        throw new IllegalArgumentException("Cannot determine filesystem root for " + path);
    }


    /**
     * Compares this response's byte count with the stored Content-Length and, for sized downloads,
     * the running total with totalBytes. For example, resuming at 400 of 1000, a response with
     * Content-Length 600 that delivers 600 bytes passes both checks. A mismatch fails only when
     * writing to a file; in-memory bodies are accepted.
     */
    public final boolean checkStreamEnd(DownloadRequest request, long bytesTransferred) {
        String length = store.getString("hcl");
        boolean hasLength = !TextUtils.isEmpty(length);
        // Long.parseLong throws on non-numeric Content-Length values.
        boolean lengthMismatched = (hasLength
                && (bytesTransferred != Long.parseLong(length)));
        if (request.totalBytes > 0) {
            lengthMismatched = (lengthMismatched || (request.totalBytes != downloadedBytes));
        }
        if (RuntimeSwitches.uploadEnabled) {
            Logger.log("handle end of stream, excepted size:"
                    + length + ", byte transferred this time:"
                    + bytesTransferred + ", totalBytes:"
                    + request.totalBytes + ", bytesSoFar:"
                    + downloadedBytes + ", matches:"
                    + !lengthMismatched);
        }
        if ((lengthMismatched) && (request.file != null)) {
            return false;
        }
        return true;
    }

    public final int handleRedirect(HttpURLConnection connection, DownloadRequest request) {
        // A missing "rc" entry reads as 5, the limit, so a redirect is followed only while a
        // stored count is below 5.
        int redirectionCount = store.getInt("rc", 5);
        if (redirectionCount >= 5) {
            return 8;
        }
        //Handle for redirect location
        String location = connection.getHeaderField("Location");
        if (location == null) {
            return 7;
        }
        if (RuntimeSwitches.uploadEnabled) {
            Logger.log("Location :" + location);
        }
        try {
            // Location is resolved against the original request URL, so a relative "c" against a
            // path ending in /a/b becomes .../a/c.
            URI requestUirObj = new URI(this.request.url);
            URI redirectUriObj = new URI(location);
            String assemblyLocation = requestUirObj.resolve(redirectUriObj).toString();
            request.redirectUrl = assemblyLocation;
        } catch (URISyntaxException e) {
            if (RuntimeSwitches.uploadEnabled) {
                Logger.logError("Couldn't resolve redirect URI " + location + " for " + this.request.url);
            }
            request.redirectUrl = null;
            return 9;
        }
        // count this redirect and retry
        store.putInt("rc", redirectionCount + 1);
        // 7 sends download back through execute's retry loop, so each redirect also uses up one of
        // the three retries.
        return 7;
    }


    /**
     * Decides where the download starts. It returns 1 to proceed (in-memory bodies always do), 10
     * when the file already holds totalBytes bytes, and 492 when the size is unknown, the path is
     * not allowed or the parent directory cannot be created. For example, an existing 400-byte
     * file for a 1000-byte download sets downloadedBytes to 400.
     */
    public final int checkResumable(DownloadRequest request) {
        if (request.file == null) {
            return 1;
        }
        if (request.totalBytes <= 0) {
            return 492;
        }
        if (!isPathAllowed(request.file.getAbsolutePath())) {
            return 492;
        }
        if (request.file.exists()) {
            long startSize = request.file.length();
            // An empty file is deleted and the download proceeds.
            if (startSize == 0) {
                if (RuntimeSwitches.uploadEnabled) {
                    Logger.log("Obsoleted file deleted");

                }
                request.file.delete();
            } else {
                if (RuntimeSwitches.uploadEnabled) {
                    Logger.log("Download resumed from:" + startSize);
                }
                if (startSize == this.request.totalBytes) {
                    return 10;
                }
                downloadedBytes = startSize;
            }
        } else {
            // No file (or one dropped as obsolete): the download starts at byte 0.
            downloadedBytes = 0;
            File parent = request.file.getParentFile();
            if (parent != null) {
                boolean mkdirSuccess = CacheFileUtils.ensureDirectory(parent);
                if (!mkdirSuccess) {
                    return 492;
                }
            }
        }
        return 1;
    }

    /**
     * 9 is neither 1 nor 7, so download turns it into a DownloadException carrying 9 as the
     * status.
     */
    public final int handleOtherResponse(int responseCode) {
        if (RuntimeSwitches.logEnabled) {
            Logger.log("Download failed for other responses:" + responseCode);
        }
        return 9;
    }


    /**
     * 503 is retried rather than failed, within execute's retry limit.
     */
    public final int handleServiceUnavailable(HttpURLConnection connection) {
        if (RuntimeSwitches.logEnabled) {
            Logger.log("Got HTTP response code 503");
        }
        return 7;
    }

    /**
     * The new ETag is always stored, even when empty, so after one mismatch the next attempt
     * compares against the new value and can proceed. Only two non-empty, different tags count as
     * a change; then the file is deleted and 7 restarts the download.
     */
    public final int checkEtagChanged(DownloadRequest request, String etag) {
        String oldHeaderEtag = store.getString("het");
        store.putString("het", etag);

        if (!TextUtils.isEmpty(etag) && !TextUtils.isEmpty(oldHeaderEtag) && !oldHeaderEtag.equals(etag)) {
            if (RuntimeSwitches.logEnabled) {
                Logger.log("header=" + etag);
            }
            if (RuntimeSwitches.uploadEnabled) {
                Logger.log("Service resouce has changed, download cannot be resumed");
            }
            if (request.file != null) {
                request.file.delete();
            }
            return 7;
        }
        return 1;
    }


    public final int readResponseHeaders(HttpURLConnection connection, DownloadRequest request) {
        if (RuntimeSwitches.logEnabled) {
            Logger.log("readResponseHeaders");
        }

        // Absent headers become empty strings, so a response without an ETag also clears the
        // stored one.
        String headerContentDisposition = connection.getHeaderField("Content-Disposition") == null
                ? "" : connection.getHeaderField("Content-Disposition");
        String headerContentLocation = connection.getHeaderField("Content-Location") == null
                ? "" : connection.getHeaderField("Content-Location");
        String headerETag = connection.getHeaderField("ETag") == null
                ? "" : connection.getHeaderField("ETag");

        int result = checkEtagChanged(request, headerETag);
        if (result != 1) {
            return result;
        }

        String headerTransferEncoding = connection.getHeaderField("Transfer-Encoding");
        // Content-Length is saved only when there is no Transfer-Encoding; with one, "hcl" keeps
        // whatever an earlier response stored.
        if (headerTransferEncoding == null) {
            String contentLength = connection.getHeaderField("Content-Length") != null
                    ? connection.getHeaderField("Content-Length") : "";
            store.putString("hcl", contentLength);
        } else {
            if (RuntimeSwitches.uploadEnabled) {
                Logger.log("ignoring content-length because of xfer-encoding");
            }
        }
        if (RuntimeSwitches.uploadEnabled) {
            Logger.log("Content-Disposition: " + headerContentDisposition);
            Logger.log("Content-Length: " + store.getString("hcl"));
            Logger.log("Content-Location: " + headerContentLocation);
            Logger.log("Target File: " + request.file);
            Logger.log("ETag: " + store.getString("het"));
            Logger.log("Transfer-Encoding: " + headerTransferEncoding);
        }

        // An empty stored length gives 492 unless the body is chunked (compared
        // case-insensitively). No Content-Length with "Transfer-Encoding: chunked" passes; no
        // Content-Length and no Transfer-Encoding fails.
        boolean lengthMismatched = (TextUtils
                .isEmpty(store.getString("hcl"))) ?
                (headerTransferEncoding == null || !headerTransferEncoding
                        .equalsIgnoreCase("chunked")) : false;
        if (lengthMismatched) {
            return 492;
        }
        return 1;
    }


}
