package com.allanex.init

import com.allanex.been.Custom
import com.allanex.service.UMessageService
import com.google.gson.Gson
import push.PushSdkListener

/**
 * Registered with the push SDK for the messages it delivers: each payload, a push's custom JSON,
 * is handled as the other push channels handle theirs.
 */
class PushMessageListener : PushSdkListener {
    override fun onMessage(payload: String) =
        UMessageService.handlePushData(Gson().fromJson(payload, Custom::class.java), "GeTui")
}
