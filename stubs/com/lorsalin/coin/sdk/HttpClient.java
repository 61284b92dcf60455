package com.lorsalin.coin.sdk;

/**
 * Stand-in for the Tencent Turing SDK's channel to its token server: keeps the server URL and
 * sends nothing (TuringFdCore makes the token on this machine).
 */
public final class HttpClient implements ResponseCodes {

    public final String url;

    public HttpClient(String url) {
        this.url = url;
    }
}
