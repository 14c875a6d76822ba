/*
 * Android returns one shared SharedPreferences instance per file name, so every caller sees the
 * same "ares_sdk" values.
 */
package core.ares.analytics.util

import android.content.Context
import android.content.SharedPreferences

object Prefs {

    /**
     * The SDK's own preferences, where each ad network's credits are kept.
     */
    @JvmStatic
    fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences("ares_sdk", Context.MODE_PRIVATE)
}
