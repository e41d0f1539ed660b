/*
 * Binds bills of type 8 into layout V0, the layout the type 4 transfer bills also use. C7 gets the
 * title rb with a direction icon, and d2 and O7 get the sender and receiver.
 */
package app.bill.adapter

import adapter.BaseViewHolder
import android.annotation.SuppressLint
import android.widget.TextView
import com.allanex.R
import com.allanex.been.BillVO
import com.allanex.utils.ResourceUtils

@SuppressLint("SetTextI18n")
class TransferOutBillDelegate : BaseBillDelegate() {

    override fun getLayoutId() = R.layout.V0

    override fun convert(holder: BaseViewHolder, vo: BillVO, position: Int) {
        super.convert(holder, vo, position)

        // A direction of exactly "in" picks o0; any other value picks B3. The icon is sized square
        // to dimen C and placed right of the title.
        val topDrawable = if (vo.options.direction == "in") ResourceUtils.getDrawableById(R.mipmap.o0) else ResourceUtils.getDrawableById(
            R.mipmap.B3)
        topDrawable.setBounds(0, 0, ResourceUtils.getDimenPixelSize(R.dimen.C), ResourceUtils.getDimenPixelSize(R.dimen.C))
        holder.getView<TextView>(R.id.C7).setText(R.string.rb)
        holder.getView<TextView>(R.id.C7).setCompoundDrawables(null, null, topDrawable, null)
        // Unlike the other two transfer delegates, the sender always gets a "+", so "Anonymous"
        // shows as "+Anonymous".
        holder.getView<TextView>(R.id.d2).text = ResourceUtils.getStringById(R.string.F1) + ": +" + vo.options.from
        holder.getView<TextView>(R.id.O7).text = ResourceUtils.getStringById(R.string.g7) + ": +" + vo.options.to

    }

    /**
     * Claims a row only when item.type is 8.
     */
    override fun matches(item: BillVO, position: Int): Boolean {
        return item.type == 8
    }
}
