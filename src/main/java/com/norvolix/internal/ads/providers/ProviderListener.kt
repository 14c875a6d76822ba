package com.norvolix.internal.ads.providers

import analytics.error.TrackingException

/**
 * A Credit ads sdk callback to get Ads sdk status.
 */
interface ProviderListener {

    /**
     * Notify ads is available
     */
    fun onAvailable()

    /**
     * Notify ads callback failed
     */
    fun onError(error: TrackingException)

    /**
     * Notify ads is show.
     */
    fun onShown()

    /**
     * Notify ads is closed.
     */
    fun onClosed()

    /**
     * Notify virtual currency was credited.
     */
    fun onCredited()
}
