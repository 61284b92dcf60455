package core

import android.content.Context
import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/** The web view of a container, with the settings the plug-in's actions change. */
class ContainerWebView(context: Context) : WebView(context) {

    /** Opens the pages that ask for a new window in this web view when multiple windows are on. */
    class ChromeClient : WebChromeClient() {
        var multipleWindowsEnabled = false

        override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
            if (!multipleWindowsEnabled) {
                return false
            }
            val window = WebView(view.context)
            window.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(w: WebView, request: WebResourceRequest): Boolean {
                    view.loadUrl(request.url.toString())
                    return true
                }
            }
            (resultMsg.obj as WebViewTransport).webView = window
            resultMsg.sendToTarget()
            return true
        }
    }

    val _webChromeClient = ChromeClient()

    /** Whether a download started from the long-press menu is sent as a download event. */
    var sendDownloadEventForContextMenu = false
        private set

    init {
        webChromeClient = _webChromeClient
    }

    /** The long-press callout (the text selection and link menu). */
    fun setCalloutEnabled(enabled: Boolean) {
        setOnLongClickListener(if (enabled) null else OnLongClickListener { true })
        isLongClickable = enabled
    }

    fun setDefaultFontSize(size: Int) {
        settings.defaultFontSize = size
    }

    fun setSendDownloadEventForContextMenu(send: Boolean) {
        sendDownloadEventForContextMenu = send
    }

    fun setUserAgent(userAgent: String) {
        settings.userAgentString = userAgent
    }

    fun pause() {
        onPause()
    }

    fun resume() {
        onResume()
    }
}
