/*
 * Connects to Tapjoy in its constructor, using the unit id as the SDK key, and creates the
 * placement only after the connection succeeds. Exposes readiness, load and show for that
 * placement. Every load or show also converts the Tapjoy currency balance into locally stored
 * credits: it reads the balance, spends all of it, then adds the spent amount through
 * CreditProvider and notifies the listener. load and show do nothing while Tapjoy is not
 * connected. Balance polling happens only when serverCallBack is off.
 */
package com.norvolix.internal.ads.providers

import android.app.Activity
import analytics.error.TrackingException
import core.ares.analytics.util.AdLogger
import com.norvolix.sdk.model.AresConfig
import com.tapjoy.TJConnectListener
import com.tapjoy.TJError
import com.tapjoy.TJGetCurrencyBalanceListener
import com.tapjoy.TJPlacement
import com.tapjoy.TJPlacementListener
import com.tapjoy.TJSpendCurrencyListener
import com.tapjoy.Tapjoy
import java.util.Hashtable
import java.util.concurrent.TimeUnit

class TapjoyProvider(
        private val activity: Activity,
        placementName: String?,
        private val unit: AresConfig.AdsConfig.Ads.Unit,
        private val listener: ProviderListener
) : CreditProvider(activity, CreditProvider.creditsKeyFor(AresConfig.AdsConfig.Ads.Unit.AdNetwork.TAPJOY)) {

    /**
     * Stays null until onConnectSuccess, and stays null for good if the connection fails.
     */
    private var placement: TJPlacement? = null

    /**
     * Forwards placement events to ProviderListener; a failure carries Tapjoy's message and code.
     */
    private val placementListener = object : TJPlacementListener {
        override fun onRequestFailure(placement: TJPlacement, error: TJError) {
            listener.onError(TrackingException(error.message, error.code))
        }

        override fun onContentReady(placement: TJPlacement) {
            listener.onAvailable()
        }

        override fun onContentShow(placement: TJPlacement) {
            listener.onShown()
        }

        override fun onContentDismiss(placement: TJPlacement) {
            listener.onClosed()
        }
    }

    init {
        // The unit's unit_id is Tapjoy's SDK key. The placement exists only once Tapjoy is connected.
        Tapjoy.connect(activity.applicationContext, unit.unitId, Hashtable<String, Any>(), object : TJConnectListener {
            override fun onConnectSuccess() {
                placement = Tapjoy.getPlacement(placementName, placementListener)
            }

            override fun onConnectFailure() {
                listener.onError(TrackingException("tapjoy connect failed"))
            }
        })
    }

    override fun getActivity(): Activity {
        return activity
    }

    /**
     * Reports false while the placement does not exist yet.
     */
    fun isContentReady(): Boolean {
        return placement?.isContentReady ?: false

    }

    /**
     * Requests content only when none is available. The balance poll, now and again in 5 minutes,
     * runs whenever Tapjoy is connected, even if the placement is still null.
     */
    fun loadContent() {
        if (Tapjoy.isConnected()) {
            // The local copy lets Kotlin smart-cast the mutable property to non-null.
            val placement = placement
            if (placement != null && !placement.isContentAvailable) {
                placement.requestContent()
            }
            fetchCurrencyBalance()
            getHandler().postDelayed({
                fetchCurrencyBalance()
            }, TimeUnit.MINUTES.toMillis(5L))
        }
    }

    /**
     * Example: a balance of 30 leads to spending 30, then addCredits(30). A balance of 0 spends 0;
     * addCredits ignores it, but onCredited still fires.
     */
    fun fetchCurrencyBalance() {
        if (!unit.serverCallBack) {
            Tapjoy.getCurrencyBalance(object : TJGetCurrencyBalanceListener {
                override fun onGetCurrencyBalanceResponse(currencyName: String, amount: Int) {
                    AdLogger.info("getCurrencyBalance returned $currencyName:${amount}")
                    // The full balance read is spent at once, so the same coins are not read again
                    // by the next poll, and the amount spent is stored.
                    Tapjoy.spendCurrency(amount, object : TJSpendCurrencyListener {
                        override fun onSpendCurrencyResponse(currencyName: String?, balance: Int) {
                            AdLogger.info("spendCurrency returned $currencyName:${balance}")
                            addCredits(amount)
                            listener.onCredited()
                        }

                        // When the spend fails, nothing is stored locally for that read.
                        override fun onSpendCurrencyResponseFailure(error: String?) {
                            AdLogger.info("spendCurrency returned $error")
                        }
                    })
                }

                override fun onGetCurrencyBalanceResponseFailure(error: String) {
                    AdLogger.info("Tapjoy getCurrencyBalance error: $error")
                }
            })
        }
    }

    /**
     * The placement is re-read into a local value so it can be smart-cast before showing. The
     * balance is polled after showing and again 5 minutes later.
     */
    fun showContent() {
        if (Tapjoy.isConnected() && isContentReady()) {
            val placement = placement
            if (placement != null && placement.isContentReady) {
                placement.showContent()
            }
            fetchCurrencyBalance()
            getHandler().postDelayed({
                fetchCurrencyBalance()
            }, TimeUnit.MINUTES.toMillis(5L))
        }
    }
}
