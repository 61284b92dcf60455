package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.listeners.OnResponseListener;

/**
 * The login reply handler with the host's listener made the pending one, so that it hears the
 * user body (or the error) once the login has been followed by the user query.
 */
public class LoginCallback extends LoginResultListener {

    public LoginCallback(OnResponseListener<String> listener) {
        AlipayAuthHelper.listener = listener;
    }
}
