// Stand-in for com.google.android.gms.ads.AdRequest (Google mobile ads, served by no registry
// here): an ad request with no targeting.
package com.google.android.gms.ads;

public class AdRequest {
  private AdRequest() {}

  public static class Builder {
    public AdRequest build() {
      return new AdRequest();
    }
  }
}
