/*
 * Presenter for a verification screen that shows the SMS messages received by a phone number and
 * lets the user lock a new number, send a code SMS or submit a verification. The fields app,
 * number, verifySmsList and numberInvalid are shared by every flow: lockVerificationCode rewrites
 * app and number, and the polling, refresh and push handlers all replace or extend verifySmsList.
 * startSmsPolling must run before refreshSmsList, because refreshing is refused once more than
 * timeout has passed since lastRequestTime. Each request is registered on the activity under a
 * string key, and cancelRequest uses that key to stop it.
 */
package com.allanex.mvpframework.presenter

import exceptions.ApiException
import android.content.DialogInterface
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.been.LockNumber
import com.allanex.been.SmsInfo
import com.allanex.been.VerificationVO
import com.allanex.been.VerifySmsListVO
import com.allanex.greendao.entry.MessageVO
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.model.VerificationModel2
import mvpview.VerifyAppHelperView
import com.allanex.network.RetryWithDelay
import com.allanex.ui.activity.RechargeActivity
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.customDialogBuilder.CustomDialogBuilder
import io.reactivex.Observable

class SmsVerificationPresenter(
    activity: BaseActivity,
    private var code: String,
    private var app: String,
    private var number: String,
    private var numberType: Int,
    val appName: String
) : Presenter<VerifyAppHelperView>(activity) {

    private var dataLoaded = false
    /**
     * Polling window in milliseconds: 15 * 60 * 1000 = 900000, which is 15 minutes.
     */
    val timeout = (15 * 60 * 1000).toInt()
    var lastRequestTime = 0L
        private set
    private val model: VerificationModel2 =
        VerificationModel2()

    private var verifySmsList: VerifySmsListVO =
        VerifySmsListVO()
    /**
     * Starts true when the number holds anything but digits, such as the text set by getNewNumber;
     * any non-empty list or successful send clears it.
     */
    var numberInvalid: Boolean = !FormatUtils.isDigitsOnly(number)
        private set

    fun isNumberInvalid(): Boolean = numberInvalid

    /**
     * 处理收到的短信推送信息
     */
    fun handleSmsPush(msg: MessageVO) {
        if (!isViewAttached) return

        // The first emission tells whether msg.id is already in the list. Only when it is not does
        // map insert the message at index 0, so the newest message comes first.
        activity.subscribeDefault("onGetSmsPushSuccess",
            Observable.create<Boolean> { emitter ->
                // 处理短信推送信息
                for (smsInfo in verifySmsList.smsList) {
                    if (smsInfo.smsId == msg.id) {
                        emitter.onNext(true)
                        emitter.onComplete()
                        break
                    }
                }
                // Emits false when no entry matched; after a match, the stream has already emitted
                // true and completed.
                emitter.onNext(false)
            }
                .map {
                    if (!it) {
                        val smsInfo = SmsInfo()
                        smsInfo.smsId = msg.id
                        smsInfo.date = FormatUtils.formatDateTime(msg.timeStamp)
                        smsInfo.text = msg.content
                        verifySmsList.smsList.add(0, smsInfo)
                    }
                    return@map verifySmsList
                }
                .doOnNext {
                    // 我的验证界面短信数据更新后立刻更改短信推送状态
                    PingMeApplication.getInstance().messageDaoManager.updateStatus(
                        msg.id,
                        18
                    )
                }
            , onNext = {
                onSmsPushSuccess(it)
            }
            , onError = {
                onSmsPushError(it)
            })
    }

    private fun onSmsPushSuccess(list: VerifySmsListVO) {
        numberInvalid = false
        view?.showSmsList(list)
    }

    private fun onSmsPushError(throwable: Throwable) {
        view?.onError(throwable)
    }

    /**
     * 轮询至超时
     */
    fun startSmsPolling() {
        if (!isViewAttached) return
        // Starts the window that both the onNext timeout check and refreshSmsList measure from.
        lastRequestTime = System.currentTimeMillis()
        activity.subscribeInBackground("onGetVerificationCodeSmsList", model.fetchVerifySmsList(app, number)
            .doAfterNext {
                // Throws after each item has already reached onNext, so retryWhen resubscribes and
                // the fetch repeats. This repeats until markDataLoaded sets dataLoaded or the
                // timeout cancels the request.
                if (!dataLoaded) throw Throwable("retry getVerificationCodeSmsList")
            }
            .retryWhen(RetryWithDelay(  // 失败重试
                Int.MAX_VALUE,
                5000
            ))
            , onNext = {
                if (System.currentTimeMillis() - lastRequestTime > timeout) {
                    // 超时停止轮询
                    LogUtils.i("stop GetVerificationCodeSmsList")
                    activity.cancelRequest("onGetVerificationCodeSmsList")
                }
                LogUtils.w(it)
                verifySmsList = it
                if (it.smsList.isNotEmpty()) {
                    numberInvalid = false
                    view?.showSmsList(it)
                }
                view?.showNumberInvalid(numberInvalid)
            }
            , onError = {
                onSmsListError(it)
            })
    }

    private fun onSmsListError(e: Throwable) {
        LogUtils.e(e)
        view?.onError(e)
    }

    /**
     * 单次刷新短信列表
     */
    fun refreshSmsList() {
        // With lastRequestTime still 0, that is, when polling never started, the elapsed time is
        // huge and the call returns without fetching.
        if (!isViewAttached || (System.currentTimeMillis() - lastRequestTime) > timeout) return
        activity.subscribeDefault("getVerificationCodeSmsListOneTime", model.fetchVerifySmsList(app, number),
            onNext = {
                onSmsListLoaded(it)
            }
            , onError = {
                onSmsListFailed(it)
            })
    }

    /**
     * Always replaces the stored list, but only shows it when it is non-empty. The invalid flag is
     * reported in either case.
     */
    private fun onSmsListLoaded(list: VerifySmsListVO) {
        verifySmsList = list
        if (list.smsList.isNotEmpty()) {
            numberInvalid = false
            view?.showSmsList(list)
        }
        view?.showNumberInvalid(numberInvalid)
    }

    private fun onSmsListFailed(throwable: Throwable) {
        view?.onError(throwable)
    }

    /**
     * 获取新号码
     */
    fun getNewNumber() {
        // The placeholder is not digits-only, so numberInvalid is set to true to match.
        // lockVerificationCode then sends this value as the current number.
        number = "Get a New Number"
        numberInvalid = true
        verifySmsList =
            VerifySmsListVO()
        view?.showSmsList(verifySmsList)
        lockVerificationCode(true)
    }

    fun lockVerificationCode(needLog: Boolean) {
        if (!isViewAttached) return
        view?.showLoading()
        // Stops polling so that results for the old number cannot overwrite the list while a new
        // number is being locked.
        activity.cancelRequest("onGetVerificationCodeSmsList")
        activity.subscribeDefault("lockVerificationCodePhone", Observable.create<LockNumber> { emitter ->
            val lockNumber = PingMeApplication.getInstance().cacheDaoManager.lockNumber
            emitter.onNext(lockNumber)
        }
            .flatMap {
                LogUtils.i(
                    app,
                    number,
                    code,
                    it.phone,
                    it.app,
                    needLog,
                    appName
                )
                model.verifyCode(
                    app,
                    number,
                    code,
                    it.phone,
                    it.app,
                    needLog,
                    numberType
                )
            }
            .doOnNext {
                LogUtils.w(it)
                // Caches the newly locked app and phone, and replaces the presenter's app and
                // number. Later fetches and pushes therefore use the new number.
                val lockNumber = LockNumber()
                lockNumber.app = it.number.app
                lockNumber.phone = it.number.phone
                it.number.appName = appName

                // 缓存锁定的号码
                PingMeApplication.getInstance().cacheDaoManager.saveLockNumber(lockNumber)
                app = it.number.app
                number = it.number.phone
            }
            , onNext = {
                view?.hideLoading()
                view?.showLockResult(it)
            }, onError = {
                handleLockError(it)
            }, 300002)
    }

    private fun handleLockError(throwable: Throwable) {
        view?.hideLoading()
        // Return code 300002 opens a dialog whose buttons either leave the screen or open
        // recharging and then leave. Any other error leaves the screen at once.
        if (throwable is ApiException && throwable.returnCode == 300002) {
            val dialog = CustomDialogBuilder(activity)
                .setIcon(R.mipmap.E1)
                .setTitle(ResourceUtils.getStringById(R.string.l2))
                .setMessage(throwable.message)
                .setPositiveButton(R.string.sa) { dialog, which -> onCancelClicked(dialog, which) }
                .setNegativeButton(R.string.s5) { dialog, which -> onRechargeClicked(dialog, which) }
                .create()
            dialog.show()
        } else {
            activity.onBackPressed()
        }
    }

    /**
     * Starts RechargeActivity before closing this screen, so the user lands on the recharge page.
     */
    private fun onRechargeClicked(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        RechargeActivity.start(
            activity,
            ResourceUtils.getStringById(R.string.sa)
        )
        activity.onBackPressed()
    }

    private fun onCancelClicked(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        activity.onBackPressed()
    }

    /**
     *  load initial data done
     */
    fun markDataLoaded() {
        // Cancels the polling request before setting the flag. A later startSmsPolling then stops
        // retrying after its first item, because doAfterNext no longer throws.
        activity.cancelRequest("onGetVerificationCodeSmsList")
        dataLoaded = true
    }

    /**
     * 发送验证码短信
     */
    fun sendCodeSms(from: String, to: String, text: String, app: String) {
        activity.subscribeDefault("sendCodeSms", model.sendSms(from, to, text, app),
            onNext = {
                onSendCodeSuccess(it)
            }
            ,
            onError = {
                onSendCodeError(it)
            })
    }

    /**
     * A successful send counts as proof that the number works, so the invalid flag is cleared and
     * the code button is enabled.
     */
    private fun onSendCodeSuccess(verificationVO: VerificationVO) {
        numberInvalid = false
        view?.hideLoading()
        view?.setCodeButtonEnabled(true)
    }

    private fun onSendCodeError(throwable: Throwable) {
        view?.setCodeButtonEnabled(false)
        view?.hideLoading()
        view?.onError(throwable)
    }

    /**
     * Uses the given app and number instead of the presenter's fields. The loading view is hidden
     * after success or, through onSubVerificationError, after failure.
     */
    fun subVerificationCode(app: String, number: String) {
        if (!isViewAttached) return
        view?.showLoading()
        val observable = model.requestVerification(app, number)
        activity.subscribeDefault("subVerificationCodePhone", observable, onNext = {
            view?.onSubmitSuccess()
            view?.hideLoading()
        }
        , onError = {
            onSubVerificationError(it)
        })
    }

    private fun onSubVerificationError(throwable: Throwable) {
        view?.hideLoading()
        view?.onError(throwable)
    }
}
