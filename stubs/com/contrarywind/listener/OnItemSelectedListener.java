// Stand-in for com.contrarywind.listener.OnItemSelectedListener (the wheel-view library is served
// by no registry here): told the index a WheelView settles on after the user turns it.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
  void onItemSelected(int index);
}
