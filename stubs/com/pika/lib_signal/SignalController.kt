// Stand-in for com.pika.lib_signal.SignalController (a native signal catcher that no registry
// serves): accepts the signals to watch and installs no native handler.
package com.pika.lib_signal

import android.content.Context

object SignalController {
    fun initSignal(signals: IntArray, context: Context, callback: Any) {}
}
