/*
 * SuperTextView that turns on auto-adjust and adds a ripple adjuster when it is built. Subclasses
 * inherit both, and OperationHolder can add or remove the adjuster again later.
 */
package com.allanex.widget

import android.content.Context
import android.util.AttributeSet
import com.coorchice.library.SuperTextView
import com.allanex.R
import com.allanex.ui.adapter.RippleRevealAdjuster

/**
 * 自定义的 TextView 类，继承自 SuperTextView。
 *
 * 创建时开启自动调整，并添加水波纹效果调整器（RippleRevealAdjuster）。
 */
open class MyTextView(
    context: Context,
    attributeSet: AttributeSet?,
    defStyleAttr: Int
) : SuperTextView(
    context, attributeSet, defStyleAttr
) {
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    init {
        setAutoAdjust(true)
        // This is the first adjuster added, which OperationHolder's helpers look up at index 0.
        addAdjuster(RippleRevealAdjuster(R.color.ripple))
    }
}
