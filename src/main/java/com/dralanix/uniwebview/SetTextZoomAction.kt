/*
 * Sets the web view's text zoom setting to the stored value when invoked.
 */
package com.dralanix.uniwebview

import core.WebViewContainer

internal class SetTextZoomAction(
        private val textZoom: Int
) : (WebViewContainer) -> Unit {
    override fun invoke(container: WebViewContainer) {
        container.webView.settings.textZoom = textZoom
    }
}
