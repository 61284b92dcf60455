package core

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient

/** Follows a container's page loads and keeps the navigation bar's title and buttons in step. */
class ContainerListener : WebViewClient() {

    internal var container: WebViewContainer? = null

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        Logger.instance.debug("Page started: $url")
    }

    override fun onPageFinished(view: WebView, url: String?) {
        Logger.instance.debug("Page finished: $url")
        container?.navigationBar?.update(view)
    }
}
