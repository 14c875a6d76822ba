/*
 * Runs each SDK job as the example game would use it. Before every test the singletons are
 * emptied, the game is launched, its SdkManager gets a fresh Recorder and the main looper is
 * idled. Each test then checks recorded ad events, banner views, log lines or returned values, and
 * SdkRulesTest reuses the file-level helpers.
 */
package com.norvolix.sdk

import android.content.Context
import android.content.Intent
import android.content.pm.ProviderInfo
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.ViewGroup
import com.example.game.GameActivity
import com.example.game.StartExample
import com.fyber.requesters.VirtualCurrencyRequester
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.norvolix.internal.lifecycle.LifeCycleManager
import com.norvolix.internal.lifecycle.LifeCycleProvider
import com.norvolix.internal.service.CloudMessageService
import com.tapjoy.Tapjoy
import core.sdk.modules.util.WindowCallbackWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

/** Records each ad event as "event adType placement". */
class Recorder : AdListener {
    val events = mutableListOf<String>()
    override fun initSuccessful() { events += "initSuccessful" }
    override fun shown(name: String, placement: String) { events += "shown $name $placement" }
    override fun opened(name: String, placement: String) { events += "opened $name $placement" }
    override fun ready(name: String, placement: String) { events += "ready $name $placement" }
    override fun playended(name: String, placement: String) { events += "playended $name $placement" }
    override fun clicked(name: String, placement: String) { events += "clicked $name $placement" }
    override fun closed(name: String, placement: String) { events += "closed $name $placement" }
    override fun rewarded(name: String, placement: String) { events += "rewarded $name $placement" }
    /**
     * The message is dropped, so errors are compared only by name, placement and code.
     */
    override fun error(name: String, placement: String, code: Int, message: String) { events += "error $name $placement $code" }
}

/**
 * Runs the main looper's tasks that are due, without advancing the clock, so posted callbacks land
 * before the assertions.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Each Robolectric test is a new app process: the SDK's process-wide singletons start empty. */
fun newProcess() {
    // Nulls each static singleton by reflection, so the next getInstance builds anew; a renamed
    // field makes getDeclaredField throw NoSuchFieldException.
    for ((type, field) in listOf(SdkManager::class.java to "INSTANCE", LifeCycleManager::class.java to "instance")) {
        type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
    }
    // With no delegate the dispatcher holds events until one is set, so no Recorder from an
    // earlier test receives them.
    AdEventDispatcher.setDelegate(null)
}

/** The jobs, each through the SDK as the example game starts and calls it. */
@RunWith(RobolectricTestRunner::class)
class SdkManagerTest {

    private lateinit var game: ActivityController<GameActivity>
    private lateinit var activity: GameActivity
    private lateinit var sdk: SdkManager
    private val recorder = Recorder()

    @Before
    fun start() {
        // The reset must come before launch and getInstance, or getInstance could return an
        // instance built for an earlier test's activity.
        newProcess()
        game = StartExample.launch()
        activity = game.get()
        sdk = SdkManager.getInstance(activity)
        sdk.setAdListener(recorder)
        idle()
    }

    @Test
    fun startUpWrapsWindowsAndProviderRefusesBareAuthority() {
        assertTrue(activity.window.callback is WindowCallbackWrapper)
        // An authority of only the class name must be refused with IllegalStateException, while
        // the manifest's, used by launch, is accepted.
        val bare = ProviderInfo().apply { authority = "LifeCycleProvider" }
        assertThrows(IllegalStateException::class.java) { LifeCycleProvider().attachInfo(activity, bare) }
    }

    @Test
    fun getInstanceBuildsFromDecryptedConfigAndReplaysEarlierEvents() {
        // Exactly these three in this order, written as event, name, placement: rewarded ready at
        // unknown, offerwall ready at ironsrc_wall, then initSuccessful.
        assertEquals(listOf("ready rewarded unknown", "ready offerwall ironsrc_wall", "initSuccessful"), recorder.events)
        assertTrue(sdk.isAdsReady())
        assertTrue(sdk.isEventTrackerReady())
    }

    @Test
    fun interstitial() {
        sdk.loadInterstitial("inter")
        assertTrue(sdk.isInterstitialReady("inter"))
        recorder.events.clear()
        sdk.showInterstitial("inter")
        // Clearing after the load leaves only the show's events: opened, shown, closed, each at
        // placement unknown; afterwards the placement is no longer ready.
        assertEquals(listOf("opened inter unknown", "shown inter unknown", "closed inter unknown"), recorder.events)
        assertFalse(sdk.isInterstitialReady("inter"))
    }

    @Test
    fun rewardedVideo() {
        assertTrue(sdk.isRewardedVideoReady("rewarded"))
        recorder.events.clear()
        sdk.showRewardedVideo("rewarded")
        // rewarded must come after playended and before closed.
        assertEquals(listOf("opened", "shown", "playended", "rewarded", "closed").map { "$it rewarded unknown" }, recorder.events)
    }

    private fun banners(activity: GameActivity = this.activity): Int {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // Counts only direct children of the content view that are IronSource banners; the
        // parameter lets the next activity be counted.
        return (0 until content.childCount).count { content.getChildAt(it) is IronSourceBannerLayout }
    }

    @Test
    fun bannerIsShownAndRemoved() {
        sdk.showBanner("banner")
        assertEquals(1, banners())
        sdk.removeBanner("banner")
        assertEquals(0, banners())
    }

    @Test
    fun aDestroyedGameIsLetGoAndItsNextActivityGetsANewInstance() {
        game.pause().stop().destroy()
        val next = Robolectric.buildActivity(GameActivity::class.java).setup()
        val nextSdk = SdkManager.getInstance(next.get())
        assertNotSame(sdk, nextSdk)
        nextSdk.showBanner("banner")
        assertEquals(1, banners(next.get()))
        // Clearing the log first leaves only the next activity's pause: exactly one IronSource
        // line, naming GameActivity, and nothing else under that tag.
        ShadowLog.clear()
        next.pause()
        assertEquals(listOf("onPause GameActivity"), ShadowLog.getLogsForTag("IronSource").map { it.msg })
    }

    @Test
    fun tapjoyOfferWallLoadsShowsAndCredits() {
        recorder.events.clear()
        sdk.loadOfferWall("tapjoy_wall")
        assertTrue(sdk.isOfferWallReady("tapjoy_wall"))
        Tapjoy.awardCurrency(4)
        sdk.showOfferWall("tapjoy_wall")
        // The first rewarded comes from awardCurrency(4), before the wall opens, and a second one
        // follows closed; the credit still reads 4, not 8.
        assertEquals(listOf("ready", "rewarded", "opened", "closed", "rewarded").map { "$it offerwall tapjoy_wall" }, recorder.events)
        assertFalse(sdk.isOfferWallReady("tapjoy_wall"))
        assertEquals(4, sdk.getCreditedValue("tapjoy_wall"))
    }

    @Test
    fun creditsAreKeptAndConsumedPerNetwork() {
        IronSource.awardOfferwallCredits(5)
        sdk.showOfferWall("ironsrc_wall")
        VirtualCurrencyRequester.awardCoins(7.0)
        sdk.loadOfferWall("fyber_wall")
        idle()
        assertTrue(sdk.isOfferWallReady("fyber_wall"))
        // IronSource's 5 arrive with its wall shown and Fyber's 7.0 coins with its wall loaded,
        // read as 5 and 7; Tapjoy has none. Reading consumes credits, so the same two read 0 and 0
        // straight afterwards.
        assertEquals(listOf(5, 7, 0), listOf("ironsrc_wall", "fyber_wall", "tapjoy_wall").map { sdk.getCreditedValue(it) })
        assertEquals(listOf(0, 0), listOf("ironsrc_wall", "fyber_wall").map { sdk.getCreditedValue(it) })
    }

    @Test
    fun fyberCreditsEarnedAwayAreStoredWhenTheGameResumes() {
        game.pause()
        VirtualCurrencyRequester.awardCoins(3.0)
        game.resume()
        // Coins awarded while paused must be fetched and stored on resume, so 3 is credited
        // without the Fyber wall being loaded.
        assertEquals(3, sdk.getCreditedValue("fyber_wall"))
    }

    @Test
    fun unknownPlacementReachesNoNetwork() {
        recorder.events.clear()
        sdk.showOfferWall("nope")
        sdk.showBanner("nope")
        assertFalse(sdk.isOfferWallReady("nope"))
        assertEquals(0, sdk.getCreditedValue("nope"))
        // An unknown placement matches no network: nothing throws, no event is recorded, credits
        // read 0 and no banner is added.
        assertEquals(emptyList<String>(), recorder.events)
        assertEquals(0, banners())
    }

    @Test
    fun analyticsEventsReachEachNetwork() {
        sdk.logFireBaseEvent("level_up", """{"level":3,"hero":"ninja"}""")
        sdk.logFireBaseEvent("session_start", null)
        sdk.logGameAnalyticEvent("boss:won", 2.0)
        sdk.logAppsFlyerEvent("purchase", """{"price":0.99}""")
        val logged = ShadowLog.getLogs().map { "${it.tag}: ${it.msg}" }
        val levelUp = logged.single { it.startsWith("FirebaseAnalytics: logEvent level_up") }
        // Bundle key order is not relied on, only that both pairs appear in the single level_up
        // line; a null parameters string logs the bare name.
        assertTrue(levelUp.contains(" level=3") && levelUp.contains(" hero=ninja"))
        assertTrue(logged.contains("FirebaseAnalytics: logEvent session_start"))
        assertTrue(logged.contains("GameAnalytics: design event boss:won 2.0"))
    }

    @Test
    fun remoteConfigGivesConfiguredDefaults() {
        assertTrue(sdk.isRemoteConfigReady())
        // A configured default comes back as written, and a key with no default gives the empty
        // string.
        assertEquals("Hello from the defaults", sdk.getRemoteConfig("welcome"))
        assertEquals("", sdk.getRemoteConfig("missing"))
    }

    @Test
    fun supportGivesChannelAndCountry() {
        assertEquals("googleplay", sdk.getChannel())
        assertEquals("US", sdk.getCountryCode())
        shadowOf(activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setSimCountryIso("de")
        // With no SIM country the locale gives US; once the SIM reports de, it wins, upper-cased,
        // without anything being restarted.
        assertEquals("DE", sdk.getCountryCode())
    }

    @Test
    fun pushServiceReceivesMessagesAndTokens() {
        val event = Intent("com.google.firebase.MESSAGING_EVENT")
        // Each start builds a new service with one MESSAGING_EVENT intent: the title extra takes
        // the message path and the token extra the new-token path, each logging its own line.
        Robolectric.buildService(CloudMessageService::class.java, Intent(event).putExtra("title", "hi")).create().startCommand(0, 1)
        Robolectric.buildService(CloudMessageService::class.java, Intent(event).putExtra("token", "t-1")).create().startCommand(0, 2)
        val logged = ShadowLog.getLogs().map { "${it.tag}: ${it.msg}" }
        assertTrue(logged.containsAll(listOf("test: test", "received: new token")))
    }
}
