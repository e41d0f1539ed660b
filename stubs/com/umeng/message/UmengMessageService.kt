// Stand-in for com.umeng.message.UmengMessageService (UMeng push SDK, served by no registry here):
// the service a push message would be handed to; nothing hands it one by itself.
package com.umeng.message

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

abstract class UmengMessageService : Service() {
    abstract fun onMessage(context: Context, intent: Intent)

    override fun onBind(intent: Intent?): IBinder? = null
}
