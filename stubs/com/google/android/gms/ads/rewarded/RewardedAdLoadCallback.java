// Stand-in for com.google.android.gms.ads.rewarded.RewardedAdLoadCallback (Google mobile ads,
// served by no registry here): the outcome of a rewarded-ad load.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
  public void onAdLoaded(RewardedAd ad) {}

  public void onAdFailedToLoad(LoadAdError error) {}
}
