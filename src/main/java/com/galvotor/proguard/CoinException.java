/*
 * Checked exception with an optional message; it adds nothing else to Exception.
 */
package com.galvotor.proguard;

public final class CoinException extends Exception {

    public CoinException() {
    }

    public CoinException(String message) {
        super(message);
    }

}
