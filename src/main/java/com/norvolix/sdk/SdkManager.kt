/*
 * Gives the host app one facade over ads, analytics, remote config and support queries. Each
 * interface method forwards unchanged to the matching manager. The first getInstance decrypts a
 * bundled config asset and builds those managers from its sections. The application-level entry
 * only starts AppsFlyer. The instance is tied to the activity that built it and is cleared when
 * that activity is destroyed. Ad events reach the host through AdEventDispatcher, whose delegate
 * setAdListener sets.
 */
package com.norvolix.sdk

import android.app.Activity
import android.app.Application

import androidx.annotation.Keep

import analytics.appsflyer.AppsFlyerManager
import analytics.events.AnalyticsEventTracker
import analytics.events.EventTracker

import com.norvolix.internal.ads.AdsApi
import com.norvolix.internal.ads.AdsManager
import com.norvolix.internal.lifecycle.LifeCycleManager
import com.norvolix.sdk.model.AresConfig
import com.google.gson.Gson

import core.sdk.modules.remoteconfig.RemoteConfigApi
import core.sdk.modules.remoteconfig.RemoteConfigManager
import core.sdk.modules.support.SupportApi
import core.sdk.modules.support.SupportManager
import core.sdk.modules.util.EncryptionUtil

//Singleton.
@Keep
class SdkManager private constructor(private val activity: Activity) : AdsApi, EventTracker, RemoteConfigApi, SupportApi {

    private val mAdsManager: AdsApi
    private val mEventManager: EventTracker
    private val mRemoteConfigManager: RemoteConfigApi
    private val mSupportManager: SupportApi
    /**
     * Assigned first in init because the ads, event and remote-config managers each read their own
     * section of it.
     */
    private val mAresConfig: AresConfig


    companion object {
        private var INSTANCE: SdkManager? = null

        @JvmStatic
        fun initlizeWithApplication(applicationContext: Application) {
            // Only AppsFlyer starts here; the other managers need an activity and wait for
            // getInstance.
            AppsFlyerManager
                .init(applicationContext, applicationContext.getString(R.string.appsflyer_sdk_key))
        }

        /**
         * The first caller's activity builds the instance, which keeps that activity until it is
         * destroyed. Until then later calls ignore their argument and return the same object; after
         * it, the next call builds a new instance for its own activity.
         */
        @JvmStatic
        @Keep
        @Synchronized
        fun getInstance(activity: Activity): SdkManager {
            if (INSTANCE == null) {
                INSTANCE =
                    SdkManager(activity)
            }
            return INSTANCE!!
        }
    }

    @Keep
    fun setAdListener(listener: AdListener) {
        // AdEventDispatcher is the same object handed to AdsManager in init, so a listener set
        // after construction is still reached through it.
        AdEventDispatcher.setDelegate(listener)
    }

    init {
        // the first line of the asset is the encrypted config, keyed by the last 8 characters of the dot-less package name
        mAresConfig = activity.assets.open("ares/ares.json").bufferedReader().use { reader ->
            val encryptedConfig = reader.readLine()
            val packageName = activity.packageName.replace(".", "");
            // For example, package "a.b.gamesample" becomes "abgamesample" (12 characters), and
            // substring(4) gives the key "mesample". A dot-less name shorter than 8 characters
            // makes substring throw.
            val key = packageName.substring(packageName.length - 8)
            val configJson = EncryptionUtil.decrypt(encryptedConfig, key)
            // A failure to open, decrypt or parse propagates out of the constructor, so
            // getInstance throws and INSTANCE stays null for the next attempt.
            Gson().fromJson(configJson, AresConfig::class.java)
        }

        mAdsManager =
            AdsManager(activity, mAresConfig.adsConfig, AdEventDispatcher)

        mEventManager =
            AnalyticsEventTracker(activity, mAresConfig.eventConfig)

        mRemoteConfigManager =
            RemoteConfigManager(activity, mAresConfig.remoteConfig)

        mSupportManager = SupportManager(activity)

        // Let the destroyed activity go, so the next getInstance builds for a live one.
        activity.application.registerActivityLifecycleCallbacks(object : LifeCycleManager.LifeCycleListener() {
            override fun onActivityDestroyed(destroyed: Activity) {
                // Compares by identity, so another instance of the same activity class does not
                // clear the singleton.
                if (destroyed === activity) {
                    // Unregistering drops the application's hold on this callback and on the
                    // activity it captures.
                    activity.application.unregisterActivityLifecycleCallbacks(this)
                    INSTANCE = null
                }
            }
        })
    }

    // EventTracker interface method.
    override fun logFireBaseEvent(eventName: String, parameters: String?) {
        mEventManager.logFireBaseEvent(eventName, parameters)
    }

    //get channel
    override fun getChannel(): String? {
        return mSupportManager.getChannel()
    }

    //get country code
    override fun getCountryCode(): String? {
        return mSupportManager.getCountryCode()
    }

    override fun logGameAnalyticEvent(eventName: String, value: Double) {
        mEventManager.logGameAnalyticEvent(eventName, value)
    }

    override fun logAppsFlyerEvent(eventName: String, jsonKeyValuePaires: String) {
        mEventManager.logAppsFlyerEvent(eventName, jsonKeyValuePaires)
    }

    override fun isEventTrackerReady(): Boolean {
        return mEventManager.isEventTrackerReady()
    }

    //AdsApi interface method.

    override fun setUserId(userId: String) {
        // The user id goes to the ads manager only; the event tracker does not receive it.
        mAdsManager.setUserId(userId)
    }

    override fun isAdsReady(): Boolean {
        return mAdsManager.isAdsReady()
    }

    override fun isInterstitialReady(placementName: String): Boolean {
        return mAdsManager.isInterstitialReady(placementName)
    }

    override fun loadInterstitial(placementName: String) {
        mAdsManager.loadInterstitial(placementName)
    }

    override fun showInterstitial(placementName: String) {
        mAdsManager.showInterstitial(placementName)
    }

    override fun isRewardedVideoReady(placementName: String): Boolean {
        return mAdsManager.isRewardedVideoReady(placementName)
    }

    override fun loadRewardVideo(placementName: String) {
        mAdsManager.loadRewardVideo(placementName)
    }

    override fun showRewardedVideo(placementName: String) {
        mAdsManager.showRewardedVideo(placementName)
    }

    override fun showBanner(placementName: String) {
        mAdsManager.showBanner(placementName)
    }

    override fun removeBanner(placementName: String) {
        mAdsManager.removeBanner(placementName)
    }

    override fun showOfferWall(placementName: String) {
        mAdsManager.showOfferWall(placementName)
    }

    override fun isOfferWallReady(placementName: String): Boolean {
        return mAdsManager.isOfferWallReady(placementName)
    }

    override fun loadOfferWall(placementName: String) {
        mAdsManager.loadOfferWall(placementName)
    }

    override fun getCreditedValue(placementName: String): Int {
        return mAdsManager.getCreditedValue(placementName)
    }

    override fun isRemoteConfigReady(): Boolean {
        return mRemoteConfigManager.isRemoteConfigReady()
    }

    override fun getRemoteConfig(key: String): String {
        return mRemoteConfigManager.getRemoteConfig(key)
    }
}
