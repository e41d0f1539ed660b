/*
 * A recharge screen that hands its layout and UI work to a GoogleRechargeView strategy, so the
 * binding type B is whatever that strategy inflates. strategy is lateinit, so onPreInit must have
 * set it before createBinding and initViews use it; initViews then passes the inflated binding
 * back to it. Presenter callbacks for products, balance and recharge results are forwarded to the
 * strategy, and loaded product ids are also passed to BillingManager. The companion start shows a
 * register prompt to logged-out users instead of opening the screen.
 */
package com.allanex.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.LogUtils
import com.allanex.base.BaseMvpActivity
import com.allanex.been.GoogleRechargeVO
import com.allanex.been.PaymentMethod
import com.allanex.been.Prodlist
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.presenter.RechargePresenter
import mvpview.RechargeView
import com.allanex.service.BillingManager
import com.allanex.utils.FormatUtils
import com.allanex.widget.RegisterPromptDialog
import mvp.view.GoogleRechargeView

@SuppressLint("SetTextI18n")
class RechargeActivity<B: ViewBinding> : BaseMvpActivity<RechargePresenter, B>(), RechargeView {

    private lateinit var strategy: GoogleRechargeView<B>

    override fun createPresenter(): RechargePresenter {
        val presenter = RechargePresenter(this)
        presenter.attachView(this)
        return presenter
    }

    override fun onPreInit() {
        super.onPreInit()
        // The cast is unchecked, so nothing here verifies that the strategy's binding type matches
        // B.
        @Suppress("UNCHECKED_CAST")
        strategy = recharge.RechargeView(this, presenter) as GoogleRechargeView<B>
    }

    override fun createBinding(layoutInflater: LayoutInflater): B {
        return strategy.createBinding(layoutInflater)
    }

    override fun requiresBundle(): Boolean = true

    override fun initViews() {
        super.initViews()
        strategy.bindViewBinding(binding)
    }

    override fun setupClickListeners() {
        super.setupClickListeners()
        strategy.hideLoading()
    }

    override fun onViewReady() {
        // The strategy is put into its payment-start state before products are requested.
        strategy.onPaymentStart()
        presenter?.reloadProducts()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 254 is used both by this screen's start and by PlanDetailActivity.start, so
        // returning from either one re-queries the balance.
        if (requestCode == 254) {
            presenter?.checkBalance()
        }
    }

    override fun onSizeChanged(width: Float, height: Float) {
        strategy.onSizeChanged(width, height)
    }

    override fun onReturnToForeground() {
        super.onReturnToForeground()
        val user = PingMeApplication.mApp.userSessionManager.queryUser()
        // The balance shown is the cached user's balance2, formatted to five decimals and then as
        // a dollar amount; checkBalance then asks for a fresh value.
        strategy.showError(FormatUtils.formatDollarAmount(FormatUtils.formatFiveDecimalsFromString(user.balance2)))
        presenter?.checkBalance()
        strategy.onPaymentEnd()
    }

    override fun onBackPressed() {
        // This undoes the registerReceiver call made in onProductsLoaded before leaving via back.
        presenter?.unregisterReceiver()
        super.onBackPressed()
    }

    override fun onBalanceQueried(result: String) {
        LogUtils.i("查询电话余额成功 $result")
        val user = PingMeApplication.mApp.userSessionManager.queryUser()
        strategy.showError(FormatUtils.formatDollarAmount(FormatUtils.formatFiveDecimalsFromString(user.balance2)))
    }

    override fun onProductsLoaded(result: List<Prodlist>) {
        LogUtils.w(result)
        val productIds = ArrayList<String>()
        for (item in result) {
            productIds.add(item.pid)
        }
        presenter?.registerReceiver()
        // BillingManager is reset before the new SKU list is loaded, and the strategy shows the
        // products in parallel.
        BillingManager.getInstance().reset()
        BillingManager.getInstance().loadSkuList(productIds)
        strategy.showProducts(result)
    }

    override fun onPaymentMethods(list: List<PaymentMethod>) {

    }

    override fun onGoogleRechargeResult(result: GoogleRechargeVO?) {
        strategy.showRechargeResult(result)
    }

    override fun handleError(throwable: Throwable, returnCode: Int, message: String) {
        LogUtils.e(throwable)
    }

    companion object {

        /**
         * launch simply delegates to start.
         */
        fun launch(activity: Activity, from: String) = start(activity, from)

        fun start(activity: Activity, from: String) {
            // For a logged-out user, only the dialog is shown and no activity is started.
            if (!PingMeApplication.mApp.userSessionManager.isLoggedIn()) {
                RegisterPromptDialog(activity, from).showDialog()
            } else {
                val intent = Intent(activity, RechargeActivity::class.java)
                val bundle = Bundle()
                // The caller's origin is passed under "-From-"; requiresBundle returning true
                // relies on this bundle being present.
                bundle.putString("-From-", from)
                intent.putExtras(bundle)
                activity.startActivityForResult(intent, 254)
            }
        }
    }
}
