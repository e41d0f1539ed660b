/*
 * Builds a one-time onboarding overlay: a view added over the activity window that dims everything
 * except a hole around a target view, places a hint view above or below it and draws a dashed
 * arrow from the hint to the target. Global-layout listeners on the target and the hint feed
 * measurements into shared fields, and onDraw uses them only once the target has a size and the
 * hint has been placed. A shared-preferences flag keyed by the target's id makes show skip targets
 * already shown. Callers configure it through Builder and then call show; dismiss detaches it and
 * resets its measured state.
 */
package com.allanex.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.LogUtils;
import com.allanex.R;
import com.allanex.utils.ResourceUtils;

/**
 * 快速创建简单和复杂的新手指引.
 *
 */

public class GuideView extends RelativeLayout {
    /**
     * Arrow start and end points in window coordinates, set by layoutTextGuide from the hint's and
     * the target's positions.
     */
    private int arrowStartX, arrowStartY, arrowEndX, arrowEndY;
    /**
     * Selects the hint margin, arrow end points, curve and head; the switches read it directly, so
     * it has to be set before show.
     */
    private Direction direction;

    /**
     * Used for preferences and for the casts to Activity in show and dismiss, so it must be an
     * Activity context.
     */
    private Context context;

    public enum Shape {
        CIRCULAR,
        RECTANGULAR
    }
    public enum Direction {
        LEFT, TOP, RIGHT, BOTTOM,
        LEFT_TOP, LEFT_BOTTOM,
        RIGHT_TOP, RIGHT_BOTTOM
    }
    public interface GuideClickListener {
        void onGuideClick();
    }

    /**
     * 创建引导类
     */
    public static class Builder {
        /**
         * The view under construction is held statically, so calls must go create, then setters,
         * then build, and only one guide can be in progress at a time.
         */
        static GuideView guideView;
        static Builder builder = new Builder();
        /**
         * 构造引导
         */
        private Builder() {
        }

        /**
         * 创建
         */
        public static Builder create(Context context) {
            // Each create replaces the pending view, discarding any that was never built.
            guideView = new GuideView(context);
            return builder;
        }

        /**
         * 完成
         */
        public GuideView build() {
            GuideView view = guideView;
            // The click handler is bound here with the closeOnClick value current at build time.
            setupClickHandler(view);
            // Clearing the static reference keeps the builder from holding the view after it is
            // returned.
            guideView = null;
            return view;
        }

        /**
         * 目标视图是否包含在高亮区域
         */
        public Builder contain(boolean contain) {
            guideView.setContain(contain);
            return builder;
        }

        /**
         * 设置引导视图相对于目标视图的显示方向
         */
        public Builder direction(Direction direction) {
            guideView.setDirection(direction);
            return builder;
        }

        /**
         * 设置引导视图的X和Y轴方向上的偏移量
         */
        public Builder offset(int offsetX, int offsetY) {
            guideView.setOffsetX(offsetX);
            guideView.setOffsetY(offsetY);
            return builder;
        }

        /**
         * 点击监听
         */
        public Builder onClickListener(GuideClickListener clickListener) {
            guideView.setOnclickListener(clickListener);
            return builder;
        }

        /**
         * 设置椭圆
         */
        public Builder oval(RectF rectF) {
            guideView.setOval(rectF);
            return builder;
        }

        /**
         * 设置圆角矩形的半径
         */
        public Builder radius(int radius) {
            guideView.setRadius(radius);
            return builder;
        }

        /**
         * 目标区域形状；长方形，圆.
         * 圆或长方形
         */
        public Builder shape(Shape shape) {
            guideView.setShape(shape);
            return builder;
        }

        /**
         * 目标视图
         */
        public Builder targetView(View targetView) {
            guideView.setTargetView(targetView);
            return builder;
        }

        /**
         * 引导视图
         */
        public Builder textGuideView(View textGuideView) {
            guideView.setTextGuideView(textGuideView);
            return builder;
        }
    }

    /**
     * Preferences file name is the runtime class's simple name, so a subclass keeps its own set of
     * shown flags.
     */
    private final String prefsName = getClass().getSimpleName();
    /**
     * Becomes false on the first show that passes the shown check; after that, setTextGuideView
     * resets measured state.
     */
    private boolean firstTime = true;
    // 目标视图，引导视图，坐标，偏移等
    private View targetView, textGuideView;
    /**
     * location is the target's window position; targetCenter is that position plus half the
     * target's size.
     */
    private int[] location, targetCenter;
    private int offsetX, offsetY;
    private int verticalPadding, horizontalPadding;
    private int targetWidth, targetHeight;
    /**
     * Circle radius or corner radius; 0 means unset, and measureTarget replaces it with half the
     * target width.
     */
    private int radius = 0;
    /**
     * 0 means the guide_mask colour is used instead.
     */
    private int bgColor;
    private Shape shape = Shape.RECTANGULAR;
    private GuideClickListener clickListener;
    private Paint paint, clearPaint;
    private boolean closeOnClick, targetMeasured;
    /**
     * Marks a centre computed while the target still had no size, so the next measurement
     * recomputes it.
     */
    private boolean centerEstimated;
    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    private PorterDuffXfermode clearXfermode;
    private boolean contain = false;
    private boolean drawPending = true;
    private boolean drawDottedLine = true;
    private boolean textGuideShown = false;
    /**
     * Highlight rectangle; computed on the first draw when null, or supplied through setOval, and
     * reused on every later draw.
     */
    private RectF ovalRect = null;
    /**
     * Listeners are held in fields so dismiss can remove the same instances show added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener targetLayoutListener = () -> measureTarget();
    private ViewTreeObserver.OnGlobalLayoutListener textLayoutListener = () -> layoutTextGuide();


    public GuideView(Context context) {
        super(context);
        this.context = context;
    }


    static void setupClickHandler(GuideView guideView) {
        guideView.bindClickHandler();
    }

    /**
     * Renders the dim layer into an offscreen bitmap the size of the canvas, clears the highlight
     * shape from it so that area shows through, and copies the bitmap onto the canvas.
     */
    private void drawMask(Canvas canvas) {//遮罩,高亮区域
        drawPending = false;

        maskBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(maskBitmap);

        Paint maskPaint = new Paint();
        if (bgColor != 0) {
            maskPaint.setColor(bgColor);
        } else {
            maskPaint.setColor(getResources().getColor(R.color.guide_mask));
        }
        maskCanvas.drawRect(0, 0, maskCanvas.getWidth(), maskCanvas.getHeight(), maskPaint);
        if (clearPaint == null) {
            clearPaint = new Paint();
        }
        // CLEAR writes transparent pixels, so the shape punches a hole in the fill rather than
        // painting over it.
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        clearPaint.setXfermode(clearXfermode);
        clearPaint.setAntiAlias(true);

        if (ovalRect == null) {
            ovalRect = new RectF();
            switch (shape) {
                case CIRCULAR:
                    maskCanvas.drawCircle(targetCenter[0], targetCenter[1], radius, clearPaint);
                    break;
                case RECTANGULAR:
                    // With contain the hole extends 8 px past each target edge: a target at x 100,
                    // width 80, centre y 220, height 40 gives left 92, top 192, right 188, bottom
                    // 248.
                    if (contain) {
                        ovalRect.left = location[0] - 0 - 8;
                        ovalRect.top = targetCenter[1] - targetHeight / 2 - 0 - 8;
                        ovalRect.right = location[0] + targetWidth + 0 + 8;
                        ovalRect.bottom = targetCenter[1] + targetHeight / 2 - 0 + 0 + 8;
                    } else {
                        // Otherwise the hole is inset 1 px on each side and then widened by the
                        // paddings, which reset sets to 0.
                        ovalRect.left = location[0] + 1 - horizontalPadding;
                        ovalRect.top = targetCenter[1] - targetHeight / 2 + 1 - verticalPadding;
                        ovalRect.right = location[0] + targetWidth - 1 + horizontalPadding;
                        ovalRect.bottom = targetCenter[1] + targetHeight / 2 - 1 + verticalPadding;
                    }
                    //画个矩形框
                    maskCanvas.drawRoundRect(ovalRect, radius, radius, clearPaint);
                    break;
            }
        } else {
            // A rectangle already in ovalRect is drawn as it is; it is not recomputed from the
            // target here.
            switch (shape) {
                case CIRCULAR:
                    maskCanvas.drawCircle(targetCenter[0], targetCenter[1], radius, clearPaint);
                    break;
                case RECTANGULAR:
                    maskCanvas.drawRoundRect(ovalRect, radius, radius, clearPaint);
                    break;
            }
        }
        canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        // The bitmap is recycled right after copying, and a new one is allocated on every draw.
        maskBitmap.recycle();

    }

    /**
     * Draws the connector from hint to target as a dashed quadratic curve, then a filled triangle
     * head at the end point.
     */
    private void drawArrow(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.guide_arrow));
        paint.setStrokeWidth(ResourceUtils.Companion.dpToPx(1));
        paint.setAntiAlias(true);
        // Dashes are 6 dp long with 3 dp gaps, stroked 1 dp wide.
        float intervals[] = new float[]{ResourceUtils.Companion.dpToPx(6), ResourceUtils.Companion.dpToPx(3)};
        PathEffect effects = new DashPathEffect(intervals, 1);
        paint.setPathEffect(effects);
        paint.setStyle(Paint.Style.STROKE);

        Path path = new Path();
        path.moveTo(arrowStartX, arrowStartY);

        float quaX = 0, quaY=0 ;

        // The control point shapes the curve: TOP and BOTTOM use the midpoint, giving a straight
        // line; LEFT_BOTTOM falls through to the RIGHT cases and uses startX with endY, so the
        // line leaves the hint vertically and meets the target horizontally. LEFT, RIGHT and
        // LEFT_TOP keep the point at 0, 0.
        switch (direction) {
            case LEFT:
                break;
            case TOP:
            case BOTTOM:{
                quaX = (arrowStartX + arrowEndX) / 2;
                quaY = (arrowStartY + arrowEndY) / 2;
                break;
            }
            case RIGHT:
                break;
            case LEFT_TOP:
                break;
            case LEFT_BOTTOM:

            case RIGHT_BOTTOM:
            case RIGHT_TOP:{
                quaX = (arrowStartX);
                quaY = (arrowEndY);
                break;
            }
        }

        LogUtils.i("quaX = " + quaX + ", quaY = " + quaY);

        path.quadTo(quaX, quaY, arrowEndX, arrowEndY);

        canvas.drawPath(path, paint);

        // The same paint is reused for the head, filled and without dashes.
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);

        Path path13 = new Path();

        LogUtils.i("direction = " + direction);

        // Each head is a triangle 32 px across and 23 px deep with its tip on the end point: TOP's
        // base lies above the tip so it points down at the target, BOTTOM's points up,
        // LEFT_BOTTOM's points right and the RIGHT cases point left. LEFT, RIGHT and LEFT_TOP
        // leave the path empty, so no head is drawn.
        switch (direction) {
            case LEFT:
                break;
            case TOP: {
                path13.moveTo(arrowEndX, arrowEndY);
                path13.lineTo(arrowEndX + 16, arrowEndY - 23);
                path13.lineTo(arrowEndX - 16, arrowEndY - 23);
                break;
            }
            case BOTTOM:
            {
                path13.moveTo(arrowEndX, arrowEndY);
                path13.lineTo(arrowEndX + 16, arrowEndY + 23);
                path13.lineTo(arrowEndX - 16, arrowEndY + 23);
                break;
            }
            case RIGHT:
                break;
            case LEFT_TOP:
                break;
            case LEFT_BOTTOM: {
                path13.moveTo(arrowEndX, arrowEndY);
                path13.lineTo(arrowEndX - 23, arrowEndY - 16);
                path13.lineTo(arrowEndX - 23, arrowEndY + 16);
                break;
            }

            case RIGHT_BOTTOM:
            case RIGHT_TOP: {
                path13.moveTo(arrowEndX, arrowEndY);
                path13.lineTo(arrowEndX + 23, arrowEndY - 16);
                path13.lineTo(arrowEndX + 23, arrowEndY + 16);
                break;
            }
        }

        path13.close();//使这些点构成封闭的三角形

        canvas.drawPath(path13, paint);
    }

    /**
     * 根据目标视图的id，生成对应的SharedPreferences存储Key
     */
    private String getGuideKey(View view) {
        // The key depends only on the id, so targets sharing an id, including views without one,
        // share a single flag.
        return "show_guide" + view.getId();
    }

    private int[] getRealSizeWindow() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int[] sizes = new int[2];
        int w, h;
        Point p = new Point();
        display.getRealSize(p);
        w = p.x;
        h = p.y;

        sizes[0] = w;
        sizes[1] = h;
        return sizes;
    }

    /**
     * Half the target width once measured, otherwise -1.
     */
    private int getTargetViewRadius() {
        if (targetMeasured) {
            int[] viewRect = getTargetViewSize();
            int width = viewRect[0];
            int height =viewRect[1];
            return width / 2;
        }
        return -1;
    }

    /**
     * Returns -1, -1 until the target has been measured.
     */
    private int[] getTargetViewSize() {
        int[] viewRect = new int[] { -1, -1 };
        if (targetMeasured) {
            viewRect[0] = targetView.getWidth();
            viewRect[1] = targetView.getHeight();
        }
        return viewRect;
    }

    /**
     * A missing target counts as shown, so show does nothing for it.
     */
    private boolean isGuideShown() {
        if (targetView == null) {
            return true;
        }
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        boolean result = prefs.getBoolean(getGuideKey(targetView), false);
        return result;
    }

    /**
     * Runs on each global layout of the hint. It derives the arrow's end points, then places the
     * hint in two passes: while its top margin is still 0 it sets the margin and requests a
     * layout, and the next callback, seeing a nonzero margin, makes the hint visible and allows
     * the arrow to be drawn.
     */
    private void layoutTextGuide() {
        int textViewLocation[] = new int[2];
        int arrowSourceLocation[] = new int[2];
        textGuideView.getLocationInWindow(textViewLocation);
        targetView.getLocationInWindow(arrowSourceLocation);
        switch (direction) {
            case LEFT:
                break;
            case TOP:
                // TOP runs from the hint's bottom centre to 20 px above the target's top centre.
                arrowStartX = textViewLocation[0] + textGuideView.getWidth() / 2;
                arrowStartY = textViewLocation[1] + textGuideView.getHeight();
                arrowEndX = arrowSourceLocation[0] + targetView.getWidth() / 2;
                arrowEndY = arrowSourceLocation[1] - 20;
                break;
            case BOTTOM:
                // BOTTOM runs from the hint's top centre to the target's bottom centre.
                arrowStartX = textViewLocation[0] + textGuideView.getWidth() / 2;
                arrowStartY = textViewLocation[1];
                arrowEndX = arrowSourceLocation[0] + targetView.getWidth() / 2;
                arrowEndY = arrowSourceLocation[1] + targetView.getHeight();
                break;
            case RIGHT:
                break;
            case LEFT_TOP:
                break;
            case LEFT_BOTTOM:
                // The side cases end 20 px left or right of the target at its vertical middle,
                // starting at the hint's top centre, or its bottom centre for RIGHT_TOP.
                arrowStartX = textViewLocation[0] + textGuideView.getWidth() / 2;
                arrowStartY = textViewLocation[1];
                arrowEndX = arrowSourceLocation[0] - 20;
                arrowEndY = arrowSourceLocation[1] + targetView.getHeight() / 2;
                break;
            case RIGHT_BOTTOM:
                arrowStartX = textViewLocation[0] + textGuideView.getWidth() / 2;
                arrowStartY = textViewLocation[1];
                arrowEndX = arrowSourceLocation[0] + targetView.getWidth() + 20;
                arrowEndY = arrowSourceLocation[1] + targetView.getHeight() / 2;
                break;
            case RIGHT_TOP:
                arrowStartX = textViewLocation[0] + textGuideView.getWidth() / 2;
                arrowStartY = textViewLocation[1] + textGuideView.getHeight();
                arrowEndX = arrowSourceLocation[0] + targetView.getWidth() + 20;
                arrowEndY = arrowSourceLocation[1] + targetView.getHeight() / 2;
                break;
        }
        LayoutParams params = (LayoutParams) textGuideView.getLayoutParams();
        if (params.topMargin == 0) {
            int centerX = targetCenter[0];
            int centerY = targetCenter[1];
            // Example: centre y 220 and height 40 give top 200 and bottom 240; with offsetY 10 and
            // a 60 px hint, TOP gives a margin of 200 - 10 - 60 = 130 and BOTTOM gives 250.
            int targetTop = centerY - targetHeight / 2;
            int targetBottom = centerY + targetHeight / 2;
            switch (direction) {
                case LEFT:
                    params.topMargin = centerY - textGuideView.getHeight() / 2;
                    break;
                case TOP:
                case RIGHT_TOP:
                case LEFT_TOP:
                    params.topMargin = targetTop - offsetY - textGuideView.getHeight();
                    break;
                case BOTTOM:
                case LEFT_BOTTOM:
                case RIGHT_BOTTOM:
                    params.topMargin = targetBottom + offsetY;
                    break;
                case RIGHT:
                    params.topMargin = centerY - textGuideView.getHeight() / 2;
                    break;
            }
            LogUtils.i("textGuideView.setLayoutParams(params)");
            // Setting params triggers another layout, which calls this method again and takes the
            // else branch.
            textGuideView.setLayoutParams(params);
        } else {
            // The arrow is drawn only after this, so it cannot appear before the hint is placed.
            textGuideShown = true;
            textGuideView.setVisibility(View.VISIBLE);
        }
    }

    private void onTargetClick(boolean closeOnClick, View targetView) {
        if (clickListener != null) {
            // The listener runs before any dismissal.
            clickListener.onGuideClick();
        }
        if (closeOnClick) {
            dismiss();
        }
    }

    private void bindClickHandler() {
        boolean closeOnClick = this.closeOnClick;
        // The listener is on the overlay itself, so clicks on the overlay trigger it rather than
        // clicks on the target.
        setOnClickListener(v -> {
            onTargetClick(closeOnClick, v);
        });

    }

    /**
     * Runs on each global layout of the target and returns at once after the first successful
     * measurement.
     */
    private void measureTarget() {
        if (targetMeasured) {
            return;
        }
        // A zero width or height means the target is not laid out yet; the flag stays false and
        // onDraw keeps skipping.
        if (targetView.getHeight() > 0 && targetView.getWidth() > 0) {
            targetMeasured = true;
            targetWidth = targetView.getWidth();
            targetHeight = targetView.getHeight();
        }
        // The centre is computed the first time and once more when a size arrives after a centre
        // made from a zero size; location 100, 200 with size 80 by 40 gives centre 140, 220.
        if (targetCenter == null || (targetMeasured && centerEstimated)) {
            location = new int[2];
            targetView.getLocationInWindow(location);
            targetCenter = new int[2];
            targetCenter[0] = location[0] + targetView.getWidth() / 2;
            targetCenter[1] = location[1] + targetView.getHeight() / 2;
            centerEstimated = !targetMeasured;
        }
        // A radius of 0 means unset and becomes half the target width once the target is
        // measured.
        if (radius == 0 && targetMeasured) {
            // For the 80 px wide target above this yields a radius of 40.
            radius = getTargetViewRadius();
        }
    }

    private void setDrawDottedLine(boolean draw) {
        this.drawDottedLine = draw;
    }

    /**
     * 获取指定View的坐标
     */
    public int[] getLocation() {
        // Null until measureTarget runs or setLocation is called.
        return this.location;
    }
    /**
     * 获得半径.
     */
    public int getRadius() {
        return radius;
    }
    /**
     * 获得目标视图的中央.
     */
    public int[] getTargetViewCenter() {
        return this.targetCenter;
    }

    public void dismiss() { //移除绘制的内容，重置view状态
        // Nothing is removed unless a hint view was set, and then targetView must also be set.
        if (textGuideView != null) {
            targetView.getViewTreeObserver().removeOnGlobalLayoutListener(targetLayoutListener);
            textGuideView.getViewTreeObserver().removeOnGlobalLayoutListener(textLayoutListener);
            removeAllViews();
            reset();// 想要再次引导，需要重置view状态.
            // The overlay was added to the decor view in show, so it is removed from there.
            FrameLayout rootContainer = (FrameLayout) ((Activity) context).getWindow().getDecorView();
            rootContainer.removeView(this);
        }
    }

    /**
     * 重置引导view.
     * 想要再次显示，需要重置view状态.
     */
    public void reset() {
        // Clears measured and derived state so the next show re-measures; shape, direction,
        // contain, the oval, colour, listener and both views are kept.
        this.radius = 0;
        this.offsetY = 0;
        this.offsetX = 0;
        this.horizontalPadding = 0;
        this.verticalPadding = 0;
        this.clearPaint = null;
        this.paint = null;
        this.targetMeasured = false;
        this.drawDottedLine = true;
        this.textGuideShown = false;
        this.targetCenter = null;
        this.clearXfermode = null;
        this.maskBitmap = null;
        this.drawPending = true;
        this.maskCanvas = null;
    }

    /**
     * show guide.
     */
    public void show() {
        // Skips when there is no target or the flag for its id is already set.
        if (isGuideShown()) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // The flag is written before the overlay is attached, so the guide counts as shown even if
        // it is never seen.
        prefs.edit().putBoolean(getGuideKey(targetView), true).apply();
        firstTime = false;
        setBackgroundResource(R.color.guide_background);
        bringToFront();
        if (targetView != null) {
            // Measurement arrives later through this listener; until it runs onDraw draws nothing.
            targetView.getViewTreeObserver().addOnGlobalLayoutListener(targetLayoutListener);
        }

        if (textGuideView != null) {
            // Kept hidden until layoutTextGuide has set its margin.
            textGuideView.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);


            addView(textGuideView, params);

            LogUtils.i("textGuideView.getHeight = " + textGuideView.getHeight() + ", textGuideView.getWidth = " + textGuideView.getWidth());
            textGuideView.getViewTreeObserver().addOnGlobalLayoutListener(textLayoutListener);
        }

        FrameLayout rootContainer = (FrameLayout) ((Activity) context).getWindow().getDecorView();
        // Attaching to the window's decor view lets the overlay cover the whole activity content.
        rootContainer.addView(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {//高亮区域，指示线
        super.onDraw(canvas);

        LogUtils.i("onDraw");

        if (!targetMeasured) {
            return;
        }
        if (targetView == null) {
            return;
        }
        drawMask(canvas);

        if (drawDottedLine) {
            // The arrow also waits for the hint to be placed, since its end points come from that
            // pass.
            if (textGuideShown) {
                drawArrow(canvas);
            }
        }
    }

    /**
     * 引导之外区域的背景色
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }
    /**
     * 目标视图是否包含在高亮区域
     */
    public void setContain(boolean isContain) {
        this.contain = isContain;
    }
    /**
     * 引导视图相对于目标视图的显示方式
     */
    public void setDirection(Direction direction) {
        this.direction = direction;
    }
    /**
     * 目标视图的坐标位置
     */
    public void setLocation(int []location) {
        this.location = location;
    }
    /**
     * 引导视图的X轴方向上的偏移量
     */
    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }
    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }
    /**
     * 点击监听
     */
    public void setOnclickListener(GuideClickListener clickListener) {
        this.clickListener = clickListener;
    }
    /**
     * 设置椭圆
     */
    public void setOval(RectF oval) {
        // Supplying a rectangle here skips the one drawMask would compute.
        ovalRect = oval;
    }

    /**
     * 圆形的半径或圆角矩形的圆角半径
     */
    public void setRadius(int value) {
        // 0 lets measureTarget pick half the target width.
        radius = value;
    }
    /**
     * 目标区域形状
     * 圆或长方形
     */
    public void setShape(Shape shape) {
        this.shape = shape;
    }
    /**
     * GuideView的目标视图
     */
    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }
    /**
     * 目标视图的中央
     */
    public void setTargetViewCenter(int []result) {
        targetCenter = result;
    }
    /**
     * GuideView的引导文字视图
     */
    public void setTextGuideView(View textGuideView) {
        this.textGuideView = textGuideView;
        // After the first show, setting a hint resets measured state so the guide can be shown
        // again with fresh positions.
        if (!firstTime) {
            reset();
        }
    }

}
