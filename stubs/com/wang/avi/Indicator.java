// Stand-in for com.wang.avi.Indicator (the loading-indicator library is served by no registry
// here), written from the app's ArcIndicator: a drawable that draws a frame with a paint and runs
// the value animators its subclass creates.
package com.wang.avi;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import java.util.ArrayList;

public abstract class Indicator extends Drawable implements Animatable {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private ArrayList<ValueAnimator> animators;

  public Indicator() {
    paint.setColor(Color.WHITE);
  }

  public abstract void draw(Canvas canvas, Paint paint);

  public abstract ArrayList<ValueAnimator> onCreateAnimators();

  public void addUpdateListener(ValueAnimator animator,
      ValueAnimator.AnimatorUpdateListener listener) {
    animator.addUpdateListener(listener);
  }

  public int getWidth() {
    return getBounds().width();
  }

  public int getHeight() {
    return getBounds().height();
  }

  public void postInvalidate() {
    invalidateSelf();
  }

  @Override
  public void draw(Canvas canvas) {
    draw(canvas, paint);
  }

  @Override
  public void start() {
    if (animators == null) {
      animators = onCreateAnimators();
    }
    for (ValueAnimator animator : animators) {
      if (!animator.isStarted()) {
        animator.start();
      }
    }
  }

  @Override
  public void stop() {
    if (animators != null) {
      for (ValueAnimator animator : animators) {
        animator.end();
      }
    }
  }

  @Override
  public boolean isRunning() {
    if (animators != null) {
      for (ValueAnimator animator : animators) {
        if (animator.isRunning()) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }
}
