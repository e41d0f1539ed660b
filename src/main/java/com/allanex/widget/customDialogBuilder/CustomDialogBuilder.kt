package com.allanex.widget.customDialogBuilder

import android.content.Context
import android.content.DialogInterface
import android.text.Spanned
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.allanex.R
import com.allanex.widget.BottomDialog
import com.allanex.widget.ClickableSpanMovementMethod

/**
 * Dialog with an optional icon, title and message above up to three buttons. A button shows only
 * once one of its setters was called; a null listener makes it just close the dialog, while a
 * given listener must close the dialog itself. Several setters are other names for the same
 * setting, because callers were written against differing versions of this builder.
 */
class CustomDialogBuilder(private val context: Context) {

    private class ButtonSpec(val text: String, val listener: DialogInterface.OnClickListener?, val color: Int)

    private var iconRes = 0
    private var iconWidth = 0
    private var iconHeight = 0
    private var title: CharSequence = ""
    /**
     * A dimension resource for the title's text size; 0 keeps the layout's size.
     */
    private var titleSizeRes = 0
    private var message: CharSequence = ""
    private var cancelable = true
    private var windowType = WindowManager.LayoutParams.TYPE_APPLICATION
    private var positive: ButtonSpec? = null
    private var negative: ButtonSpec? = null
    private var neutral: ButtonSpec? = null

    fun create(): BottomDialog {
        val dialog = BottomDialog(context)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null)
        dialog.addContentView(view, ViewGroup.LayoutParams(-1, -1))
        val icon = view.findViewById<ImageView>(R.id.custom_dialog_icon)!!
        if (iconRes == 0) {
            icon.visibility = View.GONE
        } else {
            icon.setImageResource(iconRes)
            if (iconWidth > 0 && iconHeight > 0) {
                icon.layoutParams = icon.layoutParams.apply {
                    width = iconWidth
                    height = iconHeight
                }
            }
        }
        val titleView = view.findViewById<TextView>(R.id.custom_dialog_title)!!
        titleView.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        titleView.text = title
        if (titleSizeRes != 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(titleSizeRes))
        }
        val messageView = view.findViewById<TextView>(R.id.custom_dialog_message)!!
        messageView.visibility = if (message.isEmpty()) View.GONE else View.VISIBLE
        messageView.text = message
        // Clickable spans in a message only respond with this movement method.
        if (message is Spanned) messageView.movementMethod = ClickableSpanMovementMethod.getInstance()
        bindButton(view, R.id.custom_dialog_positive, positive, dialog, DialogInterface.BUTTON_POSITIVE)
        bindButton(view, R.id.custom_dialog_negative, negative, dialog, DialogInterface.BUTTON_NEGATIVE)
        bindButton(view, R.id.custom_dialog_neutral, neutral, dialog, DialogInterface.BUTTON_NEUTRAL)
        dialog.setCancelable(cancelable)
        dialog.window?.setType(windowType)
        return dialog
    }

    fun build(): BottomDialog = create()

    private fun bindButton(root: View, id: Int, spec: ButtonSpec?, dialog: BottomDialog, which: Int) {
        val button = root.findViewById<TextView>(id)!!
        if (spec == null) {
            button.visibility = View.GONE
            return
        }
        button.visibility = View.VISIBLE
        button.text = spec.text
        if (spec.color != 0) button.setTextColor(spec.color)
        button.setOnClickListener {
            if (spec.listener == null) dialog.dismiss() else spec.listener.onClick(dialog, which)
        }
    }

    private fun spec(textRes: Int, listener: DialogInterface.OnClickListener?, color: Int) =
        ButtonSpec(context.getString(textRes), listener, color)

    private fun redColor(isRed: Boolean) = if (isRed) ContextCompat.getColor(context, R.color.text_red) else 0

    fun setIcon(iconRes: Int) = apply { this.iconRes = iconRes }

    fun setIconRes(iconRes: Int) = setIcon(iconRes)

    fun setImageRes(iconRes: Int) = setIcon(iconRes)

    fun icon(iconRes: Int) = setIcon(iconRes)

    /**
     * Sizes in pixels; both must be positive to replace the layout's icon size.
     */
    fun setIconSize(width: Int, height: Int) = apply {
        iconWidth = width
        iconHeight = height
    }

    fun setSize(width: Int, height: Int) = setIconSize(width, height)

    fun size(width: Int, height: Int) = setIconSize(width, height)

    fun setPadding(width: Int, height: Int) = setIconSize(width, height)

    fun setTitle(title: CharSequence?) = apply { this.title = title ?: "" }

    fun title(title: CharSequence?) = setTitle(title)

    fun setTitleSize(sizeRes: Int) = apply { titleSizeRes = sizeRes }

    /**
     * Callers pass the title's text size resource here, as they do to setTitleSize and dimen.
     */
    fun setGravity(sizeRes: Int) = setTitleSize(sizeRes)

    fun dimen(sizeRes: Int) = setTitleSize(sizeRes)

    fun setMessage(messageRes: Int) = setMessage(context.getString(messageRes))

    fun setMessage(message: CharSequence?) = apply { this.message = message ?: "" }

    fun setMessageRes(messageRes: Int) = setMessage(messageRes)

    fun setMessageText(message: String?) = setMessage(message)

    fun setSpannedMessage(message: CharSequence?) = setMessage(message)

    fun setContentText(message: CharSequence?) = setMessage(message)

    fun message(message: CharSequence?) = setMessage(message)

    fun setPositiveButton(listener: DialogInterface.OnClickListener?) = setPositiveButton(R.string.confirm, listener)

    fun setPositiveButton(textRes: Int, listener: DialogInterface.OnClickListener?) =
        apply { positive = spec(textRes, listener, 0) }

    fun setPositiveButton(textRes: Int, listener: DialogInterface.OnClickListener?, isRed: Boolean) =
        apply { positive = spec(textRes, listener, redColor(isRed)) }

    fun setPositiveButton(textRes: Int, listener: DialogInterface.OnClickListener?, colorRes: Int) =
        apply { positive = spec(textRes, listener, ContextCompat.getColor(context, colorRes)) }

    fun setPositiveListener(listener: DialogInterface.OnClickListener?) = setPositiveButton(listener)

    fun setOnConfirmListener(listener: DialogInterface.OnClickListener?) = setPositiveButton(listener)

    fun setSingleButton(textRes: Int, listener: DialogInterface.OnClickListener?) = setPositiveButton(textRes, listener)

    fun positive(textRes: Int, listener: DialogInterface.OnClickListener?) = setPositiveButton(textRes, listener)

    fun setNegativeButton(listener: DialogInterface.OnClickListener?) = setNegativeButton(R.string.cancel, listener)

    fun setNegativeButton(textRes: Int, listener: DialogInterface.OnClickListener?) =
        apply { negative = spec(textRes, listener, 0) }

    fun setNegativeButton(textRes: Int, listener: DialogInterface.OnClickListener?, isRed: Boolean) =
        apply { negative = spec(textRes, listener, redColor(isRed)) }

    fun setNegativeButton(textRes: Int, listener: DialogInterface.OnClickListener?, colorRes: Int) =
        apply { negative = spec(textRes, listener, ContextCompat.getColor(context, colorRes)) }

    fun negative(textRes: Int, listener: DialogInterface.OnClickListener?) = setNegativeButton(textRes, listener)

    fun setNeutralButton(listener: DialogInterface.OnClickListener?) =
        apply { neutral = spec(R.string.cancel, listener, 0) }

    /**
     * Shows both default buttons, each calling the same listener with its own button constant.
     */
    fun setPositiveNegativeButtonListener(listener: DialogInterface.OnClickListener?) =
        setPositiveButton(listener).setNegativeButton(listener)

    fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

    fun setWindowType(windowType: Int) = apply { this.windowType = windowType }
}
