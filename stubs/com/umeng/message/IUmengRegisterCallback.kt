// Stand-in for com.umeng.message.IUmengRegisterCallback (UMeng push SDK, served by no registry
// here): told whether push registration gave a device token.
package com.umeng.message

interface IUmengRegisterCallback {
    fun onSuccess(deviceToken: String)

    fun onFailure(s: String?, s1: String?)
}
