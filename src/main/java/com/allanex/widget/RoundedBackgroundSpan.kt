/*
 * Draws a span's text on a rounded colored pill; both colors are resolved from resource ids when
 * the span is created.
 */
package com.allanex.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import com.allanex.R
import com.allanex.utils.ResourceUtils

class RoundedBackgroundSpan(backgroundRes: Int, textColorRes: Int) : ReplacementSpan() {
    private val backgroundColor = ResourceUtils.getColorById(backgroundRes)
    private val textColor = ResourceUtils.getColorById(textColorRes)

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val previousColor = paint.color
        val horizontalPadding = ResourceUtils.getDimenPixelSize(R.dimen.o)

        paint.color = backgroundColor
        // Pill width is the text width plus padding on each side, e.g. 40px of text with padding 6
        // gives 52; the corner radius reuses the padding.
        val measuredWidth = paint.measureText(text, start, end).toInt() + 2 * horizontalPadding
        val radius = horizontalPadding.toFloat()
        canvas.drawRoundRect(RectF(x, top.toFloat(), measuredWidth + x, bottom.toFloat()), radius, radius, paint)
        paint.color = textColor
        canvas.drawText(text, start, end, x + horizontalPadding, y.toFloat(), paint)

        // The paint is shared with the surrounding text, so its color is put back.
        paint.color = previousColor
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // Reserves the text width plus a separate dimension, which is the advance the layout gives
        // the span.
        return (paint.measureText(text, start, end) + ResourceUtils.getDimenPixelSize(R.dimen.x)).toInt()
    }
}
