/*
 * Receives global error messages from the coin SDK and discards each one without acting on it.
 */
package com.galvotor.proguard;

import com.lorsalin.coin.sdk.listeners.OnGlobalErrorMessageListener;
import com.lorsalin.coin.sdk.net.Message;

public class NoOpGlobalErrorListener implements OnGlobalErrorMessageListener {
    @Override
    public void onGlobalErrorMessage(Message message) {}
}
