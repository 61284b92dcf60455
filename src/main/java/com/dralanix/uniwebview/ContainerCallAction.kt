/*
 * Holds fixed arguments and forwards them to a container's runCall, returning whatever that call
 * yields.
 */
package com.dralanix.uniwebview

import core.WebViewContainer

internal class ContainerCallAction(
        private val animated : Boolean,
        private val index : Int,
        private val ratio : Float,
        private val title : String
) : (WebViewContainer) -> Any? {
    /**
     * Transition is always passed as false; only the other four values vary.
     */
    override fun invoke(container: WebViewContainer) = container.runCall(
            transition = false,
            animated = animated,
            index = index,
            ratio = ratio,
            title = title
    )
}
