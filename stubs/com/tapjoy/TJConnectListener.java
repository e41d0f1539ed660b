// Stand-in for com.tapjoy.TJConnectListener (Tapjoy SDK, served by no registry here).
package com.tapjoy;

public interface TJConnectListener {
  void onConnectSuccess();

  void onConnectFailure();
}
