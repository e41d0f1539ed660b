/*
 * Adapts a Bundle to FinishListener: onFinish hands the held bundle to
 * CallMessageHandler.handleBundle.
 */
package com.allanex.mvpframework.presenter

import android.os.Bundle
import com.allanex.utils.CallMessageHandler
import com.allanex.widget.FinishListener

class BundleFinishCallback(val bundle: Bundle) : FinishListener {
    override fun onFinish() {
        CallMessageHandler.handleBundle(bundle)
    }
}
