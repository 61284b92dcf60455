/*
 * Builds the request URL for the given path through Params, using the SDK singleton's application
 * context.
 */
package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.net.Params;

public final class UrlHelper {

    public static String buildRequestUrl(final String url) {
        return Params.getRequestUrl(LuckyCoinSdk.getInstance().getAppContext(), url);
    }

}
