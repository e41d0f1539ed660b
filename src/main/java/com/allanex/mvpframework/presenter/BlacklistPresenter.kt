/*
 * Presenter for a call-history screen that loads paged call lists, adds or removes a number from a
 * blacklist, and deletes one call record. Each action returns early unless the view is attached,
 * then passes an RxJava Observable to one of the activity's subscribe helpers under a string key,
 * with success and error consumers that update the view. Both blacklist actions chain a model call
 * with a fresh blacklist fetch through flatMap and cache the returned list. deleteCdr keeps the
 * row position in a field so its success callback can report which row went.
 */
package com.allanex.mvpframework.presenter

import com.blankj.utilcode.util.LogUtils
import com.allanex.base.BaseActivity
import com.allanex.been.BlackListVO
import com.allanex.been.Call
import com.allanex.been.CallListVO
import com.allanex.been.VerificationVO
import com.allanex.init.PingMeApplication
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class CheckCallHistoryListPresenter(activity: BaseActivity) : ModelPresenter(activity) {
    /**
     * Row index from the latest deleteCdr call; only this class can write it.
     */
    var position: Int = 0
        private set

    override fun loadData(date: String, pageNo: Int) {
        if (!isViewAttached) {
            return
        }
        // The loading indicator is hidden on success only when showCallList returns true.
        activity.subscribeDefault(
            "getData",
            model.fetchCallList(date, pageNo),
            Consumer<CallListVO> { vo -> if (view?.showCallList(vo) == true) view?.hideLoading() },
            Consumer<Throwable> { e ->
                view?.hideLoading()
                view?.onError(e)
            })
    }

    fun addPhoneNumber(phoneNumber: String) {
        if (!isViewAttached) {
            return
        }
        view?.showLoading()
        // After the model call succeeds, the whole blacklist is fetched again and its list
        // replaces the cached one.
        activity.subscribeAutoReset("key_add_phone_number_to_blacklist",
            model.checkPhoneVerified(phoneNumber).flatMap { PingMeApplication.getAppDaoManager().apiService.getBlackList() },
            Consumer<BlackListVO> { vo ->
                PingMeApplication.getAppDaoManager().cacheDaoManager.storeBlackList(vo.list)
                view?.hideLoading()
            },
            Consumer<Throwable> { e ->
                view?.hideLoading()
                view?.onError(e)
            }, true
        )
    }

    fun deletePhoneNumber(phoneNumber: String) {
        if (!isViewAttached) {
            return
        }
        view?.showLoading()
        activity.subscribeAutoReset("key_del_phone_number_from_blacklist",
            model.checkPhoneRegistered(phoneNumber).flatMap { PingMeApplication.getAppDaoManager().apiService.getBlackList() },
            Consumer<BlackListVO> { vo ->
                PingMeApplication.getAppDaoManager().cacheDaoManager.storeBlackList(vo.list)
                view?.hideLoading()
            },
            Consumer<Throwable> { e ->
                view?.hideLoading()
                view?.onError(e)
            }, true
        )
    }

    fun deleteCdr(position: Int, call: Call?) {
        // Stored before the attachment and null checks, so it changes even when no request is
        // sent.
        this.position = position
        LogUtils.i(position)
        if (!isViewAttached || call == null) {
            return
        }
        view?.showLoading()
        // For _id "a1" and bilingTime "30", the emitted body is [{"id":"a1","bilingTime":"30"}],
        // which flatMap hands to the API service.
        activity.subscribeDefault("deleteCdr",
            Observable.create(ObservableOnSubscribe<String> { emitter ->
                // Request body: a one-element JSON array with the record id and billing time
                emitter.onNext(
                    StringBuffer("[{\"id\":\"").append(call._id)
                        .append("\",")
                        .append("\"bilingTime\":\"")
                        .append(call.bilingTime)
                        .append("\"}]")
                        .toString()
                )
            }).flatMap(Function<String, ObservableSource<VerificationVO>> { t -> PingMeApplication.getAppDaoManager().apiService.getCallHistory(t) }),
            Consumer<VerificationVO> { vo ->
                view?.hideLoading()
                // Reads the field, not the parameter, so it reports whatever index the most recent
                // deleteCdr call stored.
                view?.onCdrDeleted(this.position)
            },
            Consumer<Throwable> { e ->
                view?.hideLoading()
                view?.onError(e)
            })
    }
}
