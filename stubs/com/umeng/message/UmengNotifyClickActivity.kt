// Stand-in for com.umeng.message.UmengNotifyClickActivity (UMeng push SDK, served by no registry
// here): the activity a vendor notification click opens; nothing hands it a message by itself.
package com.umeng.message

import android.app.Activity
import android.content.Intent

open class UmengNotifyClickActivity : Activity() {
    open fun onMessage(intent: Intent) {}
}
