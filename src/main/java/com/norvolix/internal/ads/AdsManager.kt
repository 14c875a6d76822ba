/*
 * Connects the configured ad units to IronSource and to Fyber, IronSource and Tapjoy offer-wall
 * providers, turning network callbacks into AdListener events tagged with a format and, for offer
 * walls, the unit name. Setup runs from init, or from setUserId when any unit needs server
 * callbacks. During setup the providers are built first, then IronSource listeners are registered
 * and the SDK is initialized. Offer-wall and credit calls dispatch on the unit's network, while
 * interstitial, rewarded and banner calls go straight to IronSource. A lifecycle listener forwards
 * pause and resume, and detaches on destroy.
 */
package com.norvolix.internal.ads

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import analytics.error.TrackingException
import com.norvolix.internal.ads.providers.FyberProvider
import com.norvolix.internal.ads.providers.IronSourceProvider
import com.norvolix.internal.ads.providers.ProviderListener
import com.norvolix.internal.ads.providers.TapjoyProvider
import com.norvolix.internal.lifecycle.LifeCycleManager
import com.norvolix.sdk.AdEventDispatcher
import com.norvolix.sdk.AdListener
import com.norvolix.sdk.model.AresConfig
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.InterstitialListener
import com.ironsource.mediationsdk.sdk.RewardedVideoListener

internal class AdsManager(
  private val activity: Activity,
  private val adsConfig: AresConfig.AdsConfig,
  private val listener: AdListener
) : AdsController(adsConfig) {

  /**
   * Each adapter stays null until initSdk runs, and also when no offer-wall unit of its network is
   * configured; every use goes through a safe call, so those cases fall back to false, 0 or no
   * action.
   */
  private var tapjoyAdapter: TapjoyProvider? = null
  private var ironSourceAdapter: IronSourceProvider? = null
  private var fyberAdapter: FyberProvider? = null
  /**
   * The one banner on screen; while it is non-null, showBannerAd will not add a second until
   * removeBannerAd clears it.
   */
  private var banner: IronSourceBannerLayout? = null
  /**
   * Handed to the Fyber and IronSource providers when they are built; without server callbacks
   * they are built in init, before any id can be set, so they receive null.
   */
  private var userId: String? = null

  // With server callbacks the SDK waits for the user id before initializing
  private val hasServerCallback = adsConfig.ads.units.any { it.serverCallBack }

  /**
   * Reads the companion flag, so it is true for every instance once any instance has run initSdk.
   */
  override fun isAdsReady() = sdkReady

  companion object {
    /**
     * Lives in the companion, so all instances share it; nothing here sets it back to false.
     */
    private var sdkReady = false

    @Keep
    @JvmStatic
    fun setMessageCallBackListener(messageCallBackListerner: AdListener) {
      AdEventDispatcher.setDelegate(messageCallBackListerner)
    }

  }

  init {
    // IronSource expects pause and resume to be forwarded. On resume (back from the offer wall,
    // say) Fyber is asked for new credits; before initSdk runs, fyberAdapter is null.
    LifeCycleManager.getInstance().addListener( object : LifeCycleManager.LifeCycleListener() {
      override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        IronSource.onPause(activity)
      }

      override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        IronSource.onResume(activity)
        fyberAdapter?.requestCurrencyUpdate()
      }

      // This manager's activity is gone: stop following the lifecycle and drop Fyber's polls.
      override fun onActivityDestroyed(activity: Activity) {
        super.onActivityDestroyed(activity)
        // Identity check, so the destruction of some other activity does not unhook this manager.
        if (activity === this@AdsManager.activity) {
          LifeCycleManager.getInstance().removeListener(this)
          fyberAdapter?.release()
        }
      }
    })

    // With server callbacks, setup waits for setUserId so that the providers receive the id.
    if (!hasServerCallback) initSdk()
  }

  /**
   * With server callbacks, each call re-runs all of initSdk, rebuilding the providers and calling
   * IronSource.init again; without them the id is only stored.
   */
  override fun setUserId(userId: String) {
    this.userId = userId
    if (hasServerCallback) initSdk()
  }

  private fun setupIronSource() {
    // Only the first IronSource offer-wall unit is used; with none, the adapter becomes null and
    // initOfferwall is skipped by the safe call.
    val offerwall = adsConfig.ads.units
            .filter {
              it.source == AresConfig.AdsConfig.Ads.Unit.AdNetwork.IRONSRC
                      && it.type == AresConfig.AdsConfig.Ads.Unit.AdFormat.OFFERWALL
            }
            .firstOrNull()

    ironSourceAdapter = if (offerwall != null) {
      IronSourceProvider(
          activity,
          userId,
              offerwall,
          object : ProviderListener {
            override fun onAvailable() {
              listener.ready("offerwall", offerwall.name)
            }

            override fun onShown() {
              listener.opened("offerwall", offerwall.name)
            }

            override fun onClosed() {
              listener.closed("offerwall", offerwall.name)
            }

            override fun onCredited() {
              listener.rewarded("offerwall", offerwall.name)
            }

            override fun onError(error: TrackingException) {
              listener.error("offerwall", offerwall.name, error.code, error.message)
            }
          })
    } else null

    ironSourceAdapter?.initOfferwall()
  }

  private fun setupTapjoy() {
    val offerwall = adsConfig.ads.units
            .filter {
              it.source == AresConfig.AdsConfig.Ads.Unit.AdNetwork.TAPJOY
                      && it.type == AresConfig.AdsConfig.Ads.Unit.AdFormat.OFFERWALL
            }
            .firstOrNull()

    tapjoyAdapter = if (offerwall != null) {
      // Tapjoy receives the unit name as its second argument and no user id, and no start call
      // follows here; its content is loaded through requestOfferWall.
      TapjoyProvider(
          activity,
          offerwall.name,
              offerwall,
          object : ProviderListener {
            override fun onAvailable() {
              listener.ready("offerwall", offerwall.name)
            }

            override fun onShown() {
              listener.opened("offerwall", offerwall.name)
            }

            override fun onClosed() {
              listener.closed("offerwall", offerwall.name)
            }

            override fun onCredited() {
              listener.rewarded("offerwall", offerwall.name)
            }

            override fun onError(error: TrackingException) {
              listener.error("offerwall", offerwall.name, error.code, error.message)
            }
          })
    } else null
  }

  private fun setupFyber() {
    val offerwall = adsConfig.ads.units
            .filter {
              it.source == AresConfig.AdsConfig.Ads.Unit.AdNetwork.FYBER
                      && it.type == AresConfig.AdsConfig.Ads.Unit.AdFormat.OFFERWALL
            }
            .firstOrNull()
    // The provider is built only when a Fyber offer-wall unit exists; startFyber runs right after
    // construction, and the lifecycle hook requests currency updates on each resume.
    fyberAdapter = offerwall?.let {
      FyberProvider(
              activity,
              userId,
              it,
              object : ProviderListener {
                override fun onAvailable() {
                  listener.ready("offerwall", offerwall.name)
                }

                override fun onShown() {
                  listener.opened("offerwall", offerwall.name)
                }

                override fun onClosed() {
                  listener.closed("offerwall", offerwall.name)
                }

                override fun onCredited() {
                  listener.rewarded("offerwall", offerwall.name)
                }

                override fun onError(error: TrackingException) {
                  listener.error("offerwall", offerwall.name, error.code, error.message)
                }
              })
    }

    fyberAdapter?.startFyber()
  }

  private fun initSdk() {
    // The three providers are built first, each replacing any adapter left from an earlier run;
    // the IronSource listeners and IronSource.init come only afterwards.
    setupFyber()
    setupIronSource()
    setupTapjoy()
    IronSource.setAdaptersDebug(false)
    // Rewarded and interstitial events carry no unit name, so they are reported by format alone.
    IronSource.setRewardedVideoListener(object : RewardedVideoListener {
      override fun onRewardedVideoAdClicked(placement: Placement?) {
        listener.clicked("rewarded")
      }

      override fun onRewardedVideoAdClosed() {
        listener.closed("rewarded")
      }

      override fun onRewardedVideoAdEnded() {
        listener.playended("rewarded")
      }

      override fun onRewardedVideoAdOpened() {
        listener.opened("rewarded")
      }

      override fun onRewardedVideoAdRewarded(placement: Placement?) {
        listener.rewarded("rewarded")
      }

      override fun onRewardedVideoAdShowFailed(error: IronSourceError?) {
        // A null error is reported as code 0 with the message "none", and the unit is reported as
        // "unknown".
        listener.error("rewarded", "unknown", error?.errorCode ?: 0, error?.errorMessage ?: "none")
      }

      override fun onRewardedVideoAdStarted() {
        listener.shown("rewarded")
      }

      override fun onRewardedVideoAvailabilityChanged(available: Boolean) {
        // Only a change to available is reported; losing availability sends no event.
        if (available) listener.ready("rewarded")
      }
    })

    IronSource.setInterstitialListener(object : InterstitialListener {
      override fun onInterstitialAdClicked() {
        listener.clicked("inter")
      }

      override fun onInterstitialAdClosed() {
        listener.closed("inter")
      }

      override fun onInterstitialAdLoadFailed(error: IronSourceError?) {
        listener.error("inter", "unknown", error?.errorCode ?: 0, error?.errorMessage ?: "none")
      }

      override fun onInterstitialAdOpened() {
        listener.opened("inter")
      }

      override fun onInterstitialAdReady() {
        listener.ready("inter")
      }

      override fun onInterstitialAdShowFailed(error: IronSourceError?) {
        listener.error("inter", "unknown", error?.errorCode ?: 0, error?.errorMessage?: "none")

      }

      override fun onInterstitialAdShowSucceeded() {
        listener.shown("inter")
      }
    })

    // A set, so several IronSource units of one format add that format only once; INTER, REWARDED,
    // OFFERWALL and BANNER map to IronSource ad units, and other formats are dropped.
    val units = HashSet<IronSource.AD_UNIT>()
    val ironSourceUnits = adsConfig.ads.units.filter {
      it.source == AresConfig.AdsConfig.Ads.Unit.AdNetwork.IRONSRC
    }

    for(unit in ironSourceUnits) {
      when (unit.type) {
        AresConfig.AdsConfig.Ads.Unit.AdFormat.INTER -> units.add(IronSource.AD_UNIT.INTERSTITIAL)
        AresConfig.AdsConfig.Ads.Unit.AdFormat.REWARDED -> units.add(IronSource.AD_UNIT.REWARDED_VIDEO)
        AresConfig.AdsConfig.Ads.Unit.AdFormat.OFFERWALL -> units.add(IronSource.AD_UNIT.OFFERWALL)
        AresConfig.AdsConfig.Ads.Unit.AdFormat.BANNER -> units.add(IronSource.AD_UNIT.BANNER)
        else -> {}
      }
    }
    // REWARDED_VIDEO is always passed ahead of the set, so rewarded video is initialized even when
    // no rewarded unit is configured; for example, a single IronSource INTER unit gives init with
    // REWARDED_VIDEO and INTERSTITIAL.
    IronSource.init(
      activity,
      adsConfig.ads.appId,
      IronSource.AD_UNIT.REWARDED_VIDEO,
      *units.toTypedArray()
    )
    // Set as soon as the init call returns, without waiting for any IronSource callback, and then
    // reported through initSuccessful.
    sdkReady = true
    listener.initSuccessful()
  }

  /**
   * The unit is ignored, because IronSource keeps a single rewarded-video availability.
   */
  override fun isRewardedAvailable(unit: AresConfig.AdsConfig.Ads.Unit?): Boolean = IronSource.isRewardedVideoAvailable()

  /**
   * Dispatches on the unit's network. A null unit, an unlisted network or an adapter that was
   * never built yields false. Fyber counts as available when it holds a pending intent.
   */
  override fun isOfferWallAvailable(unit: AresConfig.AdsConfig.Ads.Unit?): Boolean {
    var hasOfferWall = false
    when (unit?.source) {
      AresConfig.AdsConfig.Ads.Unit.AdNetwork.IRONSRC -> { hasOfferWall = ironSourceAdapter?.isAvailable() ?: false }
      AresConfig.AdsConfig.Ads.Unit.AdNetwork.FYBER -> { hasOfferWall = fyberAdapter?.hasPendingIntent() ?: false }
      AresConfig.AdsConfig.Ads.Unit.AdNetwork.TAPJOY -> { hasOfferWall = tapjoyAdapter?.isContentReady() ?: false }
      else -> {}
    }
    return hasOfferWall
  }

  override fun canShowInterstitial(unit: AresConfig.AdsConfig.Ads.Unit?): Boolean = IronSource.isInterstitialReady()

  /**
   * Uses the same network dispatch as isOfferWallAvailable; a null unit, another network or a
   * missing adapter gives 0.
   */
  override fun getCredits(unit: AresConfig.AdsConfig.Ads.Unit?): Int {
    var credits = 0
    when (unit?.source) {
      AresConfig.AdsConfig.Ads.Unit.AdNetwork.FYBER -> { credits = fyberAdapter?.consumeCredits() ?: 0 }
      AresConfig.AdsConfig.Ads.Unit.AdNetwork.IRONSRC -> { credits =  ironSourceAdapter?.consumeCredits() ?: 0 }
      AresConfig.AdsConfig.Ads.Unit.AdNetwork.TAPJOY-> { credits = tapjoyAdapter?.consumeCredits() ?: 0 }
      else -> {}
    }
    return credits
  }

  /**
   * The unit is ignored. The tracked banner is destroyed in IronSource and detached from its
   * parent if it has one, and the field is cleared so that showBannerAd can create a new banner.
   */
  override fun removeBannerAd(unit: AresConfig.AdsConfig.Ads.Unit?) {
    banner?.let {
      IronSource.destroyBanner(it)
      (it.parent as? ViewGroup)?.removeView(it)
    }
    banner = null
  }

  /**
   * The unit is ignored; IronSource loads a single interstitial and reports readiness through
   * onInterstitialAdReady.
   */
  override fun requestInterstitial(unit: AresConfig.AdsConfig.Ads.Unit?) {
    IronSource.loadInterstitial()
  }

  /**
   * Fyber starts its offer wall and Tapjoy loads its content; a null unit or another network does
   * nothing.
   */
  override fun requestOfferWall(unit: AresConfig.AdsConfig.Ads.Unit?) {
    when (unit?.source) {
      AresConfig.AdsConfig.Ads.Unit.AdNetwork.FYBER -> { fyberAdapter?.startOfferWall() }
      AresConfig.AdsConfig.Ads.Unit.AdNetwork.IRONSRC -> {  ironSourceAdapter?.release() }
      AresConfig.AdsConfig.Ads.Unit.AdNetwork.TAPJOY -> {tapjoyAdapter?.loadContent()}
      else -> {}
    }
  }

  override fun requestRewardVideo(unit: AresConfig.AdsConfig.Ads.Unit?) {

  }

  override fun showBannerAd(unit: AresConfig.AdsConfig.Ads.Unit?) {
    // A null unit is ignored, and only one banner exists at a time, so later calls return early
    // until removeBannerAd runs.
    if (unit == null || banner != null) return
    val layout = IronSource.createBanner(activity, ISBannerSize.BANNER)
    // The banner spans the full width with its content height, and the FrameLayout params give it
    // bottom gravity in the activity's content view.
    activity.findViewById<ViewGroup>(android.R.id.content)?.addView(layout,
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    IronSource.loadBanner(layout)
    // The banner is recorded before it has loaded, so a second showBannerAd call is blocked while
    // loading is still in progress.
    banner = layout
  }
  
  /**
   * The unit is ignored; IronSource shows its single interstitial.
   */
  override fun showInterstitialAd(unit: AresConfig.AdsConfig.Ads.Unit?) {
    IronSource.showInterstitial()
  }

  /**
   * Uses the same network dispatch as requestOfferWall, with Tapjoy going through showContent; a
   * null unit or another network does nothing.
   */
  override fun showOfferWallAd(unit: AresConfig.AdsConfig.Ads.Unit?) {
    when (unit?.source) {
      AresConfig.AdsConfig.Ads.Unit.AdNetwork.IRONSRC -> { ironSourceAdapter?.showOfferwall() }
      AresConfig.AdsConfig.Ads.Unit.AdNetwork.FYBER -> { fyberAdapter?.showOfferwall() }
      AresConfig.AdsConfig.Ads.Unit.AdNetwork.TAPJOY -> { tapjoyAdapter?.showContent() }
      else -> {}
    }
  }

  /**
   * The unit is ignored; there is one rewarded-video state, and isRewardedAvailable checks it.
   */
  override fun showRewardedAd(unit: AresConfig.AdsConfig.Ads.Unit?) {
    IronSource.showRewardedVideo()
  }


}
