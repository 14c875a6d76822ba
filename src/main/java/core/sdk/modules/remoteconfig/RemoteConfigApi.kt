/*
 * Ready check and string lookup by key for remote values.
 */
package core.sdk.modules.remoteconfig

interface RemoteConfigApi {

    fun isRemoteConfigReady(): Boolean

    fun getRemoteConfig(key: String): String
}
