// Stand-in for com.google.android.gms.ads.FullScreenContentCallback (Google mobile ads, served by
// no registry here): events of a shown full-screen ad; as no ad loads, none is shown.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
  public void onAdClicked() {}

  public void onAdDismissedFullScreenContent() {}

  public void onAdFailedToShowFullScreenContent(AdError error) {}

  public void onAdImpression() {}

  public void onAdShowedFullScreenContent() {}
}
