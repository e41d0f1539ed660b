/*
 * Composite confirm control that inflates a toggle icon, a tip text and a next button, and keeps
 * the button's enabled state and fill color in step with the toggle. A tap on the toggle and a
 * call to setChecked both end in applyEnabledStyle or applyDisabledStyle. The setters return the
 * view, so calls can be chained. A click listener set on this view goes to the next button rather
 * than the container.
 */
package com.allanex.widget

import android.content.Context
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.allanex.R
import com.allanex.utils.ResourceUtils

/**
 * 确认开关提示按钮
 *
 * 该组件包含一个可切换状态的开关图标、一个提示文本视图和一个确认按钮。
 * 根据开关状态，按钮的启用状态和样式也会相应改变。
 */
class ConfirmButton2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val checkView: ToggleImageView
    private val tipView: TextView
    private val nextButton: MyTextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_confirm_button2, this, true)
        checkView = findViewById(R.id.check)
        tipView = findViewById(R.id.tip)
        nextButton = findViewById(R.id.next)

        // Lets clickable spans in the tip passed to setTip respond to taps.
        tipView.movementMethod = LinkMovementMethod.getInstance()
        checkView.setOnClickCallback { checked: Boolean ->
            if (checked) applyEnabledStyle() else applyDisabledStyle()
        }
    }

    /**
     * Sets the icon and picks the button style from the argument in one step, so the two cannot
     * disagree after this call.
     */
    fun setChecked(bl: Boolean) {
        checkView.isChecked = bl
        if (bl) applyEnabledStyle() else applyDisabledStyle()
    }

    fun applyDisabledStyle(): ConfirmButton2 {
        nextButton.setSolid(ResourceUtils.getColorById(R.color.button_disabled))
        nextButton.setEnabled(false)
        return this
    }

    fun applyEnabledStyle(): ConfirmButton2 {
        nextButton.setSolid(ResourceUtils.getColorById(R.color.primary))
        nextButton.setEnabled(true)
        return this
    }

    fun setTitle(title: String?): ConfirmButton2 {
        nextButton.text = title
        return this
    }

    fun setTip(tip: SpannableString?): ConfirmButton2 {
        tipView.text = tip
        return this
    }

    /**
     * Redirects the listener to nextButton, so the container itself gets no click handling and
     * clicks arrive only while applyEnabledStyle has enabled the button.
     */
    override fun setOnClickListener(l: View.OnClickListener?) {
        nextButton.setOnClickListener(l)
    }
}
