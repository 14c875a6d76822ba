package com.norvolix.internal.ads.providers

/**
 * Interface to support CreditedAd provider
 */
interface CreditedProvider {

}
