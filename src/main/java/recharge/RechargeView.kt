/*
 * Drives a recharge screen through a view binding: six fixed amount buttons are filled from the
 * product list, and tapping one asks the presenter to start a purchase and, if it agrees, moves
 * the highlight from the previous button to the new one. The binding must be set through
 * bindViewBinding before any other method touches mBinding. selectedPosition is the state shared
 * between selection calls. When a payment starts, the toolbar is restyled and a nested adapter
 * lists the cached payment methods, each opening its filled-in URL in a web page or first sending
 * the user to registration.
 */
package recharge

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.binding.DetailPageBinding2
import app.binding.ToolbarHeaderBinding
import com.blankj.utilcode.util.LogUtils
import com.coorchice.library.SuperTextView
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.been.GoogleRechargeVO
import com.allanex.been.PaymentMethod
import com.allanex.been.Prodlist
import com.allanex.greendao.entry.UserSession
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.presenter.RechargePresenter
import com.allanex.ui.activity.CheckHistoryListActivity
import com.allanex.ui.activity.RegisterActivity
import com.allanex.ui.adapter.RippleRevealAdjuster
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.utils.WebLauncher
import com.allanex.widget.WrapContentLinearLayoutManager
import adapter.BaseRecyclerAdapter
import adapter.BaseViewHolder
import kotlin.math.min
import mvp.view.GoogleRechargeView

class RechargeView(
    private val activity: BaseActivity,
    private val presenter: RechargePresenter?
) : GoogleRechargeView<DetailPageBinding2> {
    /**
     * Set only in bindViewBinding; because it is lateinit, reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: DetailPageBinding2
    /**
     * Index 0 to 5 of the highlighted amount button, or -1 while no purchase has been accepted.
     */
    private var selectedPosition = -1
    /**
     * Gives the status button a ripple adjuster and makes it open the payment history list;
     * setting the click listener replaces any earlier one.
     */
    override fun hideLoading() {
        mBinding.statusButton.addAdjuster(
            RippleRevealAdjuster(
                ResourceUtils.getColorById(
                    R.color.w
                )
            )
        )
        mBinding.statusButton.setOnClickListener { view: View ->
            CheckHistoryListActivity.start(
                activity,
                CheckHistoryListActivity.HistoryType.Payment,
                11
            )
        }
    }

    /**
     * Maps positions 0 to 5 onto the six recharge buttons in order, so position 3 returns
     * recharge20; any other position throws IllegalStateException, so callers must stay within
     * 0..5.
     */
    fun getRechargeView(position: Int): SuperTextView {
        var rechargeView: SuperTextView? = null
        when (position) {
            0 -> rechargeView = mBinding.recharge1
            1 -> rechargeView = mBinding.recharge5
            2 -> rechargeView = mBinding.recharge10
            3 -> rechargeView = mBinding.recharge20
            4 -> rechargeView = mBinding.recharge50
            5 -> rechargeView = mBinding.recharge100
        }
        if (rechargeView == null) {
            throw IllegalStateException("selectRecharge not found position: $position")
        }
        return rechargeView
    }

    private fun selectRecharge(position: Int) {
        // The presenter decides whether the purchase starts; only when it returns true does the
        // highlight move, so a refused tap leaves the previous selection shown.
        if (presenter?.startPurchase(position)!!) {
            // On the first accepted tap there is no previous button to reset.
            if (selectedPosition != -1) {
                // If the same position is tapped again, the same view is reset and then
                // highlighted again, ending highlighted.
                val old: SuperTextView = getRechargeView(selectedPosition)
                old.setShowState(false)
                old.setStrokeColor(ResourceUtils.getColorById(R.color.o))
                old.setTextColor(ResourceUtils.getColorById(R.color.p))
            }
            val tview = getRechargeView(position)
            tview.setShowState(true)
            tview.setStrokeColor(ResourceUtils.getColorById(R.color.B))
            tview.setTextColor(ResourceUtils.getColorById(R.color.V))
            selectedPosition = position
        }
    }

    /**
     * Splits the text at its first newline: the part before it gets one absolute size, and the
     * newline plus everything after it gets the other. The text must contain a newline;
     * showProducts only calls this after joining title and subtitle with one. Example: "10\nbonus"
     * sizes "10" with R.dimen.j and "\nbonus" with R.dimen.d.
     */
    private fun buildSpannableTitle(t: String): SpannableString {
        val string1 = SpannableString(t)
        val i = t.indexOf("\n")
        string1.setSpan(
            AbsoluteSizeSpan(ResourceUtils.getDimenPixelSize(R.dimen.j)),
            0,
            i,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        string1.setSpan(
            AbsoluteSizeSpan(ResourceUtils.getDimenPixelSize(R.dimen.d)),
            i,
            t.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return string1
    }

    /**
     * Fills at most six buttons, one per product in list order; products past the sixth are
     * ignored, and buttons past the end of the list keep their earlier text and listener.
     */
    override fun showProducts(result: List<Prodlist>) {
        // One adjuster instance is shared by every button filled in this loop.
        val rippleRevealAdjuster =
            RippleRevealAdjuster(ResourceUtils.getColorById(R.color.w))
        for (i in 0 until min(6, result.size)) {
            val show = result[i]
            val detail = show.descs
            val rechargeView = getRechargeView(i)
            // With an empty subtitle only the title is shown; otherwise the title and subtitle go
            // on two lines, each with its own size.
            if (FormatUtils.isEmptyText(detail.subTitle)) {
                rechargeView.setText(detail.title)
            } else {
                rechargeView.setText(buildSpannableTitle(detail.title + "\n" + detail.subTitle))
            }
            rechargeView.addAdjuster(rippleRevealAdjuster)
            // The lambda captures the loop index, so each button selects its own position.
            rechargeView.setOnClickListener { view: View? -> selectRecharge(i) }
        }
    }

    override fun createBinding(layoutInflater: LayoutInflater): DetailPageBinding2 {
        return DetailPageBinding2.inflate(layoutInflater)
    }

    override fun bindViewBinding(viewBinding: DetailPageBinding2) {
        mBinding = viewBinding
    }

    /**
     * Applies the same drawable width and height to all six buttons.
     */
    override fun onSizeChanged(width: Float, height: Float) {
        for (i in 0..5) {
            val rechargeView = getRechargeView(i)
            rechargeView.setDrawableWidth(width)
            rechargeView.setDrawableHeight(height)
        }
    }

    /**
     * Formats the after-credit amount string to five decimals, then as a dollar amount, and shows
     * the result in the title text.
     */
    override fun showRechargeResult(result: GoogleRechargeVO?) {
        mBinding.titleText.text = FormatUtils.formatDollarAmount(
            FormatUtils.formatFiveDecimalsFromString(
                result?.aftercredit!!
            )
        )
    }

    /**
     * Binds each payment method to a row holding a title button and an icon; the owning
     * RechargeView supplies the activity used to launch screens.
     */
    class PaymentMethodAdapter(
        list: List<PaymentMethod>,
        private val rechargeView: RechargeView,
        activity: BaseActivity,
        layoutId: Int
    ) : BaseRecyclerAdapter<PaymentMethod>(activity, layoutId, list) {
        override fun convert(holder: BaseViewHolder, t: PaymentMethod, position: Int) {
            LogUtils.w(t)
            val titleButton = holder.getView(R.id.C7) as SuperTextView
            titleButton.addAdjuster(
                RippleRevealAdjuster(
                    ResourceUtils.getColorById(
                        R.color.w
                    )
                )
            )
            titleButton.setText(t.title)
            val titleImage = holder.getView(R.id.r2) as ImageView
            // Only etherPay rows set the icon's width and height here, both from the same
            // dimension.
            if (t.type == "etherPay") {
                val layoutParams = titleImage.getLayoutParams() as RelativeLayout.LayoutParams
                layoutParams.width = ResourceUtils.getDimenPixelSize(R.dimen.G)
                layoutParams.height = ResourceUtils.getDimenPixelSize(R.dimen.G)
                titleImage.setLayoutParams(layoutParams)
            }
            val type: String = t.type
            // Matching on the type is exact and case-sensitive; any type not listed, such as
            // "Alipay", gets the R.mipmap.B1 icon.
            var id = 0
            if ("alipay" == type) {
                id = R.mipmap.k1
            } else if ("UnionPay" == type) {
                id = R.mipmap.c2
            } else if ("wechatpay" == type) {
                id = R.mipmap.f2
            } else if ("crypto" == type) {
                id = R.mipmap.A1
            } else if ("paypal" == type) {
                id = R.mipmap.Q1
            } else if ("etherPay" == type) {
                id = R.mipmap.J1
            } else {
                id = R.mipmap.B1
            }
            PingMeApplication.getInstance().imageLoader.loadResource(id, titleImage)
            // The session is read when the button is clicked, so the URL uses the call pin current
            // at that moment.
            titleButton.setOnClickListener { view: View? ->
                val userInfo: UserSession =
                    PingMeApplication.getInstance().userSessionManager.getSession()
                // Fill the user's call pin and the escaped ampersand into the payment URL
                val url = t.url.replace("((id))", userInfo.callpin)
                    .replace("((and))", "&")
                // Methods that need a phone send users without one to registration instead of the
                // page; all other cases open the URL directly.
                if (t.needSetPhone) {
                    if (TextUtils.isEmpty(userInfo.phone)) {
                        RegisterActivity.start(
                            rechargeView.activity,
                            ResourceUtils.getStringById(R.string.sa),
                            false,
                            true
                        )
                    } else {
                        WebLauncher.open(rechargeView.activity, url, t.title, "")
                    }
                } else {
                    WebLauncher.open(rechargeView.activity, url, t.title, "")
                }
            }
        }
    }

    /**
     * Errors overwrite the title text, the same field that showRechargeResult uses for the amount.
     */
    override fun showError(result: String) {
        mBinding.titleText.text = result
    }

    /**
     * Restyles the toolbar title, swaps the adjuster at index 0 for a fresh ripple, and lists the
     * cached payment methods.
     */
    override fun onPaymentStart() {
        val p: ToolbarHeaderBinding = mBinding.toolbarMainTitleBar
        p.titleView.setTextColor(ResourceUtils.getColorById(R.color.V))
        p.titleView.setDrawableTint(ResourceUtils.getColorById(R.color.V))
        p.titleView.text = ResourceUtils.getStringById(R.string.sa)
        p.titleView.removeAdjuster(0)
        p.titleView.addAdjuster(
            RippleRevealAdjuster(
                ResourceUtils.getColorById(
                    R.color.w
                )
            )
        )
        val paymentMethods = PingMeApplication.getInstance()
            .cacheDaoManager.config.getPaymentMethods()
        LogUtils.w(paymentMethods)
        // A new layout manager and adapter are set on every call, so the list reflects the cache
        // as it is at that moment.
        mBinding.listView.setLayoutManager(WrapContentLinearLayoutManager(activity))
        mBinding.listView.setAdapter(
            PaymentMethodAdapter(
                paymentMethods,
                this,
                activity,
                R.layout.m1
            )
        )
        // The count and time texts are shown only when there is at least one payment method.
        if (paymentMethods.isEmpty()) {
            mBinding.countText.visibility = View.GONE
            mBinding.timeText.visibility = View.GONE
        } else {
            mBinding.countText.visibility = View.VISIBLE
            mBinding.timeText.visibility = View.VISIBLE
        }
        mBinding.detailLayout.setBackgroundResource(R.mipmap.F)
        mBinding.dateText.setVisibility(View.GONE)
        mBinding.infoLayout.setVisibility(View.GONE)
    }

    /**
     * Passes the first recharge button to the presenter's reportViewSize; with no presenter,
     * nothing happens.
     */
    override fun onPaymentEnd() {
        if (presenter != null) {
            presenter.reportViewSize(mBinding.recharge1)
        }
    }
}
