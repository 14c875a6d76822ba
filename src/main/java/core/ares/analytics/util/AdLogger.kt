/*
 * debug and log make the same debug-level call; only info writes at info level.
 */
package core.ares.analytics.util

import android.util.Log

/**
 * The SDK's one logger: every line goes to the Android log under one tag.
 */
object AdLogger {

    private const val TAG = "AdLogger"

    @JvmStatic
    fun info(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    fun debug(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }
}
