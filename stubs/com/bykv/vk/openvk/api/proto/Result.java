/* Stand-in for the Pangle SDK's value protocol (com.bykv), which is not served: only the members the app calls. */
package com.bykv.vk.openvk.api.proto;

/** The outcome of a call: success, code, message and values. */
public interface Result {
    boolean isSuccess();

    int code();

    String message();

    ValueSet values();
}
