/*
 * Passes a single callout flag straight to the container's web view through its setCalloutEnabled
 * method.
 */
package com.dralanix.uniwebview

import core.WebViewContainer

@Suppress("unused")
internal class SetCalloutEnabledAction(
        private val calloutEnabled : Boolean
) : (WebViewContainer) -> Unit {
    override fun invoke(container: WebViewContainer) {
        container.webView.setCalloutEnabled(calloutEnabled)
    }
}
