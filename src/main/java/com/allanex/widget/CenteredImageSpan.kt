/*
 * Vertically centres an ImageSpan's drawable in its line. getSize stretches the line's font
 * metrics to the drawable's height and returns the drawable's right bound as the width. draw moves
 * the canvas so the drawable sits midway between top and bottom. Both methods log exceptions
 * instead of throwing them.
 */
package com.allanex.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import logging.Logger

class CenteredImageSpan(drawable: Drawable) : ImageSpan(drawable) {
    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        try {
            val drawable = drawable
            canvas.save()
            // This is half the spare height of the line box. For example, top 0, bottom 50 and
            // bounds.bottom 40 give 5.
            val paddingTop = (bottom - top - drawable.bounds.bottom) / 2.0f
            val transY = top + paddingTop
            canvas.translate(x, transY)
            drawable.draw(canvas)
            canvas.restore()
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        try {
            val drawable = drawable
            val rect = drawable.bounds
            if (fm != null) {
                val paintFm = paint.fontMetricsInt
                val fontHeight = paintFm.bottom - paintFm.top
                val drHeight = rect.bottom - rect.top

                val centerY = drHeight / 2 - fontHeight / 4

                // With drawable height 40 and font height 20, ascent is -25 and descent is 15. The
                // line then spans the drawable's 40 px, raised by a quarter of the font height.
                val ascent = -(drHeight / 2 + fontHeight / 4)
                fm.apply {
                    top = ascent
                    this.ascent = ascent
                    bottom = centerY
                    descent = centerY
                }
            }
            return rect.right
        } catch (e: Exception) {
            Logger.e(e)
        }
        return 20
    }
}
