/*
 * Declares the ad operations addressed by unit name: readiness checks for the SDK and each format,
 * loading and showing interstitials, rewarded videos, offer walls and banners, reading credits,
 * and setting a user id.
 */
package com.norvolix.internal.ads

interface AdsApi {

  fun isAdsReady(): Boolean
  fun isOfferWallReady(unitName: String): Boolean
  fun isInterstitialReady(unitName: String): Boolean
  fun isRewardedVideoReady(unitName: String): Boolean
  fun showInterstitial(unitName: String)
  fun removeBanner(unitName: String)
  fun showBanner(unitName: String)
  fun showOfferWall(unitName: String)
  fun getCreditedValue(unitName: String): Int
  fun loadInterstitial(unitName: String)
  fun loadOfferWall(unitName: String)
  fun loadRewardVideo(unitName: String)
  fun showRewardedVideo(unitName: String)
  fun setUserId(userId: String)
}
