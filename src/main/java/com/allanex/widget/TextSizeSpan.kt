/*
 * Replacement span that renders its range at a fixed pixel size. getSize measures the width and
 * also copies the resized paint's font metrics into fm, so the line's height follows the new size.
 * draw then places the text using the bounds it measures itself.
 */
package com.allanex.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.text.style.ReplacementSpan
import com.allanex.utils.ScreenUtils

class TextSizeSpan(private val textSize: Int) : ReplacementSpan() {
    private fun createPaint(srcPaint: Paint): TextPaint {
        //复制paint
        val paint = TextPaint(srcPaint)
        paint.textSize = textSize.toFloat()
        return paint
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float,
                      top: Int, y: Int, bottom: Int, srcPaint: Paint) {

        val paint: TextPaint = createPaint(srcPaint)

        //获取绘制文本的矩形区域
        val rect = Rect()
        // Rect.height() minus bottom equals -top, so the baseline is set to minus the bounds' top
        // and the y argument is ignored; a top of -20 puts the baseline at 20.
        ScreenUtils.getTextBounds(text.toString().substring(start, end), paint, rect)
        //计算drawText的y坐标
        val drawTextY = rect.height() - rect.bottom
        //绘制文本
        canvas.drawText(text.toString(), start, end, x, drawTextY.toFloat(), paint)
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val paintNew = createPaint(paint)
        val width = paintNew.measureText(text, start, end).toInt()
        val metrics = paintNew.fontMetrics
        // fm may be null, and then only the width is returned; the copied metrics are truncated
        // toward zero.
        if (fm != null) {
            fm.ascent = metrics.ascent.toInt()
            fm.bottom = metrics.bottom.toInt()
            fm.descent = metrics.descent.toInt()
            fm.leading = metrics.leading.toInt()
            fm.top = metrics.top.toInt()
        }
        return width
    }
}
