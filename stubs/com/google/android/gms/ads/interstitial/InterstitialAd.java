// Stand-in for com.google.android.gms.ads.interstitial.InterstitialAd (Google mobile ads, served by
// no registry here): every load reports no fill through the caller's callback.
package com.google.android.gms.ads.interstitial;

import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
  public static void load(Context context, String adUnitId, AdRequest request,
      InterstitialAdLoadCallback callback) {
    callback.onAdFailedToLoad(LoadAdError.NO_FILL);
  }
}
