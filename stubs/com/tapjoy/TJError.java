// Stand-in for com.tapjoy.TJError (Tapjoy SDK, served by no registry here): a request error.
package com.tapjoy;

public class TJError {
  public final int code;
  public final String message;

  public TJError(int code, String message) {
    this.code = code;
    this.message = message;
  }
}
