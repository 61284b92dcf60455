/*
 * Applies the stored flag to the web view settings' wide-viewport option when invoked.
 */
package com.dralanix.uniwebview

import core.WebViewContainer

@Suppress("unused")
internal class SetWideViewPortAction(private val wideViewPort: Boolean) : (WebViewContainer) -> Unit {
    override fun invoke(container: WebViewContainer) {
        container.webView.settings.setUseWideViewPort(wideViewPort)
    }
}
