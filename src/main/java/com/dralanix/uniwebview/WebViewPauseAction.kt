/*
 * Stateless action that pauses the given container's web view when invoked.
 */
package com.dralanix.uniwebview

import core.WebViewContainer

@Suppress("unused")
internal object WebViewPauseAction : (WebViewContainer) -> Unit {
    override fun invoke(container: WebViewContainer) {
        container.webView.pause()
    }
}
