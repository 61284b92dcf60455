/*
 * Sends form entries as a multipart POST body, which UploadUtil.writeMultipart writes to the
 * connection's output stream.
 */
package com.sdk.engine.net.connection;

import com.sdk.engine.net.entity.FormEntry;
import com.sdk.engine.net.params.ProxyConfig;
import com.sdk.engine.net.upload.UploadUtil;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

final class MultipartConnection extends HttpConnection {

    public MultipartConnection(String url, SSLSocketFactory sslSocketFactory, ProxyConfig proxyConfig) throws IOException {
        super(url, sslSocketFactory, proxyConfig);
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final void writeBody(List<FormEntry> entries) throws IOException {
        // writeMultipart only logs and returns if getOutputStream gives null.
        UploadUtil.writeMultipart(getOutputStream(), entries);
    }

    @Override
    public final void setHeaders() {
        connection.setRequestProperty("Connection", "Keep-Alive");
        // The boundary ****** must match the delimiters UploadUtil writes: "--******" before each
        // part and "--******--" at the end.
        connection.setRequestProperty("Content-Type", "multipart/form-data;charset=utf-8;boundary=******");
    }
}
