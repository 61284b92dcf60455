/* Stand-in for the Pangle (CSJ) ad SDK with its GroMore mediation, which is not served: only the members the app calls. */
package com.bytedance.sdk.openadsdk;

/** The "not interested" menu of an express ad. */
public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onShow();

        void onCancel();
    }
}
