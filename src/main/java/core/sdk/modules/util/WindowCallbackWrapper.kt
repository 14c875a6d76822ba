package core.sdk.modules.util

import android.app.Activity
import android.view.Window

/**
 * Stands in each activity's window for its original callback, and hands every call on to it.
 */
class WindowCallbackWrapper(callback: Window.Callback, activity: Activity) : Window.Callback by callback
