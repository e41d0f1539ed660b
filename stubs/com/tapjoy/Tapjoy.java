// Stand-in for com.tapjoy.Tapjoy (Tapjoy SDK, served by no registry here): no Tapjoy service is
// reachable, so connecting and setting the user id report failure through the caller's listener.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import java.util.Hashtable;

public final class Tapjoy {
  private Tapjoy() {}

  public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags,
      TJConnectListener listener) {
    listener.onConnectFailure();
  }

  public static boolean isConnected() {
    return false;
  }

  public static void setActivity(Activity activity) {}

  public static void setUserID(String userId, TJSetUserIDListener listener) {
    listener.onSetUserIDFailure("Tapjoy is not connected");
  }

  public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
    return new TJPlacement(name, listener);
  }
}
