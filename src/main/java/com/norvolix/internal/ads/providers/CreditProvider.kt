package com.norvolix.internal.ads.providers

import android.app.Activity
import android.os.Handler
import android.os.Looper
import core.ares.analytics.util.AdLogger
import core.ares.analytics.util.Prefs
import com.norvolix.sdk.model.AresConfig

/**
 * A abstract class to store virtual currency when Ads account return virtual currency to client.
 * The virtual currency should be unique by Ads account.
 */
abstract class CreditProvider(activity: Activity, private val sharepreferenceKey: String) : CreditedProvider {

    /**
     * Bound to the main looper, so every retry or poll that subclasses post runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    companion object {
        /**
         * Get [sharepreferenceKey] from [AresConfig.AdsConfig.Ads.Unit.AdNetwork]
         * Always add prefix "credits" to the key.
         */
        fun creditsKeyFor(source: AresConfig.AdsConfig.Ads.Unit.AdNetwork): String {
            // For example, AdNetwork.FYBER gives "creditsFYBER", so each network keeps its own
            // counter.
            return "credits" + source.name
        }
    }

    abstract fun getActivity(): Activity

    protected fun getHandler() = handler

    /**
     * Increase the virtual currency to storage.
     * Then developers can use [consumeCredits] to get the currency storage.
     *
     * @param amount of the currency.
     */
    fun addCredits(amount: Int?) {
        // Null, zero and negative amounts are ignored, so this never lowers the stored total.
        if (amount != null && amount > 0) {
            val pref = Prefs.preferences(getActivity())
            val editor = pref.edit()
            AdLogger.debug("$sharepreferenceKey save credits:$amount")
            val oldAmount = pref.getInt(sharepreferenceKey, 0)
            // Adds to the existing total: 10 stored plus 5 gives 15. A missing key counts as 0.
            val newAmount = oldAmount + amount
            editor.putInt(sharepreferenceKey, newAmount)
            // commit() writes synchronously before returning. consumeCredits uses apply() instead.
            editor.commit()
        }
    }

    /**
     * Consume the virtual currency to storage when credit ads sdk return the currency.
     * The virtual currency should be unique by Ads account and [consumeCredits] action is a destructively callback.
     * Once called successfully, the stored virtual currency will be clear.
     *
     * @return amont of the currency.
     */
    fun consumeCredits(): Int {
        val pref = Prefs.preferences(getActivity())
        // The value is read, then reset to 0, so a second call returns 0 until more credits
        // arrive.
        val amounts = pref.getInt(sharepreferenceKey, 0)
        val editor = pref.edit()
        editor.putInt(sharepreferenceKey, 0)
        editor.apply()
        AdLogger.debug("$sharepreferenceKey get credits is:$amounts")
        return amounts
    }
}
