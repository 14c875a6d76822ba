/*
 * Adapts the IronSource offer wall to ProviderListener and stores each credited amount through
 * CreditProvider. initOfferwall must be called first: it registers the callbacks that report
 * availability, show, close and errors, and it sets up client-side crediting. Credits come back
 * through onOfferwallAdCredited after fetchCredits or the open and close callbacks trigger a
 * fetch.
 */
package com.norvolix.internal.ads.providers

import android.app.Activity
import analytics.error.TrackingException
import com.norvolix.sdk.model.AresConfig
import com.ironsource.adapters.supersonicads.SupersonicConfig
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.OfferwallListener
import java.util.concurrent.TimeUnit

class IronSourceProvider(
        private val activity: Activity,
        private val userId: String?,
        unit: AresConfig.AdsConfig.Ads.Unit,
        private val listener: ProviderListener
) : CreditProvider(activity, CreditProvider.creditsKeyFor(AresConfig.AdsConfig.Ads.Unit.AdNetwork.IRONSRC)) {

    override fun getActivity(): Activity {
        return activity
    }

    fun initOfferwall() {
        IronSource.setOfferwallListener(object : OfferwallListener {
            override fun onGetOfferwallCreditsFailed(error: IronSourceError?) {
                // A missing error object still produces an error, with the message "error" and
                // code -1.
                listener.onError(TrackingException(error?.errorMessage ?: "error", error?.errorCode ?: -1))
            }

            // Only the per-event credits amount is stored, not totalCredits. Example: credits 5
            // and totalCredits 20 add 5 to the stored count. Returning true tells the SDK the
            // credit was handled.
            override fun onOfferwallAdCredited(credits: Int, totalCredits: Int, totalCreditsFlag: Boolean): Boolean {
                addCredits(credits)
                listener.onCredited()
                return true
            }

            override fun onOfferwallAvailable(isAvailable: Boolean) {
                if (isAvailable) {
                    listener.onAvailable()
                }
            }

            // Fetches credits right after close and again 5 minutes later; any results arrive
            // through onOfferwallAdCredited.
            override fun onOfferwallClosed() {
                listener.onClosed()
                fetchCredits()
                getHandler().postDelayed({
                    fetchCredits()
                }, TimeUnit.MINUTES.toMillis(5L))
            }

            override fun onOfferwallOpened() {
                listener.onShown()
                fetchCredits()
            }

            override fun onOfferwallShowFailed(error: IronSourceError?) {
                listener.onError(TrackingException(error?.errorMessage ?: "show failed", error?.errorCode ?: -1))
            }
        })
        // Client-side callbacks are turned on exactly when a userId exists, and the same condition
        // registers that id with IronSource.
        val config = SupersonicConfig.getConfigObj();
        config.setClientSideCallbacks(userId != null);
        if (userId != null) {
            IronSource.setUserId(userId)
        }
    }

    fun isAvailable(): Boolean {
        return IronSource.isOfferwallAvailable()
    }

    fun fetchCredits() {
        IronSource.getOfferwallCredits()
    }

    /**
     * When the wall is not available nothing happens, and no listener callback fires.
     */
    fun showOfferwall() {
        if (isAvailable()) {
            IronSource.showOfferwall()
        }
    }

    fun release() {
        // Nothing to release.
    }
}
