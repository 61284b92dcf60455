/*
 * Sends a byte body by HTTP POST and reports either the response bytes or a failure status to a
 * DownloadListener, retrying transient failures. execute calls post in a loop. post opens the
 * connection through the inherited openConnection, writes the body, and handleResponse turns the
 * HTTP code into an internal status. Counters and metadata live in the inherited store under short
 * keys: "nf" counts retries, "rc" counts redirects, "het" holds an etag and "tln" holds the
 * last-modified time. execute ends by calling callback.onComplete, with either the body or null
 * plus an error status.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;

import com.galvotor.proguard.StrBuilder;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public class HttpPostTask extends AbstractDownloader{
    public final Context context;
    public final DownloadRequest request;
    public final byte[] body;
    public final DownloadListener callback;

    public HttpPostTask(Context context,byte[] body,DownloadRequest request,DownloadListener callback) {
        super(context,request);
        this.context=context;
        this.request=request;
        // Taking body.length means a null body throws NullPointerException here.
        request.contentLength=body.length;
        this.callback=callback;
        this.body = body;
    }


    /**
     * A blocked network throws DownloadException 195, which execute reports without retrying.
     * IOExceptions from connecting or reading the response code become RetryException.
     */
    public final void post(DownloadRequest request,byte[] body,DownloadListener callback) throws DownloadException,RetryException {
        if(RuntimeSwitches.logEnabled)        Logger.d(StrBuilder.create("start post ").append(request.url).toString());

        if (NetworkUtil.isNetworkAllowed() == false) {
            throw new DownloadException(195, "no allow network");
        }
        HttpURLConnection conn = null;
        int status=0;
        try {
            conn =openConnection(context,request, true);
            // A write failure raises DownloadException 9, which passes through this try unchanged,
            // so failed writes are not retried.
            writeBody(conn, body);
            status=handleResponse(conn,request,callback);
            // 1: success, 7: retry, 8: too many redirects, 9: failed
            switch (status){
                case 7:{
                    // Only status 7 retries; 8 and 9 fall through to the check below and become a
                    // DownloadException carrying that code.
                    throw new RetryException();
                }
            }
        }catch (IOException e){
            if(RuntimeSwitches.logEnabled)        Logger.e("HttpURLConnection connect failed",e);
            throw new RetryException();
        } finally {
            // Runs on every path, including the thrown retry and failure exceptions.
            if (conn != null) conn.disconnect();
        }
        if(status!=1){
            throw new DownloadException(status,"post error");
        }
    }

    public final int readResponse(HttpURLConnection conn,DownloadRequest request,DownloadListener callback) {
        if(request.headerNames!=null&&request.headers!=null){
            this.applyHeaders(conn,request.headerNames,request.headers);
        }
        InputStream entityStream=null;
        String encoding = conn.getContentEncoding();
        byte[] bytes;
        try {
            entityStream = conn.getInputStream();
            if (entityStream == null) {
                return 7;
            }
            // Matching uses contains, so any Content-Encoding value that includes "gzip" or
            // "deflate" is decompressed.
            if (encoding != null && encoding.contains("gzip"))
                entityStream = new GZIPInputStream(entityStream);
            else if (encoding != null && encoding.contains("deflate"))
                entityStream = new InflaterInputStream(entityStream);
            bytes= CacheFileUtils.readAll(entityStream);
        } catch (IOException e) {
            // A read failure becomes retry status 7 instead of an exception.
            return 7;
        }finally {
            CacheFileUtils.closeQuietly(entityStream);
        }
        // The status is set to 200 even when the server answered 206.
        request.status=200;
        callback.onComplete(context,request,bytes);
        // After a successful delivery, the store entry keyed by HexUtils.encode of the URL is
        // removed.
        store.remove(HexUtils.encode(request.url));
        return 1;
    }


    @Override
    public void execute() {
        // The retry counter is reset to 0 first. The default of 3 in getInt means a missing key
        // counts as exhausted. Counts 0, 1 and 2 each allow one retry, so there are at most four
        // attempts before status 497.
        store.putInt("nf",0);
        while (true) {
            try {
                post(request,body,callback);
                break;
            }catch (RetryException re){
                int retryTime=store.getInt("nf",3);
                if (retryTime<3) {
                    // The delay comes from the exception; an interrupted sleep is ignored and the
                    // loop continues.
                    int retryDelay = re.getRetryDelay();
                    store.putInt("nf",retryTime + 1);
                    if(RuntimeSwitches.logEnabled)        Logger.e("Retry post " + retryTime + " times", re);
                    try {
                        Thread.sleep(retryDelay);
                    } catch (InterruptedException ignored) {

                    }
                } else {
                    // When retries run out the listener hears it, as HttpGetTask's does.
                    request.status = 497;
                    callback.onComplete(context, request, null);
                    break;
                }
            }catch (DownloadException de){
                if(RuntimeSwitches.logEnabled)        Logger.e(StrBuilder.create("post Failed ").append(de.getStatusCode()).toString(),de);
                // The exception's code (195, 8, 9 or another) becomes request.status for the
                // listener.
                request.status=de.getStatusCode();
                callback.onComplete(context,request,null);
                break;
            }
        }
    }

    public final void writeBody(HttpURLConnection conn,byte[] body) throws  DownloadException{
        DataOutputStream dos = null;
        try {
            // Catching Throwable means any failure while opening, writing or flushing becomes
            // DownloadException 9; the stream is closed in finally either way.
            dos = new DataOutputStream(conn.getOutputStream());
            dos.write(body);
            dos.flush();
        } catch (Throwable e) {
            if(RuntimeSwitches.logEnabled)        Logger.e("HttpURLConnection sendPost failed",e);
            throw new DownloadException(9,"sendPost error");
        }finally {
            CacheFileUtils.closeQuietly(dos);
        }


    }


    /**
     * Copies in 4096-byte chunks and flushes after each write. An IOException from read or write
     * returns 7, end of stream returns 1, and neither stream is closed.
     */
    public final int copyStream(DownloadRequest request,DownloadListener callback,InputStream inputStream, OutputStream outputStream){
        byte[] array = new byte[4096];
        while (true) {
            try {
                int  bytesRead   = inputStream.read(array);
                if (bytesRead == -1) {
                    break;
                }
                outputStream.write(array, 0, bytesRead);
                outputStream.flush();
            } catch (IOException e) {
                return 7;
            }
        }

        return 1;
    }

    public final int handleResponse(HttpURLConnection conn, DownloadRequest request, DownloadListener callback) throws IOException {
        int responseCode =conn.getResponseCode();
        if(RuntimeSwitches.logEnabled){
            // The retry count is read only for the log line; the default 3 is shown when no count
            // is stored.
            int retryTime=store.getInt("nf",3);
            Logger.d(StrBuilder.create("received response for ").append(conn.getURL()).append(" statusCode=").append(responseCode).append(" retryTime=").append(retryTime).toString());
        }
        long lml=conn.getLastModified();
        // HttpURLConnection returns 0 when there is no Last-Modified header, so 0 is stored in
        // that case.
        store.putLong("tln",lml);
        switch (responseCode) {
            case 200:
            case 206:
                return readResponse(conn,request,callback);
            case 503:
                return handle503(conn);
            case 301: // Moved Permanently
            case 302: // Moved Temporarily
            case 303: // See Other
            case 307: // Temporary Redirect
                return handleRedirect(conn,request);

            case 416: // Range Not Satisfiable
                // 416 clears the stored etag and asks for a retry.
                return clearEtag(request);
            case 412: // Precondition Failed
                // 412 retries only if an etag was stored, clearing it first; with no etag it is a
                // plain failure.
                String etag=store.getString("het");
                if(!TextUtils.isEmpty(etag)){
                    return clearEtag(request);
                }else{
                    return handleErrorCode(responseCode);
                }
            default:
                return handleErrorCode(responseCode);
        }
    }

    /**
     * Handle a 503 Service Unavailable response
     * @param connection 链接对象
     * @return 状态
     */
    public final int handle503(HttpURLConnection connection) {
        if(RuntimeSwitches.logEnabled){
            Logger.d("Got HTTP response code 503");
        }
        return 7;
    }

    /**
     * Handle a 3xx redirect status code by setting the necessary data in the
     * download object
     * @param connection 链接对象
     * @param request 请求对象
     * @return 状态
     */
    public final int handleRedirect(HttpURLConnection connection, DownloadRequest request) {
        // A missing "rc" counts as 5 and gives status 8. A stored value of 4 allows one more
        // redirect, after which rc becomes 5.
        int retryTime=store.getInt("rc",5);
        if (retryTime < 5) {
            String location= connection.getHeaderField("Location");
            if (location == null) {
                return 7;
            }

            if (RuntimeSwitches.uploadEnabled) {
                Logger.d("Location :" + location);
            }

            try {
                URI uri = new URI(this.request.url);
                URI relativeURI=new URI(location);
                // A relative Location is resolved against the task's original request URL, not an
                // earlier redirect target, and the result is stored in request.redirectUrl.
                uri=uri.resolve(relativeURI);
                request.redirectUrl =uri.toString();
            } catch (URISyntaxException e) {
                if (RuntimeSwitches.uploadEnabled) {
                    Logger.e("Couldn't resolve redirect URI " + location + " for " + this.request.url);
                }
                request.redirectUrl = null;
                return 9;
            }
            store.putInt("rc", retryTime + 1);
            // Returning 7 makes post throw RetryException, so each redirect also uses one retry
            // from the "nf" budget.
            return 7;
        }
        return 8;
    }

    public final int clearEtag(DownloadRequest request) {
        // The empty string makes TextUtils.isEmpty treat the etag as absent, so a second 412 fails
        // with 9.
        store.putString("het", "");
        return 7;
    }

    /**
     * Handle a status that we don't know how to deal with properly ---
     * logged and reported as a failure.
     */
    public final int handleErrorCode(int code) {
        // Any code not handled above ends with permanent failure status 9.
        if(RuntimeSwitches.logEnabled){
            Logger.d("Download failed for other responses:" + code);
        }
        return 9;
    }

}
