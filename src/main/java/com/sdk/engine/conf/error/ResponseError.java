package com.sdk.engine.conf.error;

/** The log server refused an upload; the error code goes into the send report. */
public final class ResponseError extends Exception {
    private String errorCode;

    public ResponseError(String message) {
        super(message);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
