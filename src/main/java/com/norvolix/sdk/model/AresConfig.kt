/*
 * Describes the JSON shape of the SDK configuration so that Gson can build it by reflection: one
 * root object holds ad, event and optional remote settings, and each nested class mirrors a nested
 * JSON object. Each @SerializedName gives the exact JSON key, so Kotlin properties can be renamed
 * freely but the keys cannot. @Keep stops code shrinking from renaming or removing these classes,
 * which reflective parsing depends on.
 */
package com.norvolix.sdk.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Configuration data models for Ares SDK services
 */
@Keep
data class AresConfig(
    @SerializedName("adsConfig") val adsConfig: AdsConfig,
    @SerializedName("eventConfig") val eventConfig: EventConfig,
    @SerializedName("RemoteConfig") val remoteConfig: RemoteConfig?
) {

    /**
     * Reads "app_id" as an Int at this level, while the nested Ads object reads its own "app_id"
     * key as a String.
     */
    @Keep
    data class AdsConfig(
        @SerializedName("ad_version") val adVersion: Int,
        @SerializedName("ads") val ads: Ads,
        @SerializedName("app_id") val appId: Int
    ) {

        @Keep
        data class Ads(
            @SerializedName("app_id") val appId: String,
            @SerializedName("source") val source: String,
            @SerializedName("units") val units: List<Unit>
        ) {

            /**
             * Inside Ads this name shadows kotlin.Unit, so List<Unit> above means this ad unit
             * class.
             */
            @Keep
            data class Unit(
                @SerializedName("name") val name: String,
                @SerializedName("source") val source: AdNetwork,
                @SerializedName("type") val type: AdFormat,
                @SerializedName("unit_id") val unitId: String,
                @SerializedName("serverCallBack") val serverCallBack: Boolean
            ) {
                enum class AdNetwork {
                    @SerializedName("fb")
                    FB,

                    /**
                     * The JSON must carry exactly "abmob" for ADMOB to be chosen.
                     */
                    @SerializedName("abmob")
                    ADMOB,

                    @SerializedName("unity")
                    UNITY,

                    @SerializedName("ironsrc")
                    IRONSRC,

                    @SerializedName("mopub")
                    MOPUB,

                    @SerializedName("applovin")
                    APPLOVIN,

                    @SerializedName("vungle")
                    VUNGLE,

                    @SerializedName("tapjoy")
                    TAPJOY,

                    @SerializedName("adcolony")
                    ADCOLONY,

                    @SerializedName("fyber")
                    FYBER
                }

                /**
                 * Format strings are matched the same way, so for example "inter" yields INTER.
                 */
                enum class AdFormat {
                    @SerializedName("rewarded")
                    REWARDED,

                    @SerializedName("inter")
                    INTER,

                    @SerializedName("banner")
                    BANNER,

                    @SerializedName("offerwall")
                    OFFERWALL
                }
            }
        }
    }

    @Keep
    data class EventConfig(
        @SerializedName("gameAnalytics") val gameAnalytics: GameAnalytics
    ) {
        /**
         * Only the three custom dimension lists are nullable; the other lists and the key and
         * secret strings are declared non-null.
         */
        @Keep
        data class GameAnalytics(
            @SerializedName("currencies") val currencies: List<String>,
            @SerializedName("customDimension01") val customDimension01: List<String>?,
            @SerializedName("customDimension02") val customDimension02: List<String>?,
            @SerializedName("customDimension03") val customDimension03: List<String>?,
            @SerializedName("gameKey") val gameKey: String,
            @SerializedName("gameSecret") val gameSecret: String,
            @SerializedName("itemTypes") val itemTypes: List<String>
        )
    }

    /**
     * Read from the capitalised "RemoteConfig" key, unlike the other root keys; both this object
     * and its default map are nullable, so callers must handle either being absent.
     */
    @Keep
    data class RemoteConfig(
        @SerializedName("defaultConfig") val defaultConfig: Map<String, String>?
    )
}
