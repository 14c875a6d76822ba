/*
 * Receives Firebase Cloud Messaging callbacks, runs the base handlers and writes one debug log
 * line per message or new token; neither the message contents nor the token is used.
 */
package com.norvolix.internal.service

import android.util.Log

import androidx.annotation.Keep

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

@Keep
class CloudMessageService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        Log.d("test", "test")
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d("received", "new token")
    }
}
