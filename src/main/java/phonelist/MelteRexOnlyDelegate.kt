/*
 * Supplies a full-span list of virtual phones only, with one selectable row per entry.
 * getItemCount returns the virtual phone count, or one placeholder row when the data is empty, and
 * getItemViewType marks in-range positions as phone rows and all others as the type-0 text row. A
 * row click records the tapped phone in selectedPhone and notifies the position listener;
 * getSelectedPhone reads it back and clearState empties it. Highlighting is decided at bind time,
 * so other rows reflect a new selection only after they are bound again.
 */
package phonelist

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.been.MelteRex
import com.allanex.been.MelteRexListVO
import com.allanex.ui.adapter.MelteRexListAdapter
import com.allanex.ui.viewHolder.IconTextViewHolder
import com.allanex.ui.viewHolder.NumberViewHolder2
import com.allanex.utils.ResourceUtils
import com.allanex.widget.ViewCallback

import exceptions.ApiException3

import delegate.AdapterDelegate

class MelteRexOnlyDelegate(
    private val activity: BaseActivity,
    private val adapter: MelteRexListAdapter
) : AdapterDelegate {

    private var showAnonymous = false
    private var emptyType = 0
    private val headerType = 1
    private val melteRexType = 2
    private val anonymousType = 3
    private var selectedIndex = -1
    private var itemListener: MelteRexListAdapter.PhoneSelectListener? = null
    /**
     * Holds the last tapped phone across binds until clearState. Rows compare against it using the
     * phone field alone, so telCode is not part of the match.
     */
    private var selectedPhone: MelteRex? = null
    private var showing = false

    private fun getMelteRexCount(data: MelteRexListVO?): Int {
        return data!!.virtualPhones.size
    }

    override fun getMoreRowCount(data: MelteRexListVO?): Int {
        TODO("Not yet implemented")
    }

    /**
     * Null data gives no rows and empty data a single placeholder; otherwise there is one row per
     * virtual phone, with no cap and no extra sections.
     */
    override fun getItemCount(data: MelteRexListVO?): Int {
        if (data == null) {
            return 0
        }
        if (data.isEmpty) {
            return 1
        }
        val count = getMelteRexCount(data)
        LogUtils.i("count $count")
        return count
    }

    override fun isShowMore(data: MelteRexListVO): Boolean {
        throw ApiException3("isShowMoreVirtualPhones")
    }

    override fun getSelectedPhone(): MelteRex? {
        return selectedPhone
    }

    override fun isFullSpan(): Boolean {
        return true
    }

    override fun updateData(mData: MelteRexListVO, showAnonymous: Boolean, showVerificationCode: Boolean) {
        this.showAnonymous = showAnonymous
    }

    override fun setItemListener(listener: MelteRexListAdapter.PhoneSelectListener) {
        itemListener = listener
    }

    override fun setShowing(showing: Boolean) {
        this.showing = showing
    }

    override fun reset() {

    }

    /**
     * Only type 0 and the low hex digit are handled here; melteRexType is the only non-zero value
     * getItemViewType returns in this delegate.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when {
            viewType == 0 -> IconTextViewHolder.FACTORY.create(activity, parent)
            (viewType and 0x0f) > 0 -> NumberViewHolder2.FACTORY.create(activity)
            else -> throw IllegalStateException("not found viewType: $viewType")
        }

    /**
     * Positions at or past the phone count fall back to type 0 and are bound as the i8 text row.
     */
    override fun getItemViewType(position: Int, data: MelteRexListVO?): Int {
        val melteRexRows = getMelteRexCount(data)
        if (data?.isEmpty == true) {
            return emptyType
        }
        if (melteRexRows > 0
            && position < melteRexRows
        ) {
            return melteRexType
        }
        return 0
    }

    override fun clearState() {
        selectedPhone = null
    }


    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int,
        data: MelteRexListVO,
        listener: MelteRexListAdapter.MelteRexListener,
        change: MelteRexListAdapter.PositionClickListener
    ) {
        val viewType = getItemViewType(position, data)
        when {
            viewType == 0 -> (viewHolder as IconTextViewHolder).bindText(
                ResourceUtils.getStringById(R.string.i8)
            )
            (viewType and 0x0f) > 0 ->
                when {
                    viewType == melteRexType -> {
                        val melteRex = data.virtualPhones[position]
                        val simplePhone =
                            "(+" + melteRex.telCode + ")" + melteRex.phone
                        (viewHolder as NumberViewHolder2).bind(
                            simplePhone,
                            melteRex.hint,
                            NumberViewHolder2.NumberType.NewPhoneNumber,

                            object : ViewCallback {
                                override fun onViewClick(v: View) {
                                        // Reads the entry again at click time using the bound
                                        // position, then leaves redrawing the rows to the
                                        // listener.
                                        selectedPhone = data.virtualPhones[position]
                                        change.onItemClick(position)
                                }
                            },
                            selectedPhone?.let {
                                it.phone == melteRex.phone
                            } ?: false
                        )
                    }
                }
        }
    }
}
