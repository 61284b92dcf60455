/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.lorsalin.coin.sdk;

public final class SdkException extends RuntimeException {

    public SdkException(String detailMessage) {
        super(detailMessage);
    }
}
