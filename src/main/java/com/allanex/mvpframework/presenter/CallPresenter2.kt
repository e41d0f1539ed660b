/*
 * Drives the keypad screen: calls and rate lookups, contact search, number analysis, balance,
 * blacklist edits, recent-call history and a Bluetooth permission prompt. Most public methods
 * return early when no view is attached. They then build an Rx stream from CallRepository or an
 * inline Observable.create and pass it to activity.subscribeDefault or subscribeAutoReset under a
 * string key. Success and error go to private callbacks that hide loading and update the view.
 * Several flows write the shared UserSettingsPrefs settings: loadClosestRecent and emitZipAnalysis
 * overwrite the selected country, and startCall may overwrite the caller id before rates are
 * requested. Both blacklist flows end by storing a freshly fetched blacklist in the local cache.
 */
package com.allanex.mvpframework.presenter

import android.Manifest
import exceptions.AudioStateException
import android.content.DialogInterface
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.been.BlackListVO
import com.allanex.been.CountryInfo
import com.allanex.been.QRatesVO
import com.allanex.been.ZipVO
import com.allanex.greendao.entry.RecentVO
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.model.CallRepository
import com.allanex.utils.FormatUtils
import com.allanex.utils.CountryUtils
import com.allanex.utils.ResourceUtils
import com.allanex.utils.AppSystemUtils
import com.allanex.widget.customDialogBuilder.CustomDialogBuilder
import com.allanex.widget.RegisterPromptDialog
import mvpview.KeypadView
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import logging.Logger
import permission.PermissionHelper
import bluetooth.BluetoothController
import androidx.core.app.ActivityCompat

class CallPresenter2(activity: BaseActivity) : Presenter<KeypadView>(activity) {
    /**
     * One repository instance for the presenter's lifetime; every model-backed stream below is
     * taken from it.
     */
    val model = CallRepository()

    /**
     * 获取最近一次呼叫详情
     */
    fun loadClosestRecent() {
        if (!isViewAttached) return

        //获取通话记录
        val obs = model.observeRecentCalls().map(RecentPhoneFormatter)

        // doAfterNext fires after showClosestRecent has received the item, so the view shows the
        // recent call first. Only then, on the main thread, a changed destination country is saved
        // and loadCountryInfo is rerun to fetch that country's format. An empty history makes
        // RecentPhoneFormatter throw, and that error ends in handleClosestRecentError.
        activity.subscribeDefault("getClosestRecent", obs.observeOn(AndroidSchedulers.mainThread()).doAfterNext { vo: RecentVO ->
            val userSettingsInfo = UserSettingsPrefs.userSettingsInfo
            if (userSettingsInfo.MY_SELECT_COUNTRY != vo.destCountry) {
                userSettingsInfo.MY_SELECT_COUNTRY = vo.destCountry
                UserSettingsPrefs.saveUserSettingsInfo(userSettingsInfo)
                //reload country info;  数据库更新后再加载国家信息
                loadCountryInfo()
            }
        }, this::showClosestRecent, this::handleClosestRecentError)
    }

    private fun showClosestRecent(vo: RecentVO) {
        view?.showClosestRecent(vo)
    }

    private fun handleClosestRecentError(e: Throwable) {
        view?.onError(e)
    }

    /**
     * 获取国家的号码格式
     */
    fun loadCountryInfo() {
        if (!isViewAttached) return
        // Only success reaches the view; failures are logged and the view is not told.
        activity.subscribeDefault("getCountryInfo", model.countryInfo, { countryInfo ->
            view?.showCountryInfo(countryInfo)
        }, { e ->
            Logger.e(e)
        })
    }

    fun startCall(toCall: String, callImmediately: Boolean) {
        if (!isViewAttached) return

        // Only a logged-out user with callImmediately set gets the registration prompt; with
        // callImmediately false the rate lookup still runs while logged out.
        if (!PingMeApplication.mApp.userSessionManager.isLoggedIn && callImmediately) {
            RegisterPromptDialog(activity, ResourceUtils.getStringById(R.string.sa)).showDialog()
            return
        }

        // The loading shown here is hidden again by both onQRatesLoaded and onQRatesError.
        view?.showLoading()

        //更新callerId；请求dest的qrates
        val obs: Observable<QRatesVO> = Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<String> -> updateCallerIdAndEmit(toCall, emitter) })
            .flatMap(model::getCallRates)

        // On subscription the create block settles the caller id and emits toCall once; flatMap
        // then passes that number to model.getCallRates, so the caller id is stored before rates
        // are requested.
        activity.subscribeAutoReset("qRates", obs, { qRates: QRatesVO -> onQRatesLoaded(toCall, callImmediately, qRates) }, { onQRatesError(it) }, true)

    }

    /**
     * An empty melteRexList also counts as no match, so the caller id falls back to the account
     * phone then too. The settings are saved before onNext, so they are already stored when
     * getCallRates is called.
     */
    private fun updateCallerIdAndEmit(toCall: String, emitter: ObservableEmitter<String>) {
        val melteRexList = PingMeApplication.mApp.cacheDaoManager.queryUserInfo().melteRexList
        val userSettingsInfo = UserSettingsPrefs.userSettingsInfo
        //当前callerId不在虚拟号码列表中时，改用账号手机号
        if (melteRexList.none { it == userSettingsInfo.MY_CALLER_ID }) {
            userSettingsInfo.MY_CALLER_ID = PingMeApplication.mApp.userSessionManager.queryUser().phone
            UserSettingsPrefs.saveUserSettingsInfo(userSettingsInfo)
        }
        emitter.onNext(toCall)
    }

    private fun onQRatesLoaded(toCall: String, callImmediately: Boolean, qRates: QRatesVO) {
        view?.hideLoading()
        view?.showQRates(qRates, toCall, callImmediately)
    }

    private fun onQRatesError(e: Throwable) {
        view?.hideLoading()
        view?.onError(e)
    }

    // region 搜索通讯录联系人


    fun searchContact(q: String) {
        if (!isViewAttached) return

        //取消请求
        activity.cancelRequest("searchContactForCall")

        activity.subscribeAutoReset("searchContactForCall", model.searchContacts(q), { list ->
            view?.showSearchResult(list)
        }, { e ->
            Logger.e(e)
        }, true)
    }

    // endregion

    // region 添加号码到黑名单

    fun addToBlackList(phoneNumber: String) {
        if (!isViewAttached) return
        view?.showLoading()
        // BlackListAddFetcher discards the verification outcome, so a successful verification only
        // triggers a full blacklist download; a failure in either step reaches
        // onBlackListAddError.
        val observable = model.getVerificationStatus(phoneNumber).flatMap(BlackListAddFetcher)
        activity.subscribeAutoReset("key_add_phone_number_to_blacklist", observable, this::onBlackListAdded, this::onBlackListAddError, true)
    }

    /**
     * Stores the whole fetched list in the local cache; apart from that the view is only told to
     * hide loading.
     */
    private fun onBlackListAdded(blackListVO: BlackListVO) {
        //缓存数据
        PingMeApplication.mApp.cacheDaoManager.saveBlackList(blackListVO.list)
        view?.hideLoading()
    }

    private fun onBlackListAddError(e: Throwable) {
        view?.hideLoading()
        view?.onError(e)
    }

    // endregion

    fun analyzeNumber(num: String) {

        //获取号码标签
        val obs = Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<ZipVO> -> emitZipAnalysis(num, emitter) })
        // Unlike most entry points, this one skips the isViewAttached check; any failure,
        // including the empty-number check, is only logged.
        activity.subscribeDefault("analyzeNum", obs, { zip -> view?.showAnalysis(zip.tag1, zip.tag2) }, { e1: Throwable -> Logger.e(e1) })
    }

    private fun emitZipAnalysis(num: String, emitter: ObservableEmitter<ZipVO>) {
        // Normalizes the number for prefix matching, e.g. "+86 138 0000" becomes "861380000".
        val number = num.replace(" ", "").replace("+", "")
        // check throws IllegalStateException inside the create block, which RxJava delivers as
        // onError to the logging callback instead of crashing.
        check(!FormatUtils.isEmptyText(number)) { "analyzeNum empty: $num" }
        val zipVO = ZipVO()
        val countryList = CountryUtils.getCountries()
        //匹配最长的国家区号
        var country = CountryInfo()
        // Keeps the longest telCode that prefixes the number: for "12425550000", codes "1" and
        // "1242" both match and "1242" wins because it is longer, whatever the list order. Because
        // the comparison is strict, the first of several equal-length matches is kept.
        for (item in countryList) {
            if (number.startsWith(item.telCode) && item.telCode.length > country.telCode.length) {
                country = item
            }
        }
        // When the chosen country has a shortName, it is also saved as the selected country, a
        // side effect on shared settings. E.g. "861380000" with code "86" gives tag1 "86" and tag2
        // "1380000"; without a match, tag1 is the whole number and tag2 keeps the value ZipVO gave
        // it.
        if (!FormatUtils.isEmptyText(country.shortName)) {
            val userSettingsInfo = UserSettingsPrefs.userSettingsInfo
            userSettingsInfo.MY_SELECT_COUNTRY = country.shortName
            UserSettingsPrefs.saveUserSettingsInfo(userSettingsInfo)
            zipVO.tag1 = country.telCode
            zipVO.tag2 = number.substring(country.telCode.length)
        } else {
            zipVO.tag1 = number
        }
        emitter.onNext(zipVO)
    }

    // region 查询话费

    fun checkBalance() {
        // Logged-out users get no balance request and no callback at all.
        if (!isViewAttached || !PingMeApplication.mApp.userSessionManager.isLoggedIn) return

        activity.subscribeDefault("checkBalance", model.getFormattedRate(), this::onBalanceLoaded, this::onBalanceError)
    }

    /**
     * Forwards the already formatted string from getFormattedRate to the view unchanged.
     */
    private fun onBalanceLoaded(balance: String) {
        Logger.d("查询电话余额成功")
        view?.hideLoading()
        view?.showBalance(balance)
    }

    private fun onBalanceError(e: Throwable) {
        Logger.d("查询电话余额失败")
        view?.hideLoading()
        view?.onError(e)
    }

    // endregion

    // region 蓝牙权限申请

    fun showPermissionDialog() {
        val bluetoothController = BluetoothController.getInstance(PingMeApplication.mApp)
        try {
            // Only an AudioStateException leads to a dialog; if ensureBluetoothAccess returns
            // normally, the method does nothing more.
            bluetoothController.ensureBluetoothAccess()
        } catch (e: AudioStateException) {
            val permission = ResourceUtils.getStringById(R.string.K8)
            // shouldShowRequestPermissionRationale is false both before any request and after the
            // user has chosen not to be asked again. When UserSettingsPrefs.hasPermission is also
            // true, the negative button opens the app settings, since a new system request may
            // show no prompt.
            if (UserSettingsPrefs.hasPermission(Manifest.permission.BLUETOOTH_CONNECT) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.BLUETOOTH_CONNECT)) {
                CustomDialogBuilder(activity)
                    .title(String.format(ResourceUtils.getStringById(R.string.g), permission))
                    .message(String.format(ResourceUtils.getStringById(R.string.f), permission, permission))
                    .icon(AppSystemUtils.getIconResId())
                    .dimen(R.dimen.f)
                    .size(ResourceUtils.getDimenPixelSize(R.dimen.v), ResourceUtils.getDimenPixelSize(R.dimen.v))
                    .positive(R.string.l9) { dialogInterface: DialogInterface?, id: Int -> dialogInterface?.dismiss() }
                    .negative(R.string.p4) { dialogInterface: DialogInterface, id: Int ->
                        dialogInterface.dismiss()
                        AppSystemUtils.openAppSettings(activity)
                    }
                    .build()
                    .show()
            } else {
                // Otherwise the negative button records BLUETOOTH_CONNECT through
                // markPermissionRequested and then asks the system via PermissionHelper. The two
                // dialogs differ only in their message string and negative action.
                CustomDialogBuilder(activity)
                    .title(String.format(ResourceUtils.getStringById(R.string.g), permission))
                    .message(String.format(ResourceUtils.getStringById(R.string.e), permission, permission))
                    .icon(AppSystemUtils.getIconResId())
                    .dimen(R.dimen.f)
                    .size(ResourceUtils.getDimenPixelSize(R.dimen.v), ResourceUtils.getDimenPixelSize(R.dimen.v))
                    .positive(R.string.l9) { dialogInterface: DialogInterface?, id: Int -> dialogInterface?.dismiss() }
                    .negative(R.string.p4) { dialogInterface: DialogInterface, id: Int ->
                        dialogInterface.dismiss()
                        UserSettingsPrefs.markPermissionRequested(Manifest.permission.BLUETOOTH_CONNECT)
                        PermissionHelper.with(activity).permissions(Manifest.permission.BLUETOOTH_CONNECT).request { allGranted, grantedList, deniedList -> }
                    }
                    .build()
                    .show()
            }
        }
    }
    // endregion

    // region 清空未接列表

    fun cleanMissCallRecent() {
        // Each emitted count is only logged; errors go to the view.
        activity.subscribeDefault("cleanMissCallRecent", model.observeCallCount(), { count ->
            com.blankj.utilcode.util.LogUtils.i(count)
        }, { e ->
            view?.onError(e)
        })
    }
    // endregion

    // region 从黑名单移除号码

    fun removeFromBlackList(phoneNumber: String) {
        if (!isViewAttached) return
        view?.showLoading()
        // Same shape as addToBlackList but starts from requestVerification; BlackListRemoveFetcher
        // drops that result and fetches the whole list again.
        val observable = model.requestVerification(phoneNumber).flatMap(BlackListRemoveFetcher)
        activity.subscribeAutoReset("key_del_phone_number_from_blacklist", observable, this::onBlackListRemoved, this::onBlackListRemoveError, true)
    }

    /**
     * Caches the refreshed list the same way onBlackListAdded does, then hides loading.
     */
    private fun onBlackListRemoved(blackListVO: BlackListVO) {
        //缓存数据
        PingMeApplication.mApp.cacheDaoManager.saveBlackList(blackListVO.list)
        view?.hideLoading()
    }

    private fun onBlackListRemoveError(e: Throwable) {
        view?.hideLoading()
        view?.onError(e)
    }

    // endregion

    // region 删除最近浏览记录

    fun deleteRecentHistory(vo: RecentVO) {
        if (!isViewAttached) return
        view?.showLoading()
        // The delete runs inside create when the stream is subscribed. The emitted Any is only a
        // signal to hide loading; an exception thrown by delete reaches onRecentDeleteError, which
        // logs it without telling the view.
        activity.subscribeDefault("deleteRecentHistory", Observable.create(ObservableOnSubscribe { e: ObservableEmitter<Any> ->
            PingMeApplication.mApp.recentManager.delete(vo)
            e.onNext(Any())
        }), this::onRecentDeleted, this::onRecentDeleteError)
    }

    private fun onRecentDeleted(o: Any) {
        view?.hideLoading()
    }

    private fun onRecentDeleteError(e: Throwable) {
        view?.hideLoading()
        Logger.e(e)
    }

    // endregion

    // region 加载所有最近联系人

    /**
     * 获取最近的通话记录
     */
    fun loadAllRecent() {

        if (!isViewAttached) {
            return
        }
        // observeOn comes before doOnNext so the rating hint dialog is shown on the main scheduler.
        val obs = model.observeRecentCalls()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { vos: List<RecentVO> ->
                if (vos != null && vos.isNotEmpty()) {
                    // Only the newest entry is checked, against 5 * 60_000 = 300,000. The check
                    // runs on every list emission, so the dialog can repeat.
                    if (vos[0].duringTime >= 5 * 60_000) AppSystemUtils.showCustomDialog(activity)
                }
            }

        // Each emitted list is passed whole to showAllRecent; failures are only logged.
        activity.subscribeAutoReset("getAllRecent", obs, { result ->
            view?.showAllRecent(result)
        }, { e1: Throwable ->
            Logger.e(e1)
        }, true)
    }
}
