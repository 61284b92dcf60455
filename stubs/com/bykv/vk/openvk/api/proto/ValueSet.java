/* Stand-in for the Pangle SDK's value protocol (com.bykv), which is not served: only the members the app calls. */
package com.bykv.vk.openvk.api.proto;

/** A set of values passed between the SDK and the app. */
public interface ValueSet {
}
