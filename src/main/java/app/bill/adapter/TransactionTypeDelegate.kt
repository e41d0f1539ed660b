/*
 * Binds bills of type 10 into layout W0 on top of the shared fields. C7 gets the title N8, z0 gets
 * a label chosen by options.type, and A0 is hidden.
 */
package app.bill.adapter

import adapter.BaseViewHolder
import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.allanex.R
import com.allanex.been.BillVO
import com.allanex.utils.ResourceUtils

@SuppressLint("SetTextI18n")
class TransactionTypeDelegate : BaseBillDelegate() {

    override fun getLayoutId() = R.layout.W0

    override fun convert(holder: BaseViewHolder, vo: BillVO, position: Int) {
        super.convert(holder, vo, position)
        holder.getView<TextView>(R.id.C7).setText(R.string.N8)
        holder.getView<TextView>(R.id.z0).text =
            when (vo.options.type) {
                1 -> ResourceUtils.getStringById(R.string.X8)
                2 -> ResourceUtils.getStringById(R.string.tb)
                3 -> ResourceUtils.getStringById(R.string.Ea)
                4 -> ResourceUtils.getStringById(R.string.E9)
                5 -> ResourceUtils.getStringById(R.string.Ua)
                6 -> ResourceUtils.getStringById(R.string.eb)
                else -> ResourceUtils.getStringById(R.string.ob)
            }
        holder.getView<TextView>(R.id.A0).visibility = View.GONE
    }

    /**
     * Claims a row only when item.type is 10.
     */
    override fun matches(item: BillVO, position: Int): Boolean {
        return item.type == 10
    }
}
