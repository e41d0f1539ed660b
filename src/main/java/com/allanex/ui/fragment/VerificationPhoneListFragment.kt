/*
 * Pages through verification-phone records one month at a time, from the current month backwards,
 * into a RecyclerView adapter. Each request sends a yearMonth and a nextPage token.
 * onPhoneListLoaded appends or replaces the rows and keeps the token while the server returns one.
 * Once a month runs out, it steps yearMonth back until it reaches a limit month derived from
 * maxMonthsBack, where hasMorePages turns false. More pages are fetched when the user scrolls near
 * the end, or by a frame callback 300 ms later if the loaded rows still fit on one screen.
 * Pull-to-refresh and a subscribe result reset all paging state to the current month.
 */
package com.allanex.ui.fragment

import android.view.Choreographer
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.binding.RecyclerRefreshBinding
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseMvpFragment
import com.allanex.been.SubscribeVO
import com.allanex.been.VerificationPhone
import com.allanex.been.VerificationPhoneVO
import com.allanex.mvpframework.presenter.VerificationPresenter2
import com.allanex.ui.adapter.MixedRecordAdapter
import com.allanex.utils.FormatUtils
import com.allanex.widget.ValueCallback
import com.allanex.widget.WrapContentLinearLayoutManager
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import mvpview.VerificationPhoneView
import textutils.TextUtils2

class VerificationPhoneListFragment: BaseMvpFragment<VerificationPresenter2, RecyclerRefreshBinding>(), VerificationPhoneView {
    /**
     * Returns false only when an empty page made this method request the previous month itself,
     * and true otherwise.
     */
    override fun onPhoneListLoaded(list: VerificationPhoneVO): Boolean {
        LogUtils.w(list)
        val size = list.list.size
        if (size > 0) {
            // The scroll listener and the frame callback set loadingMore, so their results are
            // appended; any other result replaces the list.
            if (loadingMore) {
                adapter.addVerificationPhones(list.list)
                loadingMore = false
            } else {
                adapter.setVerificationPhones(list.list)
            }
            if (TextUtils2.isNotEmpty(list.nextPage)) {
                nextPage = list.nextPage
            } else {
                // This month has no more pages: while yearMonth is still later than the limit
                // month, move back one month with an empty token; at the limit, stop paging.
                if (FormatUtils.shiftMonth(FormatUtils.getCurrentMonth(), maxMonthsBack) < yearMonth) {
                    nextPage = ""
                    yearMonth = FormatUtils.getPreviousMonth(yearMonth)
                } else {
                    hasMorePages = false
                    return true
                }
            }
            // If the new rows do not fill the screen, no scroll will trigger the next load, so a
            // check is scheduled 300 ms later.
            frameCallback = PendingLoadCallback()
            Choreographer.getInstance().postFrameCallbackDelayed(
                frameCallback, 300L
            )
            return true
        }
        // An empty page before the limit is skipped by requesting the previous month at once.
        if (FormatUtils.shiftMonth(FormatUtils.getCurrentMonth(), maxMonthsBack) < yearMonth) {
            nextPage = ""
            yearMonth = FormatUtils.getPreviousMonth(yearMonth)
            LogUtils.i("ym $yearMonth, nextPage $nextPage")
            presenter?.requestVerificationData(yearMonth, nextPage)
            return false
        }
        // Empty page at the limit: with no rows at all the adapter gets an explicit empty list,
        // and with rows present paging stops.
        if (adapter.isVerificationPhoneEmpty()) {
            adapter.setVerificationPhones(arrayListOf())
        } else {
            if (FormatUtils.shiftMonth(FormatUtils.getCurrentMonth(), maxMonthsBack) == yearMonth && list.list.size == 0) {
                this@VerificationPhoneListFragment.hasMorePages = false
            }
        }
        return true
    }

    override fun initView() {
        super.initView()
        adapter = MixedRecordAdapter(baseActivity)
        layoutManager = WrapContentLinearLayoutManager(baseActivity)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = adapter
        adapter.setReVerificationListener(object : ValueCallback<VerificationPhone> {
            override fun onValueSelected(vo: VerificationPhone) {
                presenter?.resendVerificationCode(vo)
            }
        })
    }

    override fun onInit() {
        super.onInit()
        hideLoading()
        LogUtils.i("onRevive ym $yearMonth nextPage $nextPage")
        presenter?.requestVerificationData(yearMonth, nextPage)
    }

    var loadingMore = false

    override fun createPresenter(): VerificationPresenter2 = VerificationPresenter2(baseActivity).apply { attachView(this@VerificationPhoneListFragment) }

    override fun showLoading() {
        super.showLoading()
        // The full loading indicator replaces the swipe spinner, and the load-more flag is cleared
        // so that scrolling can request again.
        if (binding.swipeRefresh.isRefreshing()) binding.swipeRefresh.setRefreshing(false)
        loadingMore = false
    }

    override fun createBinding(layoutInflater: LayoutInflater): RecyclerRefreshBinding = RecyclerRefreshBinding.inflate(layoutInflater)

    override fun onSubscribeResult(result: SubscribeVO) {
        MessageDialogBuilder(baseActivity).setMessageText(result.subHint).setPositiveButton(R.string.v9).create().show()
        // After the hint dialog is shown, the list reloads from the current month.
        onRefreshAction()
    }

    override fun bindEvents() {
        binding.swipeRefresh.setOnRefreshListener(::onRefreshAction)
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                LogUtils.i("onScrolled dx $dx dy $dy")
                if (dy > 0) {
                    // Loads when fewer than 5 items remain past the last visible one, for example
                    // 20 items with position 16 visible leaves 4. loadingMore blocks duplicate
                    // requests while one is pending.
                    if (adapter.getItemCount() - layoutManager.findLastVisibleItemPosition() < 5 && !loadingMore && hasMorePages) {
                        loadingMore = true
                        LogUtils.i("onScrolled ym $yearMonth nextPage $nextPage")
                        presenter?.requestVerificationData(yearMonth, nextPage)
                    }
                }
            }
        })
    }

    /**
     * Resets the token, month and flags; because loadingMore is false, the next result replaces
     * the list.
     */
    private fun onRefreshAction() {
        nextPage = ""
        val newMonth = FormatUtils.getCurrentMonth()
        LogUtils.i("refresh ym $newMonth nextPage $nextPage")
        yearMonth = newMonth
        hasMorePages = true
        loadingMore = false
        presenter?.requestVerificationData(yearMonth, nextPage)
    }

    fun getYearMonth(): String = yearMonth

    val nextPageKey: String get() = nextPage

    fun hasMorePages(): Boolean = hasMorePages

    private lateinit var adapter: MixedRecordAdapter

    lateinit var layoutManager : WrapContentLinearLayoutManager

    private var yearMonth = FormatUtils.getCurrentMonth()

    private var nextPage = ""

    private var hasMorePages = true

    /**
     * Number of months back from the current month that sets the limit month for paging.
     */
    private val maxMonthsBack = 11

    private var frameCallback: PendingLoadCallback? = null

    override fun onDestroy() {
        if (frameCallback != null) {
            // Cancels a pending fill check so it cannot reach the adapter or presenter after
            // destruction.
            Choreographer.getInstance().removeFrameCallback(frameCallback)
            frameCallback = null
        }
        super.onDestroy()
    }

    inner class PendingLoadCallback : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            // When both the first and last items are completely visible, the whole list fits on
            // screen, so the next page is requested without waiting for a scroll.
            if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1 && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                loadingMore = true
                LogUtils.i("doFrame ym $yearMonth nextPage $nextPage")
                presenter?.requestVerificationData(yearMonth, nextPage)
            }
            // Clears the reference so onDestroy does not remove a callback that has already run.
            frameCallback = null
        }
    }
}
