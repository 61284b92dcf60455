package com.sdk.engine.net.connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

/** Hands every call that the engine makes on to the platform's connection. */
final class ConnectionWrapper extends HttpURLConnection {
    private final HttpURLConnection target;

    ConnectionWrapper(HttpURLConnection target) {
        super(target.getURL());
        this.target = target;
    }

    @Override
    public void connect() throws IOException {
        target.connect();
    }

    @Override
    public void disconnect() {
        target.disconnect();
    }

    @Override
    public boolean usingProxy() {
        return target.usingProxy();
    }

    @Override
    public void setUseCaches(boolean useCaches) {
        target.setUseCaches(useCaches);
    }

    @Override
    public void setDoInput(boolean doInput) {
        target.setDoInput(doInput);
    }

    @Override
    public void setDoOutput(boolean doOutput) {
        target.setDoOutput(doOutput);
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        target.setRequestMethod(method);
    }

    @Override
    public void setRequestProperty(String key, String value) {
        target.setRequestProperty(key, value);
    }

    @Override
    public void setConnectTimeout(int timeout) {
        target.setConnectTimeout(timeout);
    }

    @Override
    public void setReadTimeout(int timeout) {
        target.setReadTimeout(timeout);
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return target.getOutputStream();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return target.getInputStream();
    }

    @Override
    public InputStream getErrorStream() {
        return target.getErrorStream();
    }

    @Override
    public int getResponseCode() throws IOException {
        return target.getResponseCode();
    }
}
