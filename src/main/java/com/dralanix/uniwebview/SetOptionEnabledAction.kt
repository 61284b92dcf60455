/*
 * Copies one boolean onto the container's optionEnabled property when invoked.
 */
package com.dralanix.uniwebview

import core.WebViewContainer

@Suppress("unused")
internal class SetOptionEnabledAction(
        private val enabled : Boolean
) : (WebViewContainer) -> Unit {
    override fun invoke(container: WebViewContainer) {
        container.optionEnabled = enabled
    }
}
