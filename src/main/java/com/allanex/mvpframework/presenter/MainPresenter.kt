/*
 * Runs the main screen's remote calls through the hosting activity's subscribeDefault, each under
 * its own string key, and reports results to the attached MainView if there is one. Most public
 * methods return early when no view is attached, show loading, and hide it in both the success and
 * the error callback. The handshake is the central path. However it ends, doFinally starts
 * updateBaseInfo, which reads the profile status, gathers four push tokens in parallel and
 * registers them. Handshake failures are split by exception type into a logout, a forced-upgrade
 * dialog, a new-message dialog or a balance recheck event.
 */
package com.allanex.mvpframework.presenter

import android.content.DialogInterface
import android.content.Intent
import com.blankj.utilcode.util.LogUtils
import com.google.firebase.messaging.FirebaseMessaging
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.been.UpgradeVo
import com.allanex.been.VerificationVO
import com.allanex.been.ZipVO
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.model.AppInitModel
import com.allanex.ui.activity.WebViewActivity
import com.allanex.utils.ProfileDialogHelper
import com.allanex.utils.ResourceUtils
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import events.BalanceRecheckEvent
import exceptions.ApiException
import exceptions.NewMessageException as ApiException2
import exceptions.ForceLogoutException
import exceptions.UpgradeRequiredException
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import logging.Logger
import org.greenrobot.eventbus.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import views.MainView

class MainPresenter(activity: BaseActivity) : Presenter<MainView>(activity) {
    /**
     * Every Observable this presenter subscribes to comes from this model.
     */
    private val apiRepository = AppInitModel()

    /**
     * The error itself is discarded; only the loading indicator is cleared.
     */
    private fun onVersionInfoError(t: Throwable) {
        view?.hideLoading()
    }

    /**
     * ApiException2 is checked before ApiException, so if it is a subtype of ApiException it still
     * takes its own branch.
     */
    private fun onHandShakingError(t: Throwable) {
        when (t) {
            is ForceLogoutException -> {
                view?.hideLoading()
                // Logs out through the activity and then shows the server's message. If that
                // logout fails, onLogoutRetryError clears local data instead.
                activity.subscribeDefault("logout", activity.logoutObservable(), {
                    MessageDialogBuilder(activity).setMessage(t.message).setConfirmListener { dialog, _ ->
                        dialog.dismiss()
                    }.create().show()
                }, {
                    onLogoutRetryError(it)
                })
            }

            is UpgradeRequiredException -> {
                view?.hideLoading()
                // On confirm, opens the exception's UpgradeLink in a web view, then dismisses the
                // dialog and triggers the activity's back action.
                val dialog = MessageDialogBuilder(activity).setMessage(t.message).setConfirmListener { it, _ ->
                    WebViewActivity.start(activity, t.UpgradeLink, ResourceUtils.getStringById(R.string.O7), ResourceUtils.getStringById(
                        R.string.sa))
                    it.dismiss()
                    activity.onBackPressed()
                }
                dialog.create().show()
            }

            is ApiException2 -> {
                view?.hideLoading()
                // Shows the message dialog and also asks listeners to recheck the balance.
                ProfileDialogHelper.showNewMessageDialog(activity, t)
                EventBus.getDefault().post(BalanceRecheckEvent(true))
            }

            is ApiException -> {
                view?.hideLoading()
                // The same return code is passed as the last argument of subscribeDefault in
                // handShaking. Only this code logs out quietly; every other ApiException posts a
                // balance recheck and is logged.
                if (t.returnCode == 100014) {
                    activity.subscribeDefault("logout", activity.logoutObservable(), {
                        Logger.debug("handshaking logout success")
                    }, {
                        onHandShakingLogoutError(it)
                    })
                } else {
                    EventBus.getDefault().post(BalanceRecheckEvent(true))
                    Logger.error(t)
                }

            }

            else -> {
                EventBus.getDefault().post(BalanceRecheckEvent(true))
                Logger.error(t)
            }
        }
    }

    /**
     * Whichever logout path fails, the session still ends through logoutAndClearData.
     */
    private fun onHandShakingLogoutError(it: Throwable) {
        Logger.error(it)
        activity.logoutAndClearData()
    }

    private fun onLogoutRetryError(it: Throwable) {
        LogUtils.e(it)
        activity.logoutAndClearData()
    }

    /**
     * Called from doFinally, so base info is refreshed after a successful handshake and after a
     * failed one alike.
     */
    private fun onHandShakingFinally() {
        updateBaseInfo()
    }

    private fun dispatchVersionInfo(it: UpgradeVo?) {
        view?.hideLoading()
        view?.showUpgradeInfo(it)
    }

    /**
     * Does nothing unless a view is attached and the user session reports a logged-in user.
     */
    fun handShaking() {
        if (!isViewAttached()) {
            return
        }

        if (PingMeApplication.getInstance().userSessionManager.isLoggedIn().not()) {
            return
        }

        view?.showLoading()
        activity.subscribeDefault("handShaking",
            apiRepository.getHandshake()
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    // Because of the preceding observeOn, this runs on the main thread when the
                    // handshake terminates normally or with an error.
                    onHandShakingFinally()
                },
            {
                // On success the loading indicator is cleared and a balance recheck is requested,
                // the same event most error branches post.
                view?.hideLoading()
                EventBus.getDefault().post(BalanceRecheckEvent(true))
            },
            {
                onHandShakingError(it)
            },
            100014
        )
    }

    /**
     * On success the result is passed unchanged to the view's onLogoutSuccess.
     */
    fun logout() {
        if (!isViewAttached()) {
            return
        }
        view?.showLoading()
        activity.subscribeDefault("logout",
            apiRepository.logout(activity),
            {
                view?.hideLoading()
                Logger.info("logout success")
                view?.onLogoutSuccess(it)
            },
            {
                onLogoutError(it)
            }
        )
    }

    private fun onLogoutError(it: Throwable) {
        view?.hideLoading()
        view?.onError(it)
    }

    /**
     * Neither checks attachment nor shows loading, yet both callbacks hide it after informing the
     * view.
     */
    fun delAccount() {
        activity.subscribeDefault("delAccount",
            apiRepository.getAccountSettings(),
            {
                view?.onDelAccountSuccess()
                view?.hideLoading()
            },
            {
                view?.onError(it)
                view?.hideLoading()
            }
        )
    }

    /**
     * Wraps the intent from the model in a system chooser. Failures are only logged and the user
     * sees nothing.
     */
    fun feedback() {
        activity.subscribeDefault("feedback",
            apiRepository.getShareIntent(),
            {
                activity.startActivity(Intent.createChooser(it, ResourceUtils.getStringById(R.string.X2)))
            },
            {
                Logger.error(it)
            }
        )
    }

    /**
     * Hides loading in both callbacks without having shown it, so any indicator already visible is
     * cleared.
     */
    fun getAdConfig() {
        if (!isViewAttached()) {
            return
        }
        activity.subscribeDefault("getAdConfig",
            apiRepository.getBanners(),
            {
                view?.hideLoading()
                view?.showAdConfig(it)
            },
            {
                view?.hideLoading()
            }
        )
    }

    /**
     * Needs no view: the list is written straight into the cache DAO.
     */
    fun getBlacklistList() {
        activity.subscribeDefault("getBlacklistList",
            apiRepository.getBlackList(),
            {
                PingMeApplication.getInstance().cacheDaoManager.saveBlacklist(it.list)
            },
            {
                Logger.error(it)
            }
        )
    }

    fun getGoogleProdList() {
        if (!isViewAttached()) {
            return
        }
        view?.showLoading()
        activity.subscribeDefault("getGoogleProdList",
            apiRepository.getProductIds(),
            {
                view?.hideLoading()
                view?.showProdList(it)
            },
            {
                view?.hideLoading()
                view?.onError(it)
            }
        )
    }

    fun getPaymentMethods() {
        if (!isViewAttached()) {
            return
        }

        view?.showLoading()
        activity.subscribeDefault("getPaymentMethods",
            apiRepository.getPaymentMethods(),
            {
                view?.hideLoading()
                // Only the first payment method is used, and the view hears nothing when the list
                // is empty. For example, with two methods whose prodLists hold 3 and 2 products,
                // the view gets the 3 pids of the first.
                if (it.paymentMethods.size > 0) {
                    val methodList = mutableListOf<String>()
                    it.paymentMethods[0].prodList.forEach {prodList ->
                        methodList.add(prodList.pid)
                    }
                    view?.showPaymentMethods(methodList)
                }
            },
            {
                view?.hideLoading()
                view?.onError(it)
            }
        )
    }

    /**
     * The success value is not used; only the loading state changes.
     */
    fun getRegisterBonus() {
        if (!isViewAttached()) {
            return
        }
        view?.showLoading()
        activity.subscribeDefault("getRegisterBonus",
            apiRepository.getStringSetting(),
            {
                view?.hideLoading()
            },
            {
                view?.hideLoading()
                view?.onError(it)
            }
        )
    }

    fun getUnReadMessage() {
        activity.subscribeDefault("getUnReadMessage",
            apiRepository.getTotal(),
            {
                // Passes the model's total straight to the view.
                view?.setUnreadMessageCount(it)
            },
            {
                Logger.error(it)
            }
        )
    }

    fun getVersionInfo() {
        if (!isViewAttached()) {
            return
        }

        activity.subscribeDefault(
            "getVersionInfo",
            apiRepository.getUpgradeInfo(),
            {
                // Hides loading first, then forwards the info, which may be null.
                dispatchVersionInfo(it)
            },
            {
                onVersionInfoError(it)
            }
        )
    }

    /**
     * Chain: profile status, then token gathering, then registering the four tags in order. A
     * failure at any step is only logged.
     */
    private fun updateBaseInfo() {
        activity.subscribeDefault("executeUpdateBaseInfo",
            apiRepository.getProfileStatus()
                .flatMap { verificationVO ->
                    fetchTokens(verificationVO)
                }
                .flatMap {
                    LogUtils.w(it)
                    apiRepository.registerPushTokens(it.tag1, it.tag2, it.tag3, it.tag4)
                },
            {
                LogUtils.i("updateBaseInfo success")
            },
            {
                LogUtils.e(it)
            }
        )
    }

    // Gathers the push tokens for updateBaseInfo; a source that fails or times out yields an empty string.
    private fun fetchTokens(it: VerificationVO): Observable<ZipVO> {
        // Either a failed task or a synchronous exception yields an empty token instead of an
        // error.
        val tagFirebase =
            Observable
                .create<String> { call ->
                    try {
                        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                call.onNext(task.result ?: "")
                                call.onComplete()
                            } else {
                                call.onNext("")
                                call.onComplete()
                            }
                        }
                    } catch (e: Exception) {
                        LogUtils.e(e)
                        call.onNext("")
                        call.onComplete()
                    }
                }
                .timeout(3, TimeUnit.SECONDS) {
                    // The timeout fallback emits an empty string and completes, so zip still
                    // receives a value after 3 seconds even if the listener never fires.
                    it.onNext("")
                    it.onComplete()
                }

        // Both register callbacks emit exactly one value. A failure is logged with its two strings
        // and turns into an empty token.
        val tagUMeng = Observable.create<String> { call ->
            PushAgent.getInstance(PingMeApplication.getInstance()).register(object : IUmengRegisterCallback {
                override fun onSuccess(deviceToken: String) {
                    call.onNext(deviceToken)
                    call.onComplete()
                }

                override fun onFailure(s: String?, s1: String?) {
                    Logger.warn("$s : $s1")
                    call.onNext("")
                    call.onComplete()
                }
            })
        }.timeout(3, TimeUnit.SECONDS) {
            it.onNext("")
            it.onComplete()
        }

        // Always supplies an empty third tag.
        val tagXiaoMi = Observable.create<String> {
            it.onNext("")
        }

        val tagGeTui = Observable.create<String> {
            // Read synchronously with no timeout; a null token becomes an empty string.
            val getDevId = PingMeApplication.getInstance().pushSdkDelegate.getToken(PingMeApplication.getInstance())
            LogUtils.i("GeTui Token", getDevId)
            if(getDevId != null) {
                it.onNext(getDevId)
            }else {
                it.onNext("")
            }
            it.onComplete()
        }

        // Zip pairs the first item of each source, so the argument order fixes the mapping:
        // Firebase goes to tag1, UMeng to tag2, XiaoMi to tag3 and GeTui to tag4. For example, a
        // Firebase timeout plus a UMeng token "u" gives tag1 "" and tag2 "u".
        return Observable.zip(tagFirebase,
            tagUMeng,
            tagXiaoMi,
            tagGeTui, { tag1, tag2, tag3, tag4 ->
                val zipVO = ZipVO()
                zipVO.tag1 = tag1
                zipVO.tag2 = tag2
                zipVO.tag3 = tag3
                zipVO.tag4 = tag4
                LogUtils.w(zipVO)
                zipVO
            })
    }

    fun cleanMissCallRecent() {
        activity.subscribeDefault(
            "cleanMissCallRecent",
            apiRepository.getCount(),
            {
                LogUtils.i(it)
                // The count value is only logged; the view's missed-call count is reset to zero on
                // any success.
                view?.resetMissCallCount(0)
            },
            {
                view?.onError(it)
            }
        )
    }

}

/** The dialog's plain-text message and its single confirm button, as this presenter names them. */
private fun MessageDialogBuilder.setMessage(message: String?) = setMessageText(message)

private fun MessageDialogBuilder.setConfirmListener(listener: DialogInterface.OnClickListener) = setPositiveButton(listener)
