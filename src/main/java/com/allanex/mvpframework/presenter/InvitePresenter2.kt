package com.allanex.mvpframework.presenter

import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.been.SetInviteVO
import com.allanex.mvpframework.model.InviteModel
import mvpview.InviteCodeView

/**
 * Enter-an-invite-code screen: shows the stored inviter tip and submits the code.
 */
class InvitePresenter2(activity: BaseActivity) : Presenter<InviteCodeView>(activity) {
    private val model = InviteModel()

    fun loadBonusTips() {
        if (!isViewAttached) return
        activity.subscribeDefault("getInviterTip", model.getInviterTip(),
            onNext = { tip: String ->
                view?.showTip(tip)
            },
            onError = { e ->
                view?.onError(e)
            }
        )
    }

    fun submitInviteCode(inviteCode: String) {
        if (!isViewAttached) return
        view?.showLoading()
        activity.subscribeDefault("setInviteCode", model.submitInviteCode(inviteCode),
            onNext = { vo: SetInviteVO ->
                view?.hideLoading()
                view?.showInviteSuccess(vo)
            },
            onError = { e ->
                view?.hideLoading()
                view?.onError(e)
            }
        )
    }
}
