/*
 * Starts the example game under Robolectric as Android would, then uses the SDK once. launch
 * creates LifeCycleProvider before building GameActivity, and the tests reuse it for their own
 * start-up. start gets the SdkManager for the resumed activity, attaches a listener that prints
 * every ad event, runs the queued main-looper work and prints the readiness flags, a remote config
 * value, the channel and the country.
 */
package com.example.game

import android.os.Looper
import com.norvolix.internal.lifecycle.LifeCycleProvider
import com.norvolix.sdk.AdListener
import com.norvolix.sdk.SdkManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The start: Robolectric plays Android, which creates the SDK's LifeCycleProvider from the
 * game's manifest, and this does the game's part. Run by the README's start command, not with
 * the tests.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {

    companion object {
        /**
         * What Android does when the game starts: it creates the manifest's providers (with the
         * authority that the manifest gives), then the launcher activity.
         */
        fun launch(): ActivityController<GameActivity> {
            Robolectric.setupContentProvider(LifeCycleProvider::class.java)
            // setup runs create, start, postCreate, resume and visible, so the returned activity
            // is already resumed with its window attached.
            return Robolectric.buildActivity(GameActivity::class.java).setup()
        }
    }

    /**
     * Printing each callback as it arrives shows the order in which the SDK sends its events.
     */
    object PrintingAdListener : AdListener {
        override fun initSuccessful() = println("event: initSuccessful")
        override fun shown(name: String, placement: String) = println("event: shown $name $placement")
        override fun opened(name: String, placement: String) = println("event: opened $name $placement")
        override fun ready(name: String, placement: String) = println("event: ready $name $placement")
        override fun playended(name: String, placement: String) = println("event: playended $name $placement")
        override fun clicked(name: String, placement: String) = println("event: clicked $name $placement")
        override fun closed(name: String, placement: String) = println("event: closed $name $placement")
        override fun rewarded(name: String, placement: String) = println("event: rewarded $name $placement")
        override fun error(name: String, placement: String, code: Int, message: String) =
            println("event: error $name $placement $code $message")
    }

    @Test
    fun start() {
        val activity = launch().get()
        // The instance belongs to this activity: SdkManagerTest expects a different one once the
        // activity has been destroyed.
        val sdk = SdkManager.getInstance(activity)
        sdk.setAdListener(PrintingAdListener)
        // Runs the tasks queued on the main looper, so work queued during start-up has finished
        // before the values below are read.
        shadowOf(Looper.getMainLooper()).idle()
        println("started: ads ready=${sdk.isAdsReady()}, event tracker ready=${sdk.isEventTrackerReady()}, " +
            "remote config ready=${sdk.isRemoteConfigReady()} (welcome=\"${sdk.getRemoteConfig("welcome")}\"), " +
            "channel=${sdk.getChannel()}, country=${sdk.getCountryCode()}")
    }
}
