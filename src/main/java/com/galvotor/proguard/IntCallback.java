/*
 * Declares a single-method callback that receives one int result.
 */
package com.galvotor.proguard;

public interface IntCallback {
    void onResult(int result);
}
