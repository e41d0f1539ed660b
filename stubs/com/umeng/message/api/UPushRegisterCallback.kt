// Stand-in for com.umeng.message.api.UPushRegisterCallback (UMeng push SDK, served by no registry
// here): told whether push registration gave a device token.
package com.umeng.message.api

interface UPushRegisterCallback {
    fun onSuccess(deviceToken: String)

    fun onFailure(errCode: String, errDesc: String)
}
