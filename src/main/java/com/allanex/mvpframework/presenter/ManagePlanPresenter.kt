/*
 * Drives a plan-management screen: each public method checks that a ChangePlanView is attached,
 * shows loading, asks PlanRepository for one result and hands it to the activity's
 * subscribeDefault. Both callbacks then hide loading and pass either the value object or the error
 * back to the view. The constructor's code, type, telCode and number stay fixed for the
 * presenter's life and are used by subscribe and loadPlanList, while the other requests take a
 * virtual number per call.
 */
package com.allanex.mvpframework.presenter

import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.been.ChangePlanListVo
import com.allanex.been.ChangePlanSucVO
import com.allanex.been.PlanListVO
import com.allanex.been.SubscribeVO
import com.allanex.mvpframework.model.PlanRepository
import mvpview.ChangePlanView

class ManagePlanPresenter(
    activity: BaseActivity,
    private val code:String,
    private val type:String,
    private val telCode:String,
    private val number:String
): Presenter<ChangePlanView>(activity) {
    /**
     * One repository is created per presenter and shared by all five requests.
     */
    private val planRepository = PlanRepository()

    fun preChangePlan(virtualNumber:String, planId:String) {
        // Returning before showLoading means a detached view starts no request and gets no loading
        // state left waiting to be hidden.
        if (!isViewAttached) return
        view?.showLoading()
        val observable = planRepository.getChangePlanPreview(virtualNumber, planId)
        activity.subscribeDefault("preChangePlan", observable,
            onNext = { vo: ChangePlanListVo ->
                view?.hideLoading()
                view?.showChangePlanList(vo)
            },
            onError = {e ->
                view?.hideLoading()
                view?.onError(e)
            }
        )
    }

    fun subscribe(planId:String) {
        if (!isViewAttached) return
        view?.showLoading()
        // All four constructor values plus the chosen planId are sent, so one presenter instance
        // is tied to one code, type, telCode and number combination.
        val observable = planRepository.subscribePlan(code, type, telCode, number, planId)
        activity.subscribeDefault("subMelteRex", observable,
            onNext = { vo: SubscribeVO ->
                view?.hideLoading()
                view?.onSubscribeSuccess(vo)
            },
            onError = {e ->
                view?.hideLoading()
                view?.onError(e)
            }
        )
    }

    /**
     * The type parameter shadows the constructor's type property, so the repository receives the
     * caller's value here, not the one given at construction.
     */
    fun changePlan(virtualNumber:String, planId:String, type:String) {
        if (!isViewAttached) return
        view?.showLoading()
        val observable = planRepository.changePlan(virtualNumber, planId, type)
        activity.subscribeDefault("changePlan", observable,
            onNext = { vo: ChangePlanSucVO ->
                view?.hideLoading()
                view?.onChangePlanSuccess(vo)
            },
            onError = {e ->
                view?.hideLoading()
                view?.onError(e)
            }
        )
    }

    fun loadManagePlanList(virtualNumber: String) {
        if (!isViewAttached) return
        view?.showLoading()
        val observable = planRepository.getPlanList(virtualNumber)
        activity.subscribeDefault("getManagePlanList", observable,
            onNext = { vo: PlanListVO ->
                view?.hideLoading()
                view?.showManagePlanList(vo)
            },
            onError = {e ->
                view?.hideLoading()
                view?.onError(e)
            }
        )
    }

    /**
     * Unlike loadManagePlanList, which loads by virtual number and calls showManagePlanList, this
     * loads by the constructor's code and type and calls showPlanList; both deliver a PlanListVO.
     */
    fun loadPlanList() {
        if (!isViewAttached) return
        view?.showLoading()
        val observable = planRepository.getPlanListByCode(code, type)
        activity.subscribeDefault("getPlanList", observable,
            onNext = { vo: PlanListVO ->
                view?.hideLoading()
                view?.showPlanList(vo)
            },
            onError = {e ->
                view?.hideLoading()
                view?.onError(e)
            }
        )
    }
}
