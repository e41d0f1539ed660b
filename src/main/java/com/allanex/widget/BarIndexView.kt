/*
 * Draws a vertical strip of letters near the right edge. While it is touched, it also draws a
 * filled wave bulging left from the view's right edge and a bubble showing the chosen letter. One
 * ValueAnimator moves animationProgress between 0 and 1: a touch down animates it to 1 to slide
 * the wave and bubble out, and touch up or cancel animates it back to 0. dispatchTouchEvent turns
 * the touch y into a letter index, updates selectedIndex and notifies the listener. onDraw paints
 * the wave first, then every letter except the selected one, then the bubble, then the selected
 * letter in its own size and colour.
 */
package com.allanex.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.allanex.R
import com.allanex.utils.ScreenUtils
import logging.Logger
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * Vertical letter index bar; a wave and a bubble showing the selected letter follow the touch.
 */
class BarIndexView(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) :
    View(context, attributeSet, defStyleAttr) {

    private var letters: List<String>
    private var normalTextSize: Int = 0
    private var normalTextColor: Int = 0
    private var selectedTextSize: Int = 0
    private var selectedTextColor: Int = 0
    private var indicatorTextSize: Int = 0
    private var indicatorTextColor: Int = 0
    private var bubbleRadius: Int = 0
    private var bubbleColor: Int = 0
    private var waveUnit: Int = 0
    private var verticalPadding: Int = 0
    private var sideOffset: Int = 0
    /**
     * Y of the last down or move event in view pixels; the wave and bubble are centred on it.
     */
    private var touchY: Int = 0
    /**
     * -1 means nothing is selected: no letter is skipped in the strip and the bubble shows no
     * text.
     */
    private var selectedIndex: Int = 0
    /**
     * Holds selectedIndex from before the current event, so the listener is notified only when the
     * index from the event differs.
     */
    private var previousIndex: Int = 0
    private var currentIndex: Int = 0
    private var animator: ValueAnimator? = null
    /**
     * 0 means the wave and bubble are fully hidden and 1 means fully shown; the value scales both
     * the wave depth and the bubble's x.
     */
    private var animationProgress: Float = 0f
    private var letterChangeListener: LetterChangeListener? = null
    /**
     * 45 degrees in radians, so its cos and sin are both about 0.707; they set the wave's inner
     * points.
     */
    private val oblique = PI / 4.0
    private val wavePath = Path()
    /**
     * The letter strip's rectangle, set in onMeasure. Letter positions and touch hit tests both
     * use it.
     */
    private val bounds = RectF()
    private val textBounds = Rect()
    private val textPaint: TextPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
    private val wavePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    init {
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.a)
        // An attribute value of 0, the default when it is unset, picks the first array; any other
        // value picks the second.
        letters = when (array.getInt(R.styleable.b, 0)) {
            0 -> context.resources.getStringArray(R.array.c).toList()
            else -> context.resources.getStringArray(R.array.d).toList()
        }
        array.recycle()
        initDefaults()
    }

    private fun initDefaults() {
        normalTextColor = context.resources.getColor(R.color.p)
        normalTextSize = context.resources.getDimensionPixelSize(R.dimen.d)
        selectedTextColor = context.resources.getColor(R.color.V)
        selectedTextSize = context.resources.getDimensionPixelSize(R.dimen.e)
        indicatorTextColor = context.resources.getColor(R.color.V)
        indicatorTextSize = context.resources.getDimensionPixelSize(R.dimen.i)
        bubbleRadius = context.resources.getDimensionPixelSize(R.dimen.G)
        bubbleColor = context.resources.getColor(R.color.r)
        waveUnit = context.resources.getDimensionPixelSize(R.dimen.D)
        verticalPadding = 1
        // The strip is twice the normal text size wide.
        sideOffset = normalTextSize * 2
        wavePaint.isAntiAlias = true
        selectedIndex = -1
    }

    private fun drawBubble(canvas: Canvas) {
        // Moves from (r + w) at progress 0 to w/2 at progress 1, where w / 2 uses integer
        // division. For example, with width 400 and radius 60, x goes from 460, one radius past
        // the right edge so the circle sits just off-screen, to 200.
        val centerX =
            (bubbleRadius + measuredWidth) - ((bubbleRadius + measuredWidth) + (-measuredWidth / 2)) * animationProgress
        wavePaint.style = Paint.Style.FILL
        wavePaint.color = bubbleColor
        canvas.drawCircle(centerX, touchY.toFloat(), bubbleRadius.toFloat(), wavePaint)
        if (selectedIndex != -1) {
            textPaint.textSize = indicatorTextSize.toFloat()
            textPaint.color = indicatorTextColor
            textPaint.textAlign = Paint.Align.CENTER
            val text = letters[selectedIndex]
            ScreenUtils.getTextBounds(text, textPaint, textBounds)
            canvas.drawText(
                text, centerX,
                (touchY + (textBounds.height() / 2 - textBounds.bottom)).toFloat(),
                textPaint
            )
        }
    }

    private fun drawLetters(canvas: Canvas) {
        val height = bounds.bottom - bounds.top - verticalPadding * 2
        // Splits the strip height, minus the padding at each end, evenly among the letters.
        val unitHeight = height / letters.size
        textPaint.color = normalTextColor
        textPaint.textSize = normalTextSize.toFloat()
        textPaint.textAlign = Paint.Align.CENTER
        for (i in letters.indices) {
            if (i != selectedIndex) {
                ScreenUtils.getTextBounds(letters[i], textPaint, textBounds)
                // Centres letter i's glyph on line top + padding + i·unitHeight. For example, with
                // top 20, padding 1, unitHeight 20 and i 2, that line is at 61, and a glyph 20
                // tall with bottom 0 gets its baseline at 71.
                val y = bounds.top + verticalPadding + i * unitHeight + (textBounds.height() / 2 - textBounds.bottom)
                val x = bounds.left + (bounds.right - bounds.left) / 2f
                canvas.drawText(letters[i], x, y, textPaint)
            }
        }
    }

    private fun drawSelectedLetter(canvas: Canvas) {
        if (selectedIndex != -1) {
            textPaint.color = selectedTextColor
            textPaint.textSize = selectedTextSize.toFloat()
            textPaint.textAlign = Paint.Align.CENTER
            val height = bounds.bottom - bounds.top - verticalPadding * 2
            val unitHeight = height / letters.size
            // Uses the same slot position as drawLetters, but with the larger selected size and
            // colour, and is drawn last so it sits on top.
            ScreenUtils.getTextBounds(letters[selectedIndex], textPaint, textBounds)
            val y =
                bounds.top + verticalPadding + selectedIndex * unitHeight +
                        (textBounds.height() / 2 - textBounds.bottom)
            val x = bounds.left + (bounds.right - bounds.left) / 2f
            canvas.drawText(letters[selectedIndex], x, y, textPaint)
        }
    }

    private fun drawWave(canvas: Canvas) {
        wavePaint.style = Paint.Style.FILL
        wavePaint.color = bubbleColor
        wavePath.reset()
        // The path starts on the right edge 3 units above the touch, curves out to its deepest
        // point beside touchY and returns to the edge 3 units below. With unit 20 at progress 1,
        // the middle control point sits 36 px inside the edge. At progress 0 every point lies on
        // the edge, so nothing shows.
        wavePath.moveTo(measuredWidth.toFloat(), (touchY - waveUnit * 3).toFloat())
        wavePath.quadTo(
            measuredWidth.toFloat(),
            (touchY - waveUnit * 2).toFloat(),
            (measuredWidth - waveUnit * cos(oblique) * animationProgress).toInt() * 1f,
            (touchY - waveUnit * 2 + waveUnit * sin(oblique)).toInt() * 1f
        )
        wavePath.quadTo(
            (measuredWidth - waveUnit * 1.8f * animationProgress).toInt() * 1f,
            touchY.toFloat(),
            (measuredWidth - waveUnit * cos(oblique) * animationProgress).toInt() * 1f,
            (touchY.toFloat() + waveUnit * 2 - waveUnit * cos(oblique)).toInt() * 1f
        )
        wavePath.quadTo(
            measuredWidth.toFloat(),
            (touchY + waveUnit * 2).toFloat(),
            measuredWidth.toFloat(),
            (touchY + waveUnit * 3).toFloat()
        )
        // Closes the shape along the right edge so the fill has a straight back.
        wavePath.close()
        canvas.drawPath(wavePath, wavePaint)
    }

    private fun animateTo(value: Float) {
        if (animator == null) {
            animator = ValueAnimator()
            // Registered once so repeated touches do not stack listeners on the reused animator.
            animator?.addUpdateListener { animation ->
                animationProgress = animation.animatedValue as Float
                // A touch down does not select a letter itself; the selection and notification
                // happen when the slide-out reaches exactly 1, and only if the index changed and
                // is in range.
                if (animationProgress == 1f && previousIndex != currentIndex && currentIndex >= 0
                    && currentIndex < letters.size
                ) {
                    selectedIndex = currentIndex
                    if (letterChangeListener != null) {
                        letterChangeListener?.onLetterChanged(letters[selectedIndex])
                    } else {
                        Logger.warn("letterChange listener is null")
                    }
                }
                // Redraws on every animation frame so the wave and bubble follow the progress.
                invalidate()
            }
        }
        // Cancelling and restarting from the current progress reverses smoothly. For example, a
        // release at 0.4 animates from 0.4 back to 0 without a jump.
        animator?.cancel()
        animator?.setFloatValues(animationProgress, value)
        animator?.start()
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val motionY = event.y
        val motionX = event.x
        // Taken before currentIndex is computed, so a move event can compare against the selection
        // as it was before that event.
        previousIndex = selectedIndex
        // Scales the touch y, measured from the bar top, by the bar height, e.g. y 260 over height
        // 520 with 26 letters gives 13. The result can be negative or past the end, so it is range
        // checked before use.
        currentIndex = (((motionY - bounds.top) / (bounds.bottom - bounds.top)) * letters.size).toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Only the left edge and the vertical range are tested, so anything right of the
                // strip's left edge counts. Returning false for a down outside this area means the
                // view gets no further events from that gesture.
                if (motionX >= bounds.left && motionY >= bounds.top && motionY <= bounds.bottom) {
                    touchY = motionY.toInt()
                    animateTo(1f)
                    return true
                }
                return false
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                animateTo(0f)
                // The selection clears at once, so the bubble slides back without a letter.
                selectedIndex = -1
            }

            MotionEvent.ACTION_MOVE -> {
                touchY = motionY.toInt()
                // Indices outside the list are ignored, so dragging above or below the strip keeps
                // the last letter.
                if (previousIndex != currentIndex && currentIndex >= 0
                    && currentIndex < letters.size
                ) {
                    selectedIndex = currentIndex
                    letterChangeListener?.onLetterChanged(letters[selectedIndex])
                }
                invalidate()
                return true
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The wave is painted first so the letters and bubble draw over it, and the selected
        // letter is painted last so nothing covers it.
        drawWave(canvas)
        drawLetters(canvas)
        drawBubble(canvas)
        drawSelectedLetter(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val defaultWidth = context.resources.getDimensionPixelSize(R.dimen.L)
        val defaultMargin = context.resources.getDimensionPixelSize(R.dimen.o)
        // The strip is placed defaultWidth in from the right edge, sideOffset wide, and inset by
        // defaultMargin at the top and bottom. For example, with width 400, sideOffset 40 and
        // defaultWidth 30, the strip spans x 330 to 370.
        bounds.set(
            (measuredWidth - sideOffset - defaultWidth).toFloat(),
            defaultMargin.toFloat(),
            (measuredWidth - defaultWidth).toFloat(),
            (measuredHeight - defaultMargin).toFloat()
        )
    }

    interface LetterChangeListener {
        fun onLetterChanged(letter: String)
    }

    fun setOnLetterChangeListener(listener: LetterChangeListener) {
        // Only one listener is kept; setting another replaces it.
        this.letterChangeListener = listener
    }
}
