package com.sdk.engine.net.response;

import java.io.IOException;

/** A server's answer; close() releases the connection. */
public interface HttpResponse {
    int getStatusCode() throws IOException;

    String getBody() throws IOException;

    void close();
}
