/*
 * Turns on multiple-window support in the web view settings and records the stored flag on the web
 * view's chrome client.
 */
package com.dralanix.uniwebview

import core.WebViewContainer

@Suppress("unused")
internal class SetMultipleWindowsAction(
        private val multipleWindows : Boolean
) : (WebViewContainer) -> Unit {
    override fun invoke(container: WebViewContainer) {
        container.webView.settings.setSupportMultipleWindows(true)
        container.webView._webChromeClient.multipleWindowsEnabled = multipleWindows
    }
}
