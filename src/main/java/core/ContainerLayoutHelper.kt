package core

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

/** Keeps a container's content inside its frame layout: a frame that does not fit is clamped. */
class ContainerLayoutHelper(private val frameLayout: FrameLayout, private val activity: Activity) {

    fun layout(content: View, left: Int, top: Int, width: Int, height: Int) {
        val decor = activity.window.decorView
        val maxWidth = if (frameLayout.width > 0) frameLayout.width else decor.width
        val maxHeight = if (frameLayout.height > 0) frameLayout.height else decor.height
        val params = FrameLayout.LayoutParams(width, height)
        if (maxWidth > 0 && maxHeight > 0) {
            params.leftMargin = left.coerceIn(0, maxWidth)
            params.topMargin = top.coerceIn(0, maxHeight)
            params.width = width.coerceAtMost(maxWidth - params.leftMargin)
            params.height = height.coerceAtMost(maxHeight - params.topMargin)
        } else {
            params.leftMargin = left
            params.topMargin = top
        }
        content.layoutParams = params
    }
}
