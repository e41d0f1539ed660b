package r7

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.been.MelteRex
import com.allanex.been.MelteRexListVO
import com.allanex.ui.viewHolder.PhoneNumberViewHolder
import com.allanex.ui.viewHolder.TextViewHolder
import com.allanex.utils.ResourceUtils
import com.allanex.widget.ViewCallback

/**
 * Checkable list of the account's virtual numbers under a select-all row. Tapping a number checks
 * or unchecks it; a long press calls it.
 */
@SuppressLint("NotifyDataSetChanged")
class NumberListAdapter(
    private val activity: BaseActivity,
    private val listener: NumberListListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var phones: List<MelteRex> = emptyList()
    private val checked = HashSet<MelteRex>()

    fun setData(result: MelteRexListVO) {
        phones = result.virtualPhones
        checked.retainAll(phones.toSet())
        notifyDataSetChanged()
    }

    fun isAllSelected(): Boolean = phones.isNotEmpty() && checked.size == phones.size

    fun clearSelection() {
        checked.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = if (phones.isEmpty()) 0 else phones.size + 1

    override fun getItemViewType(position: Int): Int = if (position == 0) SELECT_ALL_TYPE else NUMBER_TYPE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == SELECT_ALL_TYPE) TextViewHolder.create(activity) else PhoneNumberViewHolder.create(activity)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TextViewHolder) {
            val allSelected = isAllSelected()
            holder.bindText(ResourceUtils.getStringById(if (allSelected) R.string.unselect_all else R.string.select_all))
            holder.itemView.root.setOnClickListener {
                checked.clear()
                if (!allSelected) checked.addAll(phones)
                notifyDataSetChanged()
                listener.onSelectAll(!allSelected)
            }
            return
        }
        val phone = phones[position - 1]
        (holder as PhoneNumberViewHolder).bind(
            "(+" + phone.telCode + ")" + phone.phone,
            phone.monthRent,
            true,
            phone in checked,
            PhoneNumberViewHolder.NumberType.NewPhoneNumber,
            object : ViewCallback {
                override fun onViewClick(view: View) {
                    val nowChecked = checked.add(phone) || !checked.remove(phone)
                    notifyDataSetChanged()
                    listener.onItemChecked(nowChecked)
                }
            }
        )
        holder.itemView.root.setOnLongClickListener {
            listener.onCallClick(phone.telCode, phone.phone)
            true
        }
    }

    interface NumberListListener {
        fun onCallClick(telCode: String, phone: String)

        fun onSelectAll(checked: Boolean)

        fun onItemChecked(checked: Boolean)
    }

    companion object {
        private const val SELECT_ALL_TYPE = 0
        private const val NUMBER_TYPE = 1
    }
}
