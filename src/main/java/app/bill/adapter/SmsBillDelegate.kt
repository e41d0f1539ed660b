/*
 * Binds bills of type 7 into layout W0, the same layout the type 5 country bills use. C7 gets the
 * title sb, z0 gets the country plus number, and A0 gets a label chosen by options.type.
 */
package app.bill.adapter

import adapter.BaseViewHolder
import android.annotation.SuppressLint
import android.widget.TextView
import app.contacts.LocaleUtils
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.been.BillVO
import com.allanex.utils.CountryUtils
import com.allanex.utils.ResourceUtils

@SuppressLint("SetTextI18n")
class SmsBillDelegate : BaseBillDelegate() {

    override fun getLayoutId() = R.layout.W0

    override fun convert(holder: BaseViewHolder, vo: BillVO, position: Int) {
        super.convert(holder, vo, position)
        holder.getView<TextView>(R.id.C7).setText(R.string.sb)

        val country = CountryUtils.getCountryByCode(vo.options.countryCode)

        LogUtils.w(country)

        // The rule matches the country bill, except that the number follows ": +" on the same line
        // with no line break.
        holder.getView<TextView>(R.id.z0).text =
            if (LocaleUtils.isChineseLocale() && country != null) {
                ResourceUtils.getStringById(country.nameRes) +
                        ResourceUtils.getStringById(R.string.P4) + ": +" + vo.options.number
            } else {
                vo.options.countryCode + ResourceUtils.getStringById(R.string.P4) + ": +" + vo.options.number
            }

        holder.getView<TextView>(R.id.A0).text =
            when (vo.options.type) {
                1 -> ResourceUtils.getStringById(R.string.mb)
                else -> ResourceUtils.getStringById(R.string.Ha)
            }
    }

    /**
     * Claims a row only when item.type is 7.
     */
    override fun matches(item: BillVO, position: Int): Boolean {
        return item.type == 7
    }
}
