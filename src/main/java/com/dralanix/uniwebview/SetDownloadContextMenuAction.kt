/*
 * Tells the container's web view whether context-menu downloads should send a download event,
 * using the stored flag.
 */
package com.dralanix.uniwebview

import core.WebViewContainer

@Suppress("unused")
internal class SetDownloadContextMenuAction(
        private val sendDownloadEvent: Boolean
) : (WebViewContainer) -> Unit {
    override fun invoke(container: WebViewContainer) {
        container.webView.setSendDownloadEventForContextMenu(sendDownloadEvent)
    }
}
