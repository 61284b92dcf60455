/*
 * Maps a boolean to the web view's over-scroll mode: true gives OVER_SCROLL_ALWAYS and false gives
 * OVER_SCROLL_NEVER.
 */
package com.dralanix.uniwebview

import core.WebViewContainer
import android.view.View

internal class SetOverScrollModeAction(
        private val overScrollEnabled : Boolean
) : (WebViewContainer) -> Unit {
    override fun invoke(container: WebViewContainer) {
        container.webView.overScrollMode = if (overScrollEnabled) {
            View.OVER_SCROLL_ALWAYS
        } else {
            View.OVER_SCROLL_NEVER
        }
    }
}
