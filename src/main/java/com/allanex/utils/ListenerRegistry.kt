package com.allanex.utils

import android.app.Activity
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * AdMob state for the presenters: the callbacks they register for the check-in interstitial and
 * the rewarded video, and whether an ad is ready.
 *
 * Stands in for the ads service, which is not rebuilt: the app configures no interstitial or
 * rewarded ad unit (AdUnitID holds banner ids only), so no full-screen ad is ever loaded, none is
 * ready, and presentOn has nothing to show.
 */
object ListenerRegistry {

    private var interstitialLoadCallback: InterstitialAdLoadCallback? = null
    private var interstitialContentCallback: FullScreenContentCallback? = null
    private var rewardedLoadCallback: RewardedAdLoadCallback? = null
    private var rewardedContentCallback: FullScreenContentCallback? = null

    fun registerTertiaryListener(callback: InterstitialAdLoadCallback) {
        interstitialLoadCallback = callback
    }

    fun registerLoadListener(callback: FullScreenContentCallback) {
        interstitialContentCallback = callback
    }

    fun registerEventListener(callback: RewardedAdLoadCallback) {
        rewardedLoadCallback = callback
    }

    fun registerShowListener(callback: FullScreenContentCallback) {
        rewardedContentCallback = callback
    }

    /** Whether the check-in interstitial is loaded. */
    fun hasPrimaryListener(): Boolean = false

    fun isReady(): Boolean = hasPrimaryListener()

    /** Whether the rewarded video is loaded. */
    fun hasPresenter(): Boolean = false

    fun isVideoReady(): Boolean = hasPresenter()

    /** Whether the ads SDK is started, so that banners may be requested. */
    fun isReadyState(): Boolean = false

    fun isPresenter(): Boolean = isReadyState()

    /** Shows the loaded rewarded video over [activity]; without one there is nothing to show. */
    fun presentOn(activity: Activity) {
    }
}
