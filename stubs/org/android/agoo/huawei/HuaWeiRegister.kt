// Stand-in for org.android.agoo.huawei.HuaWeiRegister (UMeng/agoo Huawei push channel, served by no
// registry here): accepts the registration and opens no channel.
package org.android.agoo.huawei

import android.content.Context

object HuaWeiRegister {
    fun register(context: Context) {}
}
