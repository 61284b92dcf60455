package core

import android.content.Context
import android.view.Gravity
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView

/** The bar above a container's web view: back, title, forward. */
class NavigationBar(context: Context, private val webView: WebView) : LinearLayout(context) {

    val backText = TextView(context)
    val titleText = TextView(context)
    val forwardText = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        backText.text = "<"
        forwardText.text = ">"
        titleText.gravity = Gravity.CENTER
        backText.setOnClickListener { if (webView.canGoBack()) webView.goBack() }
        forwardText.setOnClickListener { if (webView.canGoForward()) webView.goForward() }
        addView(backText)
        addView(titleText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(forwardText)
    }
}
