/*
 * Binds bills of type 4 into layout V0 on top of the shared fields. C7 gets the title K5 with an
 * icon chosen by direction, and d2 and O7 get the sender and receiver lines.
 */
package app.bill.adapter

import adapter.BaseViewHolder
import android.annotation.SuppressLint
import android.widget.TextView
import com.allanex.R
import com.allanex.been.BillVO
import com.allanex.utils.ResourceUtils

@SuppressLint("SetTextI18n")
class TransferBillDelegate : BaseBillDelegate() {

    override fun getLayoutId() = R.layout.V0

    override fun convert(holder: BaseViewHolder, vo: BillVO, position: Int) {
        super.convert(holder, vo, position)

        // Only a direction of exactly "in" picks o0; any other value picks B3.
        val topDrawable = if (vo.options.direction == "in") ResourceUtils.getDrawableById(R.mipmap.o0) else ResourceUtils.getDrawableById(
            R.mipmap.B3)
        // setCompoundDrawables draws a drawable at its own bounds, so they must be set first. Both
        // sides use dimen C, which makes the icon square.
        topDrawable.setBounds(0, 0, ResourceUtils.getDimenPixelSize(R.dimen.C), ResourceUtils.getDimenPixelSize(R.dimen.C))
        holder.getView<TextView>(R.id.C7).setText(R.string.K5)
        // The drawable goes in the third slot, which places it to the right of the title.
        holder.getView<TextView>(R.id.C7).setCompoundDrawables(null, null, topDrawable, null)

        // Both sides are uppercased, so "anonymous" in any case shows as "Anonymous" with no plus
        // sign. Any other sender gets a leading "+".
        val from =
            if ("Anonymous".uppercase() != vo.options.from.uppercase())
                "+" + vo.options.from
            else
                "Anonymous"

        holder.getView<TextView>(R.id.d2).text = ResourceUtils.getStringById(R.string.F1) + ": " + from
        holder.getView<TextView>(R.id.O7).text = ResourceUtils.getStringById(R.string.g7) + ": +" + vo.options.to
    }

    /**
     * Claims a row only when item.type is 4.
     */
    override fun matches(item: BillVO, position: Int): Boolean {
        return item.type == 4
    }
}
