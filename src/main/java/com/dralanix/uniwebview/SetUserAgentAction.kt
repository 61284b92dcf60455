/*
 * Passes the stored user-agent string to the container's web view through its setUserAgent method.
 */
package com.dralanix.uniwebview

import core.WebViewContainer

@Suppress("unused")
internal class SetUserAgentAction(
        private val userAgent : String
) : (WebViewContainer) -> Unit {
    override fun invoke(container: WebViewContainer) {
        container.webView.setUserAgent(userAgent)
    }
}
