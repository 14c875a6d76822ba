/*
 * Channel and country lookups; either answer may be null.
 */
package core.sdk.modules.support

interface SupportApi {

    fun getChannel(): String?

    fun getCountryCode(): String?
}
