package com.sdk.engine.net.params;

/** The kinds of request the connection factory opens. */
public final class RequestMethod {
    public static final int GET = 0;
    /** A POST whose body is name=value pairs, or one raw entry. */
    public static final int POST = 1;
    /** A multipart POST. */
    public static final int FORM = 2;

    private RequestMethod() {
    }
}
