/*
 * Tests single rules that the SDK jobs rest on, building pieces such as AdsManager and
 * AnalyticsEventTracker directly on a launched activity. None of these tests go through
 * SdkManager. Only the server-callback test empties the singletons first, and the others use just
 * the activity.
 */
package com.norvolix.sdk

import analytics.events.AnalyticsEventTracker
import com.example.game.StartExample
import com.google.gson.Gson
import com.norvolix.internal.ads.AdsManager
import com.norvolix.sdk.model.AresConfig
import core.sdk.modules.util.EncryptionUtil
import java.security.GeneralSecurityException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules that the jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class SdkRulesTest {

    @Test
    fun dispatcherQueuesEventsUntilAListenerAndReplaysThemInOrder() {
        AdEventDispatcher.setDelegate(null)
        AdEventDispatcher.ready("inter", "unknown")
        AdEventDispatcher.error("rewarded", "unknown", 509, "none")
        AdEventDispatcher.initSuccessful()
        val recorder = Recorder()
        AdEventDispatcher.setDelegate(recorder)
        AdEventDispatcher.closed("inter", "unknown")
        // The ready event, the 509 error and initSuccessful were held while no delegate was set,
        // and they reach the recorder in the order raised. closed comes after them because it goes
        // straight to the recorder.
        assertEquals(listOf("ready inter unknown", "error rewarded unknown 509", "initSuccessful", "closed inter unknown"), recorder.events)
    }

    @Test
    fun withServerCallbackUnitsAdsStartOnlyOnSetUserId() {
        newProcess()
        val activity = StartExample.launch().get()
        val config = Gson().fromJson("""{"ad_version":1,"app_id":1,"ads":{"app_id":"key","source":"ironsrc","units":[
            {"name":"wall","source":"fyber","type":"offerwall","unit_id":"app,token","serverCallBack":true}]}}""",
            AresConfig.AdsConfig::class.java)
        val recorder = Recorder()
        val ads = AdsManager(activity, config, recorder)
        // With a server-callback unit, building raises no event at all until a user id is given.
        assertEquals(emptyList<String>(), recorder.events)
        ads.setUserId("player-1")
        // setUserId completes start-up, with initSuccessful as its last event.
        assertEquals("initSuccessful", recorder.events.last())
    }

    @Test
    fun configEncryptedForAnotherPackageDoesNotDecrypt() {
        val activity = StartExample.launch().get()
        val line = activity.assets.open("ares/ares.json").bufferedReader().use { it.readLine() }
        assertTrue(EncryptionUtil.decrypt(line, "mplegame").startsWith("{\"adsConfig\""))
        // Under its own key the packaged line decrypts to JSON beginning with adsConfig, while
        // another 8-character key throws a GeneralSecurityException.
        assertThrows(GeneralSecurityException::class.java) { EncryptionUtil.decrypt(line, "otherapp") }
    }

    @Test
    fun eventTrackerIsNotReadyWhenGameAnalyticsRefusesItsKeys() {
        val activity = StartExample.launch().get()
        val noKey = AresConfig.EventConfig(AresConfig.EventConfig.GameAnalytics(listOf("gems"), null, null, null, "", "", listOf("boost")))
        // An empty key and secret make GameAnalytics.initialize throw, which the tracker must
        // catch and report as not ready instead of failing to build.
        assertFalse(AnalyticsEventTracker(activity, noKey).isEventTrackerReady())
    }
}
