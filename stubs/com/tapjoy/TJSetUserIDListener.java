// Stand-in for com.tapjoy.TJSetUserIDListener (Tapjoy SDK, served by no registry here).
package com.tapjoy;

public interface TJSetUserIDListener {
  void onSetUserIDSuccess();

  void onSetUserIDFailure(String error);
}
