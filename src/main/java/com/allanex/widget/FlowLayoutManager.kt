/*
 * Lays out RecyclerView items left to right in wrapped rows, stops after two rows, and ends the
 * second row with the overflowing item relabelled as a fixed-width "..." item. onLayoutChildren
 * measures items in adapter order, stores each frame in allItemFrames and groups them into
 * LineInfo rows. finishRow centres each row's items vertically and appends the row to lines.
 * layoutVisibleRows then attaches only the rows that overlap the padded viewport. The summed row
 * height goes to the OnHeightChangeListener whenever it differs from the previous pass.
 */
package com.allanex.widget

import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.allanex.R

/**
 * 流式布局管理器
 *
 * 该类用于实现流式布局，最多排两行，第二行放不下时以省略号项收尾。
 * 此外，它还允许用户设置高度变化监听器，以便在布局高度变化时得到通知。
 */
class FlowLayoutManager(private val heightListener: OnHeightChangeListener) :
    RecyclerView.LayoutManager() {
    private var paddingLeft = 0
    private var paddingTop = 0
    private var paddingRight = 0
    /**
     * Width available to one row: the RecyclerView width minus left and right padding.
     */
    private var surplusWidth = 0
    /**
     * Sum of each row's tallest item, without padding; this is the value reported to
     * heightListener.
     */
    private var heightUsed = 0
    /**
     * Frame of each placed item by adapter position, reallocated on every pass; positions after
     * the cut stay null.
     */
    private lateinit var allItemFrames: Array<Rect?>
    /**
     * Height reported by the previous pass, so the listener fires only on a change.
     */
    private var lastHeight = 0
    private val self: FlowLayoutManager = this
    /**
     * Rows of the current pass from top to bottom; cleared at the start of onLayoutChildren and
     * filled only by finishRow.
     */
    private val lines: MutableList<LineInfo> = ArrayList<LineInfo>()

    init {
        // Auto-measure sizes the RecyclerView from this layout pass, so a wrap_content height
        // follows the rows placed here.
        setAutoMeasureEnabled(true)
    }

    interface OnHeightChangeListener {
        fun onHeightChanged(height: Int)
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        // Both dimensions wrap content; -2 equals RecyclerView.LayoutParams.WRAP_CONTENT.
        return RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            -2
        )
    }

    /**
     * One row in pixels: top is its y offset and height the tallest item placed in it so far.
     */
    private inner class LineInfo {
        var height: Float = 0f
        var top: Float = 0f
        val views: MutableList<ChildInfo> = ArrayList<ChildInfo>()
        fun addChild(childInfo: ChildInfo) {
            views.add(childInfo)
        }
    }

    /**
     * Layout record for one item; tag is the text layoutVisibleRows writes back into tag_text,
     * which is how the overflow item shows "...".
     */
    private inner class ChildInfo(
        var height: Int,
        var view: View,
        var rect: Rect,
        var tag: String
    )

    override fun onLayoutChildren(
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State?
    ) {
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler)
            return
        }
        if (getChildCount() == 0 && state!!.isPreLayout()) {
            return
        }
        detachAndScrapAttachedViews(recycler)
        if (getChildCount() == 0) {
            paddingLeft = getPaddingLeft()
            paddingRight = getPaddingRight()
            paddingTop = getPaddingTop()
            surplusWidth = getWidth() - paddingLeft - paddingRight
        }

        heightUsed = 0

        lines.clear()
        allItemFrames = arrayOfNulls<Rect>(getItemCount())

        var lineWidthUsed = 0
        var lineMaxHeight = 0
        var viewTopOffset: Int = paddingTop

        var lineInfo = LineInfo()
        /**
         * Counts row breaks, not rows: it becomes 1 when the second row starts and 2 once the
         * "..." item is placed, after which the loop stops at the next item.
         */
        var linesCount = 0

        removeAllViews()
        run {
            var i = 0
            val n: Int = getItemCount()
            while (i < n) {
                val view: View = recycler.getViewForPosition(i)
                val tagView = view.findViewById<TextView>(R.id.tag_text)
                // An item shown as "..." in an earlier pass keeps its real label as a view tag, so
                // it is restored here and measured by its real text again.
                val savedLabel = tagView.getTag(R.id.tag_text) as? String
                if (savedLabel != null && tagView.text.toString() == "...") {
                    tagView.text = savedLabel
                }
                measureChildWithMargins(view, 0, 0)

                val childWidth: Int = getDecoratedMeasuredWidth(view)
                val childHeight: Int = getDecoratedMeasuredHeight(view)
                val tag: String =
                    (view.findViewById<View>(R.id.tag_text) as TextView).text.toString()
                LogUtils.i(tag)
                // 最多排两行
                if (linesCount == 2) {
                    break
                }
                // Item fits in the current row. Example: with surplusWidth 300 and items 120 wide,
                // items 0 and 1 fill the first row (240), and item 2 overflows (240 + 120 = 360).
                if (lineWidthUsed + childWidth <= surplusWidth) {
                    val left: Int = paddingLeft + lineWidthUsed
                    val top = viewTopOffset
                    val right: Int = left + childWidth
                    val bottom = top + childHeight
                    val frame = Rect(left, top, right, bottom)
                    allItemFrames[i] = frame
                    lineWidthUsed += childWidth
                    lineMaxHeight = lineMaxHeight.coerceAtLeast(childHeight)

                    lineInfo.addChild(ChildInfo(childHeight, view, frame, tag))
                    lineInfo.top = viewTopOffset.toFloat()
                    lineInfo.height = lineMaxHeight.toFloat()
                } else {
                    // Overflow on the second row: this item gets a 30dp slot right after the last
                    // placed item instead of its own width, and its background is removed. In the
                    // example, items 2 and 3 fill row two and item 4 becomes "..." at left padding
                    // + 240.
                    if (linesCount == 1) {
                        // 第二行放不下时，以 30dp 宽的 "..." 项收尾
                        val left: Int = paddingLeft + lineWidthUsed
                        val top = viewTopOffset
                        val right: Int = left + ConvertUtils.dp2px(30f)
                        val bottom = top + childHeight
                        val frame = Rect(left, top, right, bottom)
                        allItemFrames[i] = frame
                        lineWidthUsed += childWidth
                        lineMaxHeight = lineMaxHeight.coerceAtLeast(childHeight)

                        lineInfo.addChild(ChildInfo(childHeight, view, frame, tag))
                        val llItemCommonView2 = lineInfo.views.last().view.findViewById<LinearLayout>(R.id.tag_layout)
                        llItemCommonView2.background = null
                        val tv = llItemCommonView2.findViewById<TextView>(R.id.tag_text)
                        LogUtils.i(tv.text.toString() + "-> ...")
                        // Saves the real label so the restore step at the top of the loop can undo
                        // the "..." on the next pass.
                        tv.setTag(R.id.tag_text, tv.text.toString())
                        lineInfo.views.last().tag = "..."
                    } else {
                        // Overflow on the first row: close it, move the offset down by that row's
                        // tallest item, and start the second row at the left padding with this
                        // item.
                        finishRow(lineInfo)
                        lineInfo = LineInfo()
                        heightUsed += lineMaxHeight
                        viewTopOffset += lineMaxHeight
                        lineWidthUsed = 0
                        lineMaxHeight = 0
                        val left: Int = paddingLeft + lineWidthUsed
                        val top = viewTopOffset
                        val right: Int = left + childWidth
                        val bottom = top + childHeight
                        val frame = Rect(left, top, right, bottom)
                        allItemFrames[i] = frame
                        lineWidthUsed += childWidth
                        lineMaxHeight = lineMaxHeight.coerceAtLeast(childHeight)
                        lineInfo.addChild(ChildInfo(childHeight, view, frame, tag))
                        lineInfo.top = viewTopOffset.toFloat()
                        lineInfo.height = lineMaxHeight.toFloat()
                    }
                    linesCount++
                }

                // The last item, or the "..." item, closes the current row. Its height is added
                // here because rows closed in the overflow branch have already added theirs.
                if (i == getItemCount() - 1 || linesCount == 2) {
                    finishRow(lineInfo)
                    heightUsed += lineMaxHeight
                }
                i++
            }
        }
        layoutVisibleRows(recycler, state)
        if (lastHeight != heightUsed) {
            heightListener.onHeightChanged(heightUsed)
        }
        lastHeight = heightUsed
    }

    // 只布局显示区域内的行，其余行的子项回收
    private fun layoutVisibleRows(recycler: RecyclerView.Recycler, state: RecyclerView.State?) {
        // Pre-layout attaches nothing; only a real layout pass adds views.
        if (state!!.isPreLayout()) {
            return
        }
        val displayRect = Rect(
            getPaddingLeft(),
            getPaddingTop(),
            getWidth() - getPaddingRight(),
            getHeight() - getPaddingBottom()
        )
        run {
            var i = 0
            val n: Int = lines.size
            while (i < n) {
                val lineInfo = lines.get(i)
                // A row is shown when its vertical span overlaps the viewport inside the padding.
                if (displayRect.bottom > lineInfo.top && displayRect.top < lineInfo.top + lineInfo.height) {
                    for (childInfo in lineInfo.views) {
                        val view = childInfo.view
                        // Writes the label chosen in onLayoutChildren, which turns the overflow
                        // item's text into "..." before it is measured and attached.
                        view.findViewById<TextView>(R.id.tag_text).text = childInfo.tag

                        LogUtils.w((view
                            .findViewById<View>(R.id.tag_text) as TextView).text)
                        measureChildWithMargins(view, 0, 0)
                        addView(view)
                        val frame = childInfo.rect
                        // The stored frame is used as is, so the "..." item keeps its 30dp width
                        // whatever its measured width.
                        layoutDecoratedWithMargins(
                            view, frame.left, frame.top, frame.right, frame.bottom
                        )
                    }
                } else {
                    // Rows outside the viewport go back to the recycler instead of being attached.
                    for (v in lineInfo.views) {
                        removeAndRecycleView(v.view, recycler)
                    }
                }
                i++
            }
        }
    }

    private fun finishRow(lineInfo: LineInfo) {
        var i = 0
        val n: Int = lineInfo.views.size
        while (i < n) {
            val ciLayout: ChildInfo = lineInfo.views.get(i)

            val childView: View = ciLayout.view
            // Finds the frame by getPosition; a missing entry gets an empty Rect.
            val childPosition = getPosition(childView)

            var frame: Rect? = allItemFrames[childPosition]
            if (frame == null) {
                frame = Rect()
                allItemFrames[childPosition] = frame
            }
            // 子项在行内垂直居中
            if (frame.top < lineInfo.top + (lineInfo.height - ciLayout.height) / 2) {
                frame.set(
                    frame.left,
                    (lineInfo.top + (lineInfo.height - ciLayout.height) / 2).toInt(),
                    frame.right,
                    ((lineInfo.top + (lineInfo.height - ciLayout.height) / 2)
                            + getDecoratedMeasuredHeight(childView)).toInt()
                )
                ciLayout.rect = frame
            }
            i++
        }

        //lines中添加当前行
        lines.add(lineInfo)
    }
}
