/*
 * Fills the row fields that every bill type shares: the creation time in M0, the signed charge in
 * G1 and the labelled balance after the charge in w. Each subclass calls super.convert first and
 * then sets its own views. A subclass can therefore overwrite any field bound here.
 */
package app.bill.adapter

import adapter.AdapterDelegate
import adapter.BaseViewHolder
import android.widget.TextView
import com.allanex.R
import com.allanex.been.BillVO
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils

abstract class BaseBillDelegate : AdapterDelegate<BillVO> {

    private fun bindCommonInfo(helper: BaseViewHolder, vo: BillVO) {
        helper.getView<TextView>(R.id.M0).text = FormatUtils.utcToLocal(vo.createTime)
        val chargeResult = FormatUtils.formatFiveDecimals(vo.charge)
        // The sign test is on the formatted string. A "-" anywhere in it picks color p and puts
        // the minus before the dollar sign, so "-1.50000" becomes "-$1.50000". Otherwise color A
        // is used and the result is "$1.50000".
        helper.getView<TextView>(R.id.G1).text = if (chargeResult.contains("-")) {
            helper.getView<TextView>(R.id.G1).setTextColor(ResourceUtils.getColorById(R.color.p))
            "-" + "$" + chargeResult.substring(1, chargeResult.length)
        } else {
            helper.getView<TextView>(R.id.G1).setTextColor(ResourceUtils.getColorById(R.color.A))
            "$" + chargeResult
        }

        // 公共行: 余额
        val afterBalanceResult = FormatUtils.formatFiveDecimalsFromString(vo.afterBalance)
        // The balance is formatted twice: first to five decimals from its string form, then by
        // formatDollarAmount. The result is prefixed with the g9 text and ": ".
        helper.getView<TextView>(R.id.w).text = ResourceUtils.getStringById(R.string.g9) + ": " + FormatUtils.formatDollarAmount(afterBalanceResult)
    }

    /**
     * Only the shared fields are bound here; getLayoutId and matches are left to each subclass.
     */
    override fun convert(holder: BaseViewHolder, vo: BillVO, position: Int) {
        bindCommonInfo(holder, vo)
    }
}
