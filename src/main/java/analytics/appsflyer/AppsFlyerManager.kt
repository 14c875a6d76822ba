/*
 * Starts AppsFlyer for the application with a dev key and no conversion-data listener, in one
 * init-then-start chain.
 */
package analytics.appsflyer

import android.app.Application
import com.appsflyer.AppsFlyerLib

object AppsFlyerManager {

    /**
     * Starts AppsFlyer for the whole application with the game's dev key.
     */
    @JvmStatic
    fun init(application: Application, devKey: String) {
        AppsFlyerLib.getInstance().init(devKey, null, application).start(application)
    }
}
