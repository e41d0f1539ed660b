/*
 * Collects menu entries, inflates them into a vertical stack inside a full-screen dialog and
 * places that stack beside a target point with a grow-in animation. addItem and setLocation must
 * be called before build, because build reads both only once. build creates one row per entry,
 * rounds the outer corners and hands location to positionPopup. positionPopup waits frame by frame
 * until the stack has been measured, picks a side on each axis, then animates the stack's bounds
 * directly through layout.
 */
package com.allanex.widget.customDialogBuilder

import android.animation.ValueAnimator
import android.content.Context
import android.view.Choreographer
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.coorchice.library.SuperTextView
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.utils.ResourceUtils
import com.allanex.utils.ScreenUtils
import com.allanex.widget.BottomDialog
import com.allanex.widget.TipConfig

class PopupMenuBuilder(private val activity: BaseActivity) {

    private val items = mutableListOf<TipConfig>()
    /**
     * Six ints: indices 0 to 3 are used as a view's left, top, right and bottom (their midpoints
     * are taken), and 4 and 5 as the target point's x and y. All are zero until setLocation is
     * called.
     */
    private var location: IntArray = intArrayOf(0, 0, 0, 0, 0, 0)

    /**
     * 添加一个菜单项
     */
    fun addItem(item: TipConfig): PopupMenuBuilder {
        items.add(item)
        return this
    }

    /**
     * 构建 Dialog
     */
    fun build(): BottomDialog {
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialog = BottomDialog(activity)

        // 设置根布局
        val rootView = inflater.inflate(R.layout.X, null)
        dialog.addContentView(rootView, ViewGroup.LayoutParams(-1, -1))

        // 点击空白处关闭 Dialog
        rootView.setOnClickListener { dialog.dismiss() }

        val container = rootView.findViewById<LinearLayout>(R.id.i3)

        val layoutParams = LinearLayout.LayoutParams(
            ResourceUtils.getDimenPixelSize(R.dimen.A),
            ResourceUtils.getDimenPixelSize(R.dimen.K)
        )

        val itemCount = items.size

        for (i in 0 until itemCount) {
            val item = items[i]

            val itemBinding = inflater.inflate(R.layout.Y, null)
            val textView = itemBinding.findViewById<SuperTextView>(R.id.z0)

            // 设置文字颜色
            if (item.isHighlighted) {
                textView.setTextColor(ResourceUtils.getColorById(R.color.O))
            }
            if (item.textColor != 0) {
                textView.setTextColor(item.textColor)
            }

            // 设置背景颜色
            if (item.backgroundColor != 0) {
                textView.setSolid(item.backgroundColor)
            }

            // 设置圆角
            textView.setRightTopCornerEnable(i == 0)
            textView.setLeftTopCornerEnable(i == 0)
            textView.setRightBottomCornerEnable(i == itemCount - 1)
            textView.setLeftBottomCornerEnable(i == itemCount - 1)

            // 设置文本
            textView.text = item.text

            // 设置点击事件
            textView.setOnClickListener { view ->
                item.host.onViewClick(view)
                dialog.dismiss()
            }

            // 添加动态 View
            container.addView(itemBinding, layoutParams)
        }

        // 定位菜单，布局尚未测量时会延迟重试
        positionPopup(location, container)
        container.invalidate()

        return dialog
    }

    /**
     * 设置菜单位置
     */
    fun setLocation(location: IntArray): PopupMenuBuilder {
        // Stores the array itself; it is read only when build runs positionPopup.
        this.location = location
        return this
    }

    /**
     * 根据目标位置调整 PopupMenu 弹出位置
     */
    private fun positionPopup(location: IntArray, list: LinearLayout) {
        // Rows added in build are not measured yet, so this re-posts itself about every 16 ms
        // until the stack has a height; nothing is laid out before that.
        if (list.measuredHeight == 0) {
            Choreographer.getInstance().postFrameCallbackDelayed({
                positionPopup(location, list)
            }, 16)
            return
        }

        val statusBarHeight = ScreenUtils.getStatusBarHeight()
        val margin = ResourceUtils.getDimenPixelSize(R.dimen.C)

        val popupWidth = list.measuredWidth
        val popupHeight = list.measuredHeight

        val screenSize = ScreenUtils.getScreenSize()

        // **X 轴定位**
        val x: Int
        var mLeftToRight = true

        // Prefers placing the stack left of the point, then right of it, and otherwise at the
        // view's horizontal midpoint. Example: point x 500, width 300 and margin 20 give
        // 500-320=180, so x = 180 and the stack ends 20 px left of the point.
        when {
            location[4] - popupWidth - margin >= 0 -> {  // 目标点左侧能放下完整 PopupMenu
                x = location[4] - popupWidth - margin  // 右对左
                mLeftToRight = true
            }

            location[4] + popupWidth + margin < screenSize[0] -> {  // 目标点右侧能放下完整 PopupMenu
                x = location[4] + margin  // 左对右
                mLeftToRight = false
            }

            else -> {  // 目标左右都不够，以视图水平中点定位
                x = (location[0] + location[2]) / 2
            }
        }

        // **Y 轴定位**
        val y: Int
        var mTopToBottom = true

        // Prefers ending the stack above the point, then above the view's vertical midpoint, with
        // the status bar height subtracted in both cases. Otherwise y is 0 and the stack grows
        // from that midpoint.
        when {
            location[5] - popupHeight - statusBarHeight >= 0 -> {  // 目标顶部能放下完整 PopupMenu
                y = location[5] - popupHeight - statusBarHeight  // 底对顶
            }

            (location[1] + location[3]) / 2 - popupHeight - statusBarHeight >= 0 -> {  // 视图顶部到中间能放下完整 PopupMenu
                y = (location[1] + location[3]) / 2 - popupHeight - statusBarHeight  // 底对中
            }

            else -> {  // 目标在上方放不下，从顶部开始
                y = 0
                mTopToBottom = false
            }
        }

        // **添加动画扩展效果**
        ValueAnimator.ofFloat(0f, 0.15f, 0.85f, 1f).apply {
            addUpdateListener { animation ->
                val dValue = animation.animatedValue as Float

                val left: Int
                val right: Int
                val top: Int
                val bottom: Int

                // When mLeftToRight is true, the right edge is fixed and the left edge moves out
                // from it; with x 180 and width 300, at 0.5 left is 330 and right is 480.
                // Otherwise the left edge is fixed and the right edge grows.
                if (mLeftToRight) {
                    right = x + popupWidth
                    left = (x + popupWidth * (1 - dValue)).toInt()
                } else {
                    left = x
                    right = (x + popupWidth * dValue).toInt()
                }

                if (mTopToBottom) {
                    bottom = y + popupHeight
                    top = (y + popupHeight * (1 - dValue)).toInt()
                } else {
                    // Top and bottom both start at the view's vertical midpoint and spread to y
                    // and y + popupHeight, so the stack opens from the middle.
                    val middle = (location[1] + location[3]) / 2
                    top = (middle - (middle - y) * dValue).toInt()
                    bottom = (middle + (y + popupHeight - middle) * dValue).toInt()
                }

                // Calling layout directly sets the bounds without going through layout params.
                list.layout(left, top, right, bottom)
            }
            start()
        }
    }
}
