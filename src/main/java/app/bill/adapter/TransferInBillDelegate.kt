/*
 * Binds bills of type 3 into layout U0 on top of the shared fields. The title c0 carries the same
 * direction icon as the type 4 transfer bill, and the sender and receiver lines follow the same
 * rule. A tag in M is shown only for options.type 1 or 2. A duration line in Y0 uses the larger
 * unit when the duration reaches one.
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
import com.allanex.widget.MyTextView

@SuppressLint("SetTextI18n")
class TransferInBillDelegate : BaseBillDelegate() {

    override fun getLayoutId() = R.layout.U0

    override fun convert(holder: BaseViewHolder, vo: BillVO, position: Int) {
        super.convert(holder, vo, position)

        LogUtils.w(vo)

        val topDrawable = if (vo.options.direction == "in") ResourceUtils.getDrawableById(R.mipmap.o0) else ResourceUtils.getDrawableById(
            R.mipmap.B3)
        topDrawable.setBounds(0, 0, ResourceUtils.getDimenPixelSize(R.dimen.C), ResourceUtils.getDimenPixelSize(R.dimen.C))
        holder.getView<TextView>(R.id.C7).setText(R.string.c0)
        // M is hidden first and made visible only in the two matching branches. Without this, a
        // row reused from a bill of type 1 or 2 would keep its tag.
        holder.getView<MyTextView>(R.id.M).visibility = View.GONE
        when(vo.options.type) {
            1 -> {
                holder.getView<MyTextView>(R.id.M).visibility = View.VISIBLE
                holder.getView<MyTextView>(R.id.M).text =
                    ResourceUtils.getStringById(R.string.C1)
            }
            2 -> {
                holder.getView<MyTextView>(R.id.M).visibility = View.VISIBLE
                holder.getView<MyTextView>(R.id.M).text =
                    ResourceUtils.getStringById(R.string.d0)
            }
        }

        holder.getView<TextView>(R.id.C7).setCompoundDrawables(null, null, topDrawable, null)
        val from =
            if ("Anonymous".uppercase() != vo.options.from.uppercase())
                "+" + vo.options.from
            else
                "Anonymous"

        holder.getView<TextView>(R.id.d2).text = ResourceUtils.getStringById(R.string.F1) + ": " + from
        holder.getView<TextView>(R.id.O7).text = ResourceUtils.getStringById(R.string.g7) + ": +" + vo.options.to
        val seconds = vo.options.duration / 60 / 60
        if (seconds > 0) {
            holder.getView<TextView>(R.id.Y0)
                .text = ResourceUtils.getStringById(R.string.g1) + ": " +
                            seconds.toString() + " " + ResourceUtils.getStringById(R.string.D9)
        } else {
            holder.getView<TextView>(R.id.Y0)
                .text = ResourceUtils.getStringById(R.string.g1) + ": " +
                            (vo.options.duration / 60).toString() + " " + ResourceUtils.getStringById(R.string.pa)
        }
    }

    /**
     * Claims a row only when item.type is 3.
     */
    override fun matches(item: BillVO, position: Int): Boolean {
        return item.type == 3
    }
}
