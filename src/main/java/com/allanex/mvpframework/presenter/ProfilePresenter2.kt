/*
 * Runs the profile screen's actions and its rewarded and check-in ads. Account actions (delete,
 * logout, feedback share, notify and silent toggles) subscribe to UserStatusModel streams through
 * the activity and pass their results to the attached ProfileView. queryBalanceAndBonus stores
 * per-slot order lists that rank Tapjoy and AdMob ("admod") sources. loadAdUnits reads the
 * placement names and either requests content or connects Tapjoy, whose success leads through
 * initTapjoy and tapjoyUserIdListener to the three placements and requestTapjoyContent. Load
 * callbacks from both networks then tell the view which source is ready, using the order lists and
 * the failed/pending flags. Dismissing an AdMob full-screen ad claims the bonus and re-queries the
 * balance.
 */
package com.allanex.mvpframework.presenter

import android.content.Intent
import com.blankj.utilcode.util.LogUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.tapjoy.TJActionRequest
import com.tapjoy.TJError
import com.tapjoy.TJPlacement
import com.tapjoy.TJPlacementListener
import com.tapjoy.TJSetUserIDListener
import com.tapjoy.Tapjoy
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.been.OrderInfo
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.model.UserStatusModel
import com.allanex.utils.FormatUtils
import com.allanex.utils.ListenerRegistry
import com.allanex.utils.ResourceUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Hashtable
import logging.Logger
import mvpview.ProfileView

class ProfilePresenter2(activity: BaseActivity) : Presenter<ProfileView>(activity) {

    private val profileModel = UserStatusModel()

    /**
     * Tapjoy placements, created only in tapjoyUserIdListener.onSetUserIDSuccess; until then they
     * are null, so every use goes through ?. and requests are silently skipped.
     */
    private var missionPlacement: TJPlacement? = null

    private var watchVideoPlacement: TJPlacement? = null

    private var checkInPlacement: TJPlacement? = null

    /**
     * Copied from the bonus response in queryBalanceAndBonus.
     */
    private var checkInAllowed = false

    private var videoBonusAllowed = false

    /**
     * Set true when the AdMob interstitial or rewarded ad fails to load or show, and set false on
     * a successful load; while true, loadTapjoyCheckIn / loadTapjoyVideo request Tapjoy content
     * regardless of their other checks.
     */
    private var interstitialAdFailed = false
    private var rewardedAdFailed = false

    /**
     * Set true when a Tapjoy request for the video or check-in placement succeeds but has no
     * content; an AdMob load can then report its ad even when AdMob is not the first order entry.
     */
    private var rewardedAdPending = false
    private var interstitialAdPending = false

    /**
     * Order lists from queryBalanceAndBonus; the first entry is the preferred source. An empty
     * list makes requestTapjoyContent skip that placement.
     */
    private var checkInOrders: List<OrderInfo> = emptyList()

    private var watchVideoOrders: List<OrderInfo> = emptyList()

    /**
     * Placement names filled by loadAdUnits from app config; every Tapjoy placement callback
     * routes its event by comparing tjPlacement.name against these three values.
     */
    private var missionName: String = ""

    private var checkInName: String = ""

    private var videoName: String = ""

    fun getProfileModel(): UserStatusModel {
        return this.profileModel
    }

    fun getMissionName(): String {
        return this.missionName;
    }

    fun getCheckInName(): String {
        return this.checkInName;
    }

    fun getVideoName(): String {
        return this.videoName;
    }

    /**
     * Binds Tapjoy to the current activity and sets the session's callpin as user id; the
     * placements are created only later, in the asynchronous tapjoyUserIdListener success
     * callback. TapjoyConnectListener calls this after a successful connect.
     */
    fun initTapjoy() {
        LogUtils.i("setTayJoyActivity")
        val callpin = PingMeApplication.getInstance().userSessionManager.getUserInfo().callpin
        Tapjoy.setActivity(activity)
        Tapjoy.setUserID(callpin, tapjoyUserIdListener)
    }

    /**
     * The names are copied before the attach and registration checks, so they are refreshed even
     * when the method returns early. If all three placements already hold ready content, the view
     * is told at once and no connection work runs.
     */
    fun loadAdUnits() {
        val adUnits = PingMeApplication.getInstance().cacheDaoManager.getAppConfig().tapjoyAdUnits
        LogUtils.w(adUnits)
        missionName = adUnits.missionName
        checkInName = adUnits.checkInName
        videoName = adUnits.videoName
        if (!isViewAttached) {
            return
        }
        if (!PingMeApplication.getInstance().userSessionManager.isRegistered()) {
            return
        }
        if (missionPlacement?.isContentReady == true
            && watchVideoPlacement?.isContentReady == true
            && checkInPlacement?.isContentReady == true
        ) {
            activity.runOnUiThread {
                notifyAdsReady()
            }
            return
        }
        // The stream emits the registration state, then maps it to true only when Tapjoy is
        // already connected and at least one placement name is non-empty. True requests content
        // directly; false starts Tapjoy.connect. Example: connected, missionName non-empty and the
        // other two empty gives true, so requestTapjoyContent runs.
        activity.subscribeAutoReset(
            "connectToTapjoy",
            Observable.create<Boolean> { emitter ->
                emitLoginState(emitter)
            }.map {
                // Throwing here sends an unregistered user to onConnectError, which only logs,
                // instead of connecting.
                if (!it) throw IllegalStateException("no register yet")
                if (Tapjoy.isConnected()) {
                    !(FormatUtils.isEmptyText(missionName)
                            && FormatUtils.isEmptyText(checkInName)
                            && FormatUtils.isEmptyText(videoName))
                }
                else {
                    false
                }
            }.observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    if (it) {
                        Observable.create<Any> { emitter ->
                            requestTapjoyContent()
                            emitter.onNext(Any())
                            emitter.onComplete()
                        }
                    }
                    else {
                        // The emitter goes to TapjoyConnectListener, which emits after the connect
                        // succeeds; with an empty tapjoyId nothing is connected and nothing is
                        // emitted.
                        Observable.create<Any> { emitter ->
                            val connectFlags = Hashtable<String, Any>()
                            // 要开启 tapjoy 的log,请添加这一行
                            connectFlags["TJC_OPTION_ENABLE_LOGGING"] = "true"
                            val tapJoyId = PingMeApplication.getInstance().cacheDaoManager.getAppConfig()
                                .tapjoyAdUnits.tapjoyId
                            if (tapJoyId.isNotEmpty()) {
                                Tapjoy.connect(activity, tapJoyId,
                                    connectFlags, TapjoyConnectListener(this, emitter)
                                )
                            }
                        }
                    }
                },
            ::ignoreResult, ::onConnectError, true
        )
    }

    private fun emitLoginState(emitter: ObservableEmitter<Boolean>) {
        emitter.onNext(PingMeApplication.getInstance().userSessionManager.isRegistered())
        emitter.onComplete()
    }

    /**
     * Success handler for the connect stream; the real work happens as side effects inside the
     * stream and the placement callbacks.
     */
    private fun ignoreResult(result: Any) {

    }

    private fun onConnectError(e: Throwable) {
        LogUtils.e(e)
        Logger.error(e)
    }

    /**
     * The deletion stream comes from profileModel.getVerification(); both success and error hide
     * the loading indicator, and the error is also passed to the view through
     * handleDelAccountError.
     */
    fun deleteAccount() {
        activity.subscribeDefault(
            "delAccount",
            profileModel.getVerification(),
            {
                view?.onAccountDeleted()
                view?.hideLoading()
            },
            {
                handleDelAccountError(it)
            }
        )
    }

    private fun handleDelAccountError(e: Throwable) {
        view?.onError(e)
        view?.hideLoading()
    }

    /**
     * The Intent from the model is wrapped in a system chooser titled with feedback_chooser_title;
     * failures are only logged, and the view is not told.
     */
    fun shareFeedback() {
        activity.subscribeDefault(
            "feedback",
            profileModel.getIntentStream(),
            { showShareChooser(it) },
            { logShareError(it) }
        )
    }

    private fun showShareChooser(intent: Intent) {
        activity.startActivity(
            android.content.Intent.createChooser(
                intent,
                ResourceUtils.getStringById(R.string.feedback_chooser_title)
            )
        )
    }

    private fun logShareError(throwable: Throwable) {
        Logger.error(throwable)
    }

    /**
     * Registers the interstitial and rewarded load callbacks and the two full-screen callbacks
     * declared below with ListenerRegistry, each through its own register method.
     */
    fun initAdmob() {
        LogUtils.i("init Admod")
        ListenerRegistry.registerTertiaryListener(interstitialAdListener)
        ListenerRegistry.registerLoadListener(checkInFullScreenCallback)
        ListenerRegistry.registerEventListener(rewardedAdListener)
        ListenerRegistry.registerShowListener(videoBonusFullScreenCallback)
    }

    /**
     * Returns before showing loading when no view is attached; both the success and the error path
     * hide loading again.
     */
    fun logout() {
        if (!isViewAttached) {
            return
        }
        view?.showLoading()
        activity.subscribeDefault(
            "logout",
            profileModel.getLogout(activity),
            {
                view?.hideLoading()
                Logger.info("logout success")
                view?.onLogoutSuccess(it)
            },
            {
                view?.apply {
                    hideLoading()
                    onError(it)
                }
            }
        )
    }

    /**
     * Passes the requested state to the model and forwards the model's result to the view; errors
     * are only logged.
     */
    fun toggleNotify(isNotify: Boolean) {
        activity.subscribeDefault(
            "openOrCloseNotify",
            profileModel.toggleRemainToCheckIn(isNotify),
            {
                view?.onNotifySwitched(it)
            },
            {
                Logger.error(it)
            }
        )
    }

    /**
     * Takes no argument; the model decides the new silent state, and the view receives the result.
     */
    fun toggleSilent() {
        activity.subscribeDefault(
            "openOrCloseSilent",
            profileModel.toggleSilentSwitch(),
            {
                view?.onSilentSwitched(it)
            },
            {
                Logger.error(it)
            }
        )
    }

    /**
     * Uses the same attach and registration guards as loadAdUnits. On success it stores the flags
     * and the order lists read by requestTapjoyContent and the ad callbacks. It runs again after
     * every bonus claim, so those lists refresh after each ad.
     */
    fun queryBalanceAndBonus() {
        if (!isViewAttached) {
            return
        }
        if (!PingMeApplication.getInstance().userSessionManager.isRegistered()) {
            return
        }
        activity.subscribeAutoReset(
            "queryBalanceAndBonus",
            profileModel.getBonus(),
            {
                checkInAllowed = it.isallowcheckin
                videoBonusAllowed = it.isallowvideobonus
                checkInOrders = it.checkInOrder
                watchVideoOrders = it.watchVideoOrder
                view?.onBonusLoaded(it)
            },
            {
                handleBonusError(it)
            },
            true
        )
    }

    private fun handleBonusError(e: Throwable) {
        view?.onError(e)
    }

    /**
     * The mission placement is requested whenever it has no available content. For check-in and
     * video, the first order entry decides: a first entry that is an allowed tapjoy source
     * requests at once; otherwise loadTapjoyCheckIn / loadTapjoyVideo decide on the UI thread
     * whether Tapjoy serves as a fallback. Example: check-in orders [admod allowed, tapjoy
     * allowed] give tapjoyAllowing true and currentTapOrder = the admod entry.
     */
    fun requestTapjoyContent() {
        LogUtils.i("missionPlacement.isContentAvailable ${missionPlacement?.isContentAvailable}")
        missionPlacement?.apply {
            if (!isContentAvailable) {
                requestContent()
            }
        }
        LogUtils.i("checkInPlacement.isContentAvailable ${checkInPlacement?.isContentAvailable}")
        checkInPlacement?.apply {
            LogUtils.i("checkInOrder $checkInOrders")
            // return@apply leaves only this placement's block, so the video block below still
            // runs.
            if (checkInOrders.isEmpty()) return@apply
            if (checkInOrders.first().let { it.source == "tapjoy" && it.isAllow }) {
                checkInPlacement?.requestContent()
            }
            else {
                val tapjoyAllowing = checkInOrders.any {
                    it.source == "tapjoy" && it.isAllow
                }
                val currentTapOrder = checkInOrders.first()
                activity.runOnUiThread {
                    loadTapjoyCheckIn(tapjoyAllowing, currentTapOrder)
                }
            }
        }
        watchVideoPlacement?.apply {
            LogUtils.i("watchVideoOrder $watchVideoOrders")
            if (watchVideoOrders.isEmpty()) return@apply
            if (watchVideoOrders.first().let { it.source == "tapjoy" && it.isAllow }) {
                watchVideoPlacement?.requestContent()
            }
            else {
                val tapjoyAllowing = watchVideoOrders.any {
                    it.source == "tapjoy" && it.isAllow
                }
                val currentTapOrder = watchVideoOrders.first()
                activity.runOnUiThread {
                    loadTapjoyVideo(tapjoyAllowing, currentTapOrder)
                }
            }
        }
    }

    /**
     * Requests Tapjoy content only if some tapjoy entry is allowed and one of these holds: the
     * last AdMob interstitial failed, ListenerRegistry.hasPrimaryListener() is false, or the first
     * entry is admod and not allowed. Example: [admod allowed, tapjoy allowed], no failure and
     * hasPrimaryListener() true request nothing, so AdMob remains the source.
     */
    private fun loadTapjoyCheckIn(tapjoyAllowing: Boolean, currentTapOrder: OrderInfo) {
        if (tapjoyAllowing) {
            // These two values feed only the log line; the branches below read the state again.
            val isFailed = interstitialAdFailed
            val isInterstitialAdLoaded = ListenerRegistry.hasPrimaryListener()
            LogUtils.i("loadTapjoyCheckIn $isFailed isInterstitialAdLoaded $isInterstitialAdLoaded")
            if (interstitialAdFailed) {
                checkInPlacement?.requestContent()
            }
            else if (!ListenerRegistry.hasPrimaryListener()) {
                checkInPlacement?.requestContent()
            }
            else if (currentTapOrder.let { it.source == "admod" && !it.isAllow }) {
                checkInPlacement?.requestContent()
            }
        }
    }

    /**
     * Mirrors loadTapjoyCheckIn for the video slot, using rewardedAdFailed and
     * ListenerRegistry.hasPresenter() in place of the interstitial flag and hasPrimaryListener().
     */
    private fun loadTapjoyVideo(tapjoyAllowing: Boolean, currentTapOrder: OrderInfo) {
        if (tapjoyAllowing) {
            val isFailed = rewardedAdFailed
            val isRewardedVideoAdLoaded = ListenerRegistry.hasPresenter()
            LogUtils.i("loadTapjoyVideo $isFailed isRewardedVideoAdLoaded $isRewardedVideoAdLoaded")
            if (rewardedAdFailed) {
                watchVideoPlacement?.requestContent()
            }
            else if (!ListenerRegistry.hasPresenter()) {
                watchVideoPlacement?.requestContent()
            }
            else if (currentTapOrder.let { it.source == "admod" && !it.isAllow }) {
                watchVideoPlacement?.requestContent()
            }
        }
    }

    /**
     * Used by loadAdUnits when all three placements already report ready content, so every slot is
     * marked as available from Tapjoy.
     */
    private fun notifyAdsReady() {
        view?.onMissionAdStateChanged(true)
        view?.onVideoAdStateChanged("tapjoy", true)
        view?.onCheckInAdStateChanged("tapjoy", true)
    }


    /**
     * Tapjoy
     */
    private val tapjoyPlacementListener: TJPlacementListener = object : TJPlacementListener {
        // A successful request without available content for video or check-in marks AdMob as the
        // pending fallback. If the ListenerRegistry check passes, it then reports AdMob as ready
        // when any admod entry in that slot's orders is allowed. Available content is reported
        // later through onContentReady.
        override fun onRequestSuccess(tjPlacement: TJPlacement?) {
            LogUtils.i("ProfilePresenter placementListener onRequestSuccess name ${tjPlacement?.name} isContentAvailable ${tjPlacement?.isContentAvailable}")
            if (tjPlacement?.name == videoName && !tjPlacement.isContentAvailable) {
                rewardedAdPending = true
                val admodAllowing = watchVideoOrders.any {
                    it.source == "admod" && it.isAllow
                }
                activity.runOnUiThread {
                    if (ListenerRegistry.hasPresenter()) {
                        view?.onVideoAdStateChanged("admod", admodAllowing)
                    }
                }
            }
            if (tjPlacement?.name == checkInName && !tjPlacement.isContentAvailable) {
                interstitialAdPending = true
                val admodAllowing = checkInOrders.any {
                    it.source == "admod" && it.isAllow
                }
                activity.runOnUiThread {
                    if (ListenerRegistry.hasPrimaryListener()) {
                        view?.onCheckInAdStateChanged("admod", admodAllowing)
                    }
                }
            }
        }

        // Only a mission failure reaches the view; check-in and video failures are just logged.
        override fun onRequestFailure(tjPlacement: TJPlacement?, tjError: TJError?) {
            LogUtils.i("ProfilePresenter placementListener onRequestFailure name ${tjPlacement?.name} message ${tjError?.message}")
            if (tjPlacement?.name == missionName) {
                activity.runOnUiThread {
                    view?.onMissionAdStateChanged(false)
                }
            }
        }

        // Acts only when the placement reports ready content, and routes by name to the matching
        // view callback with the "tapjoy" source marked ready; view calls are posted with
        // runOnUiThread.
        override fun onContentReady(tjPlacement: TJPlacement?) {
            LogUtils.i("ProfilePresenter placementListener onContentReady name ${tjPlacement?.name}")
            if (tjPlacement?.isContentReady == true) {
                val name = tjPlacement.name
                if (name == missionName) {
                    activity.runOnUiThread {
                        view?.onMissionAdStateChanged(true)
                    }
                }
                else if (name == checkInName) {
                    activity.runOnUiThread {
                        view?.onCheckInAdStateChanged("tapjoy", true)
                    }
                }
                else if (name == videoName) {
                    activity.runOnUiThread {
                        view?.onVideoAdStateChanged("tapjoy", true)
                    }
                }
            }
        }

        // Once content is shown, the matching slot is marked unavailable; check-in passes an empty
        // source, while video passes "tapjoy".
        override fun onContentShow(tjPlacement: TJPlacement?) {
            val name = tjPlacement?.name
            LogUtils.i("ProfilePresenter placementListener onContentShow ${tjPlacement?.name}")
            if (name == missionName) {
                activity.runOnUiThread {
                    view?.onMissionAdStateChanged(false)
                }
            }
            else if (name == videoName) {
                activity.runOnUiThread {
                    view?.onVideoAdStateChanged("tapjoy", false)
                }
            }
            else if (name == checkInName) {
                activity.runOnUiThread {
                    view?.onCheckInAdStateChanged("", false)
                }
            }
        }

        // Dismissal of Tapjoy content only logs; unlike the AdMob full-screen callbacks, no bonus
        // claim or balance refresh starts here.
        override fun onContentDismiss(tjPlacement: TJPlacement?) {
            LogUtils.i("ProfilePresenter placementListener onContentDismiss name ${tjPlacement?.name}")
        }

        /**
         * TJActionRequest request
         * String contentId
         */
        override fun onPurchaseRequest(
            tjPlacement: TJPlacement?,
            tjActionRequest: TJActionRequest?, s: String?
        ) {
            LogUtils.i("ProfilePresenter placementListener onPurchaseRequest name ${tjPlacement?.name} ")
        }

        /**
         * TJActionRequest request
         * String contentId  current Reward number
         */
        override fun onRewardRequest(
            tjPlacement: TJPlacement?,
            tjActionRequest: TJActionRequest?, s: String?, i: Int
        ) {
            LogUtils.i("ProfilePresenter placementListener onRewardRequest name ${tjPlacement?.name}")
        }

        override fun onClick(tjPlacement: TJPlacement?) {
            LogUtils.i("ProfilePresenter placementListener onClick  ${tjPlacement?.name}")
        }
    }


    /**
     * Placements are created only after the user id is accepted, all sharing
     * tapjoyPlacementListener. getPlacement uses the names stored by loadAdUnits. On failure the
     * error is only logged and the placements stay null.
     */
    private val tapjoyUserIdListener: TJSetUserIDListener = object : TJSetUserIDListener {
        override fun onSetUserIDSuccess() {
            LogUtils.i("tapJoy onSetUserIDSuccess")
            missionPlacement = Tapjoy.getPlacement(missionName, tapjoyPlacementListener)
            checkInPlacement = Tapjoy.getPlacement(checkInName, tapjoyPlacementListener)
            watchVideoPlacement = Tapjoy.getPlacement(videoName, tapjoyPlacementListener)
            requestTapjoyContent()
        }

        override fun onSetUserIDFailure(error: String?) {
            LogUtils.i("tapJoy onSetUserIDFailure $error")
        }
    }

    /**
     * AdMod
     */
    private val interstitialAdListener = object : InterstitialAdLoadCallback() {
        // Clears the failure flag, then reports the AdMob check-in ad as ready when admod is the
        // first allowed entry, or when Tapjoy came back empty (interstitialAdPending) and any
        // admod entry is allowed. Example: [tapjoy allowed, admod allowed] reports AdMob only
        // after an empty Tapjoy response. The loaded ad object is not stored here.
        override fun onAdLoaded(p0: InterstitialAd) {
            LogUtils.i("admod CheckIn onAdLoaded")
            interstitialAdFailed = false
            LogUtils.w(checkInOrders)
            if (checkInOrders.isEmpty()) {
                return
            }
            if (checkInOrders.first().let { it.source == "admod" && it.isAllow }) {
                LogUtils.i("admod onInterstitialAdLoaded true")
                view?.onCheckInAdStateChanged("admod", true)
            }
            else if (interstitialAdPending
                && checkInOrders.any { it.source == "admod" && it.isAllow }) {
                view?.onCheckInAdStateChanged("admod", true)
            }
        }

        // Clears the check-in state in the view and sets interstitialAdFailed, so the next
        // loadTapjoyCheckIn requests Tapjoy content.
        override fun onAdFailedToLoad(error: LoadAdError) {
            LogUtils.i("admod CheckIn onAdFailedToLoad $error")
            view?.onCheckInAdStateChanged("", false)
            interstitialAdFailed = true
        }
    }

    /**
     * A failure to show is treated like a load failure: the slot is cleared and
     * interstitialAdFailed is set.
     */
    private val checkInFullScreenCallback = object : FullScreenContentCallback() {
        override fun onAdShowedFullScreenContent() {
            LogUtils.i("Ad showed fullscreen content.")
        }

        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            LogUtils.e("Ad failed to show fullscreen content.")
            view?.onCheckInAdStateChanged("", false)
            interstitialAdFailed = true
        }

        override fun onAdImpression() {
            LogUtils.i("Ad recorded an impression.")
        }

        override fun onAdClicked() {
            LogUtils.i("Ad was clicked.")
        }

        // After dismissal the check-in is claimed through getCheckIn. observeOn precedes
        // doOnComplete, so the completion step runs on the main thread, clears the ad state and
        // re-queries the bonus, which refreshes the order lists and flags.
        override fun onAdDismissedFullScreenContent() {
            LogUtils.i("Ad dismissed fullscreen content.")
            activity.subscribeDefault(
                "checkIn",
                profileModel.getCheckIn()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete {
                        view?.onCheckInAdStateChanged("", false)
                        queryBalanceAndBonus()
                    },
                {
                    view?.onCheckInResult(it)
                },
                {
                    view?.onError(it)
                }
            )
        }
    }

    private val rewardedAdListener = object : RewardedAdLoadCallback() {
        // Mirrors the interstitial load callback for the video slot, using watchVideoOrders and
        // rewardedAdPending: it reports AdMob when admod is the first allowed entry, or as a
        // fallback after an empty Tapjoy response.
        override fun onAdLoaded(rewardedAd: RewardedAd) {
            LogUtils.i("onAdLoaded")
            rewardedAdFailed = false
            if (watchVideoOrders.isEmpty()) {
                return
            }
            if (watchVideoOrders.first().let { it.source == "admod" && it.isAllow }) {
                view?.onVideoAdStateChanged("admod", true)
            }
            else if (rewardedAdPending
                && watchVideoOrders.any { it.source == "admod" && it.isAllow }) {
                view?.onVideoAdStateChanged("admod", true)
            }
        }

        // Sets rewardedAdFailed, so the next loadTapjoyVideo requests Tapjoy content for the video
        // slot.
        override fun onAdFailedToLoad(adError: LoadAdError) {
            LogUtils.i("admod rewardedVideo onAdFailedToLoad $adError")
            view?.onVideoAdStateChanged("", false)
            rewardedAdFailed = true
        }
    }

    /**
     * Handles a failure to show like a load failure: the video slot is cleared and
     * rewardedAdFailed is set.
     */
    private val videoBonusFullScreenCallback = object : FullScreenContentCallback() {
        override fun onAdShowedFullScreenContent() {
            LogUtils.i("Ad showed fullscreen content.")
        }

        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            LogUtils.e("Ad failed to show fullscreen content.")
            LogUtils.i(0, 1, 2, 3)
            LogUtils.w(error)
            view?.onVideoAdStateChanged("", false)
            rewardedAdFailed = true
        }

        override fun onAdImpression() {
            LogUtils.i("Ad recorded an impression.")
        }

        override fun onAdClicked() {
            LogUtils.i("Ad was clicked.")
        }

        // After dismissal the video bonus is claimed through getVideoBonus, and its result goes to
        // onVideoBonusResult; on completion, on the main thread, the slot is cleared and
        // queryBalanceAndBonus refreshes the orders.
        override fun onAdDismissedFullScreenContent() {
            LogUtils.i("Ad dismissed fullscreen content.")
            activity.subscribeDefault(
                "getVideoBonus",
                profileModel.getVideoBonus().observeOn(AndroidSchedulers.mainThread()).doOnComplete {
                    view?.onVideoAdStateChanged("", false)
                    queryBalanceAndBonus()
                },
                {
                    LogUtils.w(it)
                    view?.onVideoBonusResult(it)
                },
                {
                    view?.onError(it)
                }
            )
        }
    }

}
