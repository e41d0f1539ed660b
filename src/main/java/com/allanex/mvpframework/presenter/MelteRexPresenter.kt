/*
 * Backs a number-management screen whose view is any ManagerNumberView: each open method returns
 * early when no view is attached, starts one request and routes its result or error back to the
 * view through the activity's subscribe helpers. Plan lists, virtual phones and the verification
 * call go through a MelteRexModel kept for the presenter's life. Area codes come from the
 * application-wide domain object, and the registration check reads the session manager. The
 * forwarding and voicemail switches keep the two stored preferences from both being on, and errors
 * from voicemail switching and the registration check are also written to the log.
 */
package com.allanex.mvpframework.presenter

import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.been.AreaCodeTreeVO
import com.allanex.been.PlanListVO
import com.allanex.been.VerificationVO
import com.allanex.been.MelteRexListVO
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.mvpframework.model.MelteRexModel
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import mvpview.ManagerNumberView

/**
 * The type parameter lets a subclass bind a narrower ManagerNumberView while reusing these
 * requests, and every method is open to overriding.
 */
open class MelteRexPresenter<T : ManagerNumberView>(activity: BaseActivity) : Presenter<T>(activity) {
    private val repository = MelteRexModel()

    open fun loadAreaCodes() {
        if (!isViewAttached) return

        view?.showLoading()
        // Area codes are fetched through PingMeApplication's domain object, so this request does
        // not go through MelteRexModel.
        val observable = com.allanex.init.PingMeApplication.instance.domain.getAreaCodeTree()
        activity.subscribeDefault("getAreaCode", observable,
            onNext = {vo: AreaCodeTreeVO ->
                view?.hideLoading()
                view?.showAreaCodes(vo)
            },
            onError = {e ->
                view?.hideLoading()
                view?.onError(e)
            }
        )
    }

    /**
     * The view parameter shadows the presenter's view property: this.view is the attached
     * ManagerNumberView, while view is the Android View passed unchanged to showManagePlans.
     */
    open fun loadManagePlans(virtualNumber: String, view: View) {
        if (!isViewAttached) return
        this.view?.showLoading()
        val observable = repository.getPlanList(virtualNumber)
        activity.subscribeDefault("getManagePlanList", observable,
            onNext = { vo: PlanListVO ->
                this.view?.hideLoading()
                this.view?.showManagePlans(vo, view)
            },
            onError = {e ->
                this.view?.hideLoading()
                this.view?.onError(e)
            }
        )
    }

    open fun loadVirtualPhones(showLoading: Boolean) {
        if (!isViewAttached) return
        // Both callbacks call hideLoading whatever this flag is, and they do so after delivering
        // the data or error to the view.
        if (showLoading) view?.showProgress()
        val observable = repository.getVirtualPhones()
        activity.subscribeDefault("getMelteRexByAccount", observable,
            onNext = { vo: MelteRexListVO ->
                view?.showVirtualPhones(vo)
                view?.hideLoading()
            },
            onError = {e ->
                view?.onError(e)
                view?.hideLoading()
            }
        )
    }

    open fun switchNotify(forward: Boolean) {
        if (!isViewAttached) return
        view?.showProgress()
        // The switch is sent as an int; for example, switchNotify(true) calls setForwardStatus(1)
        // and false sends 0.
        val observable = repository.setForwardStatus(if (forward) 1 else 0)
        // Only when the returned b is true and voiceMail is stored as on is that preference turned
        // off; the forwarding preference itself is not written here, and showNotifyState receives
        // b.
        activity.subscribeAutoReset("openOrCloseNotify", observable,
            onNext = { b: Boolean ->
                // Enabling forwarding clears the voicemail flag
                if (b && UserSettingsPrefs.voiceMail) UserSettingsPrefs.voiceMail = false
                view?.hideLoading()
                view?.showNotifyState(b)
            },
            onError = {e ->
                view?.hideLoading()
                view?.onError(e)
            },
            clearSubscription = true
        )
    }

    open fun switchVoiceMail(voiceMail: Boolean) {
        if (!isViewAttached) return
        view?.showProgress()
        val observable = repository.setVoicemailStatus(if (voiceMail) 1 else 0)
        // On a true result the stored forwardMissedCallTag is cleared while
        // UserSettingsPrefs.voiceMail is not touched here, and on error the exception is both
        // shown to the view and logged.
        activity.subscribeAutoReset("key_open_or_close_voice_mail", observable,
            onNext = { b: Boolean ->
                // Enabling voicemail clears the forwarding flag
                if (b && UserSettingsPrefs.forwardMissedCallTag) UserSettingsPrefs.forwardMissedCallTag = false
                view?.hideLoading()
                view?.showVoiceMailState(b)
            },
            onError = {e ->
                view?.hideLoading()
                view?.onError(e)
                logError(e)
            },
            clearSubscription = true
        )
    }

    open fun requestCall(telCode: String, phone: String) {
        if (!isViewAttached) return
        view?.showLoading()
        // Unsubscribes the number telCode + phone, and the result goes to showUnsubscribeResult.
        val observable = repository.getVerification(telCode, phone)
        // The VerificationVO from getVerification is what showUnsubscribeResult receives, and
        // loading is hidden before the view is called on both paths.
        activity.subscribeDefault("unSubMelteRex", observable,
            onNext = {vo: VerificationVO ->
                view?.hideLoading()
                view?.showUnsubscribeResult(vo)
            },
            onError = {e ->
                view?.hideLoading()
                view?.onError(e)
            }
        )
    }

    open fun checkRegister() {
        if (!isViewAttached) return
        // Observable.create runs its block at subscription time, so isRegistered is read then
        // rather than when checkRegister is called; no loading is shown, and an error only reaches
        // the log, never the view.
        val observable = Observable.create<Boolean>{ emitter ->
            emitRegisterState(emitter)
        }
        activity.subscribeDefault("checkRegister_ManageNumber", observable,
            onNext = {b ->
                view?.showRegisterState(b)
            },
            onError = {e ->
                logError(e)
            }
        )
    }

    /**
     * LogUtils.e writes the throwable at error level.
     */
    private fun logError(e: Throwable?) {
        LogUtils.e(e)
    }

    /**
     * Emits the session manager's current isRegistered value as a single item.
     */
    private fun emitRegisterState(emitter: ObservableEmitter<Boolean>) {
        emitter.onNext(com.allanex.init.PingMeApplication.instance.userSessionManager.isRegistered)
    }
}
