// Stand-in for com.tapjoy.TJPlacement (Tapjoy SDK, served by no registry here): a named placement
// whose content requests succeed with no content (no fill).
package com.tapjoy;

public class TJPlacement {
  private final String name;
  private final TJPlacementListener listener;

  TJPlacement(String name, TJPlacementListener listener) {
    this.name = name;
    this.listener = listener;
  }

  public String getName() {
    return name;
  }

  public boolean isContentAvailable() {
    return false;
  }

  public boolean isContentReady() {
    return false;
  }

  public void requestContent() {
    if (listener != null) {
      listener.onRequestSuccess(this);
    }
  }
}
