/*
 * Backs an SMS history list: it pages in SMS records, deletes a single SMS on the server and then
 * locally, and runs two blacklist actions for a phone number. Each action shows loading, runs a
 * model or domain call through the activity's subscribe helpers, and hides loading on success or
 * failure, passing errors to onError. Both blacklist actions chain their model call into a fresh
 * getBlackList fetch and save the returned list in the cache, so the local blacklist matches the
 * server's after each action.
 */
package com.allanex.mvpframework.presenter

import com.allanex.base.BaseActivity
import com.allanex.been.BlackListVO
import com.allanex.been.NormalSmsListVO
import com.allanex.been.SmsVO
import com.allanex.been.VerificationVO
import com.allanex.init.PingMeApplication
import io.reactivex.Observable

class SmsHistoryListPresenter(activity: BaseActivity) : ModelPresenter(activity) {
    /**
     * Row index of the SMS most recently passed to deleteSms, handed back to the view in
     * onSmsDeleted; only this class can set it.
     */
    var position: Int = 0
        private set

    fun removePhoneFromBlacklist(phoneNumber: String) {
        if (!isViewAttached) return
        view?.showLoading()
        // The model call's result is discarded; flatMap uses its emission only as the trigger to
        // fetch the full blacklist.
        val disposable = model.checkPhoneRegistered(phoneNumber)
        // On success the server's list replaces the cached blacklist and loading is hidden.
        activity.subscribeAutoReset("key_del_phone_number_from_blacklist", disposable
            .flatMap { PingMeApplication.getInstance().domain.getBlackList() }, { vo: BlackListVO ->
            onBlacklistRemoved(vo)
        }, { error: Throwable ->
            handleRemoveBlacklistError(error)
        }, true)
    }

    private fun onBlacklistRemoved(vo: BlackListVO) {
        PingMeApplication.getInstance().cacheDaoManager.saveBlacklist(vo.list)
        view?.hideLoading()
    }

    private fun handleRemoveBlacklistError(error: Throwable) {
        view?.hideLoading()
        view?.onError(error)
    }

    fun deleteSms(position: Int, m: SmsVO) {
        // Stored before the attachment check, so the field changes even when the view is gone and
        // no request is made.
        this.position = position
        if (!isViewAttached) return
        view?.showLoading()
        // Emits the one SMS and turns it into a JSON array body, e.g. smsId a1 and date d become
        // [{"smsId":"a1","date":"d"}], which is sent through domain.sendSms with two empty
        // strings.
        val disposable = Observable.create<SmsVO> { emitter ->
            emitter.onNext(m)
        }.map { smsVO: SmsVO ->
            "[{\"smsId\":\"" + smsVO.smsId + "\",\"date\":\"" + smsVO.date + "\"}]"
        }.flatMap { data: String ->
            PingMeApplication.getInstance().domain.sendSms(data, "", "")
        }
        activity.subscribeDefault("deleteSms", disposable, { vo: VerificationVO ->
            PingMeApplication.getInstance().messageDaoManager.deleteMessage(m.smsId)
            // The local message is deleted only after the server call succeeds; the view then
            // drops the row at the stored position.
            view?.hideLoading()
            view?.onSmsDeleted(this.position)
        }, { error: Throwable ->
            handleDeleteSmsError(error)
        })
    }

    private fun handleDeleteSmsError(error: Throwable) {
        view?.hideLoading()
        view?.onError(error)
    }

    override fun loadData(date: String, pageNo: Int) {
        if (!isViewAttached) return
        val disposable = model.fetchNormalSmsList(date, pageNo)
        // Loading is hidden only when onSmsListResult returns true; on false, or null from a
        // missing view, it stays as the view left it.
        activity.subscribeDefault("getData", disposable, { vo: NormalSmsListVO ->
            if (view?.onSmsListResult(vo) == true) {
                view?.hideLoading()
            }
        }, { error: Throwable ->
            handleSmsListError(error)
        })
    }

    private fun handleSmsListError(error: Throwable) {
        view?.hideLoading()
        view?.onError(error)
    }

    fun addPhoneToBlacklist(phoneNumber: String) {
        if (!isViewAttached) return
        view?.showLoading()
        // As in removePhoneFromBlacklist, this result only triggers the blacklist fetch.
        val disposable = model.checkPhoneVerified(phoneNumber)
        activity.subscribeAutoReset("key_add_phone_number_to_blacklist", disposable
            .flatMap { PingMeApplication.getInstance().domain.getBlackList() }, { vo: BlackListVO ->
            onBlacklistAdded(vo)
        }, { error: Throwable ->
            handleAddBlacklistError(error)
        }, true)
    }

    private fun onBlacklistAdded(vo: BlackListVO) {
        // Replaces the cached blacklist with the list the server returned.
        PingMeApplication.getInstance().cacheDaoManager.saveBlacklist(vo.list)
        view?.hideLoading()
    }

    private fun handleAddBlacklistError(error: Throwable) {
        view?.hideLoading()
        view?.onError(error)
    }
}
