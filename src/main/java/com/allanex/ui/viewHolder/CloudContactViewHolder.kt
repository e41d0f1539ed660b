/*
 * Binds one cloud contact into a row whose operationHolder widget shows the contact's name. The
 * companion create inflates OperationBinding from the activity's inflater and wraps it, then bind
 * styles the row and wires its click. One row is recognised by its name matching a formatted
 * resource string and acts as an invite entry that opens InviteFriendActivity. Every other row
 * reports its contact to the supplied callback.
 */
package com.allanex.ui.viewHolder

import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.greendao.entry.CloudContact
import com.allanex.ui.activity.InviteFriendActivity
import com.allanex.ui.adapter.RippleRevealAdjuster
import com.allanex.utils.ResourceUtils
import com.allanex.utils.ScreenUtils
import com.allanex.widget.ValueCallback2

import app.binding.OperationBinding

class CloudContactViewHolder(activity: BaseActivity, view: OperationBinding) : BaseViewHolder<OperationBinding>(activity, view) {

    companion object factory {
        fun create(activity: BaseActivity): CloudContactViewHolder {
            val operationBinding = OperationBinding.inflate(activity.layoutInflater)
            return CloudContactViewHolder(activity, operationBinding)
        }
    }

    /**
     * Every widget access goes through safe calls, so when itemView is null the whole bind does
     * nothing.
     */
    fun bind(cloudContact: CloudContact, onItemClickListener: ValueCallback2<CloudContact>, position: Int) {
        LogUtils.i("cloudContact : $cloudContact")
        itemView?.operationHolder?.addAdjuster(RippleRevealAdjuster(ResourceUtils.getColorById(R.color.v)))
        itemView?.operationHolder?.text = cloudContact.getName()
        // The invite row is found by its text: string F9 is used as a format with K8 as its
        // argument, and only an exact, case-sensitive match picks the special colours and the
        // invite click.
        if (cloudContact.getName() == String.format(ResourceUtils.getStringById(R.string.F9), ResourceUtils.getStringById(R.string.K8))) {
            itemView?.operationHolder?.setTextColor(ResourceUtils.getColorById(R.color.B))
            itemView?.operationHolder?.setShowState(false)
            itemView?.operationHolder?.setBackgroundColor(ResourceUtils.getColorById(R.color.V))
            itemView?.operationHolder?.setOnClickListener {
                InviteFriendActivity.launcher.start(activity)
            }
        } else {
            itemView?.operationHolder?.setTextColor(ResourceUtils.getColorById(R.color.p))
            itemView?.operationHolder?.setBackgroundColor(ResourceUtils.getColorById(R.color.U))
            // For ordinary contacts the chat drawable and state indicator appear only when
            // isCanChat() is true. setShowState is set in both branches, so a reused row does not
            // keep the previous contact's indicator.
            if (cloudContact.isCanChat()) {
                itemView?.operationHolder?.setShowState(true)
                itemView?.operationHolder?.setDrawable(ScreenUtils.getChatDrawable())
            } else {
                itemView?.operationHolder?.setShowState(false)
            }
            // The click hands the bound contact, not its position, to the caller's callback.
            itemView?.operationHolder?.setOnClickListener {
                onItemClickListener.onValue(cloudContact)
            }
        }
    }
}
