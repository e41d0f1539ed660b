// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase, served by no
// registry here): a service whose message and token handlers nothing calls by itself.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {
    open fun onMessageReceived(message: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null
}
