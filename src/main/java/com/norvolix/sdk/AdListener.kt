/*
 * Callbacks for ad events, each naming the ad and its placement. Placement defaults to "unknown"
 * except in error, where the caller must supply the placement, a code and a message.
 */
package com.norvolix.sdk

import androidx.annotation.Keep

@Keep
interface AdListener {

    fun initSuccessful()

    fun shown(name: String, placement: String = "unknown")

    fun opened(name: String, placement: String = "unknown")

    fun ready(name: String, placement: String = "unknown")

    fun playended(name: String, placement: String = "unknown")

    fun clicked(name: String, placement: String = "unknown")

    fun closed(name: String, placement: String = "unknown")

    fun rewarded(name: String, placement: String = "unknown")

    fun error(name: String, placement: String, code: Int, message: String)
}
