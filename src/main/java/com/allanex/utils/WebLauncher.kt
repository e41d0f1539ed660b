package com.allanex.utils

import android.app.Activity
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import browser.BrowserHelper
import com.blankj.utilcode.util.ScreenUtils
import com.allanex.ui.activity.WebViewActivity
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

class WebLauncher {


    companion object {
        fun open(act:Activity,url:String,title:String,from:String){
            // Above Android 8.0 the page always opens in WebViewActivity. On 8.0 and below
            // BrowserHelper gets it first, and its fallback callback opens the same page in
            // WebViewActivity.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                WebViewActivity.start(act, url,title, "")
            } else {
                BrowserHelper.openUri(act, title, Uri.parse(url), object : BrowserHelper.Fallback {
                    override fun onFallback(activity: Activity?, uri: Uri?) {
                        WebViewActivity.start(act, url,title, "")
                    }
                })
            }
        }


        fun applyAdSize(context: Activity, adView: AdView){

            // Determine the screen width to use for the ad width.
            var adWidthPixels = ScreenUtils.getScreenWidth().toFloat()

            val display: Display = context.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val density = outMetrics.density

            // A width of 0 from ScreenUtils.getScreenWidth() is treated as unknown, so the display
            // metrics width is used instead.
            if (adWidthPixels == 0f) {
                adWidthPixels = outMetrics.widthPixels.toFloat()
            }

            // Converts pixels to dp for the adaptive size, e.g. 1080 px at density 3.0 gives 360.
            val adWidth = (adWidthPixels / density).toInt()

            // Get the adaptive ad size and set it on the ad view.
            adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth))
        }
    }



}
