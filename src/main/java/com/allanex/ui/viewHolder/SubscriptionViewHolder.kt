/*
 * Binds a subscription row: the phone is shown with its telCode, a label is chosen from the
 * numeric type, the charge is shown with a "$" prefix and the date goes through
 * FormatUtils.utcToLocal. The operation holder and the restore text are hidden at the start of
 * every bind. Only a type-100 row with a non-empty planId shows the restore text again, and a tap
 * on it passes the subscription to the restoreSubscription callback.
 */
package com.allanex.ui.viewHolder

import android.annotation.SuppressLint
import android.view.View
import app.binding.FrameOperationAltBinding
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.been.Subscription
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.ValueCallback
import textutils.TextUtils2

@SuppressLint("SetTextI18n")
class SubscriptionViewHolder(activity: BaseActivity, view: FrameOperationAltBinding) :
    BaseViewHolder<FrameOperationAltBinding>(activity, view) {

    companion object FACTORY {
        fun create(activity: BaseActivity): SubscriptionViewHolder {
            val binding = FrameOperationAltBinding.inflate(activity.layoutInflater)
            return SubscriptionViewHolder(activity, binding)
        }
    }

    fun bindSubscription(subscription: Subscription, restoreSubscription: ValueCallback<Subscription>?) {
        LogUtils.w(subscription)

        // The telCode goes in parentheses before the phone, for example telCode 44 and phone 7700
        // give "(44)7700".
        itemView.subtitle.text = "(${subscription.telCode})${subscription.phone}"
        itemView.operationHolder.visibility = View.GONE
        itemView.descText.visibility = View.GONE
        // Types 1, 2, 3, 5, 6, 7 and 100 have their own labels; 4 and any other value fall to
        // R.string.Ha.
        when (subscription.type) {
            1 -> itemView.label.text =
                ResourceUtils.getStringById(R.string.Ga)
            2 -> itemView.label.text =
                ResourceUtils.getStringById(R.string.x3)
            3 -> itemView.label.text =
                ResourceUtils.getStringById(R.string.J8)
            5 -> itemView.label.text =
                ResourceUtils.getStringById(R.string.e5)
            6 -> itemView.label.text =
                ResourceUtils.getStringById(R.string.y6)
            7 -> itemView.label.text =
                ResourceUtils.getStringById(R.string.s3)
            100 -> {
                itemView.label.text = ResourceUtils.getStringById(R.string.E7)
                if (TextUtils2.isNotEmpty(subscription.planId)){
                    itemView.descText.visibility = View.VISIBLE
                    // The click is wired only when planId is non-empty, and the callback may be
                    // null, in which case the tap only logs.
                    itemView.descText.setOnClickListener {
                        LogUtils.i("restore")
                        restoreSubscription?.onValueSelected(subscription)
                    }
                }
            }
            else -> itemView.label.text = ResourceUtils.getStringById(R.string.Ha)
        }

        // The charge is turned into a string first and then formatted by
        // formatTwoDecimalsFromString.
        itemView.valueText.text = "$" + FormatUtils.formatTwoDecimalsFromString(subscription.charge.toString())
        itemView.actionText.text = FormatUtils.utcToLocal(subscription.date)
    }
}
