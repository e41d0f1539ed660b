// Stand-in for org.android.agoo.mezu.MeizuPushReceiver (UMeng/agoo Meizu push channel, served by
// no registry here): a receiver that ignores what it gets.
package org.android.agoo.mezu

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

open class MeizuPushReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {}
}
