/*
 * Opens a web page in the inherited WebView screen and can hide the title, putting a spacer the
 * height of the status bar in its place. A JsBridge is exposed to page scripts as the object
 * "android". Page messages reach the activity through two listeners: one for token expiry and one
 * for back requests. The hide flag must be read in onBundleReady before setupWebView runs.
 */
package com.allanex.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.allanex.utils.JsBridge
import com.allanex.utils.ScreenUtils
import com.allanex.widget.ValueCallback2

class TMOWebViewActivity : WebViewActivity() {
    private var jsBridge: JsBridge? = null

    override fun onBundleReady(bundle: Bundle) {
        super.onBundleReady(bundle)
        // The key is optional; if it is missing, the flag stays false and the title stays visible.
        hideTitle = bundle.getBoolean("-HIDE_TITLE-", false)
    }

    private var hideTitle = false

    override fun setupWebView() {
        super.setupWebView()
        if (hideTitle) {
            // Hide the title and size the spacer view to the status bar height
            binding.contentLayout.visibility = View.GONE
            binding.divider.visibility = View.VISIBLE
            binding.divider.layoutParams.apply {
                // The cast throws ClassCastException if the divider's parent gives it anything
                // other than LinearLayout params.
                this as LinearLayout.LayoutParams
                height = ScreenUtils.getStatusBarHeight()
                // The params are assigned back and a layout is requested so the new height takes
                // effect.
                binding.divider.layoutParams = this
                binding.divider.requestLayout()
            }
        }

        jsBridge = JsBridge(this)
        binding.webView.run {
            // "android" is the name page scripts use to call the bridge, for example
            // window.android.
            addJavascriptInterface(jsBridge!!, "android")
            jsBridge?.setTokenExpiredListener(object : ValueCallback2<Map<String, Any>> {
                override fun onValue(it: Map<String, Any>) {
                    onPageLoaded()
                }
            })

            jsBridge?.setBackListener(object : ValueCallback2<Map<String, Any>> {
                override fun onValue(it: Map<String, Any>) {
                    // Posting to the UI thread runs the back navigation on the main thread,
                    // whatever thread the bridge calls from.
                    runOnUiThread {
                        onBackPressed()
                    }
                }
            })
        }
    }
    /**
     * The body is empty, so a token-expired message from the page causes no visible action.
     */
    fun onPageLoaded() {
    }

    companion object
}
