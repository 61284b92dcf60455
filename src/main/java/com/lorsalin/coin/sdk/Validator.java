package com.lorsalin.coin.sdk;

/**
 * The check a Turing configuration carries (its builder's callback).
 */
public interface Validator {
    boolean isValid();
}
