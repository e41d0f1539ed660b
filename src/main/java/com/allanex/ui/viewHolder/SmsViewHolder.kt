package com.allanex.ui.viewHolder

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.view.View
import app.binding.OperationRowBinding
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.been.SmsVO
import com.allanex.init.PingMeApplication
import com.allanex.ui.activity.ChatRoomActivity
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.utils.ScreenUtils
import com.allanex.widget.EditableItemListener
import com.allanex.widget.TipConfig
import com.allanex.widget.ViewCallback
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import com.allanex.widget.customDialogBuilder.PopupMenuBuilder
import app.contacts.LocaleUtils

/**
 * Binds one conversation row; every view it touches is set on each path, so a recycled row keeps
 * no state from its previous item.
 */
@SuppressLint("SetTextI18n")
class SmsViewHolder(
    activity: BaseActivity,
    view: OperationRowBinding,
) : BaseViewHolder<OperationRowBinding>(activity, view) {

    fun bind(vo: SmsVO, listener: EditableItemListener<SmsVO>) {
        LogUtils.w(vo)
        // The badge needs an exact "NO". Any other isSystemNotice value hides it, while only an
        // exact "YES" counts as a system notice below.
        if (vo.isFree && "NO" == vo.isSystemNotice) {
            itemView.firstSuperText.visibility = View.VISIBLE
        } else {
            itemView.firstSuperText.visibility = View.GONE
        }

        // This is the default line. The system-notice and non-contact branches blank it again, so
        // it must be set before them.
        itemView.appCompatText.text = "(+${vo.fromTelCode}) ${vo.fromPhone}"
        if ("YES" == vo.isSystemNotice) {
            itemView.fifthSuperText.setDrawable(ResourceUtils.getDrawableById(AppSystemUtils.getAvatarResId()))
            itemView.secondText.text = vo.contactName
            itemView.secondText.visibility = View.VISIBLE
            itemView.fifthSuperText.text = ""
            itemView.appCompatText.text = ""
        } else if ("Anonymous".equals(vo.fromPhone, ignoreCase = true)) {
            AppSystemUtils.setDefaultAvatar(itemView.fifthSuperText)
            itemView.fifthSuperText.text = ""
            itemView.secondText.visibility = View.GONE
            itemView.appCompatText.text = "Anonymous"
        } else if (!LocaleUtils.isContactNumber(vo.fromPhone)) {
            itemView.fifthSuperText.setDrawable(ResourceUtils.getDrawableById(AppSystemUtils.getAvatarResId()))
            itemView.secondText.text = vo.otherFullNumber
            itemView.secondText.visibility = View.VISIBLE
            itemView.fifthSuperText.text = ""
            itemView.appCompatText.text = ""
        } else {
            // With no contact name, the avatar shows "#" and only the number line stays visible.
            if (FormatUtils.isEmptyText(vo.contactName)) {
                itemView.fifthSuperText.text = "#"
                itemView.fifthSuperText.setDrawable(ResourceUtils.getDrawableById(R.drawable.p))
                itemView.secondText.visibility = View.GONE
            } else {
                // Indexing the first character relies on the isEmptyText check above.
                val name: String = vo.contactName[0].toString()
                LogUtils.i(name)
                if (FormatUtils.isInvalidXmlChar(vo.contactName[0])) {
                    itemView.fifthSuperText.text = ""
                    AppSystemUtils.setDefaultAvatar(itemView.fifthSuperText)
                } else {
                    itemView.fifthSuperText.text = name
                    itemView.fifthSuperText.setDrawable(ResourceUtils.getDrawableById(R.drawable.p))
                }
                itemView.secondText.text = vo.contactName
                itemView.secondText.visibility = View.VISIBLE
            }
        }

        itemView.titleView.text = vo.text

        itemView.fourthText.text = FormatUtils.formatRelativeTime(FormatUtils.parseDateTime(vo.date))

        // Zero hides the badge. Counts above 99 are capped, so 150 shows "99".
        if (vo.newMessageCount == 0) {
            itemView.thirdText.visibility = View.GONE
        } else {
            itemView.thirdText.visibility = View.VISIBLE
            itemView.thirdText.text =
                if (vo.newMessageCount > 99) "99" else vo.newMessageCount.toString()
        }
        // Listeners are replaced on every bind so that clicks act on the current vo, not a
        // recycled one.
        itemView.operationHolder.setOnClickListener { view: View? ->
            this.onItemClick(this, vo, view)
        }
        itemView.operationHolder.setOnLongClickListener { view: View? ->
            onItemLongClick(vo, this, listener, view!!)
        }
    }

    private fun onItemClick(holder: SmsViewHolder, vo: SmsVO, view: View?) {
        // Only the badge view is hidden here; newMessageCount in vo is left as it is.
        if (holder.itemView.thirdText.visibility == View.VISIBLE) {
            holder.itemView.thirdText.visibility = View.GONE
        }
        LogUtils.w(vo)
        ChatRoomActivity.start(
            holder.activity, vo.fromPhone, vo.fromTelCode, vo.otherFullNumber,
            vo.toPhone, vo.toTelCode, vo.ownFullNumber, vo.isFree, ("YES" == vo.isSystemNotice)
        )
    }

    private fun onItemLongClick(
        vo: SmsVO,
        holder: SmsViewHolder,
        listener: EditableItemListener<SmsVO>,
        view: View,
    ): Boolean {
        val array = intArrayOf(0, 0)
        // Fills the array with the row's left and top in window coordinates.
        view.getLocationInWindow(array)
        // Senders on the block list get a different menu
        for (blockNumber: String? in PingMeApplication.instance.cacheDaoManager.getBlackList()) {
            if (blockNumber!!.startsWith(vo.fromPhone)) {
                PopupMenuBuilder(holder.activity)
                    .setLocation(
                        // Anchor bounds followed by the touch point
                        IntArray(6).apply {
                            this[0] = array[0]
                            this[1] = array[1]
                            // Right and bottom come from the measured size. A row at x 20 that is
                            // 300 wide gives a right edge of 320.
                            this[2] = array[0] + view.measuredWidth
                            this[3] = array[1] + view.measuredHeight
                            this[4] = holder.itemView.operationHolder.touchX
                            this[5] = holder.itemView.operationHolder.touchY
                        }
                    )
                    .addItem(TipConfig(R.string.z7, object : ViewCallback {
                        override fun onViewClick(view: View) {
                            MessageDialogBuilder(holder.activity)
                                .setMessageRes(R.string.y7)
                                .setNegativeButton(
                                    R.string.z7,
                                    { dialog: DialogInterface?, which: Int ->
                                        if (holder.position() != -1) listener.onItemInserted(
                                            holder.position(), vo
                                        )
                                        dialog!!.dismiss()
                                    },
                                    false
                                )
                                .setPositiveButton(R.string.S8)
                                .create()
                                .show()
                        }
                    }, false))
                    .addItem(TipConfig(R.string.Q0, object : ViewCallback {
                        override fun onViewClick(view: View) {
                            MessageDialogBuilder(holder.activity)
                                .setMessageRes(R.string.T0)
                                .setNegativeButton(
                                    R.string.Q0,
                                    { dialog: DialogInterface?, which: Int ->
                                        if (holder.position() != -1) listener.onItemUpdated(
                                            holder.position(), vo
                                        )
                                        dialog!!.dismiss()
                                    },
                                    true
                                )
                                .setPositiveButton(R.string.S8)
                                .create()
                                .show()
                        }
                    }, true))
                    .build()
                    .show()
                // Returning true consumes the long press, so no click follows it.
                return true
            }
        }
        // Senders not on the block list get the remove and update actions instead.
        PopupMenuBuilder(holder.activity)
            .setLocation(
                IntArray(6).apply {
                    // Same six-value layout as the blocked menu: left, top, right, bottom, touch
                    // x, touch y.
                    this[0] = array[0]
                    this[1] = array[1]
                    this[2] = array[0] + view.measuredWidth
                    this[3] = array[1] + view.measuredHeight
                    this[4] = holder.itemView.operationHolder.touchX
                    this[5] = holder.itemView.operationHolder.touchY
                }
            )
            .addItem(TipConfig(R.string.P, object : ViewCallback {
                override fun onViewClick(view: View) {
                    MessageDialogBuilder(holder.activity)
                        .setMessageRes(R.string.Q)
                        .setNegativeButton(
                            R.string.P, { dialog: DialogInterface?, which: Int ->
                                if (holder.position() != -1) listener.onItemRemoved(
                                    holder.position(), vo
                                )
                                dialog!!.dismiss()
                            }, true
                        )
                        .setPositiveButton(R.string.S8)
                        .create()
                        .show()
                }
            }, false))
            .addItem(TipConfig(R.string.Q0, object : ViewCallback {
                override fun onViewClick(view: View) {
                    MessageDialogBuilder(holder.activity)
                        .setMessageRes(R.string.T0)
                        .setNegativeButton(
                            R.string.Q0, { dialog: DialogInterface?, which: Int ->
                                if (holder.position() != -1) listener.onItemUpdated(
                                    holder.position(), vo
                                )
                                dialog!!.dismiss()
                            }, true
                        )
                        .setPositiveButton(R.string.S8)
                        .create()
                        .show()
                }
            }, true))
            .build()
            .show()
        return true
    }

    /**
     * Inflates with no parent, so root layout params from the XML are not applied at creation.
     */
    companion object factory {
        fun create(activity: BaseActivity): SmsViewHolder {
            return SmsViewHolder(
                activity, OperationRowBinding.inflate(activity.layoutInflater)
            )
        }
    }
}
