/*
 * Opens an HttpURLConnection for a URL, directly or through an HTTP proxy, and leaves three hooks
 * to subclasses: the method name, the fixed headers and how form entries become the body. The
 * constructor itself calls getMethod and setHeaders, so a subclass's versions run before its own
 * constructor body and may rely only on connection. Config and extra headers must go on before
 * getResponse connects, and disconnect ends the exchange.
 */
package com.sdk.engine.net.connection;

import android.util.Log;

import com.sdk.engine.net.entity.FormEntry;
import com.sdk.engine.net.params.ProxyConfig;
import com.sdk.engine.net.response.HttpResponse;
import com.sdk.engine.net.response.HttpUrlResponse;
import com.sdk.engine.net.storage.HttpConfig;
import com.sdk.engine.net.upload.UploadUtil;
import com.sdk.engine.net.LogUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

abstract class HttpConnection {

    public HttpURLConnection connection;

    public HttpConnection(String url, SSLSocketFactory sslSocketFactory, ProxyConfig proxyConfig) throws IOException {
        final URL urlObj = new URL(url);
        HttpURLConnection httpUrlConn;
        // Lowercasing with Locale.US makes "HTTPS" match too; any scheme other than https opens a
        // plain connection.
        final String scheme = urlObj.getProtocol().toLowerCase(Locale.US);
        if ("https".equals(scheme)) {
            httpUrlConn = openConnection(urlObj, sslSocketFactory, proxyConfig);
        } else {
            httpUrlConn = (HttpURLConnection) (proxyConfig == null ? urlObj.openConnection() : urlObj.openConnection(createProxy(proxyConfig)));
        }
        connection = new ConnectionWrapper(httpUrlConn);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setRequestMethod(getMethod());
        // Runs last so it sees the configured connection; setRequestHeaders can later replace any
        // of these headers by using the same name.
        setHeaders();
    }

    private static HttpURLConnection openConnection(URL url, SSLSocketFactory sslSocketFactory, ProxyConfig proxyConfig) throws IOException {
        HttpURLConnection conn = null;
        try {
            if (proxyConfig == null) {
                conn = (HttpsURLConnection) url.openConnection();
            } else {
                conn = (HttpsURLConnection) url.openConnection(createProxy(proxyConfig));
            }
            if (sslSocketFactory != null) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
            }
        } catch (Error e) {
            // An Error while opening the connection or setting the socket factory is rethrown as
            // IOException with the Error as its cause.
            throw new IOException("open connection filed", e);
        }
        return conn;
    }

    private static Proxy createProxy(ProxyConfig proxyConfig) {
        // HTTPS URLs also use an HTTP-type proxy, built from the config's host and port.
        SocketAddress addr = new InetSocketAddress(proxyConfig.getHost(), proxyConfig.getPort());
        return new Proxy(Proxy.Type.HTTP, addr);
    }

    public abstract String getMethod();

    public abstract void writeBody(List<FormEntry> entries) throws IOException;

    public abstract void setHeaders();

    public final void applyTo(HttpConfig config) {
        if (connection != null && config != null) {
            config.configure(connection);
        }
    }

    public final void setRequestHeaders(Map<String, String> headers) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            connection.setRequestProperty(e.getKey(), e.getValue());
        }
    }

    public final HttpResponse getResponse() throws IOException {
        // Connecting sends the request, so config and headers must be set before this call.
        connection.connect();
        return new HttpUrlResponse(connection);
    }

    public final OutputStream getOutputStream() throws IOException {
        if (connection == null) {
            LogUtil.e("mConnection is null when getOutputStream");
            return null;
        }

        try {
            return connection.getOutputStream();
        } catch (NullPointerException e) {
            throw new IOException("System Error: SDK catch HttpURLConnection exception: " + Log.getStackTraceString(e));
        }
    }

    public final void disconnect() {
        UploadUtil.disconnect(connection);
    }
}
