/*
 * Implements AdsApi by turning each placement name into a configured ad unit and handing that unit
 * to platform-specific abstract hooks. Every public call follows the same three steps: look up the
 * first unit whose name matches the placement, log the placement and the unit it resolved to, then
 * call the matching abstract method and return its result unchanged. The class keeps no state
 * besides the config it was built with. An unknown placement resolves to null, and null is still
 * passed down, so each hook must accept a null unit.
 */
package com.norvolix.internal.ads

import core.ares.analytics.util.AdLogger
import com.norvolix.sdk.model.AresConfig

/**
 * A mediator class for all ads sdk.
 * Each platform implementation should extend this abstract class.
 *
 * Mediator method flow
 *
 * 1/look up the ad unit for the placement and log it.
 * 2/invoke abstract method to platform specify implementations.
 * 3/return invoke result to client.
 */
abstract class AdsController(private val adsConfig: AresConfig.AdsConfig) : AdsApi {

    /**
     * Load hooks receive the resolved unit, or null when no configured unit has the placement's
     * name.
     */
    abstract fun requestRewardVideo(adUnit: AresConfig.AdsConfig.Ads.Unit?)
    abstract fun requestInterstitial(adUnit: AresConfig.AdsConfig.Ads.Unit?)
    abstract fun requestOfferWall(adUnit: AresConfig.AdsConfig.Ads.Unit?)

    /**
     * Availability hooks decide readiness on their own; the public isXReady methods return their
     * Boolean as is, so a null unit must map to a definite answer here.
     */
    abstract fun isRewardedAvailable(adUnit: AresConfig.AdsConfig.Ads.Unit?): Boolean
    abstract fun canShowInterstitial(adUnit: AresConfig.AdsConfig.Ads.Unit?): Boolean
    abstract fun isOfferWallAvailable(adUnit: AresConfig.AdsConfig.Ads.Unit?): Boolean

    abstract fun showRewardedAd(adUnit: AresConfig.AdsConfig.Ads.Unit?)
    abstract fun showInterstitialAd(adUnit: AresConfig.AdsConfig.Ads.Unit?)
    abstract fun showOfferWallAd(adUnit: AresConfig.AdsConfig.Ads.Unit?)

    abstract fun showBannerAd(adUnit: AresConfig.AdsConfig.Ads.Unit?)
    abstract fun removeBannerAd(adUnit: AresConfig.AdsConfig.Ads.Unit?)

    /**
     * Whatever this returns is handed back unchanged by getCreditedValue.
     */
    abstract fun getCredits(adUnit: AresConfig.AdsConfig.Ads.Unit?): Int

    /**
     * Linear scan with exact, case-sensitive name equality. If two units share a name the first in
     * config order wins, e.g. units "home"(A) and "home"(B) always resolve to A. Returns null when
     * nothing matches.
     */
    private fun findUnit(placementName: String): AresConfig.AdsConfig.Ads.Unit? {
        return adsConfig.ads.units.firstOrNull { it.name == placementName }
    }

    /**
     * The log line comes before delegation, so an unmatched placement shows up in the log as
     * "adUnit:null" before the hook runs.
     */
    override fun loadRewardVideo(placementName: String) {
        val unit = findUnit(placementName)
        AdLogger.info("loadRewardVideo:placementName:$placementName,adUnit:$unit")
        requestRewardVideo(unit)
    }

    override fun loadInterstitial(placementName: String) {
        val unit = findUnit(placementName)
        AdLogger.info("loadInterstitial:placementName:$placementName,adUnit:$unit")
        requestInterstitial(unit)
    }

    override fun loadOfferWall(placementName: String) {
        val unit = findUnit(placementName)
        AdLogger.info("loadOfferWall:placementName:$placementName,adUnit:$unit")
        requestOfferWall(unit)
    }

    override fun isRewardedVideoReady(placementName: String): Boolean {
        val unit = findUnit(placementName)
        AdLogger.info("isRewardedVideoReady:placementName:$placementName,adUnit:$unit")
        return isRewardedAvailable(unit)
    }

    override fun isInterstitialReady(placementName: String): Boolean {
        val unit = findUnit(placementName)
        AdLogger.info("isInterstitialReady:placementName:$placementName,adUnit:$unit")
        return canShowInterstitial(unit)
    }

    override fun isOfferWallReady(placementName: String): Boolean {
        val unit = findUnit(placementName)
        AdLogger.info("isOfferWallReady:placementName:$placementName,adUnit:$unit")
        return isOfferWallAvailable(unit)
    }

    override fun showRewardedVideo(placementName: String) {
        val unit = findUnit(placementName)
        AdLogger.info("showRewardedVideo:placementName:$placementName,adUnit:$unit")
        showRewardedAd(unit)
    }

    override fun showInterstitial(placementName: String) {
        val unit = findUnit(placementName)
        AdLogger.info("showInterstitial:placementName:$placementName,adUnit:$unit")
        showInterstitialAd(unit)
    }

    override fun showOfferWall(placementName: String) {
        val unit = findUnit(placementName)
        AdLogger.info("showOfferWall:placementName:$placementName,adUnit:$unit")
        showOfferWallAd(unit)
    }

    override fun showBanner(placementName: String) {
        val unit = findUnit(placementName)
        AdLogger.info("showBanner:placementName:$placementName,adUnit:$unit")
        showBannerAd(unit)
    }

    override fun removeBanner(placementName: String) {
        val unit = findUnit(placementName)
        AdLogger.info("removeBanner:placementName:$placementName,adUnit:$unit")
        removeBannerAd(unit)
    }

    /**
     * The credit count comes straight from the subclass's getCredits for the resolved unit;
     * nothing is cached here.
     */
    override fun getCreditedValue(placementName: String): Int {
        val unit = findUnit(placementName)
        AdLogger.info("getCreditedValue:placementName:$placementName,adUnit:$unit")
        return getCredits(unit)
    }

}
