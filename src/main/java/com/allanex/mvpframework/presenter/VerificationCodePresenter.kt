package com.allanex.mvpframework.presenter

import exceptions.ApiException
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.been.CountryInfo
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.model.VerificationRepository
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.Locale
import java.util.concurrent.TimeUnit
import mvpview.VerificationView
import io.reactivex.android.schedulers.AndroidSchedulers
import logging.Logger

open class VerificationCodePresenter(
    activity: BaseActivity,
    private val updatePhone: Boolean
) : Presenter<VerificationView>(activity) {

    private val repository = VerificationRepository()
    private var countdownDisposable: Disposable? = null
    private var resendDisposable: Disposable? = null

    var retryCount: Int = 10
    /**
     * This is set only when loadCountryInfo succeeds. Until then, telCode3 throws
     * UninitializedPropertyAccessException and requestVerificationCode asks for the country again.
     */
    lateinit var countryInfo: CountryInfo


    /**
     * Determines how the user should verify.
     *
     * Flow:
     * - [updatePhone] = true
     *   → Return immediately with [CODE_UPDATE_NUMBER]
     *
     * - [updatePhone] = false
     *   - If the user is a guest → Return [CODE_GUEST]
     *   - If the user is logged in:
     *       - No email and no phone → Return [CODE_REQUIRE_BOTH]
     *       - No email and has phone → Return [CODE_REQUIRE_EMAIL]
     *       - Has email and no phone → Return [CODE_REQUIRE_PHONE]
     */
    open fun checkCurrentStatus() {
        if (!isViewAttached) return

        val request = Observable.create<Int> { emitter ->
            when {
                // Updating the verified phone number
                updatePhone -> {
                    emitter.onNext(CODE_UPDATE_NUMBER)
                }

                else -> {
                    // User is a guest
                    if (!PingMeApplication.instance.userSessionManager.isLoggedIn) {
                        emitter.onNext(CODE_GUEST)
                        emitter.onComplete()
                    }

                    // Check session for profile completeness
                    val session = PingMeApplication.instance.userSessionManager.session

                    // If neither phone number nor email is available
                    if (FormatUtils.isEmptyText(session.email) && FormatUtils.isEmptyText(session.phone)) {
                        emitter.onNext(CODE_REQUIRE_BOTH)
                    }

                    // If email is missing, but phone number is available
                    else if (FormatUtils.isEmptyText(session.email) && !FormatUtils.isEmptyText(session.phone)) {
                        emitter.onNext(CODE_REQUIRE_EMAIL)
                    }

                    // If phone number is missing, but email is available
                    else if (!FormatUtils.isEmptyText(session.email) && FormatUtils.isEmptyText(session.phone)) {
                        emitter.onNext(CODE_REQUIRE_PHONE)
                    }
                }
            }

            // This runs after every branch. When the session has both email and phone, no code is
            // emitted and onStatus is never called.
            emitter.onComplete()
        }

        activity.subscribeDefault("getCurrentStatus", request, { r ->
            view?.onStatus(r)
        }, { t ->
            view?.onError(t)
        })
    }


    open fun loadCountryInfo() {
        if (!isViewAttached) return
        val ob = repository.getCountryInfo()
        activity.subscribeDefault("getCountryInfo", ob, { signup ->
            this@VerificationCodePresenter.countryInfo = signup
            view?.showCountryInfo(signup)

        }, { t ->
            Logger.e(t)
            view?.onError(t)
        })
    }

    val telCode3: String get() = this.countryInfo.telCode


    open fun preRequestVerification(telCode: String) {
        if (!isViewAttached) return

        view?.showLoading()
        val ob = repository.getPreRequest(telCode)
        activity.subscribeDefault("preRequestToVerify", ob, { preRequest ->
            view?.hideLoading()
            view?.onPreRequest(preRequest)
        }, { e ->
            view?.hideLoading()
            view?.onError(e)
        })
    }

    open fun requestVerificationCode(param: String, method: Int) {
        if (!isViewAttached) return
        if (!this::countryInfo.isInitialized) return loadCountryInfo()

        view?.showLoading()

        // The tel code and the entered number are joined with no separator. The duplicate check
        // compares this string to session.phone, so both must use the same format to match.
        val finalPhoneNumber = "${countryInfo.getTelCode()}$param"

        /**
         * If [updatePhone] is true, fails when the session's current phone number
         * matches the new phone number.
         */
        val singleCheckDuplicatePhoneItem = Observable.create<Any> { emitter ->
            when {
                updatePhone -> {
                    val session = PingMeApplication.instance.userSessionManager.session
                    val sessionPhoneNumber = session.phone

                    if (sessionPhoneNumber == finalPhoneNumber) {
                        // The new number is the same as the current one
                        throw ApiException(ResourceUtils.getStringById(R.string.R7), 0)
                    }

                    emitter.onNext(Any())
                }

                else -> {
                    emitter.onNext(Any())
                }
            }
        }

        // flatMap defers the network call until the duplicate-phone check has emitted.
        val ob = singleCheckDuplicatePhoneItem
            .flatMap { _ ->
                repository.requestVerification(
                    countryInfo.shortName.uppercase(Locale.getDefault()),
                    method,
                    countryInfo.getTelCode(),
                    finalPhoneNumber
                )
            }

        activity.subscribeAutoReset("getVerificationCode1", ob, { signup ->
            view?.hideLoading()
            view?.onVerificationRequested(signup, finalPhoneNumber, method)
        }, { t ->
            view?.hideLoading()
            view?.onError(t)
        }, true)
    }


    /**
     * Methods 1 and 2 each keep their own timer, so cancelling one leaves the other running. Any
     * other value does nothing.
     */
    open fun cancelTimer(method: Int) {
        when (method) {
            1 -> {
                if (countdownDisposable != null && !countdownDisposable!!.isDisposed) {
                    countdownDisposable?.dispose()
                }
            }

            2 -> {
                if (resendDisposable != null && !resendDisposable!!.isDisposed) {
                    resendDisposable?.dispose()
                }
            }
        }
    }

    open fun startTimer(method: Int) {
        // With zero initial delay and take(31), ticks 0..30 map to 30..0. The first value, 30,
        // arrives immediately, and 0 arrives after 30 seconds.
        val observable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .take(31)
            .doOnSubscribe { cancelTimer(method) }
            .map { (30 - it.toInt()).toLong() }
            .observeOn(AndroidSchedulers.mainThread())

        val disposable = observable.subscribe({ time ->
            if (!AppSystemUtils.isActivityRunning(activity)) return@subscribe

            view?.onCountdownTick(method, time)
        }, { e ->
            Logger.e(e)
        })
        // Only disposables stored here can later be reached by cancelTimer.
        when (method) {
            1 -> this.countdownDisposable = disposable
            2 -> this.resendDisposable = disposable
        }
    }




    /**
     * These values are passed to onStatus and must stay distinct from each other.
     */
    companion object {
        const val CODE_UPDATE_NUMBER = 1000
        const val CODE_GUEST = 0
        // Profile
        const val CODE_REQUIRE_PHONE = 100
        const val CODE_REQUIRE_EMAIL = 101
        const val CODE_REQUIRE_BOTH = 10
    }

}
