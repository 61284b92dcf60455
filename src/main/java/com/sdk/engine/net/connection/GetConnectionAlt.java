/*
 * Defines the same GET request as GetConnection, line for line: method "GET", no body, and a
 * Keep-Alive Connection header set from the base constructor.
 */
package com.sdk.engine.net.connection;

import com.sdk.engine.net.entity.FormEntry;
import com.sdk.engine.net.params.ProxyConfig;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

final class GetConnectionAlt extends HttpConnection {

    public GetConnectionAlt(String url, SSLSocketFactory sslSocketFactory, ProxyConfig proxyConfig) throws IOException {
        super(url, sslSocketFactory, proxyConfig);
    }

    @Override
    public final String getMethod() {
        return "GET";
    }

    /**
     * Any entries passed in are dropped, and no output stream is opened.
     */
    @Override
    public final void writeBody(List<FormEntry> entries) {
    }

    @Override
    public final void setHeaders() {
        connection.setRequestProperty("Connection", "Keep-Alive");
    }
}
