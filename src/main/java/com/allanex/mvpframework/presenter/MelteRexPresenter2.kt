package com.allanex.mvpframework.presenter

import com.allanex.base.BaseActivity
import com.allanex.been.AppListVO
import com.allanex.been.MelteRexListVO
import com.allanex.been.VerificationVO
import com.allanex.mvpframework.model.AppPhoneModel
import mvpview.VirtualNumberView

/**
 * MelteRexPresenter for the verification-code numbers: it adds the app list and the code numbers
 * of one app, which can be subscribed and released.
 */
class MelteRexPresenter2(activity: BaseActivity) : MelteRexPresenter<VirtualNumberView>(activity) {
    private val appPhoneModel = AppPhoneModel()

    fun loadAppList() {
        if (!isViewAttached) return
        activity.subscribeDefault("getAppList", appPhoneModel.getAppList(),
            onNext = { vo: AppListVO ->
                view?.onAppListLoaded(vo)
            },
            onError = { e ->
                view?.onError(e)
            }
        )
    }

    /**
     * The code numbers offered for app; an empty app id lists those of every app.
     */
    fun loadCodeNumbers(app: String) {
        if (!isViewAttached) return
        activity.subscribeDefault("getCodeNumbers", appPhoneModel.getVirtualPhones(app),
            onNext = { vo: MelteRexListVO ->
                view?.onPhoneListLoaded(vo)
            },
            onError = { e ->
                view?.onError(e)
            }
        )
    }

    /**
     * number is the tel code followed by the phone, with no "+".
     */
    fun subscribeVerificationCode(app: String, number: String) {
        if (!isViewAttached) return
        view?.showLoading()
        activity.subscribeDefault("subVerificationCodePhone", appPhoneModel.requestVerifyCode(app, number),
            onNext = { _: VerificationVO ->
                view?.hideLoading()
                view?.showLoading2()
            },
            onError = { e ->
                view?.hideLoading()
                view?.onError(e)
            }
        )
    }

    fun unsubscribeVerificationCode(app: String, number: String) {
        if (!isViewAttached) return
        view?.showLoading()
        activity.subscribeDefault("unSubVerificationCodePhone", appPhoneModel.resendVerifyCode(app, number),
            onNext = { _: VerificationVO ->
                view?.hideLoading()
                view?.hideLoading2()
            },
            onError = { e ->
                view?.hideLoading()
                view?.onError(e)
            }
        )
    }
}
