package core

import android.util.Log

/** The web-view plug-in's log. */
class Logger private constructor() {

    fun debug(message: String) {
        Log.d(TAG, message)
    }

    companion object {
        private const val TAG = "UniWebView"
        val instance = Logger()
    }
}
