// Stand-in for com.coorchice.library.SuperTextView (served by no registry here), written from the
// app's calls: a TextView that draws a rounded solid/stroke background, a state drawable at its
// left and a second one at its right, an optional text gradient, and runs Adjusters while
// auto-adjust is on.
package com.coorchice.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

public class SuperTextView extends TextView {

  /** Draws over the view after its content and may take its touch events. */
  public abstract static class Adjuster {
    public abstract void adjust(SuperTextView v, Canvas canvas);

    public boolean onTouch(SuperTextView v, MotionEvent event) {
      return false;
    }
  }

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF rect = new RectF();
  private final Path path = new Path();
  private final List<Adjuster> adjusters = new ArrayList<>();
  private float corner;
  private boolean leftTopCorner = true;
  private boolean rightTopCorner = true;
  private boolean rightBottomCorner = true;
  private boolean leftBottomCorner = true;
  private int solid;
  private float strokeWidth;
  private int strokeColor;
  private Drawable drawable;
  private Drawable drawable2;
  private boolean showState = true;
  private boolean showState2 = true;
  private int drawableWidth = -1;
  private int drawableHeight = -1;
  private float drawable2Width = -1;
  private float drawable2Height = -1;
  private int drawablePaddingLeft;
  private int drawableTint;
  private boolean autoAdjust;
  private boolean animating;
  private boolean shaderEnable;
  private int shaderStartColor;
  private int shaderEndColor;

  public SuperTextView(Context context) {
    this(context, null, 0);
  }

  public SuperTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public float[] getCorners() {
    float lt = leftTopCorner ? corner : 0;
    float rt = rightTopCorner ? corner : 0;
    float rb = rightBottomCorner ? corner : 0;
    float lb = leftBottomCorner ? corner : 0;
    return new float[] {lt, lt, rt, rt, rb, rb, lb, lb};
  }

  public void setLeftTopCornerEnable(boolean enable) {
    leftTopCorner = enable;
    invalidate();
  }

  public void setRightTopCornerEnable(boolean enable) {
    rightTopCorner = enable;
    invalidate();
  }

  public void setRightBottomCornerEnable(boolean enable) {
    rightBottomCorner = enable;
    invalidate();
  }

  public void setLeftBottomCornerEnable(boolean enable) {
    leftBottomCorner = enable;
    invalidate();
  }

  public void setCorner(float corner) {
    this.corner = corner;
    invalidate();
  }

  public int getSolid() {
    return solid;
  }

  public void setSolid(int solid) {
    this.solid = solid;
    invalidate();
  }

  public float getStrokeWidth() {
    return strokeWidth;
  }

  public void setStrokeWidth(float strokeWidth) {
    this.strokeWidth = strokeWidth;
    invalidate();
  }

  public int getStrokeColor() {
    return strokeColor;
  }

  public void setStrokeColor(int strokeColor) {
    this.strokeColor = strokeColor;
    invalidate();
  }

  public Drawable getDrawable() {
    return drawable;
  }

  public void setDrawable(Drawable drawable) {
    this.drawable = drawable;
    invalidate();
  }

  public void setDrawable(int resId) {
    setDrawable(getResources().getDrawable(resId, getContext().getTheme()));
  }

  public void setDrawable2(Drawable drawable2) {
    this.drawable2 = drawable2;
    invalidate();
  }

  public void setDrawable2Width(float drawable2Width) {
    this.drawable2Width = drawable2Width;
    invalidate();
  }

  public void setDrawable2Height(float drawable2Height) {
    this.drawable2Height = drawable2Height;
    invalidate();
  }

  public boolean isShowState() {
    return showState;
  }

  public void setShowState(boolean showState) {
    this.showState = showState;
    invalidate();
  }

  public boolean isShowState2() {
    return showState2;
  }

  public void setShowState2(boolean showState2) {
    this.showState2 = showState2;
    invalidate();
  }

  public int getDrawableWidth() {
    return drawableWidth;
  }

  public void setDrawableWidth(int drawableWidth) {
    this.drawableWidth = drawableWidth;
    invalidate();
  }

  public void setDrawableWidth(float drawableWidth) {
    setDrawableWidth((int) drawableWidth);
  }

  public int getDrawableHeight() {
    return drawableHeight;
  }

  public void setDrawableHeight(int drawableHeight) {
    this.drawableHeight = drawableHeight;
    invalidate();
  }

  public void setDrawableHeight(float drawableHeight) {
    setDrawableHeight((int) drawableHeight);
  }

  public int getDrawablePaddingLeft() {
    return drawablePaddingLeft;
  }

  public void setDrawablePaddingLeft(int drawablePaddingLeft) {
    this.drawablePaddingLeft = drawablePaddingLeft;
    invalidate();
  }

  public int getDrawableTint() {
    return drawableTint;
  }

  public void setDrawableTint(int drawableTint) {
    this.drawableTint = drawableTint;
    invalidate();
  }

  public void setShaderEnable(boolean shaderEnable) {
    this.shaderEnable = shaderEnable;
    invalidate();
  }

  public void setShaderStartColor(int shaderStartColor) {
    this.shaderStartColor = shaderStartColor;
    invalidate();
  }

  public void setShaderEndColor(int shaderEndColor) {
    this.shaderEndColor = shaderEndColor;
    invalidate();
  }

  public boolean isAutoAdjust() {
    return autoAdjust;
  }

  public void setAutoAdjust(boolean autoAdjust) {
    this.autoAdjust = autoAdjust;
    invalidate();
  }

  public void addAdjuster(Adjuster adjuster) {
    adjusters.add(adjuster);
    invalidate();
  }

  /** The adjuster at this index, or null when there is none. */
  public Adjuster getAdjuster(int index) {
    return index >= 0 && index < adjusters.size() ? adjusters.get(index) : null;
  }

  public void removeAdjuster(int index) {
    adjusters.remove(index);
    invalidate();
  }

  /** Redraws every frame until stopAnim, so adjusters can animate. */
  public void startAnim() {
    animating = true;
    postInvalidateOnAnimation();
  }

  public void stopAnim() {
    animating = false;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float half = strokeWidth / 2;
    rect.set(half, half, getWidth() - half, getHeight() - half);
    path.reset();
    path.addRoundRect(rect, getCorners(), Path.Direction.CW);
    paint.setShader(null);
    if (solid != 0) {
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(solid);
      canvas.drawPath(path, paint);
    }
    if (strokeWidth > 0 && strokeColor != 0) {
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(strokeWidth);
      paint.setColor(strokeColor);
      canvas.drawPath(path, paint);
    }
    if (drawable != null && showState) {
      drawState(canvas, drawable, drawableWidth, drawableHeight,
          getPaddingLeft() + drawablePaddingLeft, false);
    }
    if (drawable2 != null && showState2) {
      drawState(canvas, drawable2, (int) drawable2Width, (int) drawable2Height,
          getWidth() - getPaddingRight(), true);
    }
    getPaint().setShader(shaderEnable && getHeight() > 0
        ? new LinearGradient(0, 0, 0, getHeight(), shaderStartColor, shaderEndColor,
            Shader.TileMode.CLAMP)
        : null);
    super.onDraw(canvas);
    if (autoAdjust) {
      for (Adjuster adjuster : adjusters) {
        adjuster.adjust(this, canvas);
      }
    }
    if (animating) {
      postInvalidateOnAnimation();
    }
  }

  private void drawState(Canvas canvas, Drawable d, int w, int h, int x, boolean fromRight) {
    w = w > 0 ? w : d.getIntrinsicWidth();
    h = h > 0 ? h : d.getIntrinsicHeight();
    if (w <= 0 || h <= 0) {
      w = getWidth();
      h = getHeight();
      x = fromRight ? getWidth() : 0;
    }
    int left = fromRight ? x - w : x;
    int top = (getHeight() - h) / 2;
    d.setBounds(left, top, left + w, top + h);
    if (drawableTint != 0) {
      d.mutate().setTint(drawableTint);
    }
    d.draw(canvas);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean handled = false;
    if (autoAdjust) {
      for (Adjuster adjuster : adjusters) {
        handled |= adjuster.onTouch(this, event);
      }
    }
    return super.onTouchEvent(event) || handled;
  }
}
