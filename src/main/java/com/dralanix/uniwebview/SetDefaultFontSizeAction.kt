/*
 * Stores one font size and applies it to the container's web view each time it is invoked.
 */
package com.dralanix.uniwebview

import core.WebViewContainer

@Suppress("unused")
internal class SetDefaultFontSizeAction(
        private val defaultFontSize : Int
) : (WebViewContainer) -> Unit {
    override fun invoke(container: WebViewContainer) {
        container.webView.setDefaultFontSize(defaultFontSize)
    }
}
