/*
 * Binds bills of type 2 into layout T0 on top of the shared fields. Its only extra field is the
 * title B8 in C7, with M0 set again from createTime.
 */
package app.bill.adapter

import adapter.BaseViewHolder
import android.widget.TextView
import com.allanex.R
import com.allanex.been.BillVO
import com.allanex.utils.FormatUtils

class TimeBillDelegate : BaseBillDelegate() {

    override fun getLayoutId() = R.layout.T0

    override fun convert(holder: BaseViewHolder, vo: BillVO, position: Int) {
        super.convert(holder, vo, position)

        holder.getView<TextView>(R.id.C7).setText(R.string.B8)
        holder.getView<TextView>(R.id.M0).text = FormatUtils.utcToLocal(vo.createTime)
    }

    /**
     * Claims a row only when item.type is 2.
     */
    override fun matches(item: BillVO, position: Int): Boolean {
        return item.type == 2
    }
}
