/*
 * Lists virtual phones by handing row count, view types, holder creation and binding to a
 * swappable AdapterDelegate, while the adapter keeps the current MelteRexListVO and the flags the
 * delegate needs. setData and setDataWithAnonymous store the list, decide whether an anonymous row
 * shows and whether verification is allowed, push these to the delegate through updateData and
 * then redraw everything. resetPresenter, loadMore and setShowing change delegate state and also
 * redraw the whole list. Row clicks come back through a PositionClickListener that redraws and,
 * when the delegate reports full span, reports the tapped phone to the MelteRexListener.
 */
package com.allanex.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.allanex.base.BaseActivity
import com.allanex.been.MelteRex
import com.allanex.been.MelteRexListVO
import com.allanex.init.PingMeApplication
import com.allanex.utils.FormatUtils
import delegate.AdapterDelegate
import phonelist.MelteRexListDelegate
import phonelist.MelteRexOnlyDelegate

open class MelteRexListAdapter(
    val activity: BaseActivity,
    val listener: MelteRexListener,
    mode: Int = 1
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Current list, readable from outside but replaced only through setData, setDataWithAnonymous
     * or clearData.
     */
    var listVO = MelteRexListVO()
        private set

    private var showAnonymousPhones = false
    private var canVerify = false

    /**
     * Mode 1 picks MelteRexListDelegate, any other value picks MelteRexOnlyDelegate. Row
     * count, view types and holders all come from this delegate; it is a protected var so
     * subclasses can swap it.
     */
    protected var presenter: AdapterDelegate = if (mode == 1) MelteRexListDelegate(activity,this) else MelteRexOnlyDelegate(activity, this)

    private var selectListener: PhoneSelectListener? = null

    private var showOwnPhone = true

    /**
     * 1 when the list has non-empty own phone text and the last data call did not ask to hide it,
     * otherwise 0.
     */
    val ownPhoneCount: Int
        get() = if (!FormatUtils.isEmptyText(listVO.myOwnPhone) && showOwnPhone) 1 else 0

    val presenterItemCount: Int
        get() = presenter.getMoreRowCount(listVO)

    val melteRexCount: Int
        get() = listVO.virtualPhones.size

    val isEmpty: Boolean
        get() = listVO.virtualPhones.size == 0

    val isLoadMoreVisible: Boolean
        get() = presenter.isShowMore(listVO)

    fun isRefreshing(): Boolean = presenter.isFullSpan

    /**
     * Redraws every row, e.g. after the forward or voicemail settings changed.
     */
    fun refreshList() = notifyDataSetChanged()

    fun resetPresenter() {
        presenter.reset()
        notifyDataSetChanged()
    }

    fun loadMore() {
        presenter.clearState()
        notifyDataSetChanged()
    }

    fun setData(listVO: MelteRexListVO, showMySelfPhone: Boolean = true) {
        this.listVO = listVO
        showOwnPhone = showMySelfPhone
        LogUtils.w(listVO)
        // Counts the own phone (0 or 1) plus all virtual phones; when both are absent, the
        // anonymous row simply follows showMySelfPhone.
        val totalCount = (ownPhoneCount + melteRexCount)
        // Once any phone is listed, the anonymous row depends on login state and config
        showAnonymousPhones = if (totalCount == 0) showMySelfPhone else {
            PingMeApplication.getInstance().userSessionManager.isLoggedIn && PingMeApplication.getInstance().cacheDaoManager.getConfig().canAnonymous
        }
        // Read from the cached config on every call, so a config change takes effect at the next
        // setData.
        canVerify = PingMeApplication.getInstance().cacheDaoManager.getConfig().canVerification
        presenter.updateData(listVO, showAnonymousPhones, canVerify)
        notifyDataSetChanged()
    }

    /**
     * Like setData, but the caller decides the anonymous row directly, and the verification flag
     * is passed to the delegate without being stored in canVerify.
     */
    fun setDataWithAnonymous(listVO: MelteRexListVO, showMySelfPhone: Boolean, showAnonymous: Boolean) {
        this.listVO = listVO
        showOwnPhone = showMySelfPhone
        showAnonymousPhones = showAnonymous
        presenter.updateData(listVO, showAnonymous, PingMeApplication.getInstance().cacheDaoManager.getConfig().canVerification)
        notifyDataSetChanged()
    }

    fun clearData() {
        // Only the adapter's own list is replaced; the delegate is not given the new list through
        // updateData.
        listVO = MelteRexListVO().apply { isEmpty = true }
        notifyDataSetChanged()
    }

    /**
     * The listener is kept here and also handed to the delegate.
     */
    fun setPhoneSelectListener(phoneSelectListener: PhoneSelectListener) {
        this.selectListener = phoneSelectListener
        presenter.setItemListener(phoneSelectListener)
    }

    fun setShowing(showing: Boolean) {
        presenter.setShowing(showing)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return presenter.getItemCount(listVO)
    }

    override fun getItemViewType(position: Int): Int {
        return presenter.getItemViewType(position, listVO)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The delegate receives the holder's layoutPosition rather than the position argument.
        val layoutPosition = holder.layoutPosition
        presenter.onBindViewHolder(holder, layoutPosition, listVO, listener, object : PositionClickListener {
            override fun onItemClick(position: Int) {
                notifyDataSetChanged()
                // The delegate's position indexes virtualPhones directly; the phone is reported
                // only while the delegate is in full-span mode.
                if (presenter.isFullSpan) {
                    listener.onPhoneClick(listVO.virtualPhones[position])
                }
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return presenter.onCreateViewHolder(parent, viewType)
    }

    /**
     * 1 when the last setData or setDataWithAnonymous chose to show the anonymous row, else 0.
     */
    val anonymousCount: Int
        get() = if (showAnonymousPhones) 1 else 0

    fun onAddPhoneClick() {
        listener.onAddPhone()
    }

    /**
     * Callbacks to the host; onPhoneClick and onAddPhone have empty defaults, and the other three
     * must be implemented.
     */
    interface MelteRexListener {
        fun onPhoneClick(vo: MelteRex) {}

        fun onVoiceMailChanged(voiceMail: Boolean)

        fun onForwardChanged(forward: Boolean)

        fun onPhoneCallRequested(telCode: String, phone: String)

        fun onAddPhone() {}
    }

    interface PhoneSelectListener {
        fun onPhoneSelected(melteRex: MelteRex)
    }

    interface PositionClickListener {
        fun onItemClick(position: Int)
    }
}
