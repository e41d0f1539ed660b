// Stand-in for com.umeng.message.PushAgent (UMeng push SDK, served by no registry here): no push
// service is reachable, so registration reports failure and no message is ever delivered.
package com.umeng.message

import android.content.Context
import com.umeng.message.api.UPushRegisterCallback

class PushAgent private constructor() {
    fun setPushIntentServiceClass(serviceClass: Class<*>) {}

    fun register(callback: IUmengRegisterCallback) = callback.onFailure(NO_SERVICE, NO_SERVICE_TEXT)

    fun register(callback: UPushRegisterCallback) = callback.onFailure(NO_SERVICE, NO_SERVICE_TEXT)

    fun onAppStart() {}

    companion object {
        private const val NO_SERVICE = "-1"
        private const val NO_SERVICE_TEXT = "push service not available"
        private val instance = PushAgent()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
