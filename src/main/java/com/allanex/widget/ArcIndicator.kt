/*
 * Draws a spinning, pulsing 270-degree ring for a loading indicator. onCreateAnimators builds two
 * endlessly repeating 750 ms animators, and each one writes scale or rotate and requests a redraw.
 * draw reads both fields on every frame, so the ring's size and angle follow whichever animator
 * last fired.
 */
package com.allanex.widget

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.wang.avi.Indicator
import com.allanex.utils.ResourceUtils

class ArcIndicator : Indicator() {
    private var scale = 1.0f
    private var rotate = 0.0f

    override fun draw(canvas: Canvas?, paint: Paint?) {
        paint?.setStyle(Paint.Style.STROKE);
        paint?.setStrokeWidth(ResourceUtils.dpToPx(3f));

        // These are integer halves. The canvas origin moves to the center so that scaling and
        // rotation pivot there.
        val halfWidth = width / 2
        val halfHeight = height / 2

        canvas?.translate(halfWidth.toFloat(), halfHeight.toFloat())
        canvas?.scale(scale, scale)
        canvas?.rotate(rotate)
        // The arc is inset 12 px from each edge; for example, a width of 100 gives halfWidth 50
        // and a box from -38 to 38.
        val arcF = RectF(-halfWidth + 12f, -halfHeight + 12f, halfWidth + 0f - 12, halfHeight + 0f - 12)

        // Starting at -45 degrees and sweeping 270 leaves a 90-degree gap; paint must be non-null
        // or this throws.
        canvas?.drawArc(arcF, -45f, 270f, false, paint!!)
    }

    override fun onCreateAnimators(): ArrayList<ValueAnimator> {
        val animators: ArrayList<ValueAnimator> = ArrayList()
        val scaleAnimator = ValueAnimator.ofFloat(1f, 0.6f, 0.5f, 1f)
        scaleAnimator.setDuration(750)
        scaleAnimator.setRepeatCount(-1)
        addUpdateListener(
                scaleAnimator
        ) { valueAnimator ->
            scale = valueAnimator.animatedValue as Float
            postInvalidate()
        }

        val rotateAnimator = ValueAnimator.ofFloat(0f, 180f, 360f)
        rotateAnimator.setDuration(750)
        rotateAnimator.setRepeatCount(-1)
        addUpdateListener(
                rotateAnimator
        ) { valueAnimator ->
            rotate = valueAnimator.animatedValue as Float
            postInvalidate()
        }

        animators.add(scaleAnimator)
        animators.add(rotateAnimator)
        return animators
    }
}
