/*
 * The clip path is rebuilt on every onDraw from the size saved in onSizeChanged and from the
 * radii. The radii come from XML as pixels, or from the setters, which convert their argument
 * through ResourceUtils.dpToPx. There are three shapes: a centered circle, a rounded rectangle,
 * or, with partialCorners, one corner piece cut out by an inverse fill. The canvas is clipped
 * before the image is drawn, and a border is then stroked along the same path.
 */
package com.allanex.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.allanex.R
import com.allanex.utils.ResourceUtils

/**
 * ImageView that clips its content to a circle, to rounded corners or to a single rounded corner,
 * and can draw a border along the clip path.
 */
class RoundedImageView : AppCompatImageView {
    /**
     * Both stay 0 until onSizeChanged runs, and every path in onDraw is built from them.
     */
    private var viewWidth = 0f
    private var viewHeight = 0f
    private var borderColor = Color.WHITE
    private var innerBorderColor: Int = Color.WHITE
    private var borderPaint = Paint()
    private var clipPath = Path()

    private var roundAsCircle = false
    private var borderWidth: Int = 0
    private var innerBorderWidth: Int = 0

    /**
     * When non-zero, it overwrites all four corner radii through updateCornerRadii.
     */
    private var cornerRadius: Int = 0
    private var cornerTopLeftRadius: Int = 0
    private var cornerTopRightRadius: Int = 0
    private var cornerBottomLeftRadius: Int = 0
    private var cornerBottomRightRadius: Int = 0

    private var maskColor: Int = 0

    private var partialCorners = false


    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, 0, 0)
        val indexCount = typedArray.indexCount
        // getIndex visits only attributes set in XML, so the missing ones keep their field
        // defaults.
        for (i in 0 until indexCount) {
            typedArray.getIndex(i).let {
                when (it) {
                    R.styleable.RoundedImageView_roundAsCircle -> roundAsCircle = typedArray.getBoolean(it, roundAsCircle)
                    R.styleable.RoundedImageView_borderWidth -> borderWidth = typedArray.getDimensionPixelSize(it, borderWidth)
                    R.styleable.RoundedImageView_borderColor -> borderColor = typedArray.getColor(it, borderColor)
                    R.styleable.RoundedImageView_innerBorderWidth -> innerBorderWidth = typedArray.getDimensionPixelSize(it, innerBorderWidth)
                    R.styleable.RoundedImageView_innerBorderColor -> innerBorderColor = typedArray.getColor(it, innerBorderColor)
                    R.styleable.RoundedImageView_cornerRadius -> cornerRadius = typedArray.getDimensionPixelSize(it, cornerRadius)
                    R.styleable.RoundedImageView_cornerTopLeftRadius -> cornerTopLeftRadius = typedArray.getDimensionPixelSize(it, cornerTopLeftRadius)
                    R.styleable.RoundedImageView_cornerTopRightRadius -> cornerTopRightRadius = typedArray.getDimensionPixelSize(it, cornerTopRightRadius)
                    R.styleable.RoundedImageView_cornerBottomLeftRadius -> cornerBottomLeftRadius = typedArray.getDimensionPixelSize(it, cornerBottomLeftRadius)
                    R.styleable.RoundedImageView_cornerBottomRightRadius -> cornerBottomRightRadius = typedArray.getDimensionPixelSize(it, cornerBottomRightRadius)
                    R.styleable.RoundedImageView_maskColor -> maskColor = typedArray.getColor(it, maskColor)
                    R.styleable.RoundedImageView_partialCorners -> partialCorners = typedArray.getBoolean(it, partialCorners)
                }
            }

        }
        // Called after the loop, so a non-zero cornerRadius beats any per-corner attribute,
        // whatever their order in XML.
        updateCornerRadii()// 初始化对应的4个角
        typedArray.recycle()
        clipPath = Path()
    }

    private fun setBorderPaint(width: Int, color: Int) {
        borderPaint.apply {
            strokeWidth = width.toFloat()
            this.color = color
            style = Paint.Style.STROKE
        }
    }

    /**
     * Zero leaves the per-corner values alone, so a cornerRadius of 0 never resets them. A value
     * of 12 sets all four corners to 12.
     */
    private fun updateCornerRadii() {
        cornerRadius.takeIf { it != 0 }?.apply {
            cornerBottomLeftRadius = this
            cornerTopLeftRadius = this
            cornerBottomRightRadius = this
            cornerTopRightRadius = this
        }
    }

    override fun onDraw(canvas: Canvas) {
        clipPath.reset()

        if (roundAsCircle) {
            // The radius is the smaller half-side minus one pixel. A 100 × 80 view gives center
            // (50, 40) and radius 39.
            clipPath.addCircle(viewWidth / 2f, viewHeight / 2f, (viewWidth / 2f - 1).coerceAtMost(viewHeight / 2f - 1), Path.Direction.CW)
        } else if (partialCorners) {
            // Only the first non-zero radius, in the order top-left, top-right, bottom-left,
            // bottom-right, is rounded. Its corner piece is traced at the origin, moved to its
            // corner and cut away by the inverse fill. If all four are zero, nothing is cut.
            when {
                // With radius 16, the path starts at (0, 16), and the arc in the 32 × 32 box at
                // the origin runs from 180° to 270°, ending at (16, 0). Lines then go to the
                // corner (0, 0) and back, enclosing the sliver that the inverse fill cuts away.
                cornerTopLeftRadius != 0 -> {
                    val cornerTopLeftRadius = cornerTopLeftRadius
                    clipPath.moveTo(0f, cornerTopLeftRadius.toFloat())
                    clipPath.arcTo(RectF(0f, 0f, cornerTopLeftRadius * 2f, cornerTopLeftRadius * 2f), 180f, 90f)
                    clipPath.lineTo(0f, 0f)
                    clipPath.lineTo(0f, cornerTopLeftRadius.toFloat())
                }
                // The arc lies on a circle centered at (0, r) and runs from its top point (0, 0)
                // to (r, r). The lines close through (r, 0). The offset of viewWidth − r moves the
                // piece to the right edge, for example x 190 to 200 for r 10 in a 200-wide view.
                cornerTopRightRadius != 0 -> {
                    val cornerTopRightRadius = cornerTopRightRadius
                    clipPath.moveTo(0f, 0f)
                    clipPath.arcTo(RectF(-1 * cornerTopRightRadius * 1f, 0f, cornerTopRightRadius.toFloat(), cornerTopRightRadius * 2f), 270f, 90f)
                    clipPath.lineTo(cornerTopRightRadius.toFloat(), 0f)
                    clipPath.lineTo(0f, 0f)
                    clipPath.offset(viewWidth - cornerTopRightRadius, 0f)
                }
                // The arc lies on a circle centered at (r, 0) and runs from (r, r) to (0, 0). The
                // lines close through the corner (0, r), and the piece is moved down by viewHeight
                // − r.
                cornerBottomLeftRadius != 0 -> {
                    val cornerBottomLeftRadius = cornerBottomLeftRadius
                    clipPath.moveTo(cornerBottomLeftRadius * 1f, cornerBottomLeftRadius * 1f)
                    clipPath.arcTo(RectF(0f, -1 * cornerBottomLeftRadius * 1f, cornerBottomLeftRadius * 2f, cornerBottomLeftRadius.toFloat()), 90f, 90f)
                    clipPath.lineTo(0f, cornerBottomLeftRadius.toFloat())
                    clipPath.lineTo(cornerBottomLeftRadius * 1f, cornerBottomLeftRadius * 1f)
                    clipPath.offset(0f, viewHeight - cornerBottomLeftRadius)
                }
                // The arc lies on a circle centered at the origin and runs from (r, 0) to (0, r).
                // The lines close through the corner (r, r), and the offset moves that corner onto
                // (viewWidth, viewHeight).
                cornerBottomRightRadius != 0 -> {
                    val cornerBottomRightRadius = cornerBottomRightRadius
                    clipPath.moveTo(cornerBottomRightRadius * 1f, 0f)
                    clipPath.arcTo(RectF(-1 * cornerBottomRightRadius * 1f, -1 * cornerBottomRightRadius * 1f, cornerBottomRightRadius.toFloat(), cornerBottomRightRadius.toFloat()), 0f, 90f)
                    clipPath.lineTo(cornerBottomRightRadius.toFloat(), cornerBottomRightRadius.toFloat())
                    clipPath.lineTo(cornerBottomRightRadius.toFloat(), 0f)
                    clipPath.offset(viewWidth - cornerBottomRightRadius, viewHeight - cornerBottomRightRadius)
                }
            }
            clipPath.fillType = Path.FillType.INVERSE_WINDING
        } else {
            // The outline runs clockwise. Each straight edge stops r short of a corner, and each
            // arc sits in a 2r square at that corner, so a zero radius gives a square corner. For
            // a 200 × 100 view with r 10, the top edge runs from (10, 0) to (190, 0), then the arc
            // in (180, 0, 200, 20) turns it to (200, 10).
            clipPath.moveTo(cornerTopLeftRadius.toFloat(), 0f)
            clipPath.lineTo(viewWidth - cornerTopRightRadius, 0f)
            clipPath.arcTo(
                    RectF(viewWidth - 2 * cornerTopRightRadius, 0f, viewWidth, 2f * cornerTopRightRadius),
                    270f,
                    90f)

            clipPath.lineTo(viewWidth, viewHeight - cornerBottomRightRadius)
            clipPath.arcTo(
                    RectF(
                            viewWidth - cornerBottomRightRadius * 2,
                            viewHeight - cornerBottomRightRadius * 2,
                            viewWidth,
                            viewHeight), 0f, 90f)

            clipPath.lineTo(cornerBottomLeftRadius.toFloat(), viewHeight)
            clipPath.arcTo(
                    RectF(
                            0f,
                            viewHeight - cornerBottomLeftRadius * 2,
                            cornerBottomLeftRadius * 2f,
                            viewHeight),
                    90f,
                    90f)

            clipPath.lineTo(0f, cornerTopLeftRadius.toFloat())
            clipPath.arcTo(RectF(0f, 0f, cornerTopLeftRadius * 2f, cornerTopLeftRadius * 2f), 180f, 90f)
        }

        // Clipping comes before super.onDraw, so the image is drawn only where the path allows.
        canvas.clipPath(clipPath)
        super.onDraw(canvas)

        // The stroke is centered on the path and the canvas is still clipped, so only the half
        // inside the clip shows. Doubling the width makes that visible band borderWidth wide: 3
        // becomes a 6 px stroke with 3 px showing.
        borderWidth.takeIf { it > 0 }?.also { bw ->
            setBorderPaint(bw * 2, borderColor)
            canvas.drawPath(clipPath, borderPaint)
        }
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        viewWidth = width.toFloat()
        viewHeight = height.toFloat()
    }

    fun setBorderColor(borderColor: Int) {
        this.borderColor = borderColor
        invalidate()
    }

    /**
     * Passes the value through ResourceUtils.dpToPx before storing it, as each size setter does.
     * The constructor instead stores sizes straight from getDimensionPixelSize.
     */
    fun setBorderWidth(borderWidth: Int) {
        this.borderWidth = ResourceUtils.dpToPx(borderWidth.toFloat()).toInt()
        invalidate()
    }

    fun setCornerBottomLeftRadius(cornerBottomLeftRadius: Int) {
        this.cornerBottomLeftRadius = ResourceUtils.dpToPx(cornerBottomLeftRadius.toFloat()).toInt()
        invalidate()
    }

    fun setCornerBottomRightRadius(cornerBottomRightRadius: Int) {
        this.cornerBottomRightRadius = ResourceUtils.dpToPx(cornerBottomRightRadius.toFloat()).toInt()
        invalidate()
    }

    /**
     * A non-zero value is spread to all four corners. A per-corner setter called later still
     * changes only its own corner.
     */
    fun setCornerRadius(cornerRadius: Int) {
        this.cornerRadius = ResourceUtils.dpToPx(cornerRadius.toFloat()).toInt()
        updateCornerRadii()
        invalidate()
    }

    fun setCornerTopLeftRadius(cornerTopLeftRadius: Int) {
        this.cornerTopLeftRadius = ResourceUtils.dpToPx(cornerTopLeftRadius.toFloat()).toInt()
        invalidate()
    }

    fun setCornerTopRightRadius(cornerTopRightRadius: Int) {
        this.cornerTopRightRadius = ResourceUtils.dpToPx(cornerTopRightRadius.toFloat()).toInt()
        invalidate()
    }

    fun setInnerBorderColor(innerBorderColor: Int) {
        this.innerBorderColor = innerBorderColor
        invalidate()
    }

    fun setInnerBorderWidth(innerBorderWidth: Int) {
        this.innerBorderWidth = ResourceUtils.dpToPx(innerBorderWidth.toFloat()).toInt()
        invalidate()
    }

    fun setMaskColor(maskColor: Int) {
        this.maskColor = maskColor
        invalidate()
    }
}
