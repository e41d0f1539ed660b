/*
 * Draws a touch ripple inside a SuperTextView, clipped to the view's rounded, stroke-inset shape.
 * onTouch records the touch point and starts the view's animation. Each adjust call then grows the
 * radius and draws the shape and a ripple circle into two offscreen bitmaps. It composites them
 * with SRC_IN onto the view's canvas. Growth stops once the ripple outgrows the view or the finger
 * lifts.
 */
package com.allanex.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.MotionEvent

import com.coorchice.library.SuperTextView

class RippleRevealAdjuster(private val rippleColor: Int) : SuperTextView.Adjuster() {
    private var density = 0f
    /**
     * -1 in both coordinates means no touch has happened yet, and adjust then draws nothing.
     */
    private var centerX = -1f
    private var centerY = -1f
    private var radius = 0f
    private val maxRadius = 100f
    private val paint = Paint()
    private val bounds = RectF()
    private var rippleCanvas: Canvas? = null
    private var maskCanvas: Canvas? = null
    private var rippleBitmap: Bitmap? = null
    private var maskBitmap: Bitmap? = null
    private var path: Path? = null
    private var strokeBounds: RectF? = null
    /**
     * Once the radius reaches maxRadius, it grows by this factor each frame instead of by a fixed
     * step.
     */
    private val growFactor = 1.123f

    init {
        paint.isAntiAlias = true
        paint.color = rippleColor
    }

    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

    @SuppressLint("WrongConstant")
    override fun adjust(v: SuperTextView, canvas: Canvas) {

        val width = v.width
        val height = v.height

        if (centerX == -1f && centerY == -1f) {
            return
        }

        // Both bitmaps are created on the first drawn frame at the view's size at that moment,
        // then reused on later frames.
        if (rippleCanvas == null) {
            rippleBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            rippleCanvas = Canvas(rippleBitmap!!)
        }

        if (maskCanvas == null) {
            maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            maskCanvas = Canvas(maskBitmap!!)
        }

        if (density == 0f) {
            density = v.resources.displayMetrics.density
        }

        if (centerX == -1f) {
            centerX = width / 2f
        }
        if (centerY == -1f) {
            centerY = height / 2f
        }

        // The radius grows by 20 per frame up to 100, then geometrically: 0, 20, 40, 60, 80, 100,
        // 112.3, 126.1. For a view 300 px wide, growth ends once the radius reaches 330, and the
        // animation is stopped. The circle itself is drawn at radius times density.
        if (radius < width * 1.1) {
            if (radius < maxRadius) {
                radius += 20
            } else {
                radius *= growFactor
            }
        } else {
            v.stopAnim()
        }

        bounds.setEmpty()
        bounds[0f, 0f, width * 1.0f] = height * 1.0f
        if (path == null) {
            path = Path()
        } else {
            path?.reset()
        }
        if (strokeBounds == null) {
            strokeBounds = RectF()
        } else {
            strokeBounds?.setEmpty()
        }
        // Insetting by the stroke width on each side keeps the ripple inside the border.
        v.strokeWidth.let {
            strokeBounds?.set(it, it, (v.width - it), (v.height - it))
        }
        path?.addRoundRect(strokeBounds!!, v.corners, Path.Direction.CW)

        // The shape is drawn opaque white because SRC_IN uses only the destination's alpha; the
        // ripple color is set again before the circle is drawn.
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL
        rippleCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        rippleCanvas?.drawPath(path!!, paint)

        paint.color = rippleColor
        maskCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        maskCanvas?.drawCircle(centerX, centerY, radius * density, paint)

        val saveLayerCount = canvas.saveLayer(0f, 0f, width * 1.0f, height * 1.0f, null)

        // 以圆角背景为底，SRC_IN 只保留波纹与背景重叠的部分
        canvas.drawBitmap(rippleBitmap!!, 0f, 0f, paint)
        paint.xfermode = xfermode
        canvas.drawBitmap(maskBitmap!!, 0f, 0f, paint)
        // The paint is shared with the next frame's shape drawing, which must not run with SRC_IN.
        paint.xfermode = null

        canvas.restoreToCount(saveLayerCount)
    }

    override fun onTouch(v: SuperTextView, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                centerX = event.x
                centerY = event.y
                radius = 0f
                v.isAutoAdjust = true
                v.startAnim()
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                v.stopAnim()
                v.isAutoAdjust = false
            }
            else -> {}
        }
        // Consuming every event keeps the UP and CANCEL events coming, so the animation can be
        // stopped.
        return true
    }
}
