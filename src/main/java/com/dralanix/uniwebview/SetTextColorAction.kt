/*
 * Builds one ARGB color from 0–1 float channels and applies it to the navigation bar's back,
 * forward and title texts.
 */
package com.dralanix.uniwebview

import core.WebViewContainer
import android.graphics.Color

internal class SetTextColorAction(
        private val red: Float,
        private val green: Float,
        private val blue: Float,
        private val alpha: Float
) : (WebViewContainer) -> Unit {
    override fun invoke(container: WebViewContainer) {
        // Channels are scaled by 255 and truncated, so 1.0 gives 255 and 0.5 gives 127.
        val finalColor = Color.argb((alpha * 255).toInt(), (red * 255).toInt(), (green * 255).toInt(), (blue * 255).toInt())
        val navigationBar = container.navigationBar
        navigationBar.backText.setTextColor(finalColor)
        navigationBar.forwardText.setTextColor(finalColor)
        navigationBar.titleText.setTextColor(finalColor)
    }
}
