// Stand-in for com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback (Google mobile
// ads, served by no registry here): the outcome of an interstitial load.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
  public void onAdLoaded(InterstitialAd ad) {}

  public void onAdFailedToLoad(LoadAdError error) {}
}
