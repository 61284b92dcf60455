/*
 * Copies one boolean onto the container's featureEnabled property each time it is invoked.
 */
package com.dralanix.uniwebview

import core.WebViewContainer

@Suppress("unused")
internal class SetFeatureEnabledAction(
        private val enabled : Boolean
) : (WebViewContainer) -> Unit {
    override fun invoke(container: WebViewContainer) {
        container.featureEnabled = enabled
    }
}
