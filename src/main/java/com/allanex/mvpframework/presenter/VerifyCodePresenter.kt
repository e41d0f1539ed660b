/*
 * Backs an EmailVerifyView through three flows: reporting the session's verification status,
 * requesting a verification code, and running a per-second countdown. Status and code requests go
 * through the activity's subscribe helpers, whose results land in private callbacks that hide
 * progress where it was shown and pass values or errors to the view. The countdown is an Rx
 * interval observed on the main thread. Only method 3 keeps its subscription in the shared
 * disposable field, so cancelTimer and the restart in startCountdown only affect that method.
 */
package com.allanex.mvpframework.presenter

import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.been.RequestToVerifyVO
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.model.VerificationRepository
import mvpview.EmailVerifyView
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.FormatUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import logging.Logger
import java.util.concurrent.TimeUnit

open class VerifyCodePresenter(activity: BaseActivity, updateEmail: Boolean) : Presenter<EmailVerifyView>(activity)  {

    private val model : VerificationRepository = VerificationRepository()

    /**
     * Holds the countdown subscription for method 3 only; cancelTimer disposes it, and
     * startCountdown replaces it.
     */
    private var disposable: Disposable? = null

    val updateEmail: Boolean = updateEmail

    companion object {
        const val EMAIL_SUCCESS: Int = 100
        const val PHONE_SUCCESS: Int = 101
    }

    var countdown : Int = 10


    fun loadCurrentStatus() {
        if (!isViewAttached) return
        // Observable.create runs emitVerificationStatus at subscription time, so the session is
        // read when the activity subscribes rather than when this method is called.
        activity.subscribeDefault(
            "getCurrentStatus",
            Observable.create(ObservableOnSubscribe<Int> { emitVerificationStatus(it) }),
            { onCurrentStatus(this, it) },
            { onStatusError(this, it) }
        )
    }

    private fun onCurrentStatus(presenter: VerifyCodePresenter, it: Int?) {
        presenter.view?.showStatus(it)
    }

    private fun onStatusError(presenter: VerifyCodePresenter, it: Throwable) {
        presenter.view?.onError(it)
    }

    fun sendVerificationCode(param: String, method: Int) {
        if (!isViewAttached) return
        view?.showProgress()
        activity.subscribeAutoReset(
            "getVerificationCode2",
            model.requestEmailVerification(param),
            { onVerificationCodeSent(this, param, it) },
            { onVerificationCodeError(this, it) },
            true
        )
    }

    private fun onVerificationCodeSent(presenter: VerifyCodePresenter, email: String, vo: RequestToVerifyVO) {
        presenter.view?.hideProgress()
        presenter.view?.onCodeSent(vo, email)
    }

    private fun onVerificationCodeError(presenter: VerifyCodePresenter, it: Throwable) {
        presenter.view?.hideProgress()
        presenter.view?.onError(it)
    }

    fun cancelTimer(method: Int) {
        if(method == 3) {
            val current = disposable
            if (current != null && !current.isDisposed) current.dispose()
        }
    }

    fun startCountdown(method: Int) {
        // Counts down from 30 to 0, one tick per second
        val subscription = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(31L)
            .doOnSubscribe { cancelTimer(method) }
            .map { 30 - it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Ticks are dropped while the activity is not running, but the interval itself
                // keeps going until its 31 values are used or it is disposed.
                if(AppSystemUtils.isActivityRunning(activity)) {
                    view?.onTick(method, it)
                }
            },{
                ErrorLogger(it)
            })
        // doOnSubscribe has already disposed the previous method-3 countdown, so storing the new
        // one here leaves only the newest countdown cancellable.
        if (method == 3) {
            disposable = subscription
        }
    }

    private fun emitVerificationStatus(it: ObservableEmitter<Int>) {
        val app = PingMeApplication.getInstance()
        if (!app.userSessionManager.isLoggedIn) {
            it.onNext(0)
            it.onComplete()
        }
        val user = app.userSessionManager.currentSession
        // For a logged-in session, neither email nor phone set emits 10, phone only emits
        // PHONE_SUCCESS (101), and email only emits EMAIL_SUCCESS (100).
        if (FormatUtils.isEmptyText(user.email) && FormatUtils.isEmptyText(user.phone)) {
            it.onNext(10)
        } else if (FormatUtils.isEmptyText(user.email) && !FormatUtils.isEmptyText(user.phone)) {
            it.onNext(PHONE_SUCCESS)
        } else if (!FormatUtils.isEmptyText(user.email) && FormatUtils.isEmptyText(user.phone)) {
            it.onNext(EMAIL_SUCCESS)
        }
        it.onComplete()
    }

    object ErrorLogger : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            Logger.e(it)
        }
    }

}
