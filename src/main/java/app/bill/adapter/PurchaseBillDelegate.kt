/*
 * Binds bills of type 1 into layout S0 on top of the shared fields. C7 gets the title g5 and z0
 * gets a payment-method label. A0 gets the amount, and B0 gets a gift line that stays empty when
 * there is no gift.
 */
package app.bill.adapter

import adapter.BaseViewHolder
import android.annotation.SuppressLint
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.been.BillVO
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils

class PurchaseBillDelegate : BaseBillDelegate() {

    override fun getLayoutId() = R.layout.S0

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, vo: BillVO, position: Int) {
        super.convert(holder, vo, position)

        LogUtils.w(vo)

        holder.getView<TextView>(R.id.C7).setText(R.string.g5)
        // Matching is exact and case-sensitive: "UnionPay" keeps its capitals while "alipay" is
        // lowercase. So "Alipay" or any unknown method falls to the else branch and shows g5, the
        // same string as the title.
        val payWay = when (vo.options.purchaseMethod) {
            "alipay" -> ResourceUtils.getStringById(R.string.u4)
            "crypto" -> ResourceUtils.getStringById(R.string.w4)
            "googlewallet" -> ResourceUtils.getStringById(R.string.y4)
            "paypal" -> ResourceUtils.getStringById(R.string.z4)
            "appleid" -> ResourceUtils.getStringById(R.string.v4)
            "UnionPay" -> ResourceUtils.getStringById(R.string.D4)
            "ETH" -> ResourceUtils.getStringById(R.string.x4)
            "TUSD" -> ResourceUtils.getStringById(R.string.A4)
            "USDC" -> ResourceUtils.getStringById(R.string.B4)
            "USDT" -> ResourceUtils.getStringById(R.string.C4)
            "wechatpay" -> ResourceUtils.getStringById(R.string.E4)
            else -> ResourceUtils.getStringById(R.string.g5)
        }
        holder.getView<TextView>(R.id.z0).text = payWay

        // The amount is the i text, then ": $", then whatever formatTwoDecimals returns for
        // options.amount.
        val amount = ResourceUtils.getStringById(R.string.i) + ": $" + FormatUtils.formatTwoDecimals(vo.options.amount)
        // A gift of zero or less gives an empty string. B0 is still assigned, so a row that showed
        // a gift before is cleared.
        val gift = if (vo.options.gift > 0f)
            ResourceUtils.getStringById(R.string.P1) + ": $" + FormatUtils.formatTwoDecimals(vo.options.gift)
        else
            ""
        holder.getView<TextView>(R.id.A0).text = amount
        holder.getView<TextView>(R.id.B0).text = gift

        // Logs the three strings just bound, for inspection.
        LogUtils.i(payWay, amount, gift)
    }

    /**
     * Claims a row only when item.type is 1.
     */
    override fun matches(item: BillVO, position: Int): Boolean {
        return item.type == 1
    }
}
