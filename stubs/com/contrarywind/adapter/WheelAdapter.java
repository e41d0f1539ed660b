// Stand-in for com.contrarywind.adapter.WheelAdapter (the wheel-view library is served by no
// registry here): the items a WheelView shows.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
  int getItemsCount();

  T getItem(int index);
}
