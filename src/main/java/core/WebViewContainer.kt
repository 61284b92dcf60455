package core

import android.app.Activity
import android.view.View
import android.webkit.WebSettings
import android.widget.FrameLayout
import android.widget.LinearLayout

/**
 * A named web view over the Unity activity: a frame layout holding a content layout with the
 * navigation bar and the web view.
 */
class WebViewContainer(
        val activity: Activity,
        val name: String,
        containerListener: ContainerListener,
        preInitSettings: (WebSettings.() -> Unit)? = null
) {
    val frameLayout = FrameLayout(activity)
    val contentLayout = LinearLayout(activity)
    val webView = ContainerWebView(activity)
    val navigationBar = NavigationBar(activity, webView)
    var layoutHelper: ContainerLayoutHelper? = null
    var featureEnabled = false
    var optionEnabled = false

    init {
        contentLayout.orientation = LinearLayout.VERTICAL
        preInitSettings?.invoke(webView.settings)
        webView.webViewClient = containerListener
    }

    /** Places the content at (left, top) with the given size, in pixels of the frame layout. */
    fun setFrame(left: Int, top: Int, width: Int, height: Int) {
        val helper = layoutHelper
        if (helper != null) {
            helper.layout(contentLayout, left, top, width, height)
        } else {
            contentLayout.layoutParams = FrameLayout.LayoutParams(width, height).apply {
                leftMargin = left
                topMargin = top
            }
        }
    }

    /**
     * Moves the web view [index] steps in its history (negative is back) and shows [title] in the
     * bar; the content fades to [ratio] opacity, animated or at once, from transparent when
     * [transition] is set. Returns whether the history could move that way.
     */
    fun runCall(transition: Boolean, animated: Boolean, index: Int, ratio: Float, title: String): Any? {
        val history = webView.copyBackForwardList()
        val moved = index != 0 && history.currentIndex + index in 0 until history.size
        if (moved) {
            webView.goBackOrForward(index)
        }
        navigationBar.titleText.text = title
        if (transition) {
            contentLayout.alpha = 0f
        }
        if (animated) {
            contentLayout.animate().alpha(ratio).start()
        } else {
            contentLayout.alpha = ratio
        }
        return moved
    }

    companion object {
        /** A view drawn over every container, when the host sets one. */
        var overlayView: View? = null
    }
}
