// Stand-in for com.google.android.gms.ads.LoadAdError (Google mobile ads, served by no registry
// here): the error every load reports, as no ad service is reachable.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
  /** Code 3: the request went through but no ad was returned. */
  public static final LoadAdError NO_FILL = new LoadAdError(3, "No fill.");

  public LoadAdError(int code, String message) {
    super(code, message);
  }
}
