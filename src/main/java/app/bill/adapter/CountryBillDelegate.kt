/*
 * Binds bills of type 5 into layout W0 on top of the shared fields. C7 gets the fixed title o4, z0
 * gets the country and number, and A0 gets a label chosen by options.type. The country is looked
 * up from options.countryCode, and its localized name is used only in a Chinese locale.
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
class CountryBillDelegate : BaseBillDelegate() {

    override fun getLayoutId() = R.layout.W0

    override fun convert(holder: BaseViewHolder, vo: BillVO, position: Int) {
        super.convert(holder, vo, position)
        holder.getView<TextView>(R.id.C7).setText(R.string.o4)

        // The lookup can return null. In that case the raw code is shown even in a Chinese locale.
        val country = CountryUtils.getCountryByCode(vo.options.countryCode)

        LogUtils.w(country)

        // With countryCode "US" and number "1234" outside a Chinese locale, the text is "US", then
        // the P4 text, then ": \n+1234". The newline puts the number on its own line.
        holder.getView<TextView>(R.id.z0).text =
            if (LocaleUtils.isChineseLocale() && country != null) {
                ResourceUtils.getStringById(country.nameRes) +
                        ResourceUtils.getStringById(R.string.P4) + ": \n+" + vo.options.number
            } else {
                vo.options.countryCode + ResourceUtils.getStringById(R.string.P4) + ": \n+" + vo.options.number
            }

        holder.getView<TextView>(R.id.A0).text =
            when (vo.options.type) {
                1 -> ResourceUtils.getStringById(R.string.Ga)
                2 -> ResourceUtils.getStringById(R.string.x3)
                3 -> ResourceUtils.getStringById(R.string.J8)
                5 -> ResourceUtils.getStringById(R.string.e5)
                6 -> ResourceUtils.getStringById(R.string.y6)
                7 -> ResourceUtils.getStringById(R.string.s3)
                else -> ResourceUtils.getStringById(R.string.Ha)
            }
    }

    /**
     * Claims a row only when item.type is 5.
     */
    override fun matches(item: BillVO, position: Int): Boolean {
        return item.type == 5
    }
}
