/*
 * Checks in-app purchases with the backend from a started Service, retrying failed checks with
 * growing delays and reporting outcomes through local broadcasts. startValidationService packs a
 * purchase into Intent extras, and onStartCommand rebuilds it as a PurchaseVO. It records the
 * purchase in the persisted purchase list and an in-memory pending list, then calls
 * validatePurchase. The server call runs on the io scheduler, and its result is handled on the
 * main thread. Success broadcasts RECHARGE_SUCCESS and drops the purchase from both lists, while
 * failure goes to handlePurchaseFailure, which schedules a retry or broadcasts a final failure.
 */
package com.allanex.service

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.view.Choreographer
import exceptions.ApiException
import io.reactivex.schedulers.Schedulers as BackgroundScheduler
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.utilcode.util.LogUtils
import com.allanex.been.PurchaseVO
import com.allanex.init.PingMeApplication
import com.allanex.utils.FormatUtils
import kotlin.math.pow
import io.reactivex.android.schedulers.AndroidSchedulers as MainScheduler

class ValidatePurchaseService : Service() {
    /**
     * Purchases this service instance has accepted, matched by PurchaseVO equality; only the
     * success path removes entries.
     */
    private val pendingPurchases: MutableList<PurchaseVO> = mutableListOf()

    companion object {
        private fun getPendingPurchases(service: ValidatePurchaseService): MutableList<PurchaseVO> {
            return service.pendingPurchases
        }

        // Each argument travels as a String extra under its own key, and onStartCommand reads back
        // exactly these keys, so both sides must change together.
        fun startValidationService(
            context: Context, sku: String, orderId: String, originalJson: String,
            signature: String, purchaseToken: String, rechargeCallpin: String
        ) {
            val bundle = Bundle()
            val startIntent = Intent(context, ValidatePurchaseService::class.java)
            bundle.putString("sku", sku)
            bundle.putString("orderId", orderId)
            bundle.putString("originalJson", originalJson)
            bundle.putString("signature", signature)
            bundle.putString("purchaseToken", purchaseToken)
            bundle.putString("rechargeCallpin", rechargeCallpin)
            startIntent.putExtras(bundle)
            context.startService(startIntent)
        }

        // frameTimeNanos is only there to fit the Choreographer frame callback signature.
        private fun startValidationDelayed(
            context: Context,
            newPurchase: PurchaseVO,
            frameTimeNanos: Long
        ) {
            startValidationService(
                context,
                newPurchase.sku,
                newPurchase.orderId,
                newPurchase.originalJson,
                newPurchase.signature,
                newPurchase.purchaseToken,
                newPurchase.rechargeCallpin
            )
        }

        // Replays each persisted purchase whose rechargeCallpin matches the current user's CALLPIN
        // or is empty, restarting the service for it about 400 ms later. Because these purchases
        // are already in the persisted list, onStartCommand gives them tryCount 16, so each gets
        // one more attempt. Choreographer.getInstance needs a thread with a Looper, such as the
        // main thread.
        fun restorePendingPurchases(context: Context) {
            val historyList = PingMeApplication.instance.cacheDaoManager.getPurchases()
            val len = historyList.size
            for (i in 0 until len) {
                val historyRecord = historyList[i]
                if (historyRecord.rechargeCallpin == PingMeApplication.instance.userSessionManager.getUserInfo().CALLPIN
                    || FormatUtils.isEmptyText(historyRecord.rechargeCallpin)
                ) {
                    Choreographer.getInstance().postFrameCallbackDelayed(
                        { frameTimeNanos -> startValidationDelayed(context, historyRecord, frameTimeNanos) }, 400
                    )
                }
            }
        }

        private fun retryValidation(
            service: ValidatePurchaseService,
            newPurchase: PurchaseVO,
            frameTimeNanos: Long
        ) {
            service.validatePurchase(newPurchase)
        }

        private fun notifyPurchaseError(
            vo: ValidatePurchaseService, tr: Throwable,
            newPurchase: PurchaseVO
        ) {
            vo.handlePurchaseFailure(tr, newPurchase)
        }
    }

    /**
     * tryCount has already been incremented by the error handler when this runs. Up to 16, the
     * delay is 1000 × 2^tryCount ms, for example 1 → 2000 ms and 16 → 65,536,000 ms (about 18
     * hours), and RECHARGE_FAIL is broadcast at once. Above 16, no retry is scheduled. Runs on the
     * main thread, which gives Choreographer its Looper.
     */
    private fun handlePurchaseFailure(error: Throwable, purchase: PurchaseVO) {
        if(purchase.tryCount <= 16) {
            // Retry with exponential backoff: 2^tryCount seconds
            val million = (1000 * 2.0.pow(1.0 * purchase.tryCount)).toLong()
            Choreographer.getInstance().postFrameCallbackDelayed({ frameTimeNanos ->
                retryValidation(this, purchase, frameTimeNanos)
            }, million)
            LocalBroadcastManager.getInstance(PingMeApplication.instance).sendBroadcast(Intent().apply {
                action = "com.allanex.service.RECHARGE_FAIL"
                setPackage(PingMeApplication.instance.packageName)
            })
        } else {
            val intent = Intent().apply {
                action = "com.allanex.service.RECHARGE_NO_SUCCESS"
                setPackage(PingMeApplication.instance.packageName)
            }
            if (error is ApiException) {
                intent.putExtra("error", error.message)
            }
            LocalBroadcastManager.getInstance(PingMeApplication.instance).sendBroadcast(intent)
        }
    }

    /**
     * On success, broadcasts RECHARGE_SUCCESS with the purchase token and server result, then
     * removes the purchase from the persisted list and the pending list and saves the persisted
     * list back. Every failure first increments tryCount. Return code 200026 also removes the
     * purchase from the persisted list and sets tryCount to 20, which is above 16, so
     * handlePurchaseFailure reports a final failure without retrying.
     */
    @SuppressLint("CheckResult")
    private fun validatePurchase(newPurchase: PurchaseVO) {
        LogUtils.w(newPurchase)
        PingMeApplication.instance.domain.validatePurchase2(
            newPurchase.sku,
            newPurchase.orderId,
            newPurchase.originalJson,
            newPurchase.signature,
            newPurchase.rechargeCallpin
        ).subscribeOn(BackgroundScheduler.io())
            .observeOn(MainScheduler.mainThread())
            .subscribe({ result ->
                val intent = Intent().apply {
                    action = "com.allanex.service.RECHARGE_SUCCESS"
                    setPackage(this@ValidatePurchaseService.packageName)
                    putExtra("token", newPurchase.purchaseToken)
                    putExtra("result", result)
                }
                LocalBroadcastManager.getInstance(PingMeApplication.instance).sendBroadcast(intent)
                val log = PingMeApplication.instance.cacheDaoManager.getPurchases()
                log.remove(newPurchase)
                getPendingPurchases(this).remove(newPurchase)
                PingMeApplication.instance.cacheDaoManager.savePurchases(log)
            }) { error ->
                ++newPurchase.tryCount
                if ((error as? ApiException)?.returnCode == 200026) {
                    // Stop retrying this purchase and drop it from the cache
                    val log = PingMeApplication.instance.cacheDaoManager.getPurchases()
                    log.remove(newPurchase)
                    PingMeApplication.instance.cacheDaoManager.savePurchases(log)
                    newPurchase.tryCount = 20
                    notifyPurchaseError(this, error, newPurchase)
                } else {
                    notifyPurchaseError(this, error, newPurchase)
                }
            }
    }

    /**
     * Returns null, so the service can only be started, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Ignores intents without extras or with an empty sku. A purchase already pending here, or
     * already persisted, starts at tryCount 16, so one failure (16 → 17) ends in
     * RECHARGE_NO_SUCCESS. A new purchase is saved first and starts at 0, giving up to 17 attempts
     * (tryCount 0 through 16). A duplicate still triggers a fresh server call.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val bundle = intent?.extras
        if (bundle != null) {
            val vo = PurchaseVO().apply {
                sku = bundle.getString("sku") ?: ""
                orderId = bundle.getString("orderId") ?: ""
                originalJson = bundle.getString("originalJson") ?: ""
                signature = bundle.getString("signature") ?: ""
                purchaseToken = bundle.getString("purchaseToken") ?: ""
                rechargeCallpin = bundle.getString("rechargeCallpin") ?: ""
            }
            if (!FormatUtils.isEmptyText(vo.sku)) {
                val log = PingMeApplication.instance.cacheDaoManager.getPurchases()
                LogUtils.w(log)
                if (pendingPurchases.contains(vo)) {
                    vo.tryCount = 16
                } else if (log.contains(vo)) {
                    vo.tryCount = 16
                    pendingPurchases.add(vo)
                } else {
                    vo.tryCount = 0
                    log.add(vo)
                    pendingPurchases.add(vo)
                    PingMeApplication.instance.cacheDaoManager.savePurchases(log)
                    LogUtils.w(log)
                }
                validatePurchase(vo)
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }
}
