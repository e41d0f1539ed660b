/*
 * Shows one call-log entry: the other party's number with a direction icon, the charge with an
 * optional tagged keyword line, the local start time, and a label giving the own number, the
 * billed minutes and a colored tariff line. bind fills every view from a Call and installs the
 * click and long-click handlers. A click posts a DialRequestEvent on the EventBus and then leaves
 * the screen. A long click looks the number up among the cached contact numbers and opens one of
 * two popup menus, whose confirmed choices go to the EditableItemListener. The three default
 * fields are read once at construction so that bind can undo the layout changes made for types 1
 * and 2.
 */
package com.allanex.ui.viewHolder

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import app.binding.FrameOperationAltBinding
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.been.Call
import com.allanex.init.PingMeApplication
import com.allanex.utils.FormatUtils
import com.allanex.utils.AppInfoHelper
import com.allanex.utils.ResourceUtils
import com.allanex.widget.EditableItemListener
import com.allanex.widget.RoundedBackgroundSpan
import com.allanex.widget.TipConfig
import com.allanex.widget.ViewCallback
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import com.allanex.widget.customDialogBuilder.PopupMenuBuilder
import org.greenrobot.eventbus.EventBus
import events.DialRequestEvent

class CallViewHolder(activity: BaseActivity, view: FrameOperationAltBinding) : BaseViewHolder<FrameOperationAltBinding>(activity, view) {

    /**
     * Read from the freshly inflated layout before any bind. bind restores gravity and line
     * spacing from these three values, because a holder last bound to a type 1 or 2 call would
     * otherwise keep centered text and the wider spacing.
     */
    private val defaultValueGravity = itemView.valueText.gravity
    private val defaultValueSpacingAdd = itemView.valueText.lineSpacingExtra
    private val defaultValueSpacingMult = itemView.valueText.lineSpacingMultiplier

    fun bind(call: Call, listener: EditableItemListener<Call>) {
        LogUtils.w(call)

        // Only the exact string "in" counts as incoming; any other direction value is handled as
        // outgoing.
        val isInCall = (call.direction == "in")
        val drawableEnd: Drawable

        if (isInCall) {
            drawableEnd = ResourceUtils.getDrawableById(R.mipmap.o0)
        } else {
            drawableEnd = ResourceUtils.getDrawableById(R.mipmap.B3)
        }

        // setCompoundDrawables draws with the bounds already set on the drawable, so the icon is
        // sized here to a square of dimen C on each side.
        drawableEnd.setBounds(0, 0, ResourceUtils.getDimenPixelSize(R.dimen.C), ResourceUtils.getDimenPixelSize(R.dimen.C))

        // This always shows the other party: the source number for incoming calls and the
        // destination number for outgoing ones.
        itemView.descText.text = if (isInCall) call.srcNum else call.destNum
        itemView.descText.setCompoundDrawables(null, null, drawableEnd, null)
        // Type 0 shows the charge only. Types 1 and 2 add a second, tagged keyword line. Any other
        // type leaves valueText empty.
        itemView.valueText.gravity = defaultValueGravity
        itemView.valueText.setLineSpacing(defaultValueSpacingAdd, defaultValueSpacingMult)
        // Cleared first, so a type other than 0, 1 or 2 leaves no text from the previous bind.
        itemView.valueText.text = ""
        if (call.type == 0) {
            itemView.valueText.text = "\$" + FormatUtils.formatFiveDecimalsFromString(call.charge.toString())
        } else if (call.type == 1) {
            itemView.valueText.gravity = Gravity.CENTER
            itemView.valueText.setLineSpacing(ResourceUtils.getDimenPixelSize(R.dimen.L).toFloat(), 1.2f)

            val keyword = ResourceUtils.getStringById(R.string.C1)
            // The charge and the keyword are joined by a newline, which puts the keyword on the
            // second line that the centered gravity and extra spacing act on.
            val fullText = StringBuffer().append("\$").append(FormatUtils.formatFiveDecimalsFromString(call.charge.toString())).append("\n").append(keyword).toString()
            val spannable = SpannableString(fullText)
            // Both spans run from the first occurrence of keyword to the end of the text, applying
            // the rounded background of colors r and V and the absolute size of dimen d to that
            // range.
            spannable.setSpan(
                    RoundedBackgroundSpan(R.color.r, R.color.V),
                    fullText.indexOf(keyword),
                    fullText.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                    AbsoluteSizeSpan(ResourceUtils.getDimenPixelSize(R.dimen.d)),
                    fullText.indexOf(keyword),
                    fullText.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            itemView.valueText.text = spannable
        } else if (call.type == 2) {

            itemView.valueText.gravity = Gravity.CENTER
            itemView.valueText.setLineSpacing(ResourceUtils.getDimenPixelSize(R.dimen.L).toFloat(), 1.2f)

            // Same layout as type 1; only the keyword string differs.
            val keyword = ResourceUtils.getStringById(R.string.d0)
            val fullText = StringBuffer().append("\$").append(FormatUtils.formatFiveDecimalsFromString(call.charge.toString())).append("\n").append(keyword).toString()
            val spannable = SpannableString(fullText)
            spannable.setSpan(
                    RoundedBackgroundSpan(R.color.r, R.color.V),
                    fullText.indexOf(keyword),
                    fullText.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                    AbsoluteSizeSpan(ResourceUtils.getDimenPixelSize(R.dimen.d)),
                    fullText.indexOf(keyword),
                    fullText.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            itemView.valueText.text = spannable
        }
        itemView.actionText.text = FormatUtils.utcToLocal(call.startTime)

        // The first line names the number not shown in descText: the destination for incoming
        // calls and the source for outgoing ones. The second line gives billingDuration divided by
        // 60 followed by the unit string pa, so 180 shows as 3 for an integer field.
        val titleStr =
                StringBuffer(ResourceUtils.getStringById(if (isInCall) R.string.a1 else R.string.h0))
                        .append(": ")
                        .append(if (isInCall) call.destNum else call.srcNum)
                        .append("\n")
                        .append(ResourceUtils.getStringById(R.string.g1))
                        .append(": ")
                        .append(call.billingDuration / 60)
                        .append(" ${ResourceUtils.getStringById(R.string.pa)}")

        // lastWord heads the third line and is also stripped from the chosen tariff string, so the
        // text after "lastWord: " does not repeat the word.
        val lastWord = ResourceUtils.getStringById(R.string.P2)
        val headText: String
        val color: Int
        when (call.tariffId) {
            114 -> {
                // String.replace removes every occurrence of lastWord, not just the first.
                headText = ResourceUtils.getStringById(R.string.n9).replace(lastWord, "")
                color = Color.parseColor("#41BF6D")
            }
            116 -> {
                headText = ResourceUtils.getStringById(R.string.lb).replace(lastWord, "")

                color = Color.parseColor("#41D2DC")//41D2DC
            }
            else -> {
                // Any tariffId other than 114 or 116 lands here and uses A9 with its own color.
                headText = ResourceUtils.getStringById(R.string.A9).replace(lastWord, "")

                color = Color.parseColor("#4169E1")
            }
        }

        val finalFullText = titleStr.append("\n").append(lastWord).append(": ").append(headText).toString()
        val spannable = SpannableString(finalFullText)
        // The span starts one past the last ": ", at the space before headText, and runs to the
        // end, so only the tariff text is colored. If headText itself contained ": ", the span
        // would start inside it.
        spannable.setSpan(
                ForegroundColorSpan(color),
                finalFullText.lastIndexOf(": ") + 1,
                finalFullText.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        itemView.label.text = spannable

        // Listeners are replaced on every bind and capture this call and its direction, so a
        // reused holder acts on the row it currently shows.
        itemView.operationHolder.setOnClickListener { v -> onCallClick(call, isInCall, this, v) }
        itemView.operationHolder.setLongClickListener { v ->
            onCallLongClick(
                    call,
                    this,
                    listener,
                    v)
        }
    }


    private fun onCallClick(call: Call, isInCall: Boolean, callViewHolder: CallViewHolder, view: View?) {
        LogUtils.w(call)
        // This check looks at srcNum for both directions; when it equals "Anonymous", the tap does
        // nothing.
        if (call.srcNum == "Anonymous") {
            return
        }

        // The dial request carries the other party's number and the matching country code. The
        // event is posted before onBackPressed is called.
        EventBus.getDefault().post(DialRequestEvent(if (isInCall) call.srcNum else call.destNum, if (isInCall) call.srcCountryCode else call.destCountryCode))
        callViewHolder.activity.onBackPressed()
    }

    private fun onCallLongClick(
            call: Call,
            callViewHolder: CallViewHolder,
            listener: EditableItemListener<Call>,
            v: View): Boolean {
        val location = intArrayOf(0, 0)
        // getLocationInWindow writes x and y into this array. Together with the view's measured
        // size, these give the popup's anchor rectangle.
        v.getLocationInWindow(location)

        val phonebookEntries = PingMeApplication.instance.cacheDaoManager.getContactNumbers()
        val numberToCheck = if (call.direction == "in") call.srcNum else call.destNum

        val normalizedNumber = AppInfoHelper.normalizePhoneNumber(numberToCheck)

        // The normalized number is tested against each cached entry's contains, and the loop stops
        // at the first hit. An empty cache leaves isContained false, which selects the second
        // menu.
        var isContained = false
        for (entry in phonebookEntries) {
            if (entry.contains(normalizedNumber)) {
                isContained = true
                break
            }
        }

        // Popup anchor: left, top, right, bottom, touch x, touch y
        if (isContained) {
            // Number found: the items are R.string.z7, which calls onItemInserted after
            // confirmation, and R.string.Q0, which calls onItemUpdated.
            PopupMenuBuilder(callViewHolder.activity)
                    .setLocation(intArrayOf(location[0], location[1], location[0] + v.measuredWidth, location[1] + v.measuredHeight, callViewHolder.itemView.operationHolder.touchX, callViewHolder.itemView.operationHolder.touchY))
                    .addItem(TipConfig(R.string.z7, object : ViewCallback {
                        override fun onViewClick(view: View) {
                            MessageDialogBuilder(callViewHolder.activity)
                                    .setMessage(R.string.y7)
                                    .setNegativeButton(R.string.z7, { dialog, _ ->
                                        if (callViewHolder.getBindingAdapterPosition() != -1) {
                                            // The listener runs only when the binding adapter
                                            // position is not -1, and the dialog is dismissed in
                                            // both cases. This item passes the current position,
                                            // while the other three confirmations pass 0 as the
                                            // position.
                                            listener.onItemInserted(callViewHolder.getBindingAdapterPosition(), call)
                                        }
                                        dialog.dismiss()
                                    }, false)
                                    .setPositiveButton(R.string.S8)
                                    .create().show()
                        }
                    }, false))
                    .addItem(TipConfig(R.string.Q0, object : ViewCallback {
                        override fun onViewClick(view: View) {
                            MessageDialogBuilder(callViewHolder.activity)
                                    .setMessage(R.string.S0)
                                    .setNegativeButton(R.string.Q0, { dialog, _ ->
                                        if (callViewHolder.getBindingAdapterPosition() != -1) {
                                            listener.onItemUpdated(0, call)
                                        }
                                        dialog.dismiss()
                                    }, true)
                                    .setPositiveButton(R.string.S8)
                                    .create().show()
                        }
                    }, true))
                    .build().show()
        } else {
            // Number not found: the items are R.string.P, which calls onItemRemoved, and
            // R.string.Q0, which calls onItemUpdated, each after a confirmation dialog.
            PopupMenuBuilder(callViewHolder.activity)
                    .setLocation(intArrayOf(location[0], location[1], location[0] + v.measuredWidth, location[1] + v.measuredHeight, callViewHolder.itemView.operationHolder.touchX, callViewHolder.itemView.operationHolder.touchY))
                    .addItem(TipConfig(R.string.P, object : ViewCallback {
                        override fun onViewClick(view: View) {
                            MessageDialogBuilder(callViewHolder.activity)
                                    .setMessage(R.string.Q)
                                    .setNegativeButton(R.string.P, { dialog, _ ->
                                        if (callViewHolder.getBindingAdapterPosition() != -1) {
                                            listener.onItemRemoved(0, call)
                                        }
                                        dialog.dismiss()
                                    }, true)
                                    .setPositiveButton(R.string.S8)
                                    .create().show()
                        }
                    }, false))
                    .addItem(TipConfig(R.string.Q0, object : ViewCallback {
                        override fun onViewClick(view: View) {
                            MessageDialogBuilder(callViewHolder.activity)
                                    .setMessage(R.string.S0)
                                    .setNegativeButton(R.string.Q0, { dialog, _ ->
                                        if (callViewHolder.getBindingAdapterPosition() != -1) {
                                            listener.onItemUpdated(0, call)
                                        }
                                        dialog.dismiss()
                                    }, true)
                                    .setPositiveButton(R.string.S8)
                                    .create().show()
                        }
                    }, true))
                    .build().show()
        }

        // Returning true reports the long press as handled.
        return true
    }

    companion object FACTORY {
        fun create(activity: BaseActivity): CallViewHolder {
            return CallViewHolder(activity, FrameOperationAltBinding.inflate(activity.layoutInflater))
        }
    }
}
