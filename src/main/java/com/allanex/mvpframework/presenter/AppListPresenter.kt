/*
 * Loads app lists, per-app virtual phone numbers and SMS code verification results from
 * MelteRexModel2 and hands each result to the attached VerifyAppView. Every public method returns
 * early when no view is attached, shows a loading indicator, then subscribes to the model's
 * observable through the activity's subscribeDefault under its own string key. Both the success
 * and the error callback dismiss the indicator, so it is closed whichever way the request ends.
 */
package com.allanex.mvpframework.presenter

import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.been.AppListVO
import com.allanex.been.VerificationSMSCodeVO
import com.allanex.been.MelteRexListVO
import com.allanex.mvpframework.model.MelteRexModel2
import com.allanex.widget.LoadingProgressDialog
import mvpview.VerifyAppView

class AppListPresenter(activity: BaseActivity) : Presenter<VerifyAppView>(activity) {
    private val model: MelteRexModel2 = MelteRexModel2()

    fun requestVerificationCodePhones(code: String, app: String) {
        if (!isViewAttached) return
        // Skips showLoading when a LoadingProgressDialog is already on screen for this activity,
        // but both callbacks below still call dismissLoading.
        if (!LoadingProgressDialog.isShowing(activity)) {//如果已经显示，就不再显示了
            view?.showLoading()
        }
        val observable = model.verifySmsCode(code,app)
        activity.subscribeDefault("getVerificationCodePhoneList",
            observable,
            {
                view?.dismissLoading()
                view?.onVerificationCodePhoneList(it)
            }, {
                view?.dismissLoading()
                view?.onError(it)
            }
        )
    }

    fun loadAppList() {
        if (!isViewAttached) return
        if (!LoadingProgressDialog.isShowing(activity)) {//如果已经显示，就不再显示了
            view?.showLoading()
        }
        val observable = model.remoteAppList
        activity.subscribeDefault("getAppList",
            observable,
            {
                view?.dismissLoading()
                view?.onAppList(it)
            }, {
                view?.dismissLoading()
                view?.onError(it)
            }
        )
    }

    fun loadAppListByAccount() {
        if (!isViewAttached) return
        // Unlike the first two methods, this shows loading unconditionally, and its callbacks
        // deliver the result or error before dismissing the indicator.
        view?.showLoading()
        val observable = model.appList
        activity.subscribeDefault("getAppListByAccount",
            observable,
            {
                view?.onAccountAppList(it)
                view?.dismissLoading()
            }, {
                view?.onError(it)
                view?.dismissLoading()
            }
        )
    }

    fun loadCodeNumberList(app: String) {
        if (!isViewAttached) return
        view?.showLoading()
        val observable = model.getVirtualPhones(app)
        activity.subscribeDefault("getCodeNumberListByAccount",
            observable,
            {
                view?.onCodeNumberList(it)
                view?.dismissLoading()
            }, {
                view?.onError(it)
                view?.dismissLoading()
            }
        )
    }
}
