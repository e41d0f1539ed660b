// Stand-in for com.google.android.gms.ads.AdSize (Google mobile ads, served by no registry here):
// a banner's width and height in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
  private final int width;
  private final int height;

  public AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /** A standard banner height of 50 dp at the given width. */
  public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
    return new AdSize(width, 50);
  }
}
