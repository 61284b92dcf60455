package com.dralanix.uniwebview

import android.os.Looper
import com.unity3d.player.UnityPlayer
import core.ContainerRegistry
import core.Logger
import core.WebViewContainer
import java.util.concurrent.FutureTask

/**
 * The class Unity calls by name: each static method builds its action and runs it on the UI thread
 * of the Unity activity, against the container registered under the given name.
 */
object WebViewEntry {

    private fun <T> onUiThread(block: () -> T): T {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return block()
        }
        val task = FutureTask(block)
        UnityPlayer.currentActivity.runOnUiThread(task)
        return task.get()
    }

    private fun <T> onContainer(name: String, action: (WebViewContainer) -> T): T? = onUiThread {
        val container = ContainerRegistry.instance.containers[name]
        if (container == null) {
            Logger.instance.debug("No web view container named $name")
            null
        } else {
            action(container)
        }
    }

    @JvmStatic fun create(name: String, left: Int, top: Int, width: Int, height: Int) =
            onUiThread(CreateContainerAction(name, left, top, width, height))

    @JvmStatic fun setBackgroundColor(name: String, r: Float, g: Float, b: Float, a: Float) {
        onContainer(name, SetBackgroundColorAction(r, g, b, a))
    }

    @JvmStatic fun setCalloutEnabled(name: String, enabled: Boolean) {
        onContainer(name, SetCalloutEnabledAction(enabled))
    }

    @JvmStatic fun setDefaultFontSize(name: String, size: Int) {
        onContainer(name, SetDefaultFontSizeAction(size))
    }

    @JvmStatic fun setDownloadEventForContextMenu(name: String, send: Boolean) {
        onContainer(name, SetDownloadContextMenuAction(send))
    }

    @JvmStatic fun setFeatureEnabled(name: String, enabled: Boolean) {
        onContainer(name, SetFeatureEnabledAction(enabled))
    }

    @JvmStatic fun setSupportMultipleWindows(name: String, enabled: Boolean) {
        onContainer(name, SetMultipleWindowsAction(enabled))
    }

    @JvmStatic fun setOptionEnabled(name: String, enabled: Boolean) {
        onContainer(name, SetOptionEnabledAction(enabled))
    }

    @JvmStatic fun setOverScrollEnabled(name: String, enabled: Boolean) {
        onContainer(name, SetOverScrollModeAction(enabled))
    }

    @JvmStatic fun setTextColor(name: String, r: Float, g: Float, b: Float, a: Float) {
        onContainer(name, SetTextColorAction(r, g, b, a))
    }

    @JvmStatic fun setTextZoom(name: String, textZoom: Int) {
        onContainer(name, SetTextZoomAction(textZoom))
    }

    @JvmStatic fun setUserAgent(name: String, userAgent: String) {
        onContainer(name, SetUserAgentAction(userAgent))
    }

    @JvmStatic fun setVerticalScrollBarEnabled(name: String, enabled: Boolean) {
        onContainer(name, SetVerticalScrollBarAction(enabled))
    }

    @JvmStatic fun setBarBackgroundColor(name: String, r: Float, g: Float, b: Float, a: Float) {
        onContainer(name, SetViewBackgroundColorAction(r, g, b, a))
    }

    @JvmStatic fun setUseWideViewPort(name: String, enabled: Boolean) {
        onContainer(name, SetWideViewPortAction(enabled))
    }

    @JvmStatic fun pause(name: String) {
        onContainer(name, WebViewPauseAction)
    }

    @JvmStatic fun resume(name: String) {
        onContainer(name, WebViewResumeAction)
    }

    /** Runs a navigation / transition call and returns its result. */
    @JvmStatic fun call(name: String, animated: Boolean, index: Int, ratio: Float, title: String): Any? =
            onContainer(name, ContainerCallAction(animated, index, ratio, title))

    @JvmStatic fun configure(name: String, animated: Boolean, index: Int, ratio: Float, title: String) {
        onContainer(name, InvokeConfigureAction(animated, index, ratio, title))
    }

    @JvmStatic fun isWebViewAvailable(): Boolean = onUiThread(WebViewAvailableCheck)

    @JvmStatic fun isCustomTabsAvailable(): Boolean = CustomTabsAvailableCheck()
}
