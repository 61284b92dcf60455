/*
 * A callback with one method, onRewarded, that takes no arguments.
 */
package com.quavavo.apk;

public interface IRewardedListener {

    void onRewarded();
}
