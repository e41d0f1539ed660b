/*
 * Shows a paged list of subscription records that SubscriptionPresenter2 loads month by month,
 * going back from the current month. date and pageNo form the cursor for the next request. A page
 * of exactly 20 rows moves to the next page of the same month, while a shorter page moves date one
 * month back at page 1. The walk stops, clearing hasMore, once date is no longer after min, the
 * month FormatUtils.shiftMonth derives from the current month and dayRange. More data is requested
 * by scrolling down near the end of the list, or by a frame callback when the list fits on screen,
 * and pull to refresh or a successful resubscribe resets the cursor to the current month.
 */
package com.allanex.ui.fragment

import android.view.Choreographer
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.binding.SubscriptionListBinding
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseMvpFragment
import com.allanex.been.SubscribeVO
import com.allanex.been.Subscription
import com.allanex.been.SubscriptionVO
import com.allanex.mvpframework.presenter.SubscriptionPresenter2
import com.allanex.ui.adapter.MixedRecordAdapter
import com.allanex.utils.FormatUtils
import com.allanex.widget.ValueCallback
import com.allanex.widget.WrapContentLinearLayoutManager
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import logging.Logger
import mvpview.SubscriptionView

class HistoryListFragment : BaseMvpFragment<SubscriptionPresenter2, SubscriptionListBinding>(),
    SubscriptionView {

    /**
     * Compared with min as a String, so the month order depends on lexicographic order of the
     * FormatUtils format.
     */
    var date: String = FormatUtils.getCurrentMonth()
        private set

    var pageNo: Int = 1
        private set

    /**
     * Shift passed to FormatUtils.shiftMonth to get min, the oldest month the list reaches.
     */
    private val dayRange = 5

    var hasMore = true
        private set

    /**
     * While true, the next result is appended to the adapter instead of replacing its contents; it
     * is cleared when that result arrives, by showLoading, and by refresh.
     */
    var loading = false

    private lateinit var adapter: MixedRecordAdapter

    private lateinit var layoutManager: WrapContentLinearLayoutManager

    private var frameCallback: LoadMoreFrameCallback? = null

    override fun createPresenter(): SubscriptionPresenter2 = SubscriptionPresenter2(fragmentContext).apply {
        attachView(this@HistoryListFragment)
    }

    override fun createBinding(layoutInflater: LayoutInflater) = SubscriptionListBinding.inflate(layoutInflater)

    override fun onInit() {
        super.onInit()
        hideLoading()
        LogUtils.i("onRevive mDate $date, mPageNo $pageNo")
        presenter?.loadData(date, pageNo)
    }

    /**
     * Clearing loading here means the next result replaces the list rather than being appended.
     */
    override fun showLoading() {
        super.showLoading()
        if (binding.c.isRefreshing) {
            binding.c.isRefreshing = false
        }
        loading = false
    }

    override fun onSubscriptionLoaded(result: SubscriptionVO): Boolean {
        LogUtils.w(result)
        if (result.totalRows > 0) {
            if (loading) {
                adapter.addSubscriptions(result.list)
                loading = false
            } else {
                adapter.setSubscriptions(result.list)
            }
            // 20 is taken as a full page: with 20 rows pageNo goes from 1 to 2 in the same month,
            // while 12 rows move date back a month at page 1, unless date has already reached min.
            if (result.list.size == 20) {
                pageNo++
            } else {
                val min = FormatUtils.shiftMonth(FormatUtils.getCurrentMonth(), dayRange)
                if (min >= date) {
                    hasMore = false
                    return true
                }
                pageNo = 1
                date = FormatUtils.getPreviousMonth(date)
            }
            // About 300 ms after a non-empty result, on a frame, the callback checks whether the
            // list still fits on screen; the early return above skips this once the walk has
            // ended.
            frameCallback = LoadMoreFrameCallback()
            Choreographer.getInstance().postFrameCallbackDelayed(frameCallback, 300L)
            return true
        }
        // An empty result while date is still after min steps one month back and reloads at once.
        // pageNo goes back to 1. Returning false marks that no data was shown.
        val min = FormatUtils.shiftMonth(FormatUtils.getCurrentMonth(), dayRange)
        if (min < date) {
            date = FormatUtils.getPreviousMonth(date)
            pageNo = 1
            presenter?.loadData(date, pageNo)
            return false
        } else {
            // With the range used up and nothing shown yet, an empty list is still set on the
            // adapter; otherwise hasMore is cleared only when date equals min and the page is
            // empty.
            if (adapter.isSubscriptionEmpty()) {
                adapter.setSubscriptions(mutableListOf())
            } else if (min == date && result.list.size == 0) {
                hasMore = false
            }
        }
        return true
    }

    override fun handleError(throwable: Throwable, returnCode: Int, message: String) {
        super.handleError(throwable, returnCode, message)
        Logger.e(throwable)
    }

    override fun onSubscribeSuccess(result: SubscribeVO) {
        MessageDialogBuilder(fragmentContext)
            .setMessageText(result.subHint)
            .setPositiveButton(R.string.v9)
            .create()
            .show()
        refresh()
    }

    /**
     * Resets every part of the cursor; with loading false, the first result replaces the current
     * list.
     */
    private fun refresh() {
        date = FormatUtils.getCurrentMonth()
        pageNo = 1
        hasMore = true
        loading = false
        LogUtils.i("refresh mDate $date mPageNo $pageNo")
        presenter?.loadData(date, pageNo)
    }

    override fun bindEvents() {
        adapter = MixedRecordAdapter(fragmentContext)
        layoutManager = WrapContentLinearLayoutManager(fragmentContext)
        binding.b.run {
            layoutManager = this@HistoryListFragment.layoutManager
            setHasFixedSize(true)
            adapter = this@HistoryListFragment.adapter
        }

        adapter.setReSubscribeListener(object : ValueCallback<Subscription> {
            override fun onValueSelected(data: Subscription) {
                presenter?.reSubscribe(data)
            }
        })

        binding.c.setOnRefreshListener { refresh() }

        binding.b.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                LogUtils.i("onScrolled dx $dx dy $dy")
                // Loads only on downward scrolls, when itemCount minus layoutManager.findLastVisibleItemPosition() is under
                // 5. The loading flag stops a second request while one is pending.
                if (dy > 0 && adapter.itemCount - layoutManager.findLastVisibleItemPosition() < 5) {
                    if (!loading && hasMore) {
                        loading = true
                        LogUtils.i("onScrolled mDate $date mPageNo $pageNo")
                        presenter?.loadData(date, pageNo)
                    }
                }
            }
        })
    }

    /**
     * Removes a pending callback so it cannot request data after the fragment is destroyed.
     */
    override fun onDestroy() {
        if (frameCallback != null) {
            Choreographer.getInstance().removeFrameCallback(frameCallback)
            frameCallback = null
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    // Requests the next page when the loaded items do not fill the list yet.
    inner class LoadMoreFrameCallback : Choreographer.FrameCallback {
        /**
         * When both the first and the last items are fully visible, the list cannot scroll, so the
         * scroll listener would never load more; the next page is requested here with loading set
         * so it gets appended.
         */
        override fun doFrame(frameTimeNanos: Long) {
            val lastPosition = layoutManager.findLastCompletelyVisibleItemPosition()
            if (lastPosition == adapter.itemCount - 1) {
                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    loading = true
                    LogUtils.i("doFrame mDate $date, mPageNo $pageNo")
                    presenter?.loadData(date, pageNo)
                }
            }
            // Dropping the reference keeps onDestroy from removing a callback that has already
            // run.
            frameCallback = null
        }
    }
}
