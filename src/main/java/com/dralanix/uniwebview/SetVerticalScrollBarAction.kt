/*
 * Shows or hides the container web view's vertical scroll bar according to the stored flag.
 */
package com.dralanix.uniwebview

import core.WebViewContainer

@Suppress("unused")
internal class SetVerticalScrollBarAction(private val verticalScrollBar: Boolean)
    : (WebViewContainer) -> Unit {
    override fun invoke(container: WebViewContainer) {
        container.webView.setVerticalScrollBarEnabled(verticalScrollBar)
    }
}
