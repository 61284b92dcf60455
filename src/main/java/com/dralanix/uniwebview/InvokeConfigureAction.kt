/*
 * Forwards its stored values to the container's runCall with transition false, the same arguments
 * ContainerCallAction passes, but discards the result.
 */
package com.dralanix.uniwebview

import core.WebViewContainer

internal class InvokeConfigureAction(
        private val animated: Boolean,
        private val index: Int,
        private val ratio: Float,
        private val title: String
) : (WebViewContainer) -> Unit {
    @Suppress("unused")
    override fun invoke(container: WebViewContainer) {
        container.runCall(false, animated, index, ratio, title)
    }
}
