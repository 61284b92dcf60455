package com.sdk.engine.net.params;

/** The HTTP proxy a connection goes through. */
public interface ProxyConfig {
    String getHost();

    int getPort();
}
