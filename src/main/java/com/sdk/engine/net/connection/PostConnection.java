/*
 * Sends form entries as a POST body. Named entries become a URL-encoded name=value list joined by
 * '&', while the first entry with an empty name replaces the whole body with its own value. The
 * bytes go out through a DataOutputStream that is closed afterwards.
 */
package com.sdk.engine.net.connection;

import android.text.TextUtils;
import android.util.Log;

import com.sdk.engine.net.entity.FormEntry;
import com.sdk.engine.net.params.ProxyConfig;
import com.sdk.engine.net.Constants;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

final class PostConnection extends HttpConnection {

    public PostConnection(String url, SSLSocketFactory sslSocketFactory, ProxyConfig proxyConfig) throws IOException {
        super(url, sslSocketFactory, proxyConfig);
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final void writeBody(List<FormEntry> entries) throws IOException {
        // Output has to be enabled before getOutputStream is called below.
        connection.setDoOutput(true);

        byte[] data = null;
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (FormEntry entry : entries) {
            String name = entry.getName();
            // Every value must be non-null, because toString is called on it directly.
            String value = entry.getValue().toString();
            // an entry without a name is sent as the raw body
            if (TextUtils.isEmpty(name)) {
                data = value.getBytes("UTF-8");
                // Stopping here drops any name=value pairs built so far and every later entry.
                break;
            }
            if (first) {
                first = false;
            } else {
                builder.append('&');
            }
            // For example, entries a="1" and b="x y" produce a=1&b=x+y, since URLEncoder writes a
            // space as '+'.
            builder.append(URLEncoder.encode(name, "UTF-8"));
            builder.append('=');
            builder.append(URLEncoder.encode(value, "UTF-8"));
        }
        if (data == null) {
            // An empty list gives an empty body.
            data = builder.toString().getBytes(Constants.CHARSET);
        }

        DataOutputStream out = null;
        try {
            out = new DataOutputStream(connection.getOutputStream());
            out.write(data);
            out.flush();
        } catch (NullPointerException e) {
            throw new IOException("SDK catch HttpURLConnection exception: " + Log.getStackTraceString(e));
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    @Override
    public final void setHeaders() {
        connection.setRequestProperty("Connection", "Keep-Alive");
    }

}
