// Stand-in for com.google.android.gms.ads.AdError (Google mobile ads, served by no registry here):
// why an ad could not be loaded or shown.
package com.google.android.gms.ads;

public class AdError {
  private final int code;
  private final String message;

  public AdError(int code, String message) {
    this.code = code;
    this.message = message;
  }

  @Override
  public String toString() {
    return "AdError{code=" + code + ", message=" + message + "}";
  }
}
