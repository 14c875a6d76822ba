/*
 * Uses a ContentProvider only as a startup hook: Android creates providers while the app process
 * starts, so onCreate here attaches LifeCycleManager and starts SdkManager's application-level
 * setup with no call from app code. Every data operation is a stub that returns null or zero.
 */
package com.norvolix.internal.lifecycle

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri

import com.norvolix.sdk.SdkManager

class LifeCycleProvider : ContentProvider() {

    override fun attachInfo(context: Context, info: ProviderInfo) {
        // Throws IllegalStateException and stops provider setup when the authority is the bare
        // literal instead of one built from the app id.
        check("LifeCycleProvider" != info.authority) { "Incorrect provider authority in manifest. Most likely due to a missing applicationId variable in application's build.gradle." }
        super.attachInfo(context, info)
    }

    override fun onCreate(): Boolean {
        // With no context, nothing is attached, but onCreate still reports success.
        context?.applicationContext?.let {
            LifeCycleManager.getInstance().attach(it as Application)
            SdkManager.initlizeWithApplication(it)
        }
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int = 0
}
