/*
 * Collects the title, message, button texts, listeners and style flags through chained setters,
 * then create() builds a bottom dialog from them. newStyle chooses between two button pairs in the
 * same binding. An empty text hides its button, the title or the message, and web addresses in the
 * message become clickable spans. A button with a listener calls it without dismissing, while a
 * button without one only dismisses. The builder keeps its state after create(), so it can build
 * again with the same settings.
 */
package com.allanex.widget.customDialogBuilder

import android.content.Context
import android.content.DialogInterface
import android.text.SpannableString
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.TextView
import com.allanex.R
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.BottomDialog
import com.allanex.widget.ClickableSpanMovementMethod as CustomLinkMovementMethod
import com.allanex.widget.WebLinkSpan
import app.binding.ItemStatsBinding
import java.util.regex.Pattern

class MessageDialogBuilder(private val context: Context) {

    private var title: String = ""
    /**
     * -1 means no gravity was set, so the caption keeps its layout gravity.
     */
    private var gravity: Int = -1
    private var message: CharSequence = ""
    private var cancelable = false
    private var positiveText: String = ""
    private var negativeText: String = ""
    /**
     * 0 means unset. Any nonzero color wins over negativeRed.
     */
    private var negativeTextColor = 0

    private var positiveListener: DialogInterface.OnClickListener? = null
    private var negativeListener: DialogInterface.OnClickListener? = null

    private var negativeRed = false
    private var positiveRed = false
    private var newStyle = false
    /**
     * Applied to the dialog window at the end of create(). No setter in this class changes it.
     */
    private var windowType: Int = WindowManager.LayoutParams.TYPE_APPLICATION

    /**
     * Reads the fields at call time, so setters must run before create().
     */
    fun create(): BottomDialog {

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialog = BottomDialog(context)
        val binding = ItemStatsBinding.inflate(inflater)
        dialog.addContentView(binding.root, ViewGroup.LayoutParams(-1, -1))
        val panelV: View
        val btn1Txt: TextView
        val btn2Txt: TextView
        // Both branches use the same separator. Only the visible container and the button pair
        // differ.
        if (newStyle) {
            binding.bodyContainer.visibility = View.GONE
            panelV = binding.space
            binding.footerContainer.visibility = View.VISIBLE
            btn1Txt = binding.newConfirmBtn
            btn2Txt = binding.newCancelBtn
        } else {
            binding.footerContainer.visibility = View.GONE
            panelV = binding.space
            binding.bodyContainer.visibility = View.VISIBLE
            btn1Txt = binding.confirmBtn
            btn2Txt = binding.cancelBtn
        }
        // Default colors are set first so the red and custom-color checks below can override them.
        btn1Txt.setTextColor(ResourceUtils.getColorById(R.color.text_primary))
        btn2Txt.setTextColor(ResourceUtils.getColorById(R.color.text_secondary))

        if (!FormatUtils.isEmptyText(positiveText)) {
            btn1Txt.text = positiveText
            // With a listener the dialog is not dismissed here. The listener receives the dialog
            // and must dismiss it if needed.
            if (positiveListener != null)
                btn1Txt.setOnClickListener {
                    positiveListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
                }
            else btn1Txt.setOnClickListener { dialog.dismiss() }
            if (positiveRed) btn1Txt.setTextColor(ResourceUtils.getColorById(R.color.text_red))
        } else {
            btn1Txt.visibility = View.GONE
        }
        if (!FormatUtils.isEmptyText(negativeText)) {
            btn2Txt.text = negativeText
            if (negativeListener != null)
                btn2Txt.setOnClickListener {
                    negativeListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                }
            else btn2Txt.setOnClickListener { dialog.dismiss() }
            if (negativeTextColor != 0) btn2Txt.setTextColor(negativeTextColor)
            else if (negativeRed) btn2Txt.setTextColor(ResourceUtils.getColorById(R.color.text_red))
        } else {
            // With no negative button the separator is hidden too, leaving the positive button
            // alone.
            btn2Txt.visibility = View.GONE
            panelV.visibility = View.GONE
        }
        if (FormatUtils.isEmptyText(title)) {
            binding.captionText.visibility = View.GONE
        } else {
            binding.captionText.visibility = View.VISIBLE
            if (gravity != -1) binding.captionText.gravity = gravity
            binding.captionText.text = title
        }
        // Make web links in the message clickable
        val sp = SpannableString(message)
        val r = "((http|ftp|https)://|www)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?"
        val p = Pattern.compile(r, Pattern.CASE_INSENSITIVE)
        // The matcher runs over message, and the spans go into sp at the same offsets. The offsets
        // line up because sp holds the same text as message.
        val m = p.matcher(message)
        while (m.find()) {
            val sur = m.group(0)
            com.blankj.utilcode.util.LogUtils.i(sur)
            if (sur == null) continue
            // Matches beginning with ftp get no span. For a match found at start 4 with length 12,
            // the span covers offsets 4 to 16.
            if (sur.startsWith("http") || sur.startsWith("www")) {
                val pos = m.start()
                val url = WebLinkSpan(context, sur, ResourceUtils.getColorById(R.color.link_color))
                sp.setSpan(url, pos, pos + sur.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        binding.valueText.movementMethod = CustomLinkMovementMethod.getInstance()
        // An empty message hides the text view, and this includes the default empty string.
        if (sp.isEmpty())
            binding.valueText.visibility = View.GONE
        else {
            binding.valueText.visibility = View.VISIBLE
            binding.valueText.text = sp
            // The new style always centers. The old style waits for layout to learn the line count
            // before choosing gravity.
            if (newStyle) binding.valueText.gravity = Gravity.CENTER_HORIZONTAL
            else binding.valueText.viewTreeObserver.addOnGlobalLayoutListener(
                GravityAdjustListener(
                    binding
                )
            )
        }
        dialog.setContentView(binding.root)
        // When cancelable, back presses and a tap on the header area both dismiss the dialog.
        // Otherwise neither does.
        dialog.setCancelable(cancelable)
        if (cancelable) binding.headerContainer.setOnClickListener { dialog.dismiss() }
        dialog.window?.setType(windowType)
        return dialog
    }

    fun setCancelable(cancelable: Boolean): MessageDialogBuilder {
        this.cancelable = cancelable
        return this
    }

    fun setNewStyle(newStyle: Boolean): MessageDialogBuilder {
        this.newStyle = newStyle
        return this
    }

    fun setMessage(sp: SpannableString): MessageDialogBuilder {
        this.message = sp
        return this
    }

    fun setMessage(messageId: Int): MessageDialogBuilder = setMessageRes(messageId)

    fun setMessage(message: String?): MessageDialogBuilder = setMessageText(message)

    fun setMessageRes(messageId: Int?): MessageDialogBuilder {
        // A null id yields an empty message, which create() hides.
        this.message = if (messageId == null) "" else ResourceUtils.getStringById(messageId)
        return this
    }

    fun setMessageText(message: String?): MessageDialogBuilder {
        when {
            message == null -> this.message = ""
            message.contains("\\n\\n") -> {
                // Literal "\n\n" escape sequences become a single line break
                this.message = message.replace("\\n\\n", "\n")
            }

            else -> this.message = message
        }
        return this
    }

    fun setNegativeButton(
        cancel_btnText: Int,
        listener: DialogInterface.OnClickListener?
    ): MessageDialogBuilder {
        // This variant never paints the button red. The three-argument overload stores the text,
        // listener and red flag.
        return setNegativeButton(cancel_btnText, listener, false)
    }

    fun setNegativeButton(listener: DialogInterface.OnClickListener?): MessageDialogBuilder {
        return setNegativeButton(R.string.cancel, listener)
    }

    fun setNegativeButton(
        cancel_btnText: Int?,
        listener: DialogInterface.OnClickListener?,
        destructive: Boolean?
    ): MessageDialogBuilder {
        // Every negative-button overload ends here, so each call replaces the text, listener and
        // red flag together.
        negativeText = ResourceUtils.getStringById(cancel_btnText)
        negativeListener = listener
        // A null destructive is treated as not red.
        this.negativeRed = destructive ?: false
        return this
    }

    fun setNegativeTextColor(textColor: Int): MessageDialogBuilder {
        negativeTextColor = textColor
        return this
    }

    fun setPositiveButton(confirm_btnText: Int): MessageDialogBuilder {
        // A null listener makes the button only dismiss the dialog.
        return setPositiveButton(confirm_btnText, null)
    }

    fun setPositiveButton(
        confirm_btnText: Int,
        listener: DialogInterface.OnClickListener?
    ): MessageDialogBuilder {
        return setPositiveButton(confirm_btnText, listener, false)
    }

    fun setPositiveButton(listener: DialogInterface.OnClickListener?): MessageDialogBuilder {
        return setPositiveButton(R.string.confirm, listener)
    }

    /**
     * Also resets the positive text to the confirm string and clears the red flag, since it goes
     * through setPositiveButton.
     */
    fun setConfirmListener(listener: DialogInterface.OnClickListener?) = setPositiveButton(listener)

    fun setPositiveListener(listener: DialogInterface.OnClickListener?) = setPositiveButton(listener)

    /** Confirm and cancel both call [listener]. */
    fun setPositiveNegativeButtonListener(listener: DialogInterface.OnClickListener?) =
        setPositiveButton(listener).setNegativeButton(listener)

    fun setPositiveButton(
        confirm_btnText: Int?,
        listener: DialogInterface.OnClickListener?,
        isRed: Boolean?
    ): MessageDialogBuilder {
        // Every positive-button overload ends here, so each call replaces the text, listener and
        // red flag together.
        positiveText = ResourceUtils.getStringById(confirm_btnText)
        positiveListener = listener
        this.positiveRed = isRed ?: false
        return this
    }

    fun setTitle(title: Int): MessageDialogBuilder {
        this.title = ResourceUtils.getStringById(title)
        return this
    }

    fun setTitle(title: String?): MessageDialogBuilder {
        // null becomes empty, which hides the caption in create().
        this.title = title ?: ""
        return this
    }

    fun setGravity(gravity: Int): MessageDialogBuilder {
        this.gravity = gravity
        return this
    }

    // Left-aligns a multi-line message and centers a single-line one
    class GravityAdjustListener(private val binding: ItemStatsBinding) :
        ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * lineCount is only meaningful after layout, so the choice is made here. The listener then
         * removes itself so it runs just once.
         */
        override fun onGlobalLayout() {
            if (binding.valueText.lineCount > 1)
                binding.valueText.gravity = Gravity.START
            else
                binding.valueText.gravity = Gravity.CENTER_HORIZONTAL
            binding.valueText.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }
}

// The dialog's buttons and their separator under the names this builder reads.
private val ItemStatsBinding.space get() = separator
private val ItemStatsBinding.confirmBtn get() = titleText
private val ItemStatsBinding.cancelBtn get() = subtitleText
private val ItemStatsBinding.newConfirmBtn get() = unitText
private val ItemStatsBinding.newCancelBtn get() = noteText
