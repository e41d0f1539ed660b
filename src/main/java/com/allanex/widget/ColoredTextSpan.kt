/*
 * Replacement span that redraws its text range in its own pixel size and color, vertically
 * centered in the line. getSize measures with the same resized paint, so the width it reserves
 * matches what draw paints.
 */
package com.allanex.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.text.style.ReplacementSpan

class ColoredTextSpan(fontSizePx: Int, private val textColor: Int) : ReplacementSpan() {

    private val textSize = fontSizePx.toFloat()

    private fun createPaint(srcPaint: Paint): TextPaint {
        val paint = TextPaint(srcPaint)
        paint.textSize = textSize
        paint.color = this.textColor
        return paint
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int,
                      end: Int, x: Float, top: Int, y: Int, bottom: Int, srcPaint: Paint) {
        // The baseline is moved so the text's center meets the line's center, and the first half
        // uses integer division. For example, top 0, bottom 40, y 30, ascent -20 and descent 6
        // give 23 minus 20, so the baseline is 27.
        val paint = createPaint(srcPaint)
        //获取文本字体的高度信息
        val fm = paint.fontMetricsInt
        //计算drawText的y坐标
        val drawTextY = y - ((fm.descent + y + y + fm.ascent) / 2 - (bottom + top) / 2.0f)

        //绘制文本
        canvas.drawText(text.subSequence(start, end).toString(), x, drawTextY, paint)
    }


    override fun getSize(paint: Paint,
                         text: CharSequence,
                         start: Int,
                         end: Int,
                         fm: Paint.FontMetricsInt?): Int {
        // fm is left untouched, so the line height still comes from the surrounding text.
        return createPaint(paint).measureText(text.subSequence(start, end).toString()).toInt()
    }
}
