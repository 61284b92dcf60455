/*
 * Carries out the same three requests through an annotated TTNetInterface, created from
 * RetrofitUtils.getSsRetrofit for each URL; downloadFile, post2 and get2 delegate to doRequest.
 * doRequest builds a fixed header list and executes the call synchronously. It reports start,
 * response and failure to a PrefsStore.RequestMonitor, then streams the response body into a file
 * or into memory. Like the other client, it returns the status as a string plus the bytes.
 */
package com.bytedance.mobsecBiz.matrix.net;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Streaming;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.ttnet.utils.RetrofitUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import ms.telemetry.dispatch.core.PrefsStore;

public final class TTNetHttpClient extends AbstractNetClient {

    public interface TTNetInterface {

        @POST
        @Streaming
        Call<TypedInput> post(@Url String url, @HeaderList List<Header> headers, @Body TypedByteArray body);

        @GET
        @Streaming
        Call<TypedInput> get(@Url String url, @HeaderList List<Header> headers);


    }

    /**
     * Returns the value of the first x-tt-logid header, matched without regard to case and
     * skipping null entries; returns null when there is no match or the list is null or empty.
     */
    private String findLogId(List<Header> headers) {
        if (headers != null && headers.size() > 0) {
            for (Header header : headers) {
                if (header != null && "x-tt-logid".equalsIgnoreCase(header.getName())) {
                    return header.getValue();
                }
            }
        }
        return null;
    }

    private Object[] doRequest(String url, byte[] bytes, String sessionId, String outputFile,
        boolean isPost) {
        PrefsStore.RequestMonitor op = new PrefsStore.RequestMonitor();
        InputStream inputStream = null;
        OutputStream outputStream = null;
        SsResponse response = null;
        byte[] rst = null;
        int status = -1;
        try {
            final List headers = new ArrayList();
            headers.add(new Header("Cookie", "sessionid=" + sessionId));
            headers.add(new Header("Accept", "*/*"));
            headers.add(new Header("User-Agent", "ByteDance-MSSDK"));
            headers.add(new Header("Content-Type", "application/octet-stream"));
            // A new service proxy is created on every request from the instance returned for this
            // URL.
            TTNetInterface service = RetrofitUtils.getSsRetrofit(url).create(TTNetInterface.class);
            Call<TypedInput> resp;
            if (isPost) {
                resp = service.post(url, headers, new TypedByteArray("application/octet-stream", bytes));
            } else {
                resp = service.get(url, headers);
            }
            // The start is reported once the call is built, just before execute() performs the
            // blocking exchange.
            op.onRequestStart(url);
            response = resp.execute();
            status = response.code();
            op.onResponse(findLogId(response.headers()), status);

            // Unlike HttpUrlClient, the body is read for every status, not only 200, so an error
            // body is also returned or written to the file.
            outputStream = outputFile != null ?
                new FileOutputStream(outputFile) :
                new ByteArrayOutputStream();

            // A null body throws here and is caught, so the failure is reported with the status
            // already set.
            inputStream = ((TypedInput) response.body()).in();
            int count = 0;
            byte[] buffer = new byte[1024 * 1];
            // Copies in 1024-byte chunks until read returns -1 or 0.
            while ((count = inputStream.read(buffer, 0, buffer.length)) > 0) {
                outputStream.write(buffer, 0, count);
            }
            outputStream.flush();
            if (outputStream instanceof ByteArrayOutputStream) {
                rst = ((ByteArrayOutputStream) outputStream).toByteArray();
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
            op.onFailure(response != null ? findLogId(response.headers()) : null, status);
        } finally {
            // There is no connection to release here; only the two streams are closed.
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
        // On failure before execute() completes, the pair is {"-1", null}.
        return new Object[]{String.valueOf(status), rst};
    }



    @Override
    public Object[] downloadFile(String url, String filePath) {
        return doRequest(url, null, null, filePath, false);
    }

    @Override
    public Object[] post2(String url, byte[] body, String sessionId) {
        return doRequest(url, body, sessionId, null, true);
    }

    @Override
    public Object[] get2(String url, String sessionId) {
        return doRequest(url, null, sessionId, null, false);
    }

}
