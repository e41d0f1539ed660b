// Stand-in for com.contrarywind.view.WheelView (the wheel-view library is served by no registry
// here): a vertical picker that shows its adapter's items around the selected one, turns by
// dragging, settles on the nearest item and reports it to its OnItemSelectedListener.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
  private static final int VISIBLE_ITEMS = 5;

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final float itemHeight;
  private WheelAdapter<?> adapter;
  private OnItemSelectedListener listener;
  private boolean cyclic = true;
  private int currentItem;
  private int touchStartItem;
  private float offset;
  private float lastY;

  public WheelView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
        getResources().getDisplayMetrics()));
    paint.setTextAlign(Paint.Align.CENTER);
    itemHeight = paint.getTextSize() * 2.2f;
  }

  public void setAdapter(WheelAdapter<?> adapter) {
    this.adapter = adapter;
    currentItem = Math.max(0, Math.min(currentItem, count() - 1));
    invalidate();
  }

  public void setCyclic(boolean cyclic) {
    this.cyclic = cyclic;
    invalidate();
  }

  public int getCurrentItem() {
    return currentItem;
  }

  public void setCurrentItem(int currentItem) {
    this.currentItem = currentItem;
    offset = 0;
    invalidate();
  }

  public void setOnItemSelectedListener(OnItemSelectedListener listener) {
    this.listener = listener;
  }

  private int count() {
    return adapter == null ? 0 : adapter.getItemsCount();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
        resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    int count = count();
    float centerY = getHeight() / 2f;
    paint.setColor(Color.LTGRAY);
    canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
    canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
    for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1 && count > 0; i++) {
      int index = currentItem + i;
      if (cyclic) {
        index = ((index % count) + count) % count;
      } else if (index < 0 || index >= count) {
        continue;
      }
      float y = centerY + i * itemHeight + offset;
      paint.setColor(i == 0 ? Color.DKGRAY : Color.GRAY);
      canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f,
          y - (paint.descent() + paint.ascent()) / 2, paint);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int count = count();
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        lastY = event.getY();
        touchStartItem = currentItem;
        getParent().requestDisallowInterceptTouchEvent(true);
        break;
      case MotionEvent.ACTION_MOVE:
        offset += event.getY() - lastY;
        lastY = event.getY();
        while (offset > itemHeight / 2 && (cyclic || currentItem > 0) && count > 0) {
          currentItem = cyclic ? (currentItem - 1 + count) % count : currentItem - 1;
          offset -= itemHeight;
        }
        while (offset < -itemHeight / 2 && (cyclic || currentItem < count - 1) && count > 0) {
          currentItem = cyclic ? (currentItem + 1) % count : currentItem + 1;
          offset += itemHeight;
        }
        offset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offset));
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        offset = 0;
        if (currentItem != touchStartItem && listener != null) {
          listener.onItemSelected(currentItem);
        }
        break;
      default:
        break;
    }
    invalidate();
    return true;
  }
}
