/*
 * Formats one payment history entry into a row. bindPayment logs the payment, then chooses a
 * subtitle from purchaseType and purchaseMethod. It builds a signed total from amount plus gifts,
 * a cash and gift breakdown, and a local time from creationDate. One StringBuffer is reused for
 * both the total and the breakdown.
 */
package com.allanex.ui.viewHolder

import android.util.TypedValue
import app.binding.FrameOperationBinding
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.been.Payment
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils

class PaymentViewHolder(
    activity: BaseActivity,
    itemView: FrameOperationBinding,
) : BaseViewHolder<FrameOperationBinding>(activity, itemView) {

    fun bindPayment(payment: Payment) {
        LogUtils.w(payment)
        itemView.apply {
            // The size is given in raw pixels, so the dimen value is applied without further
            // scaling.
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimenPixelSize(R.dimen.f).toFloat())

            // Matching is exact and case-sensitive. A recharge with an unlisted method gets t5. A
            // type other than recharge or merge is labelled from its method, with a as the final
            // default.
            if (payment.purchaseType == "recharge") {
                when (payment.purchaseMethod) {
                    "alipay" -> subtitle.text =
                        ResourceUtils.getStringById(R.string.h5)

                    "crypto" -> subtitle.text =
                        ResourceUtils.getStringById(R.string.j5)

                    "googlewallet" -> subtitle.text =
                        ResourceUtils.getStringById(R.string.l5)

                    "paypal" -> subtitle.text =
                        ResourceUtils.getStringById(R.string.m5)

                    "appleid" -> subtitle.text =
                        ResourceUtils.getStringById(R.string.i5)

                    "UnionPay" -> subtitle.text =
                        ResourceUtils.getStringById(R.string.q5)

                    "ETH" -> subtitle.text =
                        ResourceUtils.getStringById(R.string.k5)

                    "TUSD" -> subtitle.text =
                        ResourceUtils.getStringById(R.string.n5)

                    "USDC" -> subtitle.text =
                        ResourceUtils.getStringById(R.string.o5)

                    "USDT" -> subtitle.text =
                        ResourceUtils.getStringById(R.string.p5)

                    "wechatpay" -> subtitle.text =
                        ResourceUtils.getStringById(R.string.r5)

                    else -> subtitle.text =
                        ResourceUtils.getStringById(R.string.t5)
                }
            } else if (payment.purchaseType == "merge") {
                // 合并
                subtitle.text = ResourceUtils.getStringById(R.string.m3)
            } else {
                if (payment.purchaseMethod == "invite") {
                    // 返利
                    subtitle.text = ResourceUtils.getStringById(R.string.m2)
                } else if (payment.purchaseMethod == "gifts") {
                    // 赠送
                    subtitle.text = ResourceUtils.getStringById(R.string.Q1)
                } else {
                    subtitle.text = ResourceUtils.getStringById(R.string.a)
                }
            }

            // 总额度
            var temp = StringBuffer()
            // The total sums cash and gifts, and zero counts as positive: amount -5 and gifts 2
            // give a total of -3, shown as "-$" followed by the formatted 3, while a total of 0
            // shows "+$".
            var total = payment.gifts + payment.amount
            if (total >= 0) {
                temp.append("+")
            } else {
                temp.append("-")
            }
            temp.append("$")
            temp.append(FormatUtils.formatTwoDecimals(Math.abs(total)))
            valueText.text = temp.toString()

            // 现金额度, 赠送额度
            temp.setLength(0)
            temp.delete(0, temp.length)
            // The breakdown reuses the emptied buffer. The cash line always appears and ends in a
            // newline, with a minus only for negative amounts, e.g. amount -4 gives label i, then
            // ": -$" and the formatted 4.
            temp.append(ResourceUtils.getStringById(R.string.i))
            temp.append(": ")
            if (payment.amount < 0) {
                temp.append("-")
            }
            temp.append("$")
            temp.append(FormatUtils.formatTwoDecimals(Math.abs(payment.amount)))
            temp.append("\n")
            // The gift line is added only for gifts above zero, so zero or negative gifts still
            // change the total but do not appear here.
            if (payment.gifts > 0) {
                temp.append(ResourceUtils.getStringById(R.string.P1))
                temp.append(": $")
                temp.append(FormatUtils.formatTwoDecimals(payment.gifts))
            }
            label.text = temp.toString()

            // 时间
            actionText.text = FormatUtils.utcToLocal(payment.creationDate)
        }
    }

    companion object FACTORY {
        fun create(activity: BaseActivity): PaymentViewHolder {
            val itemView = FrameOperationBinding.inflate(activity.layoutInflater)
            return PaymentViewHolder(activity, itemView)
        }
    }
}
