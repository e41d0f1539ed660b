// Stand-in for com.google.android.gms.ads.AdView (Google mobile ads, served by no registry here):
// a banner container that never receives an ad, so it stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
  private String adUnitId;
  private AdSize adSize;

  public AdView(Context context) {
    super(context);
  }

  public String getAdUnitId() {
    return adUnitId;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
  }

  /** No ad service is reachable: the request gets no fill and the view shows nothing. */
  public void loadAd(AdRequest request) {}

  /** Nothing was loaded, so nothing is held. */
  public void destroy() {}
}
