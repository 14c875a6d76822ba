/*
 * Drives one Fyber offer wall unit and turns the virtual currency it reports into locally stored
 * credits. startFyber sets up the SDK from the unit's id, startOfferWall requests an offer and
 * starts currency polling, and showOfferwall launches the cached offer intent. Shared state is
 * pendingIntent, written by the offer callback, and the main-looper handler queue that holds
 * delayed polls and retries. Currency is polled from the client only when the unit has
 * serverCallBack off. release clears that queue.
 */
package com.norvolix.internal.ads.providers

import android.app.Activity
import android.content.Intent
import core.ares.analytics.util.AdLogger
import com.norvolix.sdk.model.AresConfig
import com.fyber.Fyber
import com.fyber.ads.AdFormat
import com.fyber.currency.VirtualCurrencyErrorResponse
import com.fyber.currency.VirtualCurrencyResponse
import com.fyber.requesters.OfferWallRequester
import com.fyber.requesters.RequestCallback
import com.fyber.requesters.RequestError
import com.fyber.requesters.VirtualCurrencyCallback
import com.fyber.requesters.VirtualCurrencyRequester
import analytics.error.TrackingException
import java.util.concurrent.TimeUnit

/**
 * A subclass to extends [CreditProvider].
 * The [FyberProvider] would store the virtual currency.
 *
 * 1) Client see the virtual currency which Fyber offerwall returns.
 * 2) When the offerwall with currency are callbacks, [FyberProvider] should stroe the currency into [CreditProvider]
 * 3) After than, Client can call [CreditProvider.consumeCredits] to get the currency.
 */
class FyberProvider(
        private val activity: Activity,
        private val userId: String?,
        private val unit: AresConfig.AdsConfig.Ads.Unit,
        private val listener: ProviderListener
) : CreditProvider(activity, CreditProvider.creditsKeyFor(AresConfig.AdsConfig.Ads.Unit.AdNetwork.FYBER)) {

    /**
     * Non-null means an offer is cached and showOfferwall can launch it. It is set only in
     * onAdAvailable and cleared on not-available or request error. While it is set, startOfferWall
     * sends no new request. Nothing in this class clears it after it is shown.
     */
    private var pendingIntent: Intent? = null;

    override fun getActivity(): Activity {
        return activity
    }

    /**
     * Success adds the reported delta as credits. A null response or delta becomes null, and
     * addCredits ignores null and non-positive amounts, but the listener is still told onCredited.
     */
    private val currencyCallback = object : VirtualCurrencyCallback {
        override fun onSuccess(response: VirtualCurrencyResponse?) {
            addCredits(response?.deltaOfCoins?.toInt())
            listener.onCredited()
        }

        override fun onError(response: VirtualCurrencyErrorResponse?) {
            // A currency error re-polls after 60 seconds. The retry can fail and reschedule again,
            // so the cycle repeats until release empties the handler.
            getHandler().postDelayed({
                requestCurrencyUpdate()
            }, TimeUnit.SECONDS.toMillis(60L))
            AdLogger.debug("fyber offerwall onerror:${response?.getError()}");
        }

        override fun onRequestError(error: RequestError?) {
            // A request-level error re-polls much sooner, after 2 seconds, with the same
            // repeat-until-release behaviour.
            getHandler().postDelayed({
                requestCurrencyUpdate()
            }, TimeUnit.SECONDS.toMillis(2L))
            AdLogger.debug("fyber offerwall onRequestError:${error}");
        }
    }

    private val offerCallback = object : RequestCallback {
        override fun onAdAvailable(intent: Intent) {
            pendingIntent = intent
            listener.onAvailable()
            AdLogger.debug("fyber offerwall:Offers are available");
        }

        override fun onAdNotAvailable(adFormat: AdFormat?) {
            pendingIntent = null
            listener.onError(TrackingException("fyber offerwall ad not available"))
            AdLogger.debug("fyber offerwall:No ad available");
        }

        override fun onRequestError(error: RequestError) {
            pendingIntent = null
            listener.onError(TrackingException(error.description))
            AdLogger.debug("fyber offerwall:Something went wrong with the request: ${error.description}");
        }
    }

    fun hasPendingIntent(): Boolean {
        return pendingIntent != null
    }

    /**
     * Runs on the main looper, so a blank app id or token throws inside the posted runnable rather
     * than to the caller. Example: unitId "abc,tok" gives app id "abc" and security token "tok".
     * The user id is attached only when serverCallBack is on.
     */
    fun startFyber() {
        getHandler().post {
            // unitId holds "appId,securityToken"
            val ids = unit.unitId.split(",")
            if (ids[0].isBlank() || ids[1].isBlank()) {
                throw IllegalArgumentException("fyber offerwall id and secret is invalidate")
            }
            val fyber = Fyber.with(ids[0], getActivity())
                    .withSecurityToken(ids[1])
            if (unit.serverCallBack) {
                fyber.withUserId(userId!!)
            }
            fyber.start()
        }
    }

    /**
     * The offer request is posted and skipped when an intent is already cached; a non-blank userId
     * goes along as "pub0". The immediate currency poll runs on the calling thread, and a second
     * poll is queued for 5 minutes later.
     */
    fun startOfferWall() {
        getHandler().post {
            if (pendingIntent == null) {
                val requester = OfferWallRequester.create(offerCallback).closeOnRedirect(true)
                if (!userId.isNullOrBlank()) {
                    requester.addParameter("pub0", userId)
                }
                requester.request(getActivity())
            }
        }
        requestCurrencyUpdate()
        getHandler().postDelayed({
            requestCurrencyUpdate()
        }, TimeUnit.MINUTES.toMillis(5L))
    }

    /**
     * Does nothing when serverCallBack is on, so client-side crediting happens only for units
     * without a server callback.
     */
    fun requestCurrencyUpdate() {
        if (!unit.serverCallBack) {
            VirtualCurrencyRequester.create(currencyCallback).request(getActivity())
        }
    }

    // Drops the pending retries and polls, which would otherwise keep using the activity.
    fun release() {
        getHandler().removeCallbacksAndMessages(null)
    }

    /**
     * Does nothing without a cached intent. Otherwise it opens the offer wall, reports onShown,
     * and polls currency now and again in 5 minutes.
     */
    fun showOfferwall() {
        if (hasPendingIntent()) {
            pendingIntent?.let {
                getActivity().startActivity(it)
                listener.onShown()
            }
            requestCurrencyUpdate()
            getHandler().postDelayed({
                requestCurrencyUpdate()
            }, TimeUnit.MINUTES.toMillis(5L))
        }
    }
}
