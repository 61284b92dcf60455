package com.dralanix.uniwebview

import core.ContainerLayoutHelper
import core.ContainerListener
import core.ContainerRegistry
import core.Logger
import core.UniWebViewFeatures
import core.WebViewContainer
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.unity3d.player.UnityPlayer

@Suppress("unused")
internal class CreateContainerAction(
        private val name: String,
        private val left: Int,
        private val top: Int,
        private val width: Int,
        private val height: Int
) : () -> Unit {
    /**
     * Builds a container, attaches its views to the Unity activity, registers it by name, then
     * applies the initial frame.
     */
    override fun invoke() {
        WebViewContainer(
                activity = UnityPlayer.currentActivity,
                name = name,
                containerListener = ContainerListener(),
                preInitSettings = null
        ).apply {
            // MATCH_PARENT layout params for the views added to the activity
            val containerLayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            // add the root frame layout to the activity's content
            activity.addContentView(frameLayout, containerLayoutParams)

            // SETUP the web view and navigation bar
            val weightParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
            // the navigation bar comes first in the content layout
            contentLayout.addView(navigationBar)
            // the web view fills the remaining space
            contentLayout.addView(webView, weightParams)

            // Views are attached before registration so a registered container always has its
            // hierarchy in place.
            frameLayout.addView(contentLayout, containerLayoutParams)

            // register the container with the manager under its name
            val registry = ContainerRegistry.instance
            Logger.instance.debug("Adding web view container to manager: $name")
            // Registering under an existing name replaces the earlier container in the map.
            registry.containers[name] = this

            // The layout helper is only created when the feature flag is on; otherwise
            // layoutHelper keeps its prior value.
            if (UniWebViewFeatures.containerLayoutFeature.enabled) {
                layoutHelper = ContainerLayoutHelper(frameLayout, activity)
            }

            // Frame is set last, after the views are attached and the container is registered.
            setFrame(left, top, width, height)
        }
    }
}
