/*
 * Drives a phone or email verification screen: it loads the selected country and the remote
 * config, reports the user's binding status, requests verification codes and runs resend
 * countdowns, handing every result to a RegisterView. Each request goes through the activity's
 * subscribe helpers under its own key, and every callback checks that the view is still present
 * before using it. The country loaded by fetchCountryInfo is shared state: phone codes and
 * telCode2 read it, so it has to be loaded before either is used. Countdowns are kept in one of
 * three slots chosen by an int type, so separate timers can run side by side.
 */
package com.allanex.mvpframework.presenter

import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.been.CountryInfo
import com.allanex.been.RequestToVerifyVO
import com.allanex.greendao.entry.UserSession
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.model.VerificationRepository
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import exceptions.ApiException
import exceptions.RequestToVerifyException as ApiResultException
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import logging.Logger
import mvpview.RegisterView
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The view type is nullable because the view can be detached while a request is still running, so
 * callbacks test it before each call.
 */
open class VerificationPresenter(
    activity: BaseActivity,
    /**
     * 是否更换手机号码的流程
     */
    private val isUpdatePhone: Boolean
) :
    Presenter<RegisterView?>(activity) {


    //获取验证码倒计时
    private var disposable: Disposable? = null
    /**
     * Holds the countdown for type 2, in the same way that disposable holds type 1 and disposable3
     * holds type 3, so that cancelCountdown can stop a single timer on its own.
     */
    private var disposable2: Disposable? = null
    private var disposable3: Disposable? = null
    /**
     * Backing value for resendCooldown, read and written through both the property and the
     * explicit getter and setter. It starts at 10.
     */
    private var timeout = 10

    /**
     * 已选择的国家信息
     */
    private var countryInfo: CountryInfo? = null
    private val verificationModel: VerificationRepository

    init {
        verificationModel = VerificationRepository()
    }

    /**
     * Uses the !! operator on countryInfo, so reading it before fetchCountryInfo has stored a
     * country throws a NullPointerException.
     */
    val telCode2: String
        @JvmName("telCode2Value") get() = countryInfo!!.telCode

    fun getTelCode2(): String = telCode2

    /**
     * 开始倒计时
     *
     * @param type
     */
    fun startCountdown(type: Int) {
        // Emits 0 to 30 once a second, starting at once, and maps each tick to 30 minus the tick,
        // so the view sees 30, 29, and so on down to 0. Any earlier timer of the same type is
        // cancelled when this one subscribes.
        val subscription = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(31)
            .doOnSubscribe { cancelCountdown(type) }
            .map { aLong -> 30 - aLong }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ aLong ->
                if (AppSystemUtils.isActivityRunning(activity)) {
                    if (view != null) view!!.onCountdownTick(type, aLong)
                }
            }, { throwable -> Logger.e(throwable) })
        // Only types 1, 2 and 3 are stored. A timer of any other type still runs, but
        // cancelCountdown cannot reach it.
        when (type) {
            1 -> {
                disposable = subscription
            }

            2 -> {
                disposable2 = subscription
            }

            3 -> {
                disposable3 = subscription
            }
        }
    }

    /**
     * 获取当前用户的绑定状态(绑定手机号还是邮箱，还是都绑定了)
     */
    fun fetchCurrentStatus() {
        if (!isViewAttached) {
            return
        }
        // Status codes sent to the view: 1000 when changing the phone number, 0 for a guest, 10
        // when there is neither email nor phone, 101 when only the phone is set, and 100 when only
        // the email is set. When both are set, no value is emitted and the stream only completes.
        activity.subscribeDefault("getCurrentStatus", Observable.create<Int> { emitter ->
            if (isUpdatePhone) {
                emitter.onNext(1000)
            } else {
                if (!PingMeApplication.getInstance().userSessionManager.isLoggedIn()) {
                    emitter.onNext(0) //游客模式
                    emitter.onComplete()
                }
                val userSession: UserSession =
                    PingMeApplication.getInstance().userSessionManager.getUserSession()
                if (FormatUtils.isEmptyText(userSession.EMAIL) && FormatUtils.isEmptyText(userSession.PHONE)) {
                    emitter.onNext(10) //无邮箱无手机号
                } else if (FormatUtils.isEmptyText(userSession.EMAIL) && !FormatUtils.isEmptyText(userSession.PHONE)) {
                    emitter.onNext(101) //绑定邮箱
                } else if (!FormatUtils.isEmptyText(userSession.EMAIL) && FormatUtils.isEmptyText(userSession.PHONE)) {
                    emitter.onNext(100)
                }
            }
            emitter.onComplete()
        }, { integer ->
            if (view != null)
                view!!.onCurrentStatus(integer)
        }, { throwable ->
            if (view != null)
                view!!.onError(throwable)
        })
    }

    fun fetchConfig() {
        if (!isViewAttached) {
            return
        }
        if (view != null)
            view!!.showLoading()
        activity.subscribeDefault("getConfig", PingMeApplication.getInstance().domain.getConfig(),
            { configVO ->
                if (view != null)
                    view!!.onConfigLoaded(configVO)
            },
            { throwable ->
                if (view != null) view!!.hideLoading()
                if (view != null) view!!.onError(throwable)
            })
    }

    /**
     * 获取国家信息
     */
    fun fetchCountryInfo() {
        if (!isViewAttached) {
            return
        }
        if (view != null)
            view!!.showLoading()
        activity.subscribeDefault("getCountryInfo", verificationModel.getCountryInfo(),
            { countryInfo ->
                if (view != null)
                    view!!.hideLoading()
                // Keeps the current country unless the new one has a different tel code, so the
                // view is redrawn only on a first load or a real change.
                if (this.countryInfo == null) {
                    this.countryInfo = countryInfo
                    if (view != null)
                        view!!.showCountryInfo(countryInfo)
                } else if (this.countryInfo!!.telCode != countryInfo.telCode) {
                    this.countryInfo = countryInfo
                    if (view != null)
                        view!!.showCountryInfo(countryInfo)
                }
            },
            { throwable ->
                Logger.e(throwable)
                if (view != null) view!!.hideLoading()
                if (view != null) view!!.onError(throwable)
            })
    }

    /**
     * 验证前预检查
     *
     * @param telCode
     */
    fun preRequestToVerify(telCode: String) {
        if (!isViewAttached) {
            return
        }
        if (view != null)
            view!!.showLoading()
        activity.subscribeDefault("preRequestToVerify", verificationModel.getPreRequest(telCode),
            { preRequestToVerifyVO ->
                if (view != null)
                    view!!.hideLoading()
                if (view != null)
                    view!!.onPreRequestLoaded(preRequestToVerifyVO)
            },
            { throwable ->
                if (view != null)
                    view!!.hideLoading()
                if (view != null)
                    view!!.onError(throwable)
            })
    }

    /**
     * 获取验证码
     *
     * @param param 手机号或邮箱
     * @param method 小于3为手机号验证，否则为邮箱验证
     */
    fun sendVerificationCode(param: String, method: Int) {
        if (!isViewAttached) {
            return
        }
        // A phone code needs the country's tel code, so a country that failed to load is asked
        // for again instead.
        if (method < 3 && countryInfo == null) {
            return fetchCountryInfo()
        }
        if (view != null)
            view!!.showLoading()
        if (method < 3) {
            // The number is the tel code followed by the input as typed. For example, tel code 86
            // and input 13800000000 give 8613800000000. This same string is compared with the
            // session phone, sent to the repository and passed back to the view.
            val phoneNumber = countryInfo!!.getTelCode() + param
            activity.subscribeAutoReset("getVerificationCode1",
                Observable.create<Any> { emitter ->
                    if (isUpdatePhone) {
                        // When changing the phone number, asking for a code to the number already
                        // on the session throws an ApiException with the R7 message. That is not
                        // an ApiResultException, so handleVerifyError hides the loading state and
                        // calls onError.
                        if (PingMeApplication.getInstance().userSessionManager
                                .getUserSession().PHONE == phoneNumber
                        ) throw ApiException(ResourceUtils.getStringById(R.string.R7), 0)
                        emitter.onNext(Any())
                    } else {
                        emitter.onNext(Any())
                    }
                }
                    .flatMap {
                        // The country is read again when the stream runs, after the pre-check has
                        // passed, and its short name is upper-cased before the repository request.
                        val countryName = countryInfo!!.shortName.uppercase()
                        val telCode = countryInfo!!.getTelCode()
                        verificationModel.requestVerification(
                            countryName,
                            method, telCode, phoneNumber
                        )
                    },
                { vo ->
                    if (view != null)
                        view!!.hideLoading()
                    if (view != null)
                        view!!.onVerificationCodeSent(vo, phoneNumber, method)
                },
                { throwable -> handleVerifyError(throwable) },
                true, 100020
            )
        } else {
            // Email codes need no country, so param is sent as it is, and the same string is
            // passed back to onEmailCodeSent.
            activity.subscribeAutoReset("getVerificationCode2",
                verificationModel.requestEmailVerification(param),
                { vo ->
                    if (view != null)
                        view!!.hideLoading()
                    if (view != null)
                        view!!.onEmailCodeSent(vo, param)
                },
                { throwable -> handleVerifyError(throwable) },
                true, 100020
            )
        }
    }

    /**
     * 获取验证码失败的处理
     */
    private fun handleVerifyError(throwable: Throwable) {
        LogUtils.w(throwable)
        // For ApiResultException, return code 100020 shows the verify error only when its result
        // is a RequestToVerifyVO. Code 300004 goes to onApiError, and any other code gets no view
        // callback.
        if (throwable is ApiResultException) {
            if (throwable.returnCode == 100020) {
                val result = throwable.result
                if (result is RequestToVerifyVO) {
                    if (view != null) view!!.showRequestVerifyError(
                        result,
                        throwable.message!!
                    )
                }
            } else if (throwable.returnCode == 300004) {
                if (view != null) view!!.onApiError(throwable)
            }
        } else {
            // Errors that are not ApiResultException, including the ApiException from the
            // same-number check, hide the loading state before they are reported.
            if (view != null) view!!.hideLoading()
            if (view != null) view!!.onError(throwable)
        }
    }

    /**
     * 取消订阅
     *
     * @param mType
     */
    fun cancelCountdown(mType: Int) {
        // Each branch disposes only the slot that matches mType and skips a slot that is empty or
        // already disposed, so calling this twice, or before any countdown has started, does
        // nothing.
        if (mType == 1 && disposable != null && !disposable!!.isDisposed()) {
            disposable!!.dispose()
        }
        if (mType == 2 && disposable2 != null && !disposable2!!.isDisposed()) {
            disposable2!!.dispose()
        }
        if (mType == 3 && disposable3 != null && !disposable3!!.isDisposed()) {
            disposable3!!.dispose()
        }
    }

    /**
     * The JvmName annotations rename the accessors of this property so that they do not clash on
     * the JVM with the explicit getResendCooldown and setResendCooldown below. All four share
     * timeout.
     */
    var resendCooldown: Int
        @JvmName("resendCooldownValue") get() = timeout
        @JvmName("updateResendCooldown") set(value) {
            timeout = value
        }

    fun getResendCooldown(): Int {
        return timeout
    }

    fun setResendCooldown(timeout: Int) {
        this.timeout = timeout
    }

    companion object
}
