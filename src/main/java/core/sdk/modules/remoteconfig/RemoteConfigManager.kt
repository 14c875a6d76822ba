/*
 * Values are always read from the shared FirebaseRemoteConfig, whether ready is true or not.
 */
package core.sdk.modules.remoteconfig

import android.app.Activity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.norvolix.sdk.model.AresConfig

/**
 * Firebase Remote Config, with the config's defaultConfig as its defaults. It is ready once
 * fetch-and-activate has completed.
 */
class RemoteConfigManager(activity: Activity, remoteConfig: AresConfig.RemoteConfig?) : RemoteConfigApi {

    private val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    private var ready = false

    init {
        // A null config or defaultConfig sets no defaults, and setting them is not awaited.
        remoteConfig?.defaultConfig?.let { firebaseRemoteConfig.setDefaultsAsync(it) }
        // Any completion, a failed fetch included, sets ready.
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener { ready = true }
    }

    override fun isRemoteConfigReady(): Boolean = ready

    /**
     * A key with neither a default nor a fetched value gives the empty string.
     */
    override fun getRemoteConfig(key: String): String = firebaseRemoteConfig.getString(key)
}
