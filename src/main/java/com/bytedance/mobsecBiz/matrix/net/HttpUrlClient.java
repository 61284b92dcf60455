/*
 * Carries out the three requests with HttpURLConnection; downloadFile, post2 and get2 all delegate
 * to doRequest with different flags. doRequest opens the connection, sets timeouts and headers,
 * writes the body for a POST, and reads a 200 response either into a file or into memory. Along
 * the way it reports start, response and failure to a PrefsStore.RequestMonitor. It returns the
 * status as a string plus the body bytes; the bytes are null when saving to a file, on a non-200
 * status, or on an exception.
 */
package com.bytedance.mobsecBiz.matrix.net;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import ms.telemetry.dispatch.core.PrefsStore;

public final class HttpUrlClient extends AbstractNetClient {

    /**
     * Built on the first HTTPS request and reused by later ones on this instance.
     */
    private SSLSocketFactory sslSocketFactory;

    /**
     * Exceptions are caught, so a failure before any response leaves status at -1; an unreachable
     * host, for example, yields {"-1", null}.
     */
    private Object[] doRequest(String url, byte[] bytes, String sessionId, String outputFile, boolean isPost) {
        PrefsStore.RequestMonitor op = new PrefsStore.RequestMonitor();
        InputStream inputStream = null;
        OutputStream outputStream = null;
        HttpURLConnection conn = null;
        byte[] rst = null;
        int status = -1;
        try {
            URL _url = new URL(url);
            conn = (HttpURLConnection) _url.openConnection();
            if (conn instanceof HttpsURLConnection) {
                if (sslSocketFactory == null) {
                    synchronized (HttpUrlClient.class) {
                        if (sslSocketFactory == null) {
                            // Passing null key managers, trust managers and random source makes
                            // the context use the defaults of the installed providers.
                            SSLContext ctx = SSLContext.getInstance("TLS");
                            ctx.init(null, null, null);
                            sslSocketFactory = ctx.getSocketFactory();
                        }
                    }
                }
                ((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
            }
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(5000);
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("User-Agent", "ByteDance-MSSDK");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            // The Cookie header is added only for a non-blank session id, so downloads, which pass
            // null, send none.
            if (sessionId != null && sessionId.trim().length() > 0) {
                conn.setRequestProperty("Cookie", String.format("sessionid=%s", sessionId));
            }
            op.onRequestStart(url);

            if (isPost) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                outputStream = new DataOutputStream(conn.getOutputStream());
                ((DataOutputStream) outputStream).write(bytes);
                ((DataOutputStream) outputStream).flush();
            }

            // The log id comes from the x-tt-logid response header and is null when the server
            // omits it.
            status = conn.getResponseCode();
            op.onResponse(conn.getHeaderField("x-tt-logid"), status);

            // Bodies of non-200 responses are not read, so rst stays null while the status is
            // still returned, for example {"404", null}.
            if (status == HttpURLConnection.HTTP_OK) {
                inputStream = new BufferedInputStream(conn.getInputStream());
                OutputStream resultStream = outputFile != null ?
                    new FileOutputStream(outputFile) :
                    new ByteArrayOutputStream();
                int count = 0;
                byte[] buffer = new byte[256];
                // Copies only the count bytes actually filled, until read returns -1 or 0.
                while ((count = inputStream.read(buffer)) > 0) {
                    resultStream.write(buffer, 0, count);
                }
                resultStream.flush();
                // Only the in-memory stream yields bytes; for a file the data stays on disk and
                // rst stays null.
                if(resultStream instanceof ByteArrayOutputStream) {
                    rst = ((ByteArrayOutputStream) resultStream).toByteArray();
                }
                resultStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // status may already hold a real code if the failure happened while reading the body.
            op.onFailure(conn != null ? conn.getHeaderField("x-tt-logid") : null, status);
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
            // The connection is released even after an error; a failure here is printed and
            // ignored.
            if (conn != null) {
                try {
                    conn.disconnect();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return new Object[]{String.valueOf(status), rst};
    }

    @Override
    public Object[] downloadFile(String url, String filePath) {
        return doRequest(url, null, null, filePath, false);
    }

    @Override
    public Object[] post2(String url, byte[] bytes, String sessionId) {
        return doRequest(url, bytes, sessionId, null, true);
    }

    @Override
    public Object[] get2(String url, String sessionId) {
        return doRequest(url, null, sessionId, null, false);
    }
}
