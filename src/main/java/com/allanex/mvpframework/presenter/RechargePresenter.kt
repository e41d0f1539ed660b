/*
 * Presenter for a recharge screen that loads products and balance through PaymentModel, creates an
 * order before handing a product to BillingManager, and reacts to recharge results sent as local
 * broadcasts. Requests run through the activity's subscribe helpers and report back to the
 * attached RechargeView. startPurchase shows loading and hides it once the order request emits.
 * The receiver, active between registerReceiver and unregisterReceiver, also hides loading on each
 * of its three actions. After a success or no-success result it reloads products when the cached
 * needRefreshProdList setting is true.
 */
package com.allanex.mvpframework.presenter

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Parcelable
import android.view.Choreographer
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.been.GoogleRechargeVO
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.model.PaymentModel
import com.allanex.service.BillingManager
import com.allanex.utils.FormatUtils
import com.allanex.utils.ProfileDialogHelper
import com.allanex.utils.ResourceUtils
import com.allanex.widget.customDialogBuilder.CustomDialogBuilder
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import exceptions.NewMessageException as ApiException2
import mvpview.RechargeView

@SuppressLint("CheckResult")
class RechargePresenter(activity: BaseActivity) : Presenter<RechargeView>(activity) {
    private val model = PaymentModel()

    private val rechargeStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!isViewAttached) {
                return//已解绑无需回调
            }
            // The filter built in registerReceiver admits only these three actions, so action is
            // non-null here.
            when (intent.action!!) {

                "com.allanex.service.RECHARGE_SUCCESS" -> {
                    view?.hideLoading()

                    // The product reload starts before the result is shown; it runs for success
                    // and no-success results but never for failures.
                    if (PingMeApplication.instance.cacheDaoManager.settings.needRefreshProdList) {
                        reloadProducts()
                    }

                    // Throws if the broadcast lacks a GoogleRechargeVO under "result".
                    val googleRechargeVO = intent.getParcelableExtra<Parcelable>("result")!! as GoogleRechargeVO
                    view?.showRechargeResult(googleRechargeVO)


                    val message = String.format(
                            ResourceUtils.getStringById(R.string.Sa),
                            googleRechargeVO.amount, googleRechargeVO.gift, FormatUtils.formatTwoDecimalsFromString(googleRechargeVO.aftercredit))


                    MessageDialogBuilder(activity)
                            .setTitle(ResourceUtils.getStringById(R.string.nb))
                            .setMessageText(message)
                            .setPositiveButton(DialogInterface.OnClickListener { dialog, which ->
                                dialog.dismiss()
                            })
                            .create().show()

                }

                "com.allanex.service.RECHARGE_NO_SUCCESS" -> {

                    view?.hideLoading()
                    if (PingMeApplication.instance.cacheDaoManager.settings.needRefreshProdList) {
                        reloadProducts()
                    }

                }

                "com.allanex.service.RECHARGE_FAIL" -> {
                    view?.hideLoading()
                }
            }
        }
    }

    /**
     * Error path of the order request in startPurchase: clears the loading indicator and passes
     * the error to the view.
     */
    private fun handleRechargeError(throwable: Throwable) {
        view?.hideLoading()

        view?.onError(throwable)
    }

    /**
     * Has no attach check and no loading indicator; products reach the view through showProducts
     * and errors through handleProductsError.
     */
    fun reloadProducts() {
        activity.subscribeDefault("reHandShaking",
                model.getProducts(),
                onNext = {
                    view?.showProducts(it)
                }, onError = this::handleProductsError)
    }

    private fun handleProductsError(throwable: Throwable) {
        view?.onError(throwable)
        // Errors of the type imported as ApiException2 additionally open a dialog through
        // ProfileDialogHelper, after the view has already been told.
        if (throwable is ApiException2) {
            ProfileDialogHelper.showNewMessageDialog(activity,throwable)
        }
    }

    fun registerReceiver() {
        val rechargeFilter = IntentFilter()
        rechargeFilter.addAction("com.allanex.service.RECHARGE_SUCCESS")
        rechargeFilter.addAction("com.allanex.service.RECHARGE_NO_SUCCESS")
        rechargeFilter.addAction("com.allanex.service.RECHARGE_FAIL")
        LocalBroadcastManager.getInstance(activity).registerReceiver(rechargeStateReceiver, rechargeFilter)
    }

    /**
     * Both result paths hide the loading indicator; unlike in PingMeRechargePresenter, errors
     * reach the view rather than only the log.
     */
    fun checkBalance() {
        if (!isViewAttached) {
            return
        }
        view?.showLoading()
        activity.subscribeDefault("checkBalance",
                model.getFormattedPrice(),
                onNext = {
                    view?.hideLoading()
                    view?.showBalance(it)
                }, onError = this::handleBalanceError)
    }

    private fun handleBalanceError(throwable: Throwable) {
        view?.hideLoading()
        view?.onError(throwable)
    }

    /**
     * The parameter shadows the presenter's view property, which is why the report uses this.view.
     * While either measured dimension is zero and the presenter stays attached, it reposts itself
     * each frame; a width of 320 with height 0 triggers another frame.
     */
    fun reportViewSize(view: View) {
        if(!isViewAttached)
            return

        if (view.measuredWidth != 0 && view.measuredHeight != 0) {
            this.view?.showViewSize(view.measuredWidth, view.measuredHeight)
        } else {
            // Not measured yet, retry on the next frame
            Choreographer.getInstance().postFrameCallback { l -> reportViewSize(view) }
        }
    }

    fun unregisterReceiver() {
        try {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(rechargeStateReceiver)
        } catch (throwable: Throwable) {
            LogUtils.e(throwable)
        }
    }

    /**
     * Returns true only when billing is available and the position has SkuDetails. The order for
     * that sku is created first, and the billing flow is launched only after the order request
     * emits; an order error goes through handleRechargeError. Otherwise a dialog opens and false
     * is returned.
     */
    fun startPurchase(position:Int) :Boolean {
        val manager = BillingManager.instance
        val skuDetails = manager.getSkuDetails(position)
        val available = manager.isAvailable

        return if (available && skuDetails != null) {
            view?.showLoading()
            val sku = skuDetails.sku
            activity.subscribeAutoReset(
                    "ifAllowPurchase",
                    model.createOrder(sku),
                    onNext = {
                        view?.hideLoading()
                        BillingManager.instance.launchBillingFlow(activity, skuDetails)
                    },
                    onError = this::handleRechargeError,
                    clearSubscription = true
            )

            true
        } else {
            CustomDialogBuilder(activity)
                    .setIcon(R.mipmap.D1)
                    .setMessageRes(R.string.Y3)
                    .setPositiveButton(null)
                    .create().show()

            false
        }
    }
}
