/*
 * Passes activity lifecycle events on to registered listeners, but only for the app's own launcher
 * activity. attach finds that activity's class name once, then registers one set of Application
 * callbacks. Each callback checks the activity against that name before looping over the listener
 * list. Separately, every activity that gets created has its window callback wrapped, whether or
 * not it is the launcher activity. Events flow only after attach; LifeCycleProvider calls it at
 * process start.
 */
package com.norvolix.internal.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

import core.sdk.modules.util.WindowCallbackWrapper

class LifeCycleManager private constructor() {

    companion object {
        private var instance: LifeCycleManager? = null
        /**
         * Lazily creates the single manager, with a second null check inside the class lock so
         * that two threads racing past the first check still build only one instance.
         */
        fun getInstance(): LifeCycleManager {
            if (instance == null) {
                synchronized(LifeCycleManager::class.java) {
                    if (instance == null) {
                        instance = LifeCycleManager()
                    }
                }
            }
            return instance!!
        }
    }


    /**
     * forEach walks a snapshot taken when dispatch starts, so a listener added or removed
     * mid-dispatch takes effect from the next event.
     */
    private val listeners: MutableList<LifeCycleListener> = CopyOnWriteArrayList()


    /**
     * Stays null until findMainActivity sees a launcher entry from this package.
     */
    private var mainActivityName: String? = null

    private fun findMainActivity(application: Application) {
        val mainIntent = Intent(Intent.ACTION_MAIN, null)
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        val launcherActivities = application.packageManager.queryIntentActivities(mainIntent, 0)
        // If several launcher activities belong to this package, the last one in the returned list
        // wins.
        for (i in launcherActivities.indices) {
            val activityName = launcherActivities[i].activityInfo.name
            val packageName = launcherActivities[i].activityInfo.packageName
            if (application.packageName == packageName) {
                mainActivityName = activityName
            }
        }
    }


    /**
     * Each call registers another callback set, so calling attach twice would deliver every event
     * to listeners twice.
     */
    fun attach(applicationContext: Application) {
            findMainActivity(applicationContext)
        applicationContext.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (isMainActivity(activity)) {
                    listeners.forEach { it.onActivityCreated(activity, savedInstanceState) }
                }
                // Runs for every created activity, and wraps whatever callback the window holds at
                // that moment.
                activity.window.callback = WindowCallbackWrapper(activity.window.callback, activity)
            }

            override fun onActivityStarted(activity: Activity) {
                if (isMainActivity(activity)) {
                    listeners.forEach { it.onActivityStarted(activity) }
                }
            }

            override fun onActivityResumed(activity: Activity) {
                if (isMainActivity(activity)) {
                    listeners.forEach { it.onActivityResumed(activity) }
                }
            }

            override fun onActivityPaused(activity: Activity) {
                if (isMainActivity(activity)) {
                    listeners.forEach { it.onActivityPaused(activity) }
                }
            }

            override fun onActivityStopped(activity: Activity) {
                if (isMainActivity(activity)) {
                    listeners.forEach { it.onActivityStopped(activity) }
                }
            }

            override fun onActivitySaveInstanceState(
                activity: Activity,
                outState: Bundle?
            ) {
                if (isMainActivity(activity)) {
                    listeners.forEach { it.onActivitySaveInstanceState(activity, outState) }
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (isMainActivity(activity)) {
                    listeners.forEach { it.onActivityDestroyed(activity) }
                }
            }
        })
    }

    private fun isMainActivity(activity: Activity): Boolean {
        // Matches on the exact class name, so a subclass of the launcher activity does not count:
        // an activity a.b.MainActivity matches only the name "a.b.MainActivity".
        return activity::class.java.canonicalName == mainActivityName
    }

    /**
     * A listener added twice receives every event twice.
     */
    fun addListener(lifeCycleListener: LifeCycleListener) {
        listeners.add(lifeCycleListener)
    }

    // Safe from inside a callback: the list is copied on write.
    fun removeListener(lifeCycleListener: LifeCycleListener) {
        listeners.remove(lifeCycleListener)
    }

    /**
     * Every method is a no-op, so subclasses override just the events they need. Because it
     * implements ActivityLifecycleCallbacks, it can also be registered straight with Application,
     * as SdkManager does.
     */
    open class LifeCycleListener : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(
            activity: Activity,
            outState: Bundle?
        ) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

    }

}
