/*
 * Fetches invite info and the user's invite code from InviteModel2 and saves a shareable invite
 * image, reporting results or errors to InviteFriendView. loadInviteInfo shows no loading
 * indicator, while the other two methods show one and dismiss it in both callbacks.
 */
package com.allanex.mvpframework.presenter

import com.coorchice.library.SuperTextView
import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.mvpframework.model.InviteModel2
import mvpview.InviteFriendView

class InvitePresenter(activity: BaseActivity) : Presenter<InviteFriendView>(activity) {
    val model = InviteModel2()

    fun loadInviteInfo() {
        if (!isViewAttached) return
        val observable = model.getInviteInfo()
        activity.subscribeDefault("getInviteInfo",
            observable,
            {
                view?.onInviteInfo(it)
            },
            {
                view?.onError(it)
            })
    }

    fun loadMyInviteCode() {
        if (!isViewAttached) return
        view?.showLoading()
        val obs = model.getInviteCode()
        activity.subscribeDefault("getMyInviteCode",
            obs,
            {
                view?.dismissLoading()
                view?.onMyInviteCode(it)
            },
            {
                view?.dismissLoading()
                view?.onError(it)
            })
    }

    /**
     * The parameter named view shadows the presenter's view, so this.view is used for the MVP
     * view. The share step runs only after getInviteGif emits and uses its result. An error from
     * either step reaches the error callback.
     */
    fun saveInviteView(view : SuperTextView) {
        if (!isViewAttached) return
        this.view?.showLoading()
        val obs = model.getInviteGif()
            .flatMap { model.shareInvitation(view, it) }
        activity.subscribeDefault("saveInviteView",
            obs,
            {
                this.view?.dismissLoading()
                this.view?.onInviteViewSaved(it)
            }
        ) {
            this.view?.dismissLoading()
            this.view?.onError(it)
        }
    }
}
