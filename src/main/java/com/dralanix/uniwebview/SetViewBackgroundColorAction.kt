/*
 * Colors the container's navigation bar, not its web view, with an ARGB value whose 0–1 float
 * channels are each scaled by 255 and truncated.
 */
package com.dralanix.uniwebview

import core.WebViewContainer
import android.graphics.Color

internal class SetViewBackgroundColorAction(
        private val red: Float,
        private val green: Float,
        private val blue: Float,
        private val alpha: Float
) : (WebViewContainer) -> Unit {
    override fun invoke(container: WebViewContainer) {
        container.navigationBar.setBackgroundColor(Color.argb((alpha * 255).toInt(), (red * 255).toInt(), (green * 255).toInt(), (blue * 255).toInt()))
    }
}
