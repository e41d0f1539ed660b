// Stand-in for com.google.android.gms.ads.rewarded.RewardedAd (Google mobile ads, served by no
// registry here): every load reports no fill through the caller's callback.
package com.google.android.gms.ads.rewarded;

import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAd {
  public static void load(Context context, String adUnitId, AdRequest request,
      RewardedAdLoadCallback callback) {
    callback.onAdFailedToLoad(LoadAdError.NO_FILL);
  }
}
