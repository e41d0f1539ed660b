/*
 * Shows a paged verification history in a RecyclerView, reading backwards one month at a time.
 * Paging state lives in ym (the month being read), nextPage (the cursor within that month),
 * hasMore and loadingMore, and every request goes through presenter.loadData(ym, nextPage).
 * Results arrive in onVerificationPhones, which appends or replaces adapter rows and advances the
 * cursor or the month. It may also schedule a ScrollFrameCallback that keeps loading while the
 * list does not fill the screen. Swipe-to-refresh and a finished resubscribe reset all paging
 * state through reloadHistory.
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
import com.allanex.been.SubscribeVO
import com.allanex.been.VerificationPhoneVO
import com.allanex.mvpframework.presenter.AbstractCallPresenter
import com.allanex.mvpframework.presenter.VerifyPhonePresenter
import com.allanex.ui.adapter.MixedRecordAdapter
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.WrapContentLinearLayoutManager
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import app.binding.RecyclerWithPanelBinding
import app.binding.ToolbarHeaderBinding
import mvpview.CallPresenterView
import org.apache.commons.lang3.StringUtils

class CheckHistoryListNewActivity : BaseMvpActivity<AbstractCallPresenter, RecyclerWithPanelBinding>(), CallPresenterView {

    /**
     * Pending frame callback, kept so onDestroy can cancel it; it is set back to null once the
     * callback runs.
     */
    private var scrollFrameCallback: ScrollFrameCallback? = null
    /**
     * True while a load-more request is outstanding; the scroll listener skips new requests while
     * it is set, and onVerificationPhones appends rows instead of replacing them.
     */
    var loadingMore = false

    enum class Type {
        Verification
    }

    override fun requiresBundle(): Boolean {
        return true
    }

    companion object Launcher {
        /**
         * The type travels in the extras under "-history_type-", which createPresenter reads back;
         * the activity is started for a result with request code 254.
         */
        fun launch(activity: Activity, type: Type) {
            val intent = Intent(activity, CheckHistoryListNewActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("-history_type-", type)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 254)
        }
    }

    private lateinit var mToolbarMainTitleBar: ToolbarHeaderBinding
    private var historyType: Type = Type.Verification
    private lateinit var mAdapter: MixedRecordAdapter
    lateinit var mLayoutManager: WrapContentLinearLayoutManager
    /**
     * Month currently being paged; it starts at the current month and only moves backwards through
     * getPreviousMonth.
     */
    var ym = FormatUtils.getCurrentMonth()
        private set
    /**
     * Cursor within ym; empty means the start of the month.
     */
    var nextPage = ""
        private set
    var hasMore = true
        private set
    /**
     * Passed to shiftMonth with the current month to get the oldest month paging may reach.
     */
    private val monthOffset = 5

    override fun createPresenter(): AbstractCallPresenter {
        // Reads the type written by launch; a missing or non-Type value makes this cast throw.
        historyType = requireBundle().getSerializable("-history_type-") as Type
        return when (historyType) {
            Type.Verification -> {
                val presenter = VerifyPhonePresenter(this)
                presenter.attachView(this)
                presenter
            }
        }
    }

    override fun createBinding(layoutInflater: LayoutInflater): RecyclerWithPanelBinding {
        return RecyclerWithPanelBinding.inflate(layoutInflater)
    }

    override fun setupClickListeners() {
        super.setupClickListeners()
        mBinding.swipeRefresh.setOnRefreshListener { reloadHistory() }
        mBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                LogUtils.i("onScrolled dx $dx dy $dy")
                // Only downward scrolls can reach the end, so other scroll events are ignored.
                if (dy > 0) {
                    //判断是否滚动到底部
                    val lastVisibleItem: Int = mLayoutManager.findLastVisibleItemPosition()
                    val totalItemCount = mAdapter.getItemCount()
                    // Prefetches when fewer than five items remain past the last visible one: with
                    // 20 items and last visible index 16, 20 - 16 = 4 triggers a load, while index
                    // 15 gives 5 and does not.
                    if (totalItemCount - lastVisibleItem < 5) {
                        if (!loadingMore) {
                            if (hasMore) {
                                // Set before the request so later scroll events during the same
                                // load do not ask for the page again, and so the response is
                                // appended.
                                loadingMore = true
                                LogUtils.i("onScrolled ym $ym nextPage $nextPage")
                                presenter?.loadData(ym, nextPage)
                            }
                        }
                    }
                }

            }
        })
    }

    override fun initViews() {
        super.initViews()
        mToolbarMainTitleBar = mBinding.toolbarMainTitleBar
        mToolbarMainTitleBar.menuButton.visibility = View.VISIBLE

        mAdapter = MixedRecordAdapter(this)
        mLayoutManager = WrapContentLinearLayoutManager(this)
        mBinding.recyclerView.setLayoutManager(mLayoutManager)
        mBinding.recyclerView.setHasFixedSize(true)
        mBinding.recyclerView.setAdapter(mAdapter)

        when (historyType) {
            Type.Verification -> {
                mToolbarMainTitleBar.menuButton.text = ResourceUtils.getStringById(R.string.W7)
                getBackButton()?.text = ""
                mAdapter.setReVerificationListener {
                    val p = presenter
                    if (p is VerifyPhonePresenter) {
                        // Hides the loading state, then asks the presenter to resubscribe the
                        // tapped entry; the outcome comes back in onSubscribeResult.
                        hideLoading()
                        p.resubscribePhone(it)
                    }
                }
            }
        }
    }

    override fun onReturnToForeground() {
        super.onReturnToForeground()
        hideLoading()
        LogUtils.i("onRevive ym $ym nextPage $nextPage")
        // Requests the page at the stored ym and nextPage without resetting them, unlike
        // reloadHistory.
        presenter?.loadData(ym, nextPage)
    }

    // Loads the next page once the list still ends on screen after new items were shown.
    inner class ScrollFrameCallback : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            val first = mLayoutManager.findLastCompletelyVisibleItemPosition()
            val last = mAdapter.getItemCount() - 1
            // Both the last and the first item are fully visible, so the whole list fits on screen
            // and no scroll could reach the prefetch threshold; the next page is requested
            // directly instead.
            if (first == last && mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                loadingMore = true
                LogUtils.i("doFrame ym $ym nextPage $nextPage")
                presenter?.loadData(ym, nextPage)
            }
            // Cleared after running so onDestroy does not try to remove a callback that has
            // already fired.
            scrollFrameCallback = null
        }
    }

    override fun onVerificationPhones(result: VerificationPhoneVO): Boolean {
        LogUtils.w(result)
        // A non-empty page is appended if it answers a load-more request; otherwise it replaces
        // the list, as after a refresh or a return to the foreground.
        if (result.list.size > 0) {
            if (loadingMore) {
                mAdapter.addVerificationPhones(result.list)
                loadingMore = false
            } else {
                mAdapter.setVerificationPhones(result.list)
            }
            // When StringUtils.isNotEmpty accepts the returned cursor, paging stays in the same
            // month and the next request continues from that cursor.
            if (StringUtils.isNotEmpty(result.nextPage)) {
                nextPage = result.nextPage
            } else {
                // Month exhausted: step back one month unless the oldest allowed month is reached
                if (FormatUtils.shiftMonth(
                                FormatUtils.getCurrentMonth(),
                                monthOffset) < ym) {
                    nextPage = ""
                    // Moves to the previous month and restarts its cursor; the request for it
                    // comes later from scrolling or the frame callback.
                    ym = FormatUtils.getPreviousMonth(ym)
                } else {
                    // The oldest allowed month is finished, so paging stops, and returning here
                    // skips scheduling the frame callback.
                    hasMore = false
                    return true
                }
            }

            // After a 300 ms delay, checks whether the list still fits the screen with the new
            // rows and, if so, loads more.
            scrollFrameCallback = ScrollFrameCallback()
            Choreographer.getInstance()
                    .postFrameCallbackDelayed(scrollFrameCallback, 300)
        } else if (FormatUtils.shiftMonth(
                        FormatUtils.getCurrentMonth(), monthOffset) < ym) {
            // An empty page for a month newer than the limit moves to the previous month and
            // requests it at once; this is the only path that returns false.
            nextPage = ""
            ym = FormatUtils.getPreviousMonth(ym)
            LogUtils.i("ym $ym, nextPage $nextPage")
            presenter?.loadData(ym, nextPage)
            return false
        } else {
            // An empty page at the limit month: an empty adapter still gets an empty list set, and
            // otherwise paging stops when ym equals the limit month.
            if (mAdapter.isVerificationPhoneEmpty()) {
                mAdapter.setVerificationPhones(ArrayList())
            } else {
                if (FormatUtils.shiftMonth(FormatUtils.getCurrentMonth(),
                                monthOffset) == ym && result.list.size == 0) {
                    hasMore = false
                }
            }
        }
        return true
    }

    override fun showLoading() {
        super.showLoading()
        if (mBinding.swipeRefresh.isRefreshing()) {
            mBinding.swipeRefresh.setRefreshing(false)
        }
        // Resetting loadingMore lets the next scroll near the end request again, and makes a later
        // response replace rows rather than append them.
        loadingMore = false
    }

    override fun onDestroy() {
        // Removes a pending callback so it cannot run against this activity after destruction.
        scrollFrameCallback?.let {
            Choreographer.getInstance().removeFrameCallback(it)
            scrollFrameCallback = null
        }
        super.onDestroy()
    }

    override fun onSubscribeResult(result: SubscribeVO) {
        MessageDialogBuilder(this)
                .setMessageText(result.subHint)
                .setPositiveButton(R.string.v9)
                .create()
                .show()
        // Restarts paging from the current month, so the list is fetched again from the top.
        reloadHistory()
    }

    private fun reloadHistory() {
        // Resets every paging field to its starting value before the first request; with
        // loadingMore false, the response replaces the adapter contents.
        ym = FormatUtils.getCurrentMonth()
        nextPage = ""
        hasMore = true
        loadingMore = false
        LogUtils.i("load ym $ym nextPage $nextPage")
        presenter?.loadData(ym, nextPage)
    }
}
