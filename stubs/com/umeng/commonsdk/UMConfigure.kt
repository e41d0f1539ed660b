// Stand-in for com.umeng.commonsdk.UMConfigure (UMeng SDK, served by no registry here): accepts
// the configuration calls and starts nothing.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    fun setLogEnabled(enabled: Boolean) {}

    fun preInit(context: Context, appKey: String, channel: String) {}

    fun init(context: Context, appKey: String, channel: String, deviceType: Int, pushSecret: String) {}
}
