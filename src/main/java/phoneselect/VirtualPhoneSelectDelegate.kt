package phoneselect

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.been.MelteRex
import com.allanex.been.MelteRexListVO
import com.allanex.ui.adapter.MelteRexListAdapter
import com.allanex.ui.viewHolder.IconTextViewHolder
import com.allanex.ui.viewHolder.NumberViewHolder2
import com.allanex.utils.ResourceUtils
import com.allanex.widget.ViewCallback
import delegate.AdapterDelegate

/**
 * One row per virtual phone for the manage-numbers screen. Outside selection mode a tapped phone
 * goes to the item listener; in selection mode (setShowing(true)) it becomes the selected phone
 * and is marked until reset or clearState.
 */
class VirtualPhoneSelectDelegate(private val activity: BaseActivity) : AdapterDelegate {

    private var itemListener: MelteRexListAdapter.PhoneSelectListener? = null
    private var selectedPhone: MelteRex? = null
    private var showing = false

    override fun getMoreRowCount(data: MelteRexListVO?): Int = 0

    /**
     * An empty list has one placeholder row.
     */
    override fun getItemCount(data: MelteRexListVO?): Int = when {
        data == null -> 0
        data.isEmpty -> 1
        else -> data.virtualPhones.size
    }

    override fun isShowMore(data: MelteRexListVO?): Boolean = false

    override fun getSelectedPhone(): MelteRex? = selectedPhone

    override fun isFullSpan(): Boolean = showing

    override fun updateData(data: MelteRexListVO?, showAnonymous: Boolean, showVerificationCode: Boolean) {}

    override fun setItemListener(listener: MelteRexListAdapter.PhoneSelectListener?) {
        itemListener = listener
    }

    override fun setShowing(showing: Boolean) {
        this.showing = showing
    }

    override fun reset() {
        selectedPhone = null
    }

    override fun clearState() {
        selectedPhone = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == EMPTY_TYPE) IconTextViewHolder.create(activity, parent) else NumberViewHolder2.create(activity)

    override fun getItemViewType(position: Int, data: MelteRexListVO?): Int =
        if (data?.isEmpty == true) EMPTY_TYPE else PHONE_TYPE

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int,
        data: MelteRexListVO,
        listener: MelteRexListAdapter.MelteRexListener?,
        change: MelteRexListAdapter.PositionClickListener
    ) {
        if (getItemViewType(position, data) == EMPTY_TYPE) {
            (viewHolder as IconTextViewHolder).bindText(ResourceUtils.getStringById(R.string.i8))
            return
        }
        val phone = data.virtualPhones[position]
        (viewHolder as NumberViewHolder2).bind(
            "(+" + phone.telCode + ")" + phone.phone,
            phone.hint,
            NumberViewHolder2.NumberType.NewPhoneNumber,
            object : ViewCallback {
                override fun onViewClick(view: View) {
                    if (showing) {
                        selectedPhone = phone
                        change.onItemClick(position)
                    } else {
                        itemListener?.onPhoneSelected(phone)
                    }
                }
            },
            // Matched on phone alone, as in MelteRexOnlyDelegate.
            showing && selectedPhone?.phone == phone.phone
        )
    }

    companion object {
        private const val EMPTY_TYPE = 0
        private const val PHONE_TYPE = 2
    }
}
