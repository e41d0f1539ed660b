/*
 * Draws section headers and one-pixel dividers between RecyclerView rows, plus a pinned header
 * over the top of the list. A HeaderProvider decides, per adapter position, whether a row starts a
 * section (non-null header text), what text to pin, and whether the pinned header should skip the
 * push-up effect. getItemOffsets reserves the space, onDraw paints into that space beneath the
 * items, and onDrawOver paints the pinned header above them. All drawing shares one Paint and one
 * lazily built horizontal gradient, so each step sets the color and shader before it draws.
 */
package com.allanex.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.allanex.R
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.utils.ScreenUtils

class StickyHeaderDecoration(private val decoration: HeaderProvider) : RecyclerView.ItemDecoration() {
    /**
     * A null result from getHeaderText means the row continues the current section and gets a
     * divider instead of a header.
     */
    interface HeaderProvider {
        fun getHeaderText(position: Int): String?
        fun getStickyHeaderText(position: Int): String
        /**
         * Returning true keeps the pinned header at the top instead of letting the first row push
         * it upward.
         */
        fun shouldOffsetTop(position: Int): Boolean
    }

    /**
     * Dimensions and colors are read once, when the decoration is constructed.
     */
    private val headerHeight = ResourceUtils.getDimenPixelSize(R.dimen.H)
    private val textSize = ResourceUtils.getDimenPixelSize(R.dimen.f)
    private val headerBgColor = ResourceUtils.getColorById(R.color.d)
    private val headerTextColor = ResourceUtils.getColorById(R.color.p)
    private val dividerColor = ResourceUtils.getColorById(R.color.g)
    private val textLeftMargin = ResourceUtils.getDimenPixelSize(R.dimen.C)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Reused output rectangle for text measurement, so no Rect is allocated for the text on each
     * draw.
     */
    private val textBounds = Rect()

    /**
     * Built on the first draw from the parent's measured width, then reused by both onDraw and
     * onDrawOver.
     */
    private var gradientShader: LinearGradient? = null

    init {
        paint.textSize = textSize.toFloat()
        paint.strokeWidth = 1f
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // Rows without a current adapter position get no extra offset.
        if (position != RecyclerView.NO_POSITION) {
            val header = decoration.getHeaderText(position)
            if (header != null) {
                outRect.top = headerHeight
            } else {
                // Non-header rows get a 1px gap, which onDraw fills with the divider line.
                outRect.top = 1
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val childCount = parent.childCount
        for (i in 0..childCount - 1) {
            val view = parent.getChildAt(i)
            if (view != null) {
                val position = parent.getChildAdapterPosition(view)
                if (position != RecyclerView.NO_POSITION) {
                    val headerText = decoration.getHeaderText(position)
                    if (headerText == null) {
                        paint.color = dividerColor
                        // The line runs at view.top - 0.5, centered in the 1px gap, and starts at
                        // the text margin so it is inset from the left edge.
                        c.drawLine(
                            textLeftMargin.toFloat(),
                            view.top - 0.5f,
                            view.right.toFloat(),
                            view.top - 0.5f,
                            paint
                        )
                    } else {
                        paint.color = headerBgColor
                        if (gradientShader == null) {
                            // The gradient runs horizontally across the full parent width and
                            // clamps beyond its ends.
                            gradientShader = LinearGradient(
                                0f,
                                0f,
                                parent.measuredWidth.toFloat(),
                                0f,
                                Color.parseColor("#DBDBDB"),
                                Color.parseColor(ResourceUtils.getStringById(R.color.X)),
                                Shader.TileMode.CLAMP
                            )
                        }
                        paint.shader = gradientShader
                        // The header fills the headerHeight band that getItemOffsets reserved
                        // above this row.
                        c.drawRect(
                            Rect(
                                view.left,
                                view.top - headerHeight,
                                view.right,
                                view.top
                            ), paint
                        )
                        // Clearing the shader makes later dividers and text draw in a solid color.
                        paint.shader = null

                        ScreenUtils.getTextBounds(headerText, paint, textBounds)
                        paint.color = headerTextColor
                        c.drawText(
                            headerText,
                            textLeftMargin.toFloat(),
                            (view.top - headerHeight / 2 + textBounds.height() / 2
                                    - textBounds.bottom).toFloat(),
                            paint
                        )
                    }
                }
            }
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // An empty list has no first row whose text could be pinned.
        if (parent.childCount == 0) {
            return
        }
        // Child 0 is the first laid-out row, and its position chooses the pinned text.
        val view = parent.getChildAt(0)
        if (view != null) {
            val position = parent.getChildAdapterPosition(view)
            if (position != RecyclerView.NO_POSITION) {
                paint.color = headerBgColor

                val headerText = decoration.getStickyHeaderText(position)
                // Empty sticky text means no pinned header is drawn for this row.
                if (FormatUtils.isEmptyText(headerText)) {
                    return
                }
                // Push the pinned header up while the first visible item scrolls out
                var top = 0
                // With headerHeight 40 and the first row's bottom at 25, top becomes -15, so the
                // band slides up 15px as the row leaves; once the bottom reaches 40 the band stays
                // at 0.
                if (parent.childCount > 1 && !decoration.shouldOffsetTop(position) && view.bottom < headerHeight) {
                    top = view.bottom - headerHeight
                }
                if (gradientShader == null) {
                    gradientShader = LinearGradient(
                        0f,
                        0f,
                        parent.measuredWidth.toFloat(),
                        0f,
                        Color.parseColor("#DBDBDB"),
                        Color.parseColor(ResourceUtils.getStringById(R.color.X)),
                        Shader.TileMode.CLAMP
                    )
                }
                paint.shader = gradientShader
                // The pinned band spans the first row's horizontal extent, from top to top +
                // headerHeight.
                c.drawRect(Rect(view.left, top, view.right, top + headerHeight), paint)
                paint.shader = null

                ScreenUtils.getTextBounds(headerText, paint, textBounds)
                paint.color = headerTextColor
                c.drawText(
                    headerText,
                    textLeftMargin.toFloat(),
                    (top + headerHeight / 2 + textBounds.height() / 2 - textBounds.bottom).toFloat(),
                    paint
                )
            }
        }
    }
}
