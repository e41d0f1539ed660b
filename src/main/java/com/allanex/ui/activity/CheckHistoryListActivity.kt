/*
 * Shows one kind of history (calls, SMS, payments or subscriptions) in a single RecyclerView. The
 * HistoryType in the launch bundle picks the presenter built in createPresenter, and initViews
 * uses it to set the toolbar text and item listeners. Data is loaded by month and page: each
 * success callback fills or appends to MixedRecordAdapter, then either moves pageNo forward within
 * the month or steps date back one month, until it reaches a bound derived from step. More pages
 * are requested from three places: the scroll listener near the list end, a delayed frame callback
 * when the whole list fits on screen, and the success callbacks themselves when a month comes back
 * empty. loadingMore marks a pending append and gates the scroll listener, hasMore stops scroll
 * paging at the bound, and swipe refresh and a successful re-subscribe reset both through
 * reloadFromStart.
 */
package com.allanex.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Choreographer
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseMvpActivity
import com.allanex.been.Call
import com.allanex.been.CallListVO
import com.allanex.been.NormalSmsListVO
import com.allanex.been.PaymentListVO
import com.allanex.been.SmsVO
import com.allanex.been.SubscribeVO
import com.allanex.been.SubscriptionVO
import com.allanex.mvpframework.presenter.CheckCallHistoryListPresenter
import com.allanex.mvpframework.presenter.ModelPresenter
import com.allanex.mvpframework.presenter.PaymentListPresenter
import com.allanex.mvpframework.presenter.SmsHistoryListPresenter
import com.allanex.mvpframework.presenter.SubscriptionHistoryListPresenter
import com.allanex.ui.adapter.MixedRecordAdapter
import com.allanex.utils.FormatUtils
import com.allanex.utils.AppInfoHelper
import com.allanex.utils.ResourceUtils
import com.allanex.widget.WrapContentLinearLayoutManager
import com.allanex.widget.EditableItemListener
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder

import app.binding.RecyclerWithPanelBinding
import app.binding.ToolbarHeaderBinding

import mvpview.BlacklistView

class CheckHistoryListActivity : BaseMvpActivity<ModelPresenter, RecyclerWithPanelBinding>(), BlacklistView {

    companion object Navigator {
        /**
         * Forwards to the two-argument start, so no step extra is stored and createPresenter falls
         * back to 3.
         */
        fun launch(activity: Activity, type: HistoryType) = start(activity, type)

        /**
         * Starts for a result under request code 254 and stores the type under the key that
         * createPresenter reads back.
         */
        fun start(activity: Activity, type: HistoryType) {
            val intent = Intent(activity, CheckHistoryListActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("-history_type-", type)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 254)
        }

        /**
         * Same as the other start, but also stores step, which sets how far back month paging may
         * go.
         */
        fun start(activity: Activity, type: HistoryType, step: Int) {
            val intent = Intent(activity, CheckHistoryListActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("-history_type-", type)
            bundle.putInt("-history_step-", step)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 254)
        }
    }

    /**
     * An enum is Serializable, so it can travel through the Bundle; each value maps to exactly one
     * presenter in createPresenter.
     */
    enum class HistoryType {
        Call,
        Payment,
        Subscription,
        Sms
    }

    /**
     * Keeps the Call default until createPresenter reads the real type; initViews branches on this
     * value.
     */
    private var historyType = HistoryType.Call

    /**
     * Holds the pending LoadMoreFrameCallback so onDestroy can cancel it; doFrame sets it back to
     * null when it runs.
     */
    private var frameCallback: LoadMoreFrameCallback? = null
    /**
     * Month being paged. It starts at the current month, only moves backward through
     * getPreviousMonth, and is compared with < and == against the shiftMonth bound.
     */
    var date = FormatUtils.getCurrentMonth()
        private set
    /**
     * One-based page within date; it is reset to 1 every time date changes.
     */
    var pageNo = 1
        private set
    /**
     * Cleared once the bound month runs out of rows; only the scroll listener checks it.
     */
    var hasMore = true
        private set
    /**
     * While true, the success callbacks append with add* instead of replacing with set*, and then
     * clear it.
     */
    var loadingMore = false
    /**
     * Passed to shiftMonth together with the current month to get the oldest month paging may
     * reach; 3 when the extra is absent.
     */
    private var step = 3
    lateinit var layoutManager: WrapContentLinearLayoutManager
    private lateinit var adapter: MixedRecordAdapter
    private lateinit var toolbarMainTitleBar: ToolbarHeaderBinding

    override fun createPresenter(): ModelPresenter {
        // The non-null cast throws if the extra is missing; requiresBundle returns true for this
        // activity.
        historyType = bundle.getSerializable("-history_type-") as HistoryType
        step = bundle.getInt("-history_step-", 3)

        // Each branch attaches this activity as the view before returning it, and the casts in
        // initViews's listeners depend on the concrete type chosen here.
        return when (historyType) {
            HistoryType.Call -> {
                val historyPresenter = CheckCallHistoryListPresenter(this)
                historyPresenter.attachView(this)
                historyPresenter
            }
            HistoryType.Sms -> {
                val smsPresenter = SmsHistoryListPresenter(this)
                smsPresenter.attachView(this)
                smsPresenter
            }
            HistoryType.Payment -> {
                val paymentPresenter = PaymentListPresenter(this)
                paymentPresenter.attachView(this)
                paymentPresenter
            }
            HistoryType.Subscription -> {
                val subScriptionPresenter = SubscriptionHistoryListPresenter(this)
                subScriptionPresenter.attachView(this)
                subScriptionPresenter
            }
        }
    }

    override fun createBinding(layoutInflater: LayoutInflater): RecyclerWithPanelBinding {
        return RecyclerWithPanelBinding.inflate(layoutInflater)
    }

    /**
     * Paging rule shared by all four success callbacks. A page of 20 rows moves pageNo from 1 to 2
     * in the same month. Twelve rows while the bound is still below date set pageNo to 1 and move
     * date back a month. Twelve rows at the bound set hasMore to false and post no frame callback.
     */
    override fun onGetCallListSuccess(result: CallListVO): Boolean {
        LogUtils.w(result)
        if (result.totalRows > 0) {
            if (loadingMore) {
                adapter.addCalls(result.callList)
                loadingMore = false
            } else {
                adapter.setCalls(result.callList)
            }
            // Twenty rows counts as a full page; any other size means this month has no further
            // pages.
            if (result.callList.size != 20) {
                if (FormatUtils.shiftMonth(FormatUtils.getCurrentMonth(), step) < date) {
                    pageNo = 1
                    date = FormatUtils.getPreviousMonth(date)
                } else {
                    hasMore = false
                    return true
                }
            } else {
                pageNo++
            }

            // Once a page arrives and paging continues, this checks 300 ms later whether the list
            // still fits on screen, because in that case no scroll will ever reach the scroll
            // listener.
            frameCallback = LoadMoreFrameCallback()
            frameCallback?.run { Choreographer.getInstance().postFrameCallbackDelayed(this, 300L) }

            return true
        } else if (FormatUtils.shiftMonth(FormatUtils.getCurrentMonth(), step) < date) {
            date = FormatUtils.getPreviousMonth(date)
            pageNo = 1
            LogUtils.i("onGetCallListSuccess mDate $date, mPageNo $pageNo")
            presenter?.loadData(date, pageNo)
            return false
        } else {
            // At the bound with no rows: an adapter still holding no calls gets an explicit empty
            // list. Otherwise, when date equals the bound, paging stops.
            if (adapter.isCallEmpty()) {
                adapter.setCalls(ArrayList())
            } else if (FormatUtils.shiftMonth(FormatUtils.getCurrentMonth(), step) == date && result.callList.size == 0) {
                hasMore = false
            }
        }

        return true
    }

    /**
     * Same month and page flow as onGetCallListSuccess, applied to smsList and the adapter's SMS
     * methods.
     */
    override fun onGetSmsListSuccess(result: NormalSmsListVO): Boolean {
        LogUtils.w(result)
        if (result.totalRows > 0) {
            if (loadingMore) {
                adapter.addSmsList(result.smsList)
                loadingMore = false
            } else {
                adapter.setSmsList(result.smsList)
            }
            if (result.smsList.size != 20) {
                if (FormatUtils.shiftMonth(FormatUtils.getCurrentMonth(), step) < date) {
                    pageNo = 1
                    date = FormatUtils.getPreviousMonth(date)
                } else {
                    hasMore = false
                    return true
                }
            } else {
                pageNo++
            }

            frameCallback = LoadMoreFrameCallback()
            frameCallback?.run { Choreographer.getInstance().postFrameCallbackDelayed(this, 300L) }

            return true
        } else if (FormatUtils.shiftMonth(FormatUtils.getCurrentMonth(), step) < date) {
            date = FormatUtils.getPreviousMonth(date)
            pageNo = 1
            LogUtils.i("mDate $date, mPageNo $pageNo")
            presenter?.loadData(date, pageNo)
            return false
        } else {
            if (adapter.isSmsEmpty()) {
                adapter.setSmsList(ArrayList())
            } else if (FormatUtils.shiftMonth(FormatUtils.getCurrentMonth(), step) == date && result.smsList.size == 0) {
                hasMore = false
            }
        }

        return true
    }

    /**
     * Same month and page flow as onGetCallListSuccess, applied to paymentList and the adapter's
     * payment methods.
     */
    override fun onGetPaymentListSuccess(result: PaymentListVO): Boolean {
        LogUtils.w(result)
        if (result.totalRows > 0) {
            if (loadingMore) {
                adapter.addPayments(result.paymentList)
                loadingMore = false
            } else {
                adapter.setPayments(result.paymentList)
            }
            if (result.paymentList.size != 20) {
                if (FormatUtils.shiftMonth(FormatUtils.getCurrentMonth(), step) < date) {
                    pageNo = 1
                    date = FormatUtils.getPreviousMonth(date)
                } else {
                    hasMore = false
                    return true
                }
            } else {
                pageNo++
            }

            frameCallback = LoadMoreFrameCallback()
            frameCallback?.run { Choreographer.getInstance().postFrameCallbackDelayed(this, 300L) }

            return true
        } else if (FormatUtils.shiftMonth(FormatUtils.getCurrentMonth(), step) < date) {
            date = FormatUtils.getPreviousMonth(date)
            pageNo = 1
            presenter?.loadData(date, pageNo)
            return false
        } else {
            if (adapter.isPaymentEmpty()) {
                adapter.setPayments(ArrayList())
            } else if (FormatUtils.shiftMonth(FormatUtils.getCurrentMonth(), step) == date && result.paymentList.size == 0) {
                hasMore = false
            }
        }

        return true
    }

    /**
     * Same month and page flow as onGetCallListSuccess, applied to the subscription list, but
     * without logging the result.
     */
    override fun onGetSubscriptionSuccess(result: SubscriptionVO): Boolean {
        if (result.totalRows > 0) {
            if (loadingMore) {
                adapter.addSubscriptions(result.list)
                loadingMore = false
            } else {
                adapter.setSubscriptions(result.list)
            }
            if (result.list.size != 20) {
                if (FormatUtils.shiftMonth(FormatUtils.getCurrentMonth(), step) < date) {
                    pageNo = 1
                    date = FormatUtils.getPreviousMonth(date)
                } else {
                    hasMore = false
                    return true
                }
            } else {
                pageNo++
            }

            frameCallback = LoadMoreFrameCallback()
            frameCallback?.run { Choreographer.getInstance().postFrameCallbackDelayed(this, 300L) }

            return true
        } else if (FormatUtils.shiftMonth(FormatUtils.getCurrentMonth(), step) < date) {
            date = FormatUtils.getPreviousMonth(date)
            pageNo = 1
            presenter?.loadData(date, pageNo)
            return false
        } else {
            if (adapter.isSubscriptionEmpty()) {
                adapter.setSubscriptions(ArrayList())
            } else if (FormatUtils.shiftMonth(FormatUtils.getCurrentMonth(), step) == date && result.list.size == 0) {
                hasMore = false
            }
        }

        return true
    }

    /**
     * Removes the call row at position. The paired onItemRemoved below drops an SMS row, so each
     * callback serves one history type.
     */
    override fun onItemChanged(position: Int) {
        adapter.removeCall(position)
    }

    override fun onItemRemoved(position: Int) {
        adapter.removeSms(position)
    }

    override fun handleError(throwable: Throwable, returnCode: Int, message: String) {
        super.handleError(throwable, returnCode, message)
        LogUtils.e(throwable)
    }

    /**
     * A full load hides the swipe-refresh spinner and clears loadingMore, so the next success
     * replaces rows rather than appending them.
     */
    override fun showLoading() {
        super.showLoading()
        if (mBinding.swipeRefresh.isRefreshing()) {
            mBinding.swipeRefresh.setRefreshing(false)
        }
        loadingMore = false
    }

    /**
     * Requests the same date and pageNo that were current, without resetting paging state.
     */
    override fun onReturnToForeground() {
        super.onReturnToForeground()
        hideLoading()
        LogUtils.i("onRevive mDate $date, mPageNo $pageNo")
        presenter?.loadData(date, pageNo)
    }

    /**
     * Shows subHint in a dialog with one positive button, then restarts paging from the current
     * month.
     */
    override fun onSubscribeSuccess(result: SubscribeVO) {
        MessageDialogBuilder(this)
                .setMessageText(result.subHint)
                .setPositiveButton(R.string.v9)
                .create()
                .show()
        reloadFromStart()
    }

    override fun requiresBundle(): Boolean {
        return true
    }

    /**
     * Cancels any pending frame callback before teardown, so doFrame cannot run after the activity
     * is destroyed.
     */
    override fun onDestroy() {
        if (null != frameCallback) {
            Choreographer.getInstance().removeFrameCallback(frameCallback)
            frameCallback = null
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    // Loads the next page when the list still ends on screen after new data arrived.
    inner class LoadMoreFrameCallback: Choreographer.FrameCallback {

        override fun doFrame(frameTimeNanos: Long) {
            val currentItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
            // If both the first and the last item are fully visible, the whole list fits on
            // screen. For example, 8 items showing positions 0 through 7 trigger a load. Unlike
            // the scroll listener, this path does not check hasMore.
            if (currentItemPosition == adapter.itemCount - 1 && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                loadingMore = true
                LogUtils.i("doFrame mDate $date, mPageNo $pageNo")
                presenter?.loadData(date, pageNo)
            }
            // Clearing the reference lets onDestroy skip removal of a callback that has already
            // run.
            frameCallback = null
        }
    }

    /**
     * Resets to page 1 of the current month with hasMore true, and clears loadingMore so the
     * result replaces the list.
     */
    private fun reloadFromStart() {
        date = FormatUtils.getCurrentMonth()
        pageNo = 1
        hasMore = true
        loadingMore = false
        LogUtils.i("refresh mDate $date mPageNo $pageNo")
        presenter?.loadData(date, pageNo)
    }

    protected override fun setupClickListeners() {
        super.setupClickListeners()

        mBinding.swipeRefresh.setOnRefreshListener {
            reloadFromStart()
        }

        mBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                LogUtils.i("onScrolled dx $dx dy $dy")
                // here i done comparison with last items by value of dy.
                if ((dy > 0) && (adapter.itemCount - layoutManager.findLastVisibleItemPosition() < 5) && !loadingMore && hasMore) {
                    loadingMore = true
                    LogUtils.i("onScrolled mDate $date mPageNo $pageNo")
                    presenter?.loadData(date, pageNo)
                }
            }
        })
    }

    override fun initViews() {
        super.initViews()

        toolbarMainTitleBar = mBinding.toolbarMainTitleBar
        toolbarMainTitleBar.menuButton.visibility = View.VISIBLE
        // The lateinit adapter and layoutManager are created here; the success callbacks, doFrame
        // and the scroll listener all use them.
        adapter = MixedRecordAdapter(this)
        layoutManager = WrapContentLinearLayoutManager(this)
        mBinding.recyclerView.layoutManager = layoutManager
        mBinding.recyclerView.setHasFixedSize(true)
        mBinding.recyclerView.adapter = adapter

        // historyType was set in createPresenter, so each cast below matches the presenter built
        // for the same type.
        when (historyType) {
            HistoryType.Call -> {
                toolbarMainTitleBar.menuButton.setText(ResourceUtils.getStringById(R.string.e0))
                backButton?.setText(ResourceUtils.getStringById(R.string.sa))
                adapter.setCallListener(object : EditableItemListener<Call> {
                    override fun onItemRemoved(position: Int, m: Call) {
                        val vo = m
                        val historyPresenter = presenter as CheckCallHistoryListPresenter
                        // Incoming calls use the source number and all others use the destination.
                        // The number is normalized before it goes to addPhoneNumber.
                        val number = if (vo.direction == "in") vo.srcNum else vo.destNum
                        LogUtils.i("vo $vo")
                        val phoneNumber = AppInfoHelper.normalizePhoneNumber(number)
                        LogUtils.i("phoneNumber $phoneNumber")
                        historyPresenter.addPhoneNumber(phoneNumber)
                    }

                    override fun onItemUpdated(position: Int, m: Call) {
                        val call = m
                        val historyPresenter = presenter as CheckCallHistoryListPresenter
                        // Passes both the position and the call, so the presenter can report back
                        // which row to drop.
                        historyPresenter.deleteCdr(position, call)
                    }

                    override fun onItemInserted(position: Int, m: Call) {
                        val vo = m
                        val historyPresenter = presenter as CheckCallHistoryListPresenter
                        // Picks the number the same way as onItemRemoved, but hands it to
                        // deletePhoneNumber.
                        val number = if (vo.direction == "in") vo.srcNum else vo.destNum
                        LogUtils.i("vo $vo")
                        val phoneNumber = AppInfoHelper.normalizePhoneNumber(number)
                        LogUtils.i("phoneNumber $phoneNumber")
                        historyPresenter.deletePhoneNumber(phoneNumber)
                    }
                })
            }
            HistoryType.Sms -> {
                toolbarMainTitleBar.menuButton.setText(ResourceUtils.getStringById(R.string.J5))
                backButton?.setText(ResourceUtils.getStringById(R.string.sa))
                adapter.setSmsListener(object : EditableItemListener<SmsVO> {
                    override fun onItemRemoved(position: Int, m: SmsVO) {
                        val vo = m
                        val smsPresenter = presenter as SmsHistoryListPresenter
                        // Incoming messages use from and others use to. Unlike calls, the SMS
                        // number goes to the presenter without normalization.
                        val phoneNumber = if (vo.direction == "in") vo.from else vo.to
                        LogUtils.i("phoneNumber $phoneNumber")
                        smsPresenter.addPhoneToBlacklist(phoneNumber)
                    }

                    override fun onItemUpdated(position: Int, m: SmsVO) {
                        val sms = m
                        val smsPresenter = presenter as SmsHistoryListPresenter
                        // Passes both the position and the message, so the presenter can report
                        // back which row to drop.
                        smsPresenter.deleteSms(position, sms)
                    }

                    override fun onItemInserted(position: Int, m: SmsVO) {
                        val vo = m
                        val smsPresenter = presenter as SmsHistoryListPresenter
                        // Picks the number the same way as onItemRemoved above, then passes it to
                        // removePhoneFromBlacklist.
                        val phoneNumber = if (vo.direction == "in") vo.from else vo.to
                        LogUtils.i("phoneNumber $phoneNumber")
                        smsPresenter.removePhoneFromBlacklist(phoneNumber)
                    }
                })
            }
            HistoryType.Payment -> {
                // Payments set no item listener, so their rows only display data.
                toolbarMainTitleBar.menuButton.setText(ResourceUtils.getStringById(R.string.L4))
                backButton?.setText(ResourceUtils.getStringById(R.string.sa))
            }
            HistoryType.Subscription -> {
                toolbarMainTitleBar.menuButton.setText(ResourceUtils.getStringById(R.string.O6))
                // The subscription view leaves the back button without text.
                backButton?.text = ""

                // The is-check guards the cast. Loading is hidden before the re-subscribe request,
                // and its success is handled in onSubscribeSuccess.
                adapter.setReSubscribeListener { subscription ->
                    if (presenter is SubscriptionHistoryListPresenter) {
                        hideLoading()
                        (presenter as SubscriptionHistoryListPresenter).reSubscribeMelteRex(subscription)
                    }
                }
            }
            else -> {}
        }
    }
}
