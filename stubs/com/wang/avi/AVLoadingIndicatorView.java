// Stand-in for com.wang.avi.AVLoadingIndicatorView (the loading-indicator library is served by no
// registry here): a view that draws its Indicator in its content area and spins it while shown.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
  private Indicator indicator;

  public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setIndicator(Indicator indicator) {
    if (this.indicator != null) {
      this.indicator.stop();
      this.indicator.setCallback(null);
    }
    this.indicator = indicator;
    indicator.setCallback(this);
    if (getVisibility() == VISIBLE) {
      indicator.start();
    }
    requestLayout();
    invalidate();
  }

  public void show() {
    setVisibility(VISIBLE);
    if (indicator != null) {
      indicator.start();
    }
  }

  @Override
  protected boolean verifyDrawable(Drawable who) {
    return who == indicator || super.verifyDrawable(who);
  }

  @Override
  protected void onDetachedFromWindow() {
    if (indicator != null) {
      indicator.stop();
    }
    super.onDetachedFromWindow();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (indicator == null) {
      return;
    }
    int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
        getHeight() - getPaddingTop() - getPaddingBottom());
    int left = (getWidth() - size) / 2;
    int top = (getHeight() - size) / 2;
    indicator.setBounds(0, 0, size, size);
    int save = canvas.save();
    canvas.translate(left, top);
    indicator.draw(canvas);
    canvas.restoreToCount(save);
  }
}
