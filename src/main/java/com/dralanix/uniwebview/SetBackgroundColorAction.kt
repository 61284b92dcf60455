/*
 * Applies one ARGB color, built from 0–1 float channels, to the container's web view and to the
 * shared overlay view when one exists.
 */
package com.dralanix.uniwebview

import core.WebViewContainer
import android.graphics.Color

internal class SetBackgroundColorAction(
        private val red: Float,
        private val green: Float,
        private val blue: Float,
        private val alpha: Float
) : (WebViewContainer) -> Unit {
    override fun invoke(container: WebViewContainer) {
        // Each channel is scaled by 255 and truncated, so 1.0 becomes 255 and 0.5 becomes 127.
        val finalColor = Color.argb((alpha * 255).toInt(), (red * 255).toInt(), (green * 255).toInt(), (blue * 255).toInt())
        container.webView.setBackgroundColor(finalColor)

        val overlay = WebViewContainer.overlayView
        if (overlay != null) {
            overlay.setBackgroundColor(finalColor)
        }
    }
}
