/*
 * Receives JSON messages that page JavaScript posts through postMessageNative and routes each
 * object by its "key" field in dispatchEvent. A key can set the page-loaded flag, open the
 * recharge screen, or forward the whole message to the back or token-expired callback. Those
 * callbacks are set through the two setters and must be in place before their message arrives,
 * otherwise the message is dropped.
 */
package com.allanex.utils

import android.webkit.JavascriptInterface
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.allanex.R
import com.allanex.ui.activity.RechargeActivity
import com.allanex.ui.activity.WebViewActivity
import com.allanex.widget.ValueCallback2
import logging.Logger
import org.json.JSONArray
import org.json.JSONException

class JsBridge(private var activity: WebViewActivity) {

    private var pageLoaded: Boolean = false
    private var tokenExpiredListener: ValueCallback2<Map<String, Any>>? = null
    private var backListener: ValueCallback2<Map<String, Any>>? = null


    private class MapTypeReference : TypeReference<Map<String, Any>>()

    /**
     * Unknown keys are ignored, and "toRecharge" does nothing unless the message also carries
     * "returnUrl".
     */
    fun dispatchEvent(key: String, dict: Map<String, Any>) {
        when (key) {
            "webLoaded" -> {
                pageLoaded = true
            }

            "toRecharge" -> {
                if (dict.containsKey("returnUrl")) {
                    // Calls into a JavascriptInterface method arrive on a WebView background
                    // thread, so the activity start is posted to the UI thread.
                    activity.runOnUiThread {
                        RechargeActivity.start(
                            activity,
                            ResourceUtils.getStringById(R.string.sa)
                        )
                    }
                }
            }

            "back" -> {
                // Runs on the bridge thread, not the UI thread, so the listener must switch
                // threads itself before touching views.
                backListener?.onValue(dict)
            }

            "tokenExpired" -> {
                tokenExpiredListener?.onValue(dict)
            }
        }

    }

    fun setBackListener(l: ValueCallback2<Map<String, Any>>) {
        backListener = l
    }

    fun setTokenExpiredListener(l: ValueCallback2<Map<String, Any>>) {
        tokenExpiredListener = l
    }

    @JavascriptInterface
    @Throws(JSONException::class)
    fun postMessageNative(json: String) {
        Logger.debug("receive postMessageNative : $json")
        // Only JSON objects are dispatched; a "key" value that is not a string makes the cast
        // below throw.
        if (json.startsWith("{")) {
            val dict: Map<String, Any> = JSON.parseObject(json, MapTypeReference())
            if (dict.containsKey("key")) {
                val key = dict["key"] as String
                dispatchEvent(key, dict)
            }
        }

        if (json.startsWith("[")) {
            JSONArray(json)
        }
    }

}
