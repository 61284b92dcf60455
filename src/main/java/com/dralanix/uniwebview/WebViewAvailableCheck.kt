/*
 * Tests WebView availability by building a throwaway WebView on the current Unity activity.
 */
package com.dralanix.uniwebview

import android.webkit.WebView
import com.unity3d.player.UnityPlayer

@Suppress("unused")
object WebViewAvailableCheck : () -> Boolean {
    override fun invoke(): Boolean {
        return try {
            WebView(UnityPlayer.currentActivity)
            true
        } catch (e: Exception) {
            false
        }
    }
}
