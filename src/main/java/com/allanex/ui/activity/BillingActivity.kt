/*
 * Shows a month's bills in a paged RecyclerView and loads them through the presenter's
 * loadBillList(date, nextPage). Three paths request pages. Picking a date or pulling to refresh
 * starts again from the first page, scrolling near the end asks for the next page, and a delayed
 * frame callback asks for more when the list is too short to scroll. Results arrive in showBills,
 * which either replaces or appends rows depending on mLoadingMore. It also updates the balance
 * texts and slides headerLayout in when the last row is fully visible and a cursor remains. All
 * paths share mHasMore, mLoadingMore and nextPage, and these must be reset together whenever the
 * query changes.
 */
package com.allanex.ui.activity

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.view.Choreographer
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.bill.adapter.CountryBillDelegate
import app.bill.adapter.DaysBillDelegate
import app.bill.adapter.PurchaseBillDelegate
import app.bill.adapter.SmsBillDelegate
import app.bill.adapter.TimeBillDelegate
import app.bill.adapter.TransactionTypeDelegate
import app.bill.adapter.TransferBillDelegate
import app.bill.adapter.TransferInBillDelegate
import app.bill.adapter.TransferOutBillDelegate
import app.binding.RefreshListBinding
import app.binding.ToolbarHeaderBinding
import bill.BillListView
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseMvpActivity
import com.allanex.been.BillVO
import com.allanex.been.ListVO
import com.allanex.mvpframework.presenter.BillListPresenter
import com.allanex.ui.adapter.BillAdapter
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.utils.SpacingItemDecoration
import com.allanex.widget.CustomPopupWindow
import com.allanex.widget.DatePickerDialog
import com.allanex.widget.WrapContentLinearLayoutManager
import wrapper.HeaderAndFooterWrapper
import textutils.TextUtils2

@SuppressLint("SetTextI18n")
class BillingActivity : BaseMvpActivity<BillListPresenter, RefreshListBinding>(), BillListView {
    /**
     * Month string shown in titleView and passed as the date of every load; it starts at the
     * current month.
     */
    private var mDate = FormatUtils.getCurrentMonth()
    /**
     * Paging cursor copied from each result; it is cleared to empty before any load that starts
     * from the first page.
     */
    private var nextPage = ""
    /**
     * One instance serves the RecyclerView and every position check, so the scroll listener,
     * showBills and the frame callback all read the same layout.
     */
    private val layoutManager = WrapContentLinearLayoutManager(this)

    /**
     * Holds the pending one-shot frame callback so onDestroy can cancel it.
     */
    private var frameCallback: PageFrameCallback? = null

    companion object {
        fun launch(context: FragmentActivity) {
            val intent = Intent(context, BillingActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Cleared when a page comes back short or without a cursor; while false, neither the scroll
     * trigger nor the frame trigger sends a request.
     */
    var mHasMore = true
    /**
     * True while an appended page is expected; showBills reads it to choose appendData over
     * setData, and it blocks duplicate scroll-triggered requests.
     */
    var mLoadingMore = false
    /**
     * Wrapped by mHeaderAndFooterWrapper, so change notifications and item counts go through the
     * wrapper.
     */
    val mAdapter: BillAdapter = BillAdapter(this, ArrayList())

    /**
     * Created lazily and reused; it moves headerLayout's translationY from the height measured at
     * creation to zero.
     */
    private var translateAnimator: ObjectAnimator? = null

    private lateinit var mHeaderAndFooterWrapper: HeaderAndFooterWrapper<Any>

    private lateinit var mToolbarMainTitleBar: ToolbarHeaderBinding

    override fun setupClickListeners() {
        super.setupClickListeners()
        // Choosing a date resets every paging field before loading, so the first result replaces
        // the list instead of being appended.
        mBinding.titleView.setOnClickListener {
            val datePickerDialog = DatePickerDialog(this, object : DatePickerDialog.OnDateSelectedListener {
                override fun onDateSelected(date: String) {
                    LogUtils.i("mDate $date")
                    mBinding.titleView.text = date
                    mDate = date
                    mHasMore = true
                    mLoadingMore = false
                    nextPage = ""
                    presenter?.loadBillList(mDate, nextPage)
                }
            }, mDate)
            CustomPopupWindow.show(datePickerDialog)
        }
        // Reloads the date shown in titleView from the first page; mLoadingMore is left unchanged
        // here.
        mBinding.swipeRefresh.setOnRefreshListener {
            mDate = mBinding.titleView.text.toString()
            nextPage = ""
            mHasMore = true
            LogUtils.i("mDate $mDate nextPage ")
            presenter?.loadBillList(mDate, nextPage)
        }
        mBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // 滑动状态变化时调用
                // newState: RecyclerView.SCROLL_STATE_IDLE（停止滚动）、RecyclerView.SCROLL_STATE_DRAGGING（拖动滚动）或 RecyclerView.SCROLL_STATE_SETTLING（惯性滚动）
                LogUtils.i("newState $newState")
                // 判断滚动状态为停止滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Completely visible rather than partly visible, so the header appears only
                    // once the last row is fully on screen.
                    val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    // 适配器中最后一项的位置
                    val itemCount = mHeaderAndFooterWrapper.itemCount - 1
                    LogUtils.i(lastVisibleItemPosition, itemCount)
                    // 判断是否滚动到底部
                    if (TextUtils2.isNotEmpty(nextPage) && lastVisibleItemPosition >= itemCount) {
                        LogUtils.i("滑动到底了")
                        // Read before forcing VISIBLE, so the slide plays only on the change from
                        // hidden to shown.
                        val wasHidden = mBinding.headerLayout.visibility != View.VISIBLE
                        mBinding.headerLayout.visibility = View.VISIBLE
                        if (translateAnimator == null) {
                            // For example, with a header 120 px tall the header starts 120 px down
                            // and slides up to 0 over 200 ms.
                            translateAnimator = ObjectAnimator.ofFloat(
                                mBinding.headerLayout, "translationY",
                                mBinding.headerLayout.height.toFloat(), 0f
                            )
                            translateAnimator?.duration = 200
                        }
                        // Runs only when no animation is in progress and the header was hidden
                        // before this event. Repeated idle events then do not restart it.
                        if (translateAnimator?.isRunning != true && wasHidden) {
                            translateAnimator?.start()
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // 在 RecyclerView 滑动时调用
                // dx 表示水平偏移量，dy 表示垂直偏移量
                LogUtils.i("onScrolled dx $dx dy $dy")
                // 判断滑动方向是向下滑动且滑动距离大于0
                if (dy > 0) {
                    // 获取适配器中项的总数
                    val itemCount = recyclerView.adapter?.itemCount ?: 0
                    // 距离列表末尾不足5项、未在加载且还有更多数据时加载下一页
                    if ((itemCount - layoutManager.findLastVisibleItemPosition() < 5) && !mLoadingMore && mHasMore) {
                        // Set before the request so further scroll events during the load are
                        // ignored and the result is appended. For example, with 25 items and last
                        // visible position 21, 25 - 21 = 4 < 5 triggers a load.
                        mLoadingMore = true
                        LogUtils.i("onScrolled mDate $mDate nextPage $nextPage")
                        presenter?.loadBillList(mDate, nextPage)
                    }
                }
            }
        })
        // The scroll listener reads this lateinit wrapper, so it must be assigned before any
        // scroll event arrives; it is set here in the same setup call.
        mHeaderAndFooterWrapper = HeaderAndFooterWrapper(mAdapter)
        val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // 设置 Header
        val headerView = inflater.inflate(R.layout.g0, null)
        mHeaderAndFooterWrapper.addHeaderView(headerView)
        // 设置适配器
        mBinding.recyclerView.adapter = mHeaderAndFooterWrapper
    }

    /**
     * Registers the row delegates that mAdapter renders with, and starts headerLayout as GONE so
     * its first appearance counts as hidden-to-shown.
     */
    override fun initViews() {
        super.initViews()
        backButton?.text = ResourceUtils.getStringById(R.string.sa)
        mToolbarMainTitleBar = mBinding.toolbarMainTitleBar
        mToolbarMainTitleBar.apply {
            menuButton.text = ResourceUtils.getStringById(R.string.N)
            menuButton.visibility = View.VISIBLE
        }
        mBinding.titleView.text = mDate
        mBinding.headerLayout.visibility = View.GONE
        mAdapter.addDelegate(PurchaseBillDelegate())
        mAdapter.addDelegate(TimeBillDelegate())
        mAdapter.addDelegate(TransferInBillDelegate())
        mAdapter.addDelegate(TransferBillDelegate())
        mAdapter.addDelegate(CountryBillDelegate())
        mAdapter.addDelegate(SmsBillDelegate())
        mAdapter.addDelegate(TransferOutBillDelegate())
        mAdapter.addDelegate(DaysBillDelegate())
        mAdapter.addDelegate(TransactionTypeDelegate())
        mBinding.recyclerView.setLayoutManager(layoutManager)
        mBinding.recyclerView.setHasFixedSize(true)
        mBinding.recyclerView.addItemDecoration(SpacingItemDecoration(this, 0, 1, ResourceUtils.getColorById(R.color.g)))
    }

    /**
     * Attaches this activity as the presenter's BillListView.
     */
    override fun createPresenter(): BillListPresenter {
        return BillListPresenter(this).apply {
            attachView(this@BillingActivity)
        }
    }

    override fun createBinding(layoutInflater: LayoutInflater): RefreshListBinding {
        return RefreshListBinding.inflate(layoutInflater)
    }

    /**
     * Hides any loading indicator and requests again with the current date and cursor.
     */
    override fun onReturnToForeground() {
        super.onReturnToForeground()
        hideLoading()
        LogUtils.i("onRevive mDate $mDate nextPage $nextPage")
        presenter?.loadBillList(mDate, nextPage)
    }

    /**
     * Stops the swipe indicator and clears mLoadingMore.
     */
    override fun showLoading() {
        super.showLoading()
        if (mBinding.swipeRefresh.isRefreshing()) {
            mBinding.swipeRefresh.setRefreshing(false)
        }
        mLoadingMore = false
    }

    /**
     * Applies one page. nextPage is stored first so every later check sees the new cursor. A
     * non-empty fresh page replaces the list, scrolls to the top and shows the first row's
     * afterBalance.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun showBills(result: ListVO<BillVO>) {
        LogUtils.w(result)
        mBinding.swipeRefresh.setRefreshing(false)
        nextPage = result.nextPage
        val isShowMore = result.list.isNotEmpty()
        if (isShowMore) {
            LogUtils.i("isShowMore $mLoadingMore")
            if (mLoadingMore) {
                mAdapter.appendData(result.list)
            } else {
                mAdapter.setData(result.list)
                mBinding.recyclerView.scrollToPosition(0)
                mBinding.firstTextView.visibility = View.VISIBLE
                mBinding.secondTextView.visibility = View.VISIBLE
                mBinding.firstTextView.text = FormatUtils.formatDollarAmount(
                    FormatUtils.formatFiveDecimalsFromString(result.list[0].afterBalance)
                )
            }
            // Pages are expected to hold 20 rows. A page of 13 clears mHasMore, while a page of
            // exactly 20 keeps it unless the cursor comes back empty.
            if (result.list.size != 20) {
                mHasMore = false
            }
            // With no cursor left the list is complete, so the last row's beforeBalance is shown
            // in thirdTextView.
            if (FormatUtils.isEmptyText(nextPage)) {
                mHasMore = false
                mBinding.thirdTextView.visibility = View.VISIBLE
                mBinding.thirdTextView.text = FormatUtils.formatDollarAmount(
                    FormatUtils.formatFiveDecimalsFromString(result.list[result.list.size - 1].beforeBalance)
                )
            } else {
                mBinding.thirdTextView.visibility = View.GONE
            }
            // Runs 300 ms later, after the new rows are laid out, to check whether the list still
            // fits on screen without scrolling.
            frameCallback = PageFrameCallback()
            Choreographer.getInstance().postFrameCallbackDelayed(frameCallback, 300L)
            mHeaderAndFooterWrapper.notifyDataSetChanged()
            // Same end-of-list test as the scroll listener. The animator is created inside post so
            // that headerLayout has been laid out and its height is known.
            if (TextUtils2.isNotEmpty(nextPage) && layoutManager.findLastCompletelyVisibleItemPosition() >= mHeaderAndFooterWrapper.itemCount - 1) {
                val wasHidden = mBinding.headerLayout.visibility != View.VISIBLE
                mBinding.headerLayout.visibility = View.VISIBLE
                mBinding.recyclerView.post {
                    if (translateAnimator == null) {
                        translateAnimator = ObjectAnimator.ofFloat(
                            mBinding.headerLayout, "translationY",
                            mBinding.headerLayout.height.toFloat(), 0f
                        )
                        translateAnimator?.duration = 200
                    }
                    if (translateAnimator?.isRunning != true && wasHidden) {
                        translateAnimator?.start()
                    }
                }
            } else {
                mBinding.headerLayout.visibility = View.GONE
            }
        } else {
            // An empty page during an append keeps the rows already shown; only a fresh load
            // clears the list and hides the balance texts.
            if (!mLoadingMore) {
                mAdapter.setData(result.list)
                mBinding.firstTextView.visibility = View.GONE
                mBinding.secondTextView.visibility = View.GONE
                mBinding.thirdTextView.visibility = View.GONE
            }
            mBinding.headerLayout.visibility = View.GONE
            mHeaderAndFooterWrapper.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        // Cancels a callback still pending so it never runs after the activity is destroyed.
        frameCallback?.let {
            Choreographer.getInstance().removeFrameCallback(it)
            frameCallback = null
        }
        super.onDestroy()
    }

    /**
     * One-shot check after a page is shown. When the first and last items are both fully visible,
     * the list cannot scroll, so no scroll event would trigger paging. In that case it requests
     * the next page directly.
     */
    inner class PageFrameCallback : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            val adapter = mBinding.recyclerView.adapter!!
            if (mHasMore &&
                layoutManager.findLastCompletelyVisibleItemPosition() == adapter.itemCount - 1 &&
                layoutManager.findFirstCompletelyVisibleItemPosition() == 0
            ) {
                mLoadingMore = true
                LogUtils.i("doFrame mDate $mDate nextPage $nextPage")
                presenter?.loadBillList(mDate, nextPage)
            }
            // Cleared so onDestroy does not try to remove a callback that has already run.
            frameCallback = null
        }
    }

}
