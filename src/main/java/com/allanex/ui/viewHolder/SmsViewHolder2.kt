/*
 * Renders one message entry and the long-press menu for it. bind fills four texts in order: the
 * counterpart number with a direction icon, the charge with an optional smaller segment-count
 * line, the date converted by FormatUtils.utcToLocal, and a description of direction and type
 * followed by the body. A long press on operationHolder runs showContextMenu, which compares the
 * counterpart with the cached block list and shows one of two popup menus. The menu items are
 * small ViewCallback classes that report back through the EditableItemListener; the delete and
 * block items first ask for confirmation in a dialog.
 */
package com.allanex.ui.viewHolder

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.text.Spanned
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.been.SmsVO
import com.allanex.init.PingMeApplication
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.EditableItemListener
import com.allanex.widget.TipConfig
import com.allanex.widget.ViewCallback
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import com.allanex.widget.customDialogBuilder.PopupMenuBuilder
import app.binding.FrameOperationAltBinding
import org.apache.commons.lang3.StringUtils

class SmsViewHolder2(
    activity: BaseActivity,
    view: FrameOperationAltBinding
): BaseViewHolder<FrameOperationAltBinding>(activity, view) {

    companion object FACTORY {
        fun create(activity: BaseActivity): SmsViewHolder2 {
            val view: FrameOperationAltBinding =
                FrameOperationAltBinding
                    .inflate(activity.layoutInflater)

            return SmsViewHolder2(activity, view)
        }
    }

    @SuppressLint("SetTextI18n")
    fun bind(sms: SmsVO, listener: EditableItemListener<SmsVO>) {
        LogUtils.w(sms)

        // Only the exact string "in" counts as incoming; any other direction value is treated as
        // outgoing in every branch below.
        val isInCommingMessage = sms.direction == "in"
        val drawableLeft =
            if (isInCommingMessage) {
                ResourceUtils.getDrawableById(R.mipmap.o0)
            } else {
                ResourceUtils.getDrawableById(R.mipmap.B3)
            }
        // setCompoundDrawables uses the drawable's bounds as they are set, so the drawable is
        // first sized to an R.dimen.C square; the third argument then places it on the right side
        // of the text.
        drawableLeft.setBounds(
            0, 0,
            ResourceUtils.getDimenPixelSize(R.dimen.C),
            ResourceUtils.getDimenPixelSize(R.dimen.C)
        )

        // 0.号码
        if ("YES" == sms.isSystemNotice) {
            // System notices show fixed resource text when incoming and the bare toPhone when
            // outgoing, with no country code.
            if (isInCommingMessage) {
                itemView.subtitle
                    .text = ResourceUtils.getStringById(
                    R.string.K8
                ) + " " + ResourceUtils.getStringById(
                    R.string.b7
                )
            } else {
                itemView.subtitle.text = sms.toPhone
            }
        } else {
            // Regular messages show the counterpart as "(+code)phone"; for example, telCode 1 and
            // phone 5551234 give "(+1)5551234".
            if (isInCommingMessage) {
                itemView.subtitle
                    .text = "(+" + sms.fromTelCode + ")" + sms.fromPhone
            } else {
                itemView.subtitle
                    .text = "(+" + sms.toTelCode + ")" + sms.toPhone
            }
        }

        itemView.subtitle
            .setCompoundDrawables(null, null, drawableLeft, null)

        // One segment or fewer gives a single "$"-prefixed charge line. More segments add a second
        // line built from the R.string.Y5 template with {value} replaced, case-sensitively, by the
        // count, so 3 segments give "$<charge>\n(<template with 3>)".
        if (sms.segments <= 1) {
            itemView.valueText.text = "$" + FormatUtils.formatTwoDecimalsFromString(
                sms.charge.toString()
            )
        } else {
            val content = StringBuffer()
                .append("$").append(FormatUtils.formatTwoDecimalsFromString(sms.charge.toString())).append("\n")
                .append("(")
                .append(
                    ResourceUtils.getStringById(R.string.Y5)
                        .replace(
                            "{value}",
                            sms.segments.toString(),
                            false
                        )
                )
                .append(")")
                .toString()

            val result = SpannableString(content)
            // The size span runs from the newline to the end, so only the segment-count line is
            // drawn at the R.dimen.c size and the charge keeps the view's own size.
            result.setSpan(AbsoluteSizeSpan(
                ResourceUtils.getDimenPixelSize(R.dimen.c)),
                content.indexOf("\n"),
                content.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            itemView.valueText.text = result
        }

        // 2.日期
        itemView.actionText.text = FormatUtils.utcToLocal(sms.date)

        // 3. 信息类型
        val sb = StringBuffer()
        // The first description line names the direction. Incoming adds the receiving number
        // (toTelCode/toPhone) unless it is a system notice, and outgoing adds
        // fromTelCode/fromPhone. Every branch ends with a newline, so the type and the body start
        // on the second line.
        if (isInCommingMessage) {
            sb.append(ResourceUtils.getStringById(R.string.h7))
            if ("YES" == sms.isSystemNotice) {
                sb.append(
                    ResourceUtils.getStringById(R.string.ha)
                )
                sb.append("\n")
            } else {
                sb.append(" (+").append(
                    sms.toTelCode
                ).append(")").append(sms.toPhone)
                sb.append("\n")
            }
        } else {
            sb.append(ResourceUtils.getStringById(R.string.G1))
            sb.append(" (+").append(
                sms.fromTelCode
            ).append(")").append(sms.fromPhone)
            sb.append("\n")
        }
        // "sms", "5sim" and "verificationCode" share the R.string.I5 prefix with ": ". "voicemail"
        // gets no separator. Other types add ": " only when StringUtils.isEmpty(sms.text) is false.
        when (sms.type) {
            "voicemail" -> {
                sb.append(
                    ResourceUtils.getStringById(R.string.e8),
                )
            }
            "sms" -> {
                sb.append(
                    ResourceUtils.getStringById(R.string.I5),
                )
                sb.append(": ")
            }
            "5sim" -> {
                sb.append(
                    ResourceUtils.getStringById(R.string.I5),
                )
                sb.append(": ")
            }
            "verificationCode" -> {
                sb.append(
                    ResourceUtils.getStringById(R.string.I5),
                )
                sb.append(": ")
            }
            else -> {
                if (StringUtils.isEmpty(sms.text)) {
                    sb.append(
                        ResourceUtils.getStringById(R.string.T2),
                    )
                } else {
                    sb.append(
                        ResourceUtils.getStringById(R.string.T2),
                    )
                    sb.append(": ")
                }
            }
        }

        sb.append(sms.text)

        itemView.label
            .text = sb.toString()

        // The long-press handler returns showContextMenu's result, which is always true, so the
        // press is consumed.
        itemView.operationHolder
            .setLongClickListener { view: View ->
                showContextMenu(isInCommingMessage, sms, this, listener, view)
            }
    }

    private fun showContextMenu(
        isInCommingMessage: Boolean, itemData: SmsVO, holder: SmsViewHolder2,
        listener: EditableItemListener<SmsVO>, view: View
    ): Boolean {
        // The popup is placed from a six-value array: the view's left, top, right and bottom in
        // window coordinates, then operationHolder's touchX and touchY.
        val location = intArrayOf(0, 0)
        view.getLocationInWindow(location)

        // The block list is checked against itemData.from for incoming and itemData.to for
        // outgoing messages, not against the fromPhone/toPhone fields used for display. The
        // comparison is Kotlin ==, that is, equals.
        val blackList = PingMeApplication.instance.cacheDaoManager.getBlackList()
        val from = if (isInCommingMessage) {
            itemData.from
        } else {
            itemData.to
        }

        LogUtils.i(
            from
        )
        LogUtils.w(
            blackList
        )

        // On the first match the block-list menu is shown, with R.string.z7 and
        // DeleteClickListener plus R.string.Q0 and DirectActionListener. The return inside the
        // inline forEach leaves showContextMenu, so the default menu below is not also shown.
        blackList.forEach {
            if (it == from) {
                PopupMenuBuilder(holder.activity)
                    .setLocation(
                        intArrayOf(
                        location[0],
                        location[1],
                        location[0] + view.measuredWidth,
                        location[1] + view.measuredHeight,
                        holder.itemView.operationHolder.touchX,
                        holder.itemView.operationHolder.touchY,
                    ))
                    .addItem(
                        TipConfig(
                        R.string.z7,
                        DeleteClickListener(
                            holder,
                            listener,
                            itemData
                        ), false
                    ))
                    .addItem(
                        TipConfig(
                        R.string.Q0,
                        DirectActionListener(
                            listener,
                            itemData
                        ), true
                    ))
                    .build()
                    .show()

                return true
            }
        }

        // When there is no match, the menu offers R.string.P with BlockClickListener and
        // R.string.Q0 with ReplyActionListener.
        PopupMenuBuilder(holder.activity)
            .setLocation(
                intArrayOf(
                location[0],
                location[1],
                location[0] + view.measuredWidth,
                location[1] + view.measuredHeight,
                holder.itemView.operationHolder.touchX,
                holder.itemView.operationHolder.touchY,
            ))
            .addItem(
                TipConfig(
                R.string.P,
                BlockClickListener(
                    holder,
                    listener,
                    itemData
                ), false
            ))
            .addItem(
                TipConfig(
                R.string.Q0,
                ReplyActionListener(
                    listener,
                    itemData
                ), true
            ))
            .build()
            .show()

        return true
    }

    /**
     * ReplyActionListener and DirectActionListener behave the same: both report the item through
     * onItemUpdated with index 0, not the item's adapter position.
     */
    private class ReplyActionListener(
        private val listener: EditableItemListener<SmsVO>,
        private val itemData: SmsVO
    ) : ViewCallback {
        override fun onViewClick(view: View) {
            listener.onItemUpdated(0, itemData)
        }
    }

    private class DirectActionListener(
        private val listener: EditableItemListener<SmsVO>,
        private val itemData: SmsVO
    ) : ViewCallback {
        override fun onViewClick(view: View) {
            listener.onItemUpdated(0, itemData)
        }
    }

    /**
     * Asks for confirmation before acting; only the R.string.z7 negative button carries an action,
     * and the R.string.S8 positive button gets no handler here.
     */
    private class DeleteClickListener(
        private val holder: SmsViewHolder2,
        private val listener: EditableItemListener<SmsVO>,
        private val itemData: SmsVO
    ) : ViewCallback {
        override fun onViewClick(view: View) {
            MessageDialogBuilder(holder.activity)
                .setMessageRes(R.string.y7)
                .setNegativeButton(
                    R.string.z7,
                    { dialog, which ->
                        onConfirmDelete(listener, itemData, dialog, which)
                    },
                    false
                )
                .setPositiveButton(R.string.S8)
                .create()
                .show()
        }

        private fun onConfirmDelete(
            listener: EditableItemListener<SmsVO>,
            itemData: SmsVO,
            dialog: DialogInterface,
            i: Int
        ) {
            // The confirmed action is reported through onItemInserted with index 0, and then the
            // dialog is closed explicitly.
            listener.onItemInserted(0, itemData)
            dialog.dismiss()
        }
    }

    /**
     * Uses the same confirmation shape as DeleteClickListener, but the confirmed action goes to
     * onItemRemoved with index 0.
     */
    private class BlockClickListener(
        private val holder: SmsViewHolder2,
        private val listener: EditableItemListener<SmsVO>,
        private val itemData: SmsVO
    ) : ViewCallback {
        override fun onViewClick(view: View) {
            MessageDialogBuilder(holder.activity)
                .setMessageRes(R.string.Q)
                .setNegativeButton(
                    R.string.P,
                    { dialog, which ->
                        onConfirmBlock(listener, itemData, dialog, which)
                    },
                    true
                )
                .setPositiveButton(R.string.S8)
                .create()
                .show()
        }

        private fun onConfirmBlock(
            listener: EditableItemListener<SmsVO>,
            itemData: SmsVO,
            dialog: DialogInterface,
            i: Int
        ) {
            listener.onItemRemoved(0, itemData)

            dialog.dismiss()
        }
    }
}
