/*
 * Event calls whose parameters arrive as JSON object text, plus a readiness check.
 */
package analytics.events

interface EventTracker {

    fun logFireBaseEvent(eventName: String, parameters: String?)

    fun logGameAnalyticEvent(eventName: String, value: Double)

    fun logAppsFlyerEvent(eventName: String, jsonKeyValuePaires: String)

    fun isEventTrackerReady(): Boolean
}
