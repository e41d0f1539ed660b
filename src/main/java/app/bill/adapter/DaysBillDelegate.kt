/*
 * Binds bills of type 9 into layout W0 on top of the shared fields. C7 gets the title ub and z0
 * gets the day count, while A0 is hidden because this type has no third line.
 */
package app.bill.adapter

import adapter.BaseViewHolder
import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.been.BillVO
import com.allanex.utils.ResourceUtils

@SuppressLint("SetTextI18n")
class DaysBillDelegate : BaseBillDelegate() {

    override fun getLayoutId() = R.layout.W0

    override fun convert(holder: BaseViewHolder, vo: BillVO, position: Int) {
        super.convert(holder, vo, position)

        LogUtils.w(vo)

        holder.getView<TextView>(R.id.C7).setText(R.string.ub)
        // A days value of 30 gives "30 " followed by the i9 text.
        val days = vo.options.days.toString() + " " + ResourceUtils.getStringById(R.string.i9)
        holder.getView<TextView>(R.id.z0).setText(days)
        holder.getView<TextView>(R.id.A0).visibility = View.GONE
    }

    /**
     * Claims a row only when item.type is 9.
     */
    override fun matches(item: BillVO, position: Int): Boolean {
        return item.type == 9
    }
}
