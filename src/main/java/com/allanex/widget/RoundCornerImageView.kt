/*
 * Draws an image view clipped to a rounded rectangle that covers its full bounds. A shared radius
 * comes from styled attributes or setRadius, and each corner has its own radius that replaces the
 * shared one when it is nonzero. Every setter invalidates the view, so onDraw rebuilds the clip
 * path with the new values. onMeasure takes the sizes from the measure specs as they are.
 */
package com.allanex.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.allanex.R

class RoundCornerImageView : AppCompatImageView {
    private var bottomLeftRadius: Float = 0.toFloat()
    private var bottomRightRadius: Float = 0.toFloat()
    private val fillPaint = Paint()

    private val clipPaint = Paint()

    private var radius: Float = 0.toFloat()

    private var clipEnabled: Boolean = false

    private var topRightRadius: Float = 0.toFloat()

    private var topLeftRadius: Float = 0.toFloat()

    private var imageBitmap: Bitmap? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        // The typed array must be recycled after reading, which happens once the src lookup below
        // is done.
        val obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.e, defStyle, 0)
        this.radius = obtainStyledAttributes.getDimension(R.styleable.g, 0f)
        this.clipEnabled = obtainStyledAttributes.getBoolean(R.styleable.f, false)
        var srcResId = 0
        if (attributeSet != null) {
            // Reads the android:src resource id straight from the raw attribute set; 0 means no
            // src was given, and then no bitmap is decoded.
            srcResId = attributeSet.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0)
        }
        if (srcResId != 0) {
            this.imageBitmap = BitmapFactory.decodeResource(resources, srcResId)
        }
        obtainStyledAttributes.recycle()
        fillPaint.isAntiAlias = true
        clipPaint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        val path = Path()
        val rectF = RectF(0f, 0f, getWidth().toFloat(), getHeight().toFloat())
        // Holds the x and y radii for each corner in the order top-left, top-right, bottom-right,
        // bottom-left, and a zero corner falls back to radius. For example, radius 8 with
        // topRightRadius 16 gives 8,8,16,16,8,8,8,8. A single corner therefore cannot be made
        // square while radius is nonzero.
        val fArr = floatArrayOf((if (this.topLeftRadius == 0f) this.radius else this.topLeftRadius), (if (this.topLeftRadius == 0f) this.radius else this.topLeftRadius), (if (this.topRightRadius == 0f) this.radius else this.topRightRadius), (if (this.topRightRadius == 0f) this.radius else this.topRightRadius), (if (this.bottomRightRadius == 0f) this.radius else this.bottomRightRadius), (if (this.bottomRightRadius == 0f) this.radius else this.bottomRightRadius), (if (this.bottomLeftRadius == 0f) this.radius else this.bottomLeftRadius), (if (this.bottomLeftRadius == 0f) this.radius else this.bottomLeftRadius))
        path.addRoundRect(rectF, fArr, Path.Direction.CW)
        // Clipping before super.onDraw keeps the image inside the rounded path.
        canvas.clipPath(path)
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the drawable's intrinsic size and the spec mode, so wrap_content takes the full
        // size the parent offers.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec))
    }

    fun setLeftBottomRadius(radius: Float) {
        this.bottomLeftRadius = radius
        invalidate()
    }

    fun setLeftTopRadius(radius: Float) {
        this.topLeftRadius = radius
        invalidate()
    }

    fun setRadius(radius: Float) {
        this.radius = radius
        invalidate()
    }

    fun setRightBottomRadius(radius: Float) {
        this.bottomRightRadius = radius
        invalidate()
    }

    fun setRightTopRadius(radius: Float) {
        this.topRightRadius = radius
        invalidate()
    }
}
