/*
 * A two-way result callback that carries a status code plus either typed data or a failure
 * message.
 */
package com.galvotor.proguard;

public interface Callback<T> {

    void onResult(int status, T data);

    void onFailure(int status, String msg);
}
