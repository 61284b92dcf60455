/*
 * Stateless action that resumes the given container's web view when invoked.
 */
package com.dralanix.uniwebview

import core.WebViewContainer

@Suppress("unused")
internal object WebViewResumeAction : (WebViewContainer) -> Unit {
    override fun invoke(container: WebViewContainer) {
        container.webView.resume()
    }
}
