/*
 * Drives a NewNumberView through two remote lookups: the area-code tree, and a new number for a
 * chosen area code. Each public load method returns early when no view is attached, then shows
 * progress. It then hands the repository's observable to the activity's subscribeDefault under a
 * string key, with a success lambda that forwards the result to the view and an error lambda that
 * hides progress and reports the throwable. The private next helpers only invoke the lambda they
 * are given with the emitted value.
 */
package com.allanex.mvpframework.presenter

import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.been.AreaCodeTreeVO
import com.allanex.been.NewNumberVO
import com.allanex.mvpframework.model.NewNumberRepository
import mvpview.NewNumberView

class AreaCodePresenter(activity: BaseActivity) : Presenter<NewNumberView>(activity) {

    private val model : NewNumberRepository = NewNumberRepository()

    fun loadAreaCodes() {
        if (!isViewAttached) return
        view?.showProgress()
        activity.subscribeDefault(
            "getAreaCode",
            model.getAreaCodeTree(),
            { onAreaCodeNext({ vo ->
                view?.hideProgress()
                // Progress is hidden before the tree reaches the view here, while loadMelteRex
                // shows the result first and hides progress after.
                view?.showAreaCodes(vo)
            }, it) },
            { onAreaCodeError(this, it) }
        )
    }

    fun loadMelteRex(
        telCode: String,
        code: String,
        type: String,
        areaCode: String
    ) {
        if (!isViewAttached) return
        view?.showProgress()
        activity.subscribeDefault(
            "getMelteRexByAreaCode",
            model.getNewNumber(telCode, code, type, areaCode),
            { onMelteRexNext({ vo ->
                view?.showMelteRex(vo)
                view?.hideProgress()
            },it) },
            { onMelteRexError(this, it) }
        )
    }

    private fun onAreaCodeNext(action: (AreaCodeTreeVO) -> Unit, vo: AreaCodeTreeVO) {
        action.invoke(vo)
    }


    private fun onAreaCodeError(
        presenter: AreaCodePresenter,
        it: Throwable
    ) {
        presenter.view?.hideProgress()
        presenter.view?.onError(it)
    }


    private fun onMelteRexNext(action: (NewNumberVO) -> Unit, vo: NewNumberVO) {
        action.invoke(vo)
    }

    private fun onMelteRexError(
        presenter: AreaCodePresenter,
        it: Throwable
    ) {
        presenter.view?.hideProgress()
        presenter.view?.onError(it)
    }



}
