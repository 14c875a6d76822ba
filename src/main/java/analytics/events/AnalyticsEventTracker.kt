/*
 * Converts each event call into the form its network takes: JSON text becomes a Firebase Bundle or
 * an AppsFlyer map. Design events go to GameAnalytics unchanged. Readiness is fixed at
 * construction by whether the GameAnalytics set-up threw, and events are sent whatever its value.
 */
package analytics.events

import android.app.Activity
import android.os.Bundle
import com.appsflyer.AppsFlyerLib
import com.gameanalytics.sdk.GameAnalytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.norvolix.sdk.model.AresConfig
import core.ares.analytics.util.AdLogger
import org.json.JSONObject

/**
 * Sends game events to Firebase Analytics, GameAnalytics and AppsFlyer. GameAnalytics is
 * configured from the config's eventConfig when the tracker is built.
 */
class AnalyticsEventTracker(private val activity: Activity, eventConfig: AresConfig.EventConfig) : EventTracker {

    private val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)

    /**
     * Any exception, such as initialize refusing its key or secret, is logged and leaves the
     * tracker not ready instead of failing construction.
     */
    private val ready: Boolean = try {
        val config = eventConfig.gameAnalytics
        GameAnalytics.configureAvailableResourceCurrencies(*config.currencies.toTypedArray())
        GameAnalytics.configureAvailableResourceItemTypes(*config.itemTypes.toTypedArray())
        config.customDimension01?.let { GameAnalytics.configureAvailableCustomDimensions01(*it.toTypedArray()) }
        config.customDimension02?.let { GameAnalytics.configureAvailableCustomDimensions02(*it.toTypedArray()) }
        config.customDimension03?.let { GameAnalytics.configureAvailableCustomDimensions03(*it.toTypedArray()) }
        GameAnalytics.initialize(activity, config.gameKey, config.gameSecret)
        true
    } catch (e: Exception) {
        AdLogger.info("GameAnalytics set-up failed: $e")
        false
    }

    override fun logFireBaseEvent(eventName: String, parameters: String?) {
        // Null parameters send a null Bundle; any other text must be a JSON object, or JSONObject
        // throws before anything is logged.
        val bundle = parameters?.let { json ->
            val params = JSONObject(json)
            Bundle().apply {
                params.keys().forEach { key ->
                    when (val value = params.get(key)) {
                        is Int, is Long -> putLong(key, (value as Number).toLong())
                        is Number -> putDouble(key, value.toDouble())
                        else -> putString(key, value.toString())
                    }
                }
            }
        }
        firebaseAnalytics.logEvent(eventName, bundle)
    }

    override fun logGameAnalyticEvent(eventName: String, value: Double) {
        GameAnalytics.addDesignEvent(eventName, value)
    }

    override fun logAppsFlyerEvent(eventName: String, jsonKeyValuePaires: String) {
        val json = JSONObject(jsonKeyValuePaires)
        // Values stay as JSONObject parsed them, so {"price":0.99} passes price as a Double.
        val values = json.keys().asSequence().associateWith { json.get(it) }
        AppsFlyerLib.getInstance().logEvent(activity, eventName, values)
    }

    override fun isEventTrackerReady(): Boolean = ready
}
