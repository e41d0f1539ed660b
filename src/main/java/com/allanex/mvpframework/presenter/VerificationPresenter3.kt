/*
 * Checks verification codes for email and phone, either to validate an account or to confirm a
 * changed address, and reports to ValidateView. Each public method returns early when no view is
 * attached, shows loading, and hides it in its success or error callback before reporting.
 */
package com.allanex.mvpframework.presenter

import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.mvpframework.model.VerificationModel
import io.reactivex.Observable
import mvpview.ValidateView

class VerificationPresenter3(activity: BaseActivity) : Presenter<ValidateView>(activity) {
    private val model = VerificationModel()

    fun validateEmailCode(verifyid: String, activationcode: String, email: String, isLoginValidate: Boolean) {
        if (!isViewAttached) return
        view?.showLoading()
        // On success the result is not shown directly; it is passed through subscribeResult under
        // a second key, where loading is hidden and onValidated is called.
        activity.subscribeAutoReset("validaCodeByEmail", model.validateEmailCode(verifyid, activationcode, email, isLoginValidate),
            { result -> subscribeResult("AccountByEmail", Observable.just(result)) }, { e ->
                view?.hideLoading()
                view?.onError(e)
            }, true)
    }

    fun validatePhoneCode(verifyid: String, activationcode: String, phone: String, isLoginValidate: Boolean) {
        if (!isViewAttached) return
        view?.showLoading()
        activity.subscribeAutoReset("validaCode", model.validatePhoneCode(verifyid, activationcode, phone, isLoginValidate),
            { result -> subscribeResult("AccountByPhone", Observable.just(result)) }, { e ->
                view?.hideLoading()
                view?.onError(e)
            }, true)
    }

    /**
     * Unlike the two validate methods above, the confirm variants report straight to the view, and
     * their errors do not call showValidationFailed.
     */
    fun validateAndUpdateEmail(verifyid: String, activationcode: String, email: String) {
        if (!isViewAttached) return
        view?.showLoading()
        activity.subscribeAutoReset("validaCodeAndUpdateEmail", model.confirmEmailAccount(verifyid, activationcode, email),
                { result -> view?.hideLoading(); view?.onValidated(result) },
                { e -> view?.hideLoading(); view?.onError(e) }, true)
    }

    fun validateAndUpdatePhone(verifyid: String, activationcode: String, phone: String) {
        if (!isViewAttached) return
        view?.showLoading()
        activity.subscribeAutoReset("validaCodeAndUpdatePhone", model.confirmPhoneAccount(verifyid, activationcode, phone),
                { result -> view?.hideLoading(); view?.onValidated(result) },
                { e -> view?.hideLoading(); view?.onError(e) }, true)
    }

    private fun subscribeResult(codeType: String, observable: Observable<Boolean>) {
        // Only the validate-code paths reach this method, and its error branch adds
        // showValidationFailed after onError.
        activity.subscribeDefault(codeType, observable,
                { result -> view?.hideLoading(); view?.onValidated(result) },
                { e -> view?.hideLoading(); view?.onError(e); view?.showValidationFailed() })
    }
}
