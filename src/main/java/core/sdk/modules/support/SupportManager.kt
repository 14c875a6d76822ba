/*
 * Nothing is cached, so a changed SIM country shows on the next call.
 */
package core.sdk.modules.support

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.telephony.TelephonyManager
import java.util.Locale

class SupportManager(private val activity: Activity) : SupportApi {

    /**
     * The distribution channel that the game's manifest names in its CHANNEL meta-data.
     */
    override fun getChannel(): String? {
        val info = activity.packageManager.getApplicationInfo(activity.packageName, PackageManager.GET_META_DATA)
        // No meta-data or no CHANNEL key gives null; a number stored there comes back as its text.
        return info.metaData?.get("CHANNEL")?.toString()
    }

    /**
     * The SIM's country, else the network's, else the locale's, as an upper-case ISO code.
     */
    override fun getCountryCode(): String? {
        val telephony = activity.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // Null or blank entries are skipped: SIM "de" gives "DE"; with none but an en_US locale,
        // "US"; if all are blank, null.
        return listOf(telephony?.simCountryIso, telephony?.networkCountryIso, Locale.getDefault().country)
            .firstOrNull { !it.isNullOrBlank() }
            ?.uppercase(Locale.US)
    }
}
