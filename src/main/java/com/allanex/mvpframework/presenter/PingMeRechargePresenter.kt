/*
 * Presenter for a recharge screen that reads the balance and payment methods through PaymentModel,
 * starts a purchase through BillingManager, and reacts to recharge results sent as local
 * broadcasts. Each request runs through activity.subscribeDefault between showLoading and
 * hideLoading on the attached RechargeView. A purchase started by startPurchase leaves the loading
 * indicator up. It is cleared only when the receiver gets one of its three recharge actions, so
 * registerReceiver must run before a purchase and unregisterReceiver should balance it. View calls
 * are null-safe, so results that arrive with no view do nothing to the screen.
 */
package com.allanex.mvpframework.presenter

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Parcelable
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.been.GoogleRechargeVO
import com.allanex.mvpframework.model.PaymentModel
import com.allanex.service.BillingManager
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.customDialogBuilder.CustomDialogBuilder
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import mvpview.RechargeView

@SuppressLint("CheckResult")
class PingMeRechargePresenter(activity: BaseActivity) : Presenter<RechargeView>(activity) {
    /**
     * One PaymentModel per presenter supplies the observables for the balance and payment-method
     * requests.
     */
    private val model = PaymentModel()

    /**
     * Only the three actions added in registerReceiver reach this receiver, so the non-null
     * assertion on intent.action holds.
     */
    private val rechargeStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!isViewAttached) {
                return//已解绑无需回调
            }
            when (intent.action!!) {

                "com.allanex.service.RECHARGE_SUCCESS" -> {
                    view?.hideLoading()

                    // A success broadcast must carry a GoogleRechargeVO under the "result" extra;
                    // a missing extra or another Parcelable type makes this line throw.
                    val googleRechargeVO = intent.getParcelableExtra<Parcelable>("result")!! as GoogleRechargeVO

                    // The format resource is filled with amount, gift and aftercredit in that
                    // order, the last passed through FormatUtils.formatTwoDecimalsFromString.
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

                    // A no-success result only clears the loading indicator left by startPurchase;
                    // no dialog is shown.
                    view?.hideLoading()

                }

                "com.allanex.service.RECHARGE_FAIL" -> {
                    view?.hideLoading()
                }
            }
        }
    }

    fun checkBalance() {
        if (!isViewAttached) {
            return
        }
        view?.showLoading()
        // Both the success and the error path hide the loading indicator shown just above.
        activity.subscribeDefault("checkBalance",
                model.getFormattedPrice(),
                onNext = {
                    view?.hideLoading()
                    view?.showBalance(it)
                }, onError = this::handleBalanceError)
    }

    /**
     * Balance errors are only logged and never reach the view.
     */
    private fun handleBalanceError(throwable: Throwable) {
        view?.hideLoading()
        LogUtils.e(throwable)
    }

    fun loadPaymentMethods() {
        if (!isViewAttached) {
            return
        }
        view?.showLoading()
        activity.subscribeDefault("getPaymentMethods",
                                  model.getPaymentMethods(),
                                  onNext = {
                                      view?.hideLoading()
                                      view?.showPaymentMethods(it.paymentMethods)
                                  }, onError = this::handlePaymentMethodsError)
    }

    /**
     * Unlike balance errors, payment-method errors reach the view through onError.
     */
    private fun handlePaymentMethodsError(throwable: Throwable) {
        view?.hideLoading()
        view?.onError(throwable)
    }

    fun unregisterReceiver() {
        // Any throwable, for example from unregistering a receiver that was never registered, is
        // handed to LogUtils.e instead of propagating.
        try {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(rechargeStateReceiver)
        } catch (throwable: Throwable) {
            LogUtils.e(throwable)
        }
    }

    /**
     * Each of the three actions must be listed here, or its broadcast never reaches the receiver
     * and the loading indicator stays up.
     */
    fun registerReceiver() {
        val rechargeFilter = IntentFilter()
        rechargeFilter.addAction("com.allanex.service.RECHARGE_SUCCESS")
        rechargeFilter.addAction("com.allanex.service.RECHARGE_NO_SUCCESS")
        rechargeFilter.addAction("com.allanex.service.RECHARGE_FAIL")
        LocalBroadcastManager.getInstance(activity).registerReceiver(rechargeStateReceiver, rechargeFilter)
    }

    /**
     * Returns whether a purchase was started: with billing available, loading is shown and left
     * for the receiver to clear; otherwise a dialog opens and false is returned.
     */
    fun startPurchase(position:Int) :Boolean {
        val manager = BillingManager.instance
        val available = manager.isAvailable

        return if (available) {
            view?.showLoading()
            manager.purchaseProduct(activity, position)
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
