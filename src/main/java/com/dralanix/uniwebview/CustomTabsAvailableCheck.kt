/*
 * Reports whether any installed service answers the Custom Tabs service intent, using the current
 * Unity activity's package manager.
 */
package com.dralanix.uniwebview

import android.content.Intent
import com.unity3d.player.UnityPlayer

@Suppress("unused")
object CustomTabsAvailableCheck : () -> Boolean {
    override fun invoke(): Boolean {
        val activity = UnityPlayer.currentActivity
        val intent = Intent("android.support.customtabs.action.CustomTabsService")
        val resolveInfos = activity.packageManager.queryIntentServices(intent, 0)
        // True only when the query list is non-empty.
        return resolveInfos.firstOrNull() != null
    }
}
