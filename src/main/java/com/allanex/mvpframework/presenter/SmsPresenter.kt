/*
 * Loads SMS conversation lists, searches them, deletes ranges and edits the blacklist, each time
 * wrapping a SmsRepository observable in one of the activity's subscribe helpers under a string
 * key. On start, the local list is loaded first, then reloadSmsList fetches the synced list, and
 * each emitted list has its unread total posted on EventBus as SmsUnreadEvent. Blacklist edits
 * chain a verification request into a full blacklist fetch whose result is written to the cache
 * DAO. selectedPosition carries the row index from deleteSms into its success callback.
 */
package com.allanex.mvpframework.presenter

import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.LogUtils
import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.been.BlackListVO
import com.allanex.been.SmsVO
import com.allanex.been.VerificationVO
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.model.SmsRepository
import events.SmsUnreadEvent
import exceptions.ApiException3
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import logging.Logger
import org.greenrobot.eventbus.EventBus
import mvpview.MessageView

/**
 * 短信列表与黑名单相关操作的 Presenter。
 */
class SmsPresenter(activity: BaseActivity) :
    Presenter<MessageView?>(activity) {
    private val smsModel: SmsRepository = SmsRepository()
    /**
     * Holds the row passed to deleteSms until that delete succeeds; each call to deleteSms
     * overwrites it.
     */
    private var selectedPosition = 0

    /**
     * 本地手机号短信列表。
     */
    fun loadLocateSmsList() {
        if (!isViewAttached) return
        activity.subscribeDefault("getLocateSmsList", smsModel.getSmsList2(), { smsList ->
            view?.showSmsList(smsList, false)
        }, { e ->
            view?.onError(e)
        })
    }

    /**
     * 进页面时加载本地手机号短信列表并统计未读数；
     * 无论成功还是失败，之后都会再加载一次虚拟号短信列表。
     */
    fun loadLocateSmsOnStart() {
        if (!isViewAttached) return
        // doOnNext computes and posts the unread count for each emitted list before the subscriber
        // receives it, so the event goes out whether or not a view is still attached.
        val flowable = smsModel.getSmsList2().doOnNext { smsList ->
            updateUnreadCount(smsList)
        }
        activity.subscribeDefault("getLocateSmsListOnStart", flowable, { smsList ->
            LogUtils.w(smsList)
            view?.showSmsList(smsList, false)
            // The synced list is requested only after the local list has been shown, so its result
            // reaches showSmsList after the local one.
            reloadSmsList()
        }, {
            // A failure of the local list is not reported to the view; control moves straight on
            // to the synced list.
            reloadSmsList()
        })
    }

    /**
     * 按关键字搜索短信。
     */
    fun searchSms(q: String) {
        if (!isViewAttached) return
        // The true passed to showSmsList marks these results as search results, in contrast to the
        // false used by the list loads.
        activity.subscribeAutoReset("searchSMS", smsModel.getChatBrief(q), { smsList ->
            view?.showSmsList(smsList, true)
        }, { e ->
            view?.onError(e)
        }, true)
    }

    /**
     * 将当前保存的号码交给界面显示
     */
    @Throws(ApiException3::class)
    fun showDatabaseSms() {
        if (!isViewAttached) {
            return
        }
        view?.showCallerNumber(UserSettingsPrefs.Defaults.getCurrentMyCallerTeleNo())
    }

    /**
     * 删除短信
     */
    fun deleteSms(position: Int, from: String, to: String, type: String) {
        if (!isViewAttached) {
            return
        }
        selectedPosition = position
        view?.showLoading()
        // Deletion is expressed as syncSmsRange over from, to and type; the emitted value is
        // ignored and only success triggers onSmsDeleted.
        var d = smsModel.syncSmsRange(from, to, type)
        activity.subscribeDefault("deleteSMS", d, { o ->
            view?.hideLoading()
            view?.onSmsDeleted(selectedPosition)
        }, { throwable ->
            view?.hideLoading()
            view?.onError(throwable)
        })
    }

    fun checkRegister() {
        if (!isViewAttached) {
            return
        }
        var observable =
            Observable.create<Boolean> { emitter -> emitter.onNext(PingMeApplication.getInstance().userSessionManager.isRegistered()) }
        activity.subscribeAutoReset("checkRegister_Message", observable, { aBoolean ->
            view?.onRegisterChecked(aBoolean)
        }, { throwable ->
            Logger.e(throwable)
        }, true)
    }

    /** The screens' name for checkRegister. */
    fun refresh() = checkRegister()

    /**
     * 加入黑名单
     */
    fun addToBlacklist(phoneNumber: String) {
        if (!isViewAttached) {
            return
        }
        view?.showLoading()
        LogUtils.w(phoneNumber)
        // BlacklistAddMapper only logs the verification result and then requests the whole
        // blacklist, so the subscriber receives the refreshed list rather than the verification
        // response.
        var d = smsModel.requestSmsVerification(phoneNumber).flatMap(BlacklistAddMapper())
        activity.subscribeAutoReset(
            "key_add_phone_number_to_blacklist",
            d,
            { blackListVO ->
                LogUtils.w(blackListVO)
                // The fetched list replaces the cached blacklist; on success the view is only told
                // to hide loading.
                PingMeApplication.getInstance().cacheDaoManager.updateBlackList(blackListVO.list)
                view?.hideLoading()
            },
            { throwable ->
                view?.hideLoading()
                view?.onError(throwable)
            },
            true
        )
    }

    /**
     * 移除黑名单
     */
    fun removeFromBlacklist(phoneNumber: String) {
        if (!isViewAttached) {
            return
        }
        view?.showLoading()
        LogUtils.w(phoneNumber)
        // Removal starts with requestCallVerification but otherwise follows the same chain as
        // addToBlacklist: verify, then refetch the full blacklist.
        var d = smsModel.requestCallVerification(phoneNumber).flatMap(BlacklistRemoveMapper())
        activity.subscribeAutoReset("key_del_phone_number_from_blacklist", d, { blackListVO ->
            LogUtils.w(blackListVO)
            PingMeApplication.getInstance().cacheDaoManager.updateBlackList(blackListVO.list)
            view?.hideLoading()
        }, { throwable ->
            view?.hideLoading()
            view?.onError(throwable)
        }, true)
    }

    /**
     * 加载虚拟号短信列表，并在收到数据时更新未读数。
     */
    private fun reloadSmsList() {
        // This list comes from getSmsListWithSync, and unlike the local load its errors are shown
        // to the view after hiding loading.
        val flowable = smsModel.getSmsListWithSync().doOnNext { smsList ->
            updateUnreadCount(smsList)
        }
        activity.subscribeDefault("getMelteRexSmsList", flowable, { smsList ->
            view?.showSmsList(smsList, false)
        }, { throwable ->
            view?.hideLoading()
            view?.onError(throwable)
        })
    }

    /**
     * 统计未读短信总数，保存并广播 [SmsUnreadEvent]。
     */
    private fun updateUnreadCount(smsList: List<SmsVO>) {
        // Sums newMessageCount over all conversations: counts 2, 0 and 5 post SmsUnreadEvent(7),
        // and an empty list posts 0.
        var unReadCount = 0
        for (smsVO in smsList) {
            unReadCount += smsVO.newMessageCount
        }
        // Logs whether the count runs on the main thread, since doOnNext executes on whichever
        // thread emits the list.
        LogUtils.i(ThreadUtils.isMainThread(), unReadCount)
        EventBus.getDefault()
            .post(SmsUnreadEvent(unReadCount))
    }

    /**
     * 加入黑名单验证通过后，重新拉取黑名单。
     */
    private class BlacklistAddMapper :
        Function<VerificationVO, ObservableSource<out BlackListVO>> {
        /**
         * The verification value is only logged; if the verification request fails, flatMap never
         * calls apply and the error reaches the subscriber's error callback.
         */
        override fun apply(verificationVO: VerificationVO): ObservableSource<out BlackListVO> {
            LogUtils.w(verificationVO)
            return PingMeApplication.getInstance().domain.getBlackList()
        }
    }

    /**
     * 移除黑名单验证通过后，重新拉取黑名单。
     */
    private class BlacklistRemoveMapper :
        Function<VerificationVO, ObservableSource<out BlackListVO>> {
        override fun apply(verificationVO: VerificationVO): ObservableSource<out BlackListVO> {
            LogUtils.w(verificationVO)
            return PingMeApplication.getInstance().domain.getBlackList()
        }
    }

    /**
     * 获取 WebChat 指导页地址并交给界面
     */
    fun checkWebChatGuide() {
        if (!isViewAttached) return
        // The guide URL is read from the cached app config at subscription time; the trailing
        // lambda is the error callback and only logs.
        activity.subscribeDefault("checkShouldShowWebChat", Observable.create<String> { e ->
            e.onNext(PingMeApplication.getInstance().cacheDaoManager.getAppConfig().getWebChatGuideUrl())
        }, { url -> view?.onWebChatGuideUrl(url) }) { t -> Logger.e(t) }
    }

}
