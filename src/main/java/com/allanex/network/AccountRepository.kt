/*
 * Wraps the app's backend calls in RxJava Observables and applies their side effects to local
 * state: the current user session, the user settings preferences, the SIP account and a JSON
 * cache. Most public methods pass an ApiServiceProvider request through getNetWorkResult2, which
 * unwraps the server envelope, and then add a doOnNext or map that saves balances, phones, emails
 * or caller IDs. Calls that create or bind an account go through loginWithAccount into
 * saveAccountSession. handShaking refreshes the session, the SIP registration data and the cached
 * notice config. The melteRex and membership subscription calls run a fresh handShaking after they
 * succeed, so their result arrives only once the session has been refreshed.
 */
package com.allanex.network

import android.content.Intent
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.utilcode.util.LogUtils
import com.allanex.base.BaseObjectBean
import com.allanex.been.AppListVO
import com.allanex.been.AreaCodeTreeVO
import com.allanex.been.BannerAdsVo
import com.allanex.been.BillListVO
import com.allanex.been.BlackListVO
import com.allanex.been.BonusVO
import com.allanex.been.CallListVO
import com.allanex.been.ChangePlanListVo
import com.allanex.been.ChangePlanSucVO
import com.allanex.been.ChatListVO
import com.allanex.been.CheckInVO
import com.allanex.been.CloudContactList
import com.allanex.been.CodeNumberListVO
import com.allanex.been.ConfigVO
import com.allanex.been.CountryRatesList
import com.allanex.been.DevicesVO
import com.allanex.been.DialogListVO
import com.allanex.been.GoogleRechargeVO
import com.allanex.been.HandShakingVO
import com.allanex.been.ImageMediaVO
import com.allanex.been.InviteCodeVO
import com.allanex.been.InviteInfoVO
import com.allanex.been.LockVerificationVO
import com.allanex.been.MembershipPlanVO
import com.allanex.been.NewNumberVO
import com.allanex.been.NormalSmsListVO
import com.allanex.been.OrderIDVO
import com.allanex.been.PaymentListVO
import com.allanex.been.PaymentMethodsVO
import com.allanex.been.PlanListVO
import com.allanex.been.PreRequestToVerifyVO
import com.allanex.been.ProfileVO
import com.allanex.been.QRatesVO
import com.allanex.been.RequestToVerifyVO
import com.allanex.been.RoverAccountVO
import com.allanex.been.SendCallbackVO
import com.allanex.been.SetInviteVO
import com.allanex.been.SmsIdVO
import com.allanex.been.SpeechToTextVO
import com.allanex.been.SubscribeVO
import com.allanex.been.SubscriptionVO
import com.allanex.been.TipListVO
import com.allanex.been.UpgradeVo
import com.allanex.been.VerificationPhoneVO
import com.allanex.been.VerificationSMSCodeVO
import com.allanex.been.VerificationVO
import com.allanex.been.VerifySmsListVO
import com.allanex.been.VideoBonusVO
import com.allanex.been.MelteRexListVO
import com.allanex.greendao.entry.UserSession
import com.allanex.greendao.manager.JsonCacheManager
import com.allanex.greendao.manager.SipSessionManager
import com.allanex.greendao.manager.UserSessionManager
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.greendao.manager.UserSystemPrefs
import com.allanex.init.PingMeApplication
import com.allanex.utils.CountryUtils
import com.allanex.utils.FormatUtils
import com.allanex.utils.ImageCompressor
import events.BalanceRecheckEvent
import exceptions.ApiException
import exceptions.NewMessageException
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.math.BigDecimal
import java.util.Random
import java.util.UUID
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import sip.SipUriEncoder

/**
 * Keeps no state of its own beyond the four collaborators. Everything it changes lives in the DAO
 * managers and the static preference stores, so any two instances act on the same user. No
 * scheduler is set here, so the side effects run on whatever thread the caller subscribes on.
 */
class AccountRepository(
    internal val retrofitClient: ApiServiceProvider,
    private val dao: UserSessionManager,
    private val manager: JsonCacheManager,
    private val sipSessionManager: SipSessionManager
) {

    /**
     * Emits the telCode of the country whose shortName matches the chosen country, compared
     * case-insensitively. If no country has been chosen, the device's local country is used
     * instead. It emits at most one value, and none when no country matches, in which case the
     * createAccountByPhone chain sends no request.
     */
    private fun emitDefaultTelCode(emitter: ObservableEmitter<String>) {
        val countries = CountryUtils.getCountries()
        val MY_SELECT_COUNTRY =
            if (TextUtils.isEmpty(UserSettingsPrefs.getUserSettingsInfo().getMY_SELECT_COUNTRY()))
                CountryUtils.getLocalCountry().shortName
            else UserSettingsPrefs.getUserSettingsInfo().getMY_SELECT_COUNTRY()

        for (country in countries) {
            if (country.shortName.equals(MY_SELECT_COUNTRY, ignoreCase = true)) {
                emitter.onNext(country.telCode)
                break
            }
        }
    }

    /**
     * Builds a rate query for a dialled number from the selected country's telCode and the stored
     * caller ID. The caller-ID fallback runs when this method is called, not on subscription. An
     * empty caller ID is replaced with the current user's phone and saved to preferences even if
     * the returned Observable is never subscribed.
     */
    private fun queryRatesWithLocalCountry(
        toCall: String,
        tariffId: String
    ): Observable<QRatesVO> {
        val userSettingsInfo = UserSettingsPrefs.getUserSettingsInfo()
        val countryInfo = CountryUtils.getCountryByCode(userSettingsInfo.getMY_SELECT_COUNTRY())
        if (FormatUtils.isEmptyText(userSettingsInfo.getMY_CALLER_ID())) {
            userSettingsInfo.setMY_CALLER_ID(dao.getCurrentUser().getPHONE())
            UserSettingsPrefs.saveUserSettingsInfo(userSettingsInfo)
        }
        return getNetWorkResult2(Observable.create<String> { emitter ->
            // a number dialled with a "00" prefix loses its first zero
            emitter.onNext(  toCall.run {
                // For example, "0044207" becomes "044207", while "44207" or "044207" passes
                // through unchanged.
                if (startsWith("00")&&length>1) substring(1) else this
            })
        }.flatMap {
            // The arguments go in this order: the trimmed number, the caller ID, the selected
            // country's telCode and the tariff id. getRatesForCall passes an empty tariff id here.
            retrofitClient.getApiService().getQRatesApp(
                it,
                userSettingsInfo.getMY_CALLER_ID(),
                countryInfo.telCode,
                tariffId
            )
        })
    }

    /**
     * Unlike emitDefaultTelCode, this has no fallback to the local country. The stored selection
     * goes straight to getCountryByCode, and exactly one telCode is emitted per subscription.
     */
    private fun emitSelectedCountryCode(emitter: ObservableEmitter<String>) {
        emitter.onNext(CountryUtils.getCountryByCode(UserSettingsPrefs.getUserSettingsInfo().getMY_SELECT_COUNTRY()).telCode)
    }

    /**
     * Stores a server balance on the user and announces it with BalanceRecheckEvent(false). The
     * early return compares the raw string with the stored one, so an unchanged balance causes no
     * save and no event. The value is parsed through BigDecimal. A non-numeric balance therefore
     * throws NumberFormatException, which the calling doOnNext or map delivers to the subscriber
     * as onError.
     */
    private fun updateNativeBalance(balance: String, user: UserSession) {
        if (user.getNativeBalance() == balance) return
        user.setNativeBalance(BigDecimal(balance).toString())
        dao.saveUser(user)
        EventBus.getDefault().post(BalanceRecheckEvent(false))
    }

    /**
     * Copies a server account onto the current UserSession and fills an empty caller ID. When the
     * callpin differs from the stored one, the old session is replaced. First, records and
     * messages are rehosted from the old callpin to the new one, but only when transferHistory is
     * set and the old callpin is non-empty. Then the sessions are cleared and the user gets a new
     * ID. The rehosting must run before setCALLPIN, because it reads the old callpin from
     * currUser.
     */
    private fun saveAccountSession(
        roverAccountVO: RoverAccountVO,
        melteRexList: List<String>?,
        transferHistory: Boolean
    ) {
        LogUtils.w(roverAccountVO)
        val currUser = dao.getCurrentUser()
        if (currUser.getCALLPIN() != roverAccountVO.callpin) {
            if (transferHistory && !FormatUtils.isEmptyText(currUser.getCALLPIN())) {
                PingMeApplication.getInstance().recordDaoManager.reassignHostId(
                    currUser.getCALLPIN(),
                    roverAccountVO.callpin
                )
                PingMeApplication.getInstance().messageDaoManager.replaceHostId(
                    currUser.getCALLPIN(),
                    roverAccountVO.callpin
                )
            }
            dao.clearSessions()
            // The new ID is the text of a number from 0 to 14, drawn from a Random seeded with the
            // current time.
            currUser.setID(
                Random(System.currentTimeMillis()).nextInt(15).toString())
        }
        currUser.setCALLPIN(roverAccountVO.callpin)
        currUser.setSTATE(roverAccountVO.status)
        currUser.setPHONE(roverAccountVO.phone)
        currUser.setEMAIL(roverAccountVO.email)
        currUser.setTELE_CODE(roverAccountVO.telCode)
        // Strips the first occurrence of the tel code set one line above, so setTELE_CODE must
        // come first. For example, phone "15551234567" with telCode "1" gives "5551234567".
        currUser.setNATIVE_PHONE(roverAccountVO.phone.replaceFirst(currUser.getTELE_CODE(), ""))
        LogUtils.w(currUser)
        dao.saveUser(currUser)

        val userSettingsInfo = UserSettingsPrefs.getUserSettingsInfo()
        // The caller ID is filled only when it is empty. The account phone wins; without a phone,
        // the first melteRex number is used. With neither, the settings are saved with the ID
        // still empty.
        if (FormatUtils.isEmptyText(userSettingsInfo.getMY_CALLER_ID())) {
            if (FormatUtils.isEmptyText(roverAccountVO.phone)) {
                if (!melteRexList.isNullOrEmpty()) {
                    userSettingsInfo.setMY_CALLER_ID(melteRexList[0])
                }
            } else {
                userSettingsInfo.setMY_CALLER_ID(roverAccountVO.phone)
            }
            UserSettingsPrefs.saveUserSettingsInfo(userSettingsInfo)
        }
        // Runs on every session save, after both the user and the settings have been stored.
        PingMeApplication.getInstance().recordDaoManager.startOldVersionMigration()
    }

    /**
     * Adopts a server account after creating or binding one. It passes an empty melteRex list, so
     * the caller ID can only come from the account phone. When the account has a phone, it sets
     * the first-upload contact flag and sends an in-process LocalBroadcastManager broadcast with
     * the uploadContact action, scoped to this app's package.
     */
    internal fun loginWithAccount(roverAccountVO: RoverAccountVO, transferHistory: Boolean) {
        saveAccountSession(roverAccountVO, ArrayList(), transferHistory)
        if (!FormatUtils.isEmptyText(roverAccountVO.phone)) {
            UserSettingsPrefs.setFirstUploadContactTag(true)
            val intent = Intent()
            intent.setAction("com.allanex.service.ContactSyncService.uploadContact")
            intent.setPackage(PingMeApplication.getInstance().getPackageName())
            LocalBroadcastManager.getInstance(PingMeApplication.getInstance()).sendBroadcast(intent)
        }
    }

    /**
     * Applies a handshake response. It builds a RoverAccountVO from the handshake's account fields
     * and saves the session with transferHistory false and the handshake's melteRex list. It then
     * rewrites the current SIP session from the second server, account, password and transport
     * fields, and saves it.
     */
    private fun saveHandShaking(handShakingVO: HandShakingVO) {
        val roverAccountVO = RoverAccountVO(handShakingVO.getCallpin(), handShakingVO.getPhone(),
            handShakingVO.getTelCode(), handShakingVO.getStatus(), handShakingVO.getEmail())
        val melteRexList = handShakingVO.getMelteRexList()
        saveAccountSession(roverAccountVO, melteRexList, false)
        val sipSession = sipSessionManager.getCurrentSession()
        // With server "host:5060", acc_id becomes "sip:" plus the encoded account plus "@host".
        // reg_uri and the single proxy both become "sip:host:5060". The account is URI-encoded for
        // acc_id but only trimmed for username.
        val splitSipServer = handShakingVO.getSipserver2().split(":")
        if (!splitSipServer.isEmpty()) {
            sipSession.acc_id =
                "sip:" + SipUriEncoder.encodeUser(handShakingVO.getSipaccount2()) +
                        "@" + splitSipServer[0].trim()
        }
        sipSession.reg_uri = "sip:" + handShakingVO.getSipserver2()
        sipSession.username = handShakingVO.getSipaccount2().trim()
        sipSession.data = handShakingVO.getSippasswd2()
        sipSession.realm = "*"
        sipSession.scheme = "Digest"
        sipSession.datatype = 0
        // AUTO and unknown values map to 0, UDP to 1, TCP to 2
        sipSession.transport = when (handShakingVO.getSipTransport2()) {
            "UDP" -> 1
            "TCP" -> 2
            else -> 0
        }
        sipSession.wizard = "BASIC"
        sipSession.proxies = arrayOf("sip:" + handShakingVO.getSipserver2())

        // An id of -1L marks a session that has not been stored yet. Only then does it take the
        // handshake id, and, when RFC 5626 is on but no instance id exists, a fresh urn:uuid
        // instance id. Later handshakes keep both values, so the SIP identity stays the same
        // across refreshes.
        if (sipSession.id == -1L) {
            sipSession.id = handShakingVO.getId().toLong()
            if (sipSession.use_rfc5626 &&
                FormatUtils.isEmptyText(sipSession.rfc5626_instance_id)
            ) {
                sipSession.rfc5626_instance_id = "<urn:uuid:" + UUID.randomUUID().toString() + ">"
            }
        }
        sipSessionManager.saveSession(sipSession)
    }

    /**
     * Unwraps the server envelope. Code 0 emits the result, and any other code becomes an
     * ApiException carrying the server's message and code. The map goes through Any because a call
     * yields either a result or an ApiError, and the flatMap turns the error into onError.
     */
    private fun <T> getNetWorkResult2(retrofitObservable: Observable<out BaseObjectBean<T>>): Observable<T> {
        return retrofitObservable
            .doOnSubscribe {
                LogUtils.i("getNetWorkResult")
            }
            .map<Any> {
                ResponseCodeExceptionMapper(it) as Any
            }
            .flatMap {
                if (it is ApiError) throw ApiException(it.getErrorMessage(), it.getCode())
                // The cast is unchecked under erasure, so it does not verify T here; anything
                // other than an ApiError is passed on as the result.
                Observable.just(it as T)
            }
    }

    /**
     * Second step of both account-creation flows: it sends initAccount and emits the Boolean from
     * the server result.
     */
    private fun createAccountFallback(): Observable<Boolean> {
        return getNetWorkResult2(retrofitClient.getApiService().initAccount())
            .flatMap { result -> Observable.just(result) }
    }

    /**
     * Performs the same country lookup as emitDefaultTelCode, but compares uppercased names;
     * setPhoneForAccount2 uses it. When no country matches, nothing is emitted and no request is
     * sent.
     */
    private fun emitMatchingCountryCode(emitter: ObservableEmitter<String>) {
        val countries = CountryUtils.getCountries()
        val MY_SELECT_COUNTRY =
            if (TextUtils.isEmpty(UserSettingsPrefs.getUserSettingsInfo().getMY_SELECT_COUNTRY()))
                CountryUtils.getLocalCountry().shortName
            else UserSettingsPrefs.getUserSettingsInfo().getMY_SELECT_COUNTRY()

        for (country in countries) {
            if (country.shortName.uppercase() == MY_SELECT_COUNTRY.uppercase()) {
                emitter.onNext(country.telCode)
                break
            }
        }
    }

    /**
     * Fetches the handshake config, applies it locally and compares its notice with the cached
     * one. The envelope is checked inline and retryWhen sits inside getNetWorkResult2. Network
     * errors and nonzero codes therefore both go to RetryWithDelay, and each resubscription
     * repeats the request. The notice check lives in doAfterNext outside that retry, so a
     * NewMessageException is never retried. The subscriber first gets the config through onNext
     * and then the exception through onError.
     */
    fun handShaking(): Observable<HandShakingVO> {
        LogUtils.i("handShaking")
        return getNetWorkResult2(
            retrofitClient.getApiService().getHandShakingGetConfig()
                .map<Serializable> { bean ->
                    if (bean.retcode == 0) bean else ApiError(bean.retmsg, bean.retcode)
                }
                .flatMap {
                    if (it is ApiError) Observable.error<BaseObjectBean<HandShakingVO>>(
                        ApiException(it.getErrorMessage(), it.getCode())
                    )
                    else Observable.just(it as BaseObjectBean<HandShakingVO>)
                }
                .doOnNext {
                    val userSettingsInfo = UserSettingsPrefs.getUserSettingsInfo()
                    // Anonymous calling is switched off only when three things hold: it is
                    // currently on, the server no longer allows it, and a caller ID exists.
                    if (userSettingsInfo.getSET_ANONYMOUS() && !it.result.getCanAnonymous() &&
                        !FormatUtils.isEmptyText(userSettingsInfo.getMY_CALLER_ID())
                    ) {
                        userSettingsInfo.setSET_ANONYMOUS(false)
                        UserSettingsPrefs.saveUserSettingsInfo(userSettingsInfo)
                    }
                    // Runs after the anonymity check, so the session and SIP data are saved on
                    // every successful handshake, including retried ones.
                    saveHandShaking(it.result)
                }
                .retryWhen(RetryWithDelay(3, 3000))
        ).doAfterNext {
            val cached = manager.getHandShakingConfig()
            // a newer notice, or the same one picked by its repeat rate, is raised to the subscriber
            if (it.getNewMsg().getMsgId() > cached.getNewMsg().getMsgId()) {
                manager.saveHandShakingConfig(it)
                throw NewMessageException(it.getNewMsg().getText(), it.getNewMsg().getLink(), it.getNewMsg().getLinkType())
            }
            if (it.getNewMsg().getMsgId() == cached.getNewMsg().getMsgId() &&
                Math.random() < it.getNewMsg().getRepeatRate()
            ) {
                manager.saveHandShakingConfig(it)
                throw NewMessageException(it.getNewMsg().getText(), it.getNewMsg().getLink(), it.getNewMsg().getLinkType())
            }
            manager.saveHandShakingConfig(it)
        }
    }

    fun requestVerification(
        app: String,
        number: String
    ): Observable<VerificationVO> {
        return getNetWorkResult2(retrofitClient.getApiService().subVerificationCodePhone(app, number))
    }

    /**
     * After the subscription succeeds, runs handShaking and re-emits the subscription result when
     * the handshake emits, so the session, caller ID and SIP data already reflect the change. A
     * handshake failure reaches the subscriber as onError. A network error arrives instead of the
     * result, while a NewMessageException arrives right after it.
     */
    fun subscribeMelteRex(
        telCode: String,
        phone: String,
        code: String,
        type: String,
        planId: String
    ): Observable<SubscribeVO> {
        return getNetWorkResult2(
            retrofitClient.getApiService().subMelteRex(
                telCode,
                phone,
                code,
                type,
                planId
            )
        )
            .flatMap { v -> handShaking().map { v } }
    }

    /**
     * On success, the new email is written to the current user before
     * ApiServiceProvider.resetService is called. The RoverAccountVO that the server returns is
     * emitted but not applied locally.
     */
    fun updateEmail2(email: String): Observable<RoverAccountVO> {
        return getNetWorkResult2(retrofitClient.getApiService().updateEmail(email))
            .doOnNext {
                val currUser = dao.getCurrentUser()
                currUser.setEMAIL(email)
                dao.saveUser(currUser)
                ApiServiceProvider.resetService()
            }
    }

    fun getAppList(): Observable<AppListVO> {
        return getNetWorkResult2(retrofitClient.getApiService().getAppList())
    }

    fun getRates(
        toCall: String,
        tariffId: String
    ): Observable<QRatesVO> {
        // Passes the tariff id through to the shared rate query, including its caller-ID fallback.
        return queryRatesWithLocalCountry(toCall, tariffId)
    }

    fun getInstalledAppList(): Observable<AppListVO> {
        return getNetWorkResult2(retrofitClient.getApiService().getAppListByAccount())
    }

    /**
     * The country code comes from emitSelectedCountryCode on subscription.
     */
    fun updatePhone2(phone: String): Observable<RoverAccountVO> {
        return Observable.create<String> { emitter -> emitSelectedCountryCode(emitter) }
            .flatMap {
                getNetWorkResult2(
                    retrofitClient.getApiService().updatePhone(
                        phone,
                        it
                    )
                )
            }
            .doOnNext {
                val userSettingsInfo = UserSettingsPrefs.getUserSettingsInfo()
                val currUser = dao.getCurrentUser()
                // Compares against the old phone, so this check must run before setPHONE. A caller
                // ID that followed the account phone moves to the new number, while a different
                // caller ID that the user chose is kept.
                if (userSettingsInfo.getMY_CALLER_ID() == currUser.getPHONE()) {
                    userSettingsInfo.setMY_CALLER_ID(phone)
                    UserSettingsPrefs.saveUserSettingsInfo(userSettingsInfo)
                }
                // The tel code comes from the selected country, not from the server response. For
                // example, phone "447700900" with telCode "44" stores native phone "7700900".
                val teleCode =CountryUtils.getCountryByCode( userSettingsInfo.getMY_SELECT_COUNTRY() ).telCode
                currUser.setPHONE(phone)
                currUser.setTELE_CODE(teleCode)
                currUser.setNATIVE_PHONE(phone.replaceFirst(teleCode, ""))
                dao.saveUser(currUser)
                ApiServiceProvider.resetService()
            }
    }

    fun getAccountProfile(): Observable<ProfileVO> {
        return getNetWorkResult2(retrofitClient.getApiService().getProfile())
    }

    fun changePlan(
        virtualNumber: String,
        planId: String,
        type: String
    ): Observable<ChangePlanSucVO> {
        return getNetWorkResult2(retrofitClient.getApiService().requestToChangePlans(virtualNumber, planId, type))
    }

    /**
     * The result's balance is turned into text first, so the subscriber gets exactly the string
     * that was compared with and saved to the session.
     */
    fun getRegisterBonus2(): Observable<String> {
        return getNetWorkResult2(retrofitClient.getApiService().getRegisBonusApp())
            .flatMap { Observable.just(it.getBalance().toString()) }
            .doOnNext {
                updateNativeBalance(it, dao.getCurrentUser())
            }
    }

    /**
     * Posts BalanceRecheckEvent(true) on success without touching the stored balance, whereas
     * updateNativeBalance posts false.
     */
    fun setInviteCode(inviteCode: String): Observable<SetInviteVO> {
        return getNetWorkResult2(retrofitClient.getApiService().setInviter(inviteCode))
            .doOnNext {
                EventBus.getDefault().post(BalanceRecheckEvent(true))
            }
    }

    /**
     * Saves the returned phone list into the JSON cache and emits a plain Any only as a completion
     * signal.
     */
    fun checkAddressBook2(): Observable<Any> {
        return getNetWorkResult2(retrofitClient.getApiService().checkAddressBook())
            .map {
                manager.storeMyAddressPhoneList(it.phoneList)
                Any()
            }
    }

    /**
     * Binds a phone to the account. The telCode comes from emitMatchingCountryCode. The returned
     * account goes through loginWithAccount with transferHistory true, so history moves over if
     * the callpin changes. The Observable then emits true.
     */
    fun setPhoneForAccount2(phone: String): Observable<Boolean> {
        return Observable.create<String> { emitter ->
            emitMatchingCountryCode(emitter)
        }.flatMap {
            getNetWorkResult2(
                retrofitClient.getApiService().setPhoneForAccount(
                    phone, it
                )
            )
        }.doOnNext {
            loginWithAccount(it, true)
        }.flatMap { Observable.just(true) }
    }

    fun getPreVerifyRequest(telCode: String): Observable<PreRequestToVerifyVO> {
        return getNetWorkResult2(retrofitClient.getApiService().preRequestToVerify(telCode))
    }

    /**
     * Saves the raw balance string on the session, then emits the BigDecimal text of the same
     * value.
     */
    fun checkBalance2(): Observable<String> {
        return getNetWorkResult2(retrofitClient.getApiService().queryBalance())
            .map {
                updateNativeBalance(it.getBalance().toString(), dao.getCurrentUser())
                BigDecimal(it.getBalance().toString()).toString()
            }
    }

    fun getSmsSince(startTime: String): Observable<NormalSmsListVO> {
        return getNetWorkResult2(retrofitClient.getApiService().getSmsList(startTime))
            .map { it }
    }

    /**
     * The check-in's aftercredit string is the balance handed to updateNativeBalance.
     */
    fun checkIn2(): Observable<CheckInVO> {
        return getNetWorkResult2(retrofitClient.getApiService().checkInApp())
            .doOnNext {
                updateNativeBalance(it.getAftercredit(), dao.getCurrentUser())
            }
    }

    fun getAreaCodeTree(): Observable<AreaCodeTreeVO> {
        return getNetWorkResult2(retrofitClient.getApiService().getAreaCodeV2())
    }

    fun unsubscribeMelteRex(
        telCode: String,
        phone: String
    ): Observable<VerificationVO> {
        // Like subscribeMelteRex, this waits for a fresh handshake before emitting the unsubscribe
        // result.
        return getNetWorkResult2(retrofitClient.getApiService().unsubscribeMelteRex(telCode, phone))
            .flatMap { v -> handShaking().map { v } }
    }

    fun getBillList(
        ym: String,
        nextPage: String
    ): Observable<BillListVO> {
        // Sends a fixed 20 between the month and the cursor; the other list calls here pass the
        // same constant.
        return getNetWorkResult2(
            retrofitClient.getApiService().getBillList(
                ym, 20,
                nextPage
            )
        )
    }

    fun getVirtualPhones(): Observable<MelteRexListVO> {
        return getNetWorkResult2(retrofitClient.getApiService().getMelteRexByAccount())
    }

    fun getRatesForCall(
        toCall: String
    ): Observable<QRatesVO> {
        // The same rate query as getRates, with an empty tariff id.
        return queryRatesWithLocalCountry(toCall, "")
    }

    fun getInviteInfo(): Observable<InviteInfoVO> {
        return getNetWorkResult2(retrofitClient.getApiService().queryInviteInfo())
    }

    fun getConfig(): Observable<ConfigVO> {
        return getNetWorkResult2(retrofitClient.getApiService().getConfig())
    }

    fun getBlackList(): Observable<BlackListVO> {
        return getNetWorkResult2(retrofitClient.getApiService().getBlacklistList())
    }

    fun getPlansByCode(
        code: String,
        type: String
    ): Observable<PlanListVO> {
        return getNetWorkResult2(retrofitClient.getApiService().getPlanList(code, type))
    }

    fun queryBalanceAndBonus(): Observable<BonusVO> {
        // Besides the balance, copies the invite bonus and the inviter tip into the user settings.
        // The balance event can fire before these settings are saved.
        return getNetWorkResult2(retrofitClient.getApiService().queryBalanceAndBonusApp())
            .doOnNext {
                updateNativeBalance(it.getBalance().toString(), dao.getCurrentUser())
                val userSettingsInfo = UserSettingsPrefs.getUserSettingsInfo()
                userSettingsInfo.setINVITE_GIF(it.getInviteBonus())
                userSettingsInfo.setINVITER_TIP(it.getSetInviterTip())
                UserSettingsPrefs.saveUserSettingsInfo(userSettingsInfo)
            }
    }

    fun getPaymentList(
        date: String,
        pageNO: Int
    ): Observable<PaymentListVO> {
        return getNetWorkResult2(
            retrofitClient.getApiService().getPaymentList(
                date, 20,
                pageNO
            )
        )
    }

    fun getCallList(
        date: String,
        pageNO: Int
    ): Observable<CallListVO> {
        return getNetWorkResult2(
            retrofitClient.getApiService().getCallsList(
                date,
                20,
                pageNO
            )
        )
    }

    fun getVerificationList(): Observable<VerificationVO> {
        // Checks the envelope inline before getNetWorkResult2. retryWhen wraps the whole chain, so
        // nonzero codes are retried as well as network errors.
        return getNetWorkResult2(
            retrofitClient.getApiService().updateBaseInfo()
                .map<Serializable> { bean ->
                    if (bean.retcode == 0) bean else ApiError(bean.retmsg, bean.retcode)
                }
                .flatMap {
                    if (it is ApiError) Observable.error<BaseObjectBean<VerificationVO>>(
                        ApiException(it.getErrorMessage(), it.getCode())
                    )
                    else Observable.just(it as BaseObjectBean<VerificationVO>)
                }
        )
            .retryWhen(RetryWithDelay(3, 3000))
    }

    fun getSubscriptions(
        date: String,
        pageNO: Int
    ): Observable<SubscriptionVO> {
        return getNetWorkResult2(
            retrofitClient.getApiService().getSubscriptionList(
                date, 20,
                pageNO
            )
        )
    }

    fun getCallHistory(
        callHistory: String
    ): Observable<VerificationVO> {
        return getNetWorkResult2(retrofitClient.getApiService().delCdr(callHistory))
    }

    fun updateProfile(
        firstName: String,
        lastName: String,
        address: String,
        city: String,
        province: String,
        country: String,
        regionCode: String,
        postalCode: String
    ): Observable<ProfileVO> {
        return getNetWorkResult2(
            retrofitClient.getApiService().updateProfile(
                firstName,
                lastName,
                address,
                city,
                province,
                country,
                regionCode,
                postalCode
            )
        )
    }

    fun getProfile(): Observable<ProfileVO> {
        return getNetWorkResult2(retrofitClient.getApiService().getProfile())
    }

    fun sendSms(
        sms: String,
        from: String,
        to: String
    ): Observable<VerificationVO> {
        return getNetWorkResult2(
            retrofitClient.getApiService().delSms(
                sms,
                from,
                to
            )
        )
    }

    fun getVirtualPlanList(
        virtualNumber: String,
        planId: String
    ): Observable<ChangePlanListVo> {
        return getNetWorkResult2(retrofitClient.getApiService().preChangePlan(virtualNumber, planId))
    }

    fun getBannerAds(): Observable<BannerAdsVo> {
        return getNetWorkResult2(retrofitClient.getApiService().getAdConfig())
    }

    fun getChatList(
        months: Int
    ): Observable<ChatListVO> {
        return getNetWorkResult2(retrofitClient.getApiService().getChatList(months))
    }

    fun getVerificationStatus(): Observable<VerificationVO> {
        return getNetWorkResult2(retrofitClient.getApiService().logOut())
    }

    fun delAccount(): Observable<VerificationVO> {
        return getNetWorkResult2(retrofitClient.getApiService().delAccount())
    }

    fun requestAppVerification(
        app: String,
        number: String
    ): Observable<VerificationVO> {
        return getNetWorkResult2(
            retrofitClient.getApiService().unSubVerificationCodePhone(
                app,
                number
            )
        )
    }

    fun uploadPushTokens(
        firebaseToken: String,
        umToken: String,
        hwToken: String,
        gtToken: String
    ): Observable<VerificationVO> {
        // Sends all four push tokens in one request. Retrying covers network failures and nonzero
        // codes, as in getVerificationList.
        return getNetWorkResult2(
            retrofitClient.getApiService().updateFireBaseToken(
                firebaseToken,
                umToken,
                hwToken,
                gtToken
            )
                .map<Serializable> { bean ->
                    if (bean.retcode == 0) bean else ApiError(bean.retmsg, bean.retcode)
                }
                .flatMap {
                    if (it is ApiError) Observable.error<BaseObjectBean<VerificationVO>>(
                        ApiException(it.getErrorMessage(), it.getCode())
                    )
                    else Observable.just(it as BaseObjectBean<VerificationVO>)
                })
                .retryWhen(RetryWithDelay(3, 3000))
    }

    fun deleteVerifications(ids: String): Observable<VerificationVO> {
        return getNetWorkResult2(retrofitClient.getApiService().delCloudAddressBook(ids))
    }

    fun uploadAddressBook(
        addressBook: String,
        id: String
    ): Observable<VerificationVO> {
        return getNetWorkResult2(
            retrofitClient.getApiService().createOrUpdateCloudAddressBook(
                addressBook,
                id
            )
        )
    }

    fun uploadAddressBooks(addressBooks: String): Observable<VerificationVO> {
        return getNetWorkResult2(retrofitClient.getApiService().uploadCloudAddressBook(addressBooks))
    }

    fun getCloudContacts(
        since: String,
        startTime: String
    ): Observable<CloudContactList> {
        // Sends a fixed 50 between since and startTime.
        return getNetWorkResult2(
            retrofitClient.getApiService().getCloudAddressBook(
                since,
                50,
                startTime
            )
        )
    }

    fun getSubscriptionDetail(historyId: String, date: String): Observable<SubscribeVO> {
        return getNetWorkResult2(retrofitClient.getApiService().reSubVerificationCodePhone(historyId, date))
    }

    fun reSubscribeMelteRex(historyId: String, date: String): Observable<SubscribeVO> {
        // Refreshes the session through handShaking before emitting, as subscribeMelteRex does.
        return getNetWorkResult2(retrofitClient.getApiService().reSubMelteRex(historyId, date))
            .flatMap { v -> handShaking().map { v } }
    }

    fun getCodeNumbers(app: String): Observable<CodeNumberListVO> {
        return getNetWorkResult2(retrofitClient.getApiService().getCodeNumberListByAccount(app))
    }

    fun uploadAddressBookList(addressBooks: String): Observable<VerificationVO> {
        return getNetWorkResult2(retrofitClient.getApiService().syncAddressBook(addressBooks))
    }

    fun getCountryRates(
        p: String,
        pageNo: Int,
        type: Int,
        rateCountryCode: String
    ): Observable<CountryRatesList> {
        // A type of 0 selects the overload that carries rateCountryCode; any other type omits it.
        return getNetWorkResult2(
            if (type == 0) retrofitClient.getApiService().getCountryRates(
                p,
                20,
                pageNo,
                rateCountryCode
            ) else retrofitClient.getApiService().getCountryRates(p, 20, pageNo)
        )
            .map {
                // A missing list is replaced with an empty ArrayList. A response without
                // countryRateList therefore reaches subscribers with an empty list they can
                // iterate.
                if (it.countryRateList == null) it.countryRateList = ArrayList()
                return@map it
            }
    }

    fun verifyActivationCode(
        verifyid: String,
        activationcode: String,
        phone: String
    ): Observable<VerificationVO> {
        return getNetWorkResult2(
            retrofitClient.getApiService().validateCode(
                verifyid,
                activationcode,
                phone
            )
        )
    }

    fun requestVerificationCode(
        countrycode: String,
        method: Int,
        teleCode: String,
        phone: String
    ): Observable<RequestToVerifyVO> {
        return getNetWorkResult2(
            retrofitClient.getApiService().requestToVerify(
                method,
                teleCode,
                phone,
                ""
            )
        )
    }

    fun confirmVerification(verifyid: String, activationcode: String): Observable<VerificationVO> {
        return getNetWorkResult2(retrofitClient.getApiService().validateCodeForEmail(verifyid, activationcode))
    }

    fun getDevices(): Observable<DevicesVO> {
        return getNetWorkResult2(retrofitClient.getApiService().getDeviceList())
    }

    fun removeDevice(deviceId: String): Observable<VerificationVO> {
        return getNetWorkResult2(retrofitClient.getApiService().deleteDevcie(deviceId))
    }

    fun requestEmailVerification(email: String): Observable<RequestToVerifyVO> {
        return getNetWorkResult2(retrofitClient.getApiService().requestToVerifyEmail(email, "4", ""))
    }

    fun validatePurchase2(
        sku: String,
        orderId: String,
        originalJson: String,
        signature: String,
        rechargeCallpin: String
    ): Observable<GoogleRechargeVO> {
        return getNetWorkResult2(
            retrofitClient.getApiService().sendValidatePurchase(
                sku,
                orderId,
                originalJson,
                signature,
                rechargeCallpin
            )
        )
            .map {
                // The session balance is updated from the raw aftercredit before both credits are
                // rewritten through formatThreeDecimalsFromString. Only the emitted object carries
                // the reformatted text.
                updateNativeBalance(it.getAftercredit(), dao.getCurrentUser())
                it.setAftercredit(FormatUtils.formatThreeDecimalsFromString(it.getAftercredit()))
                it.setBeforecredit(FormatUtils.formatThreeDecimalsFromString(it.getBeforecredit()))
                it
            }
    }

    fun getDialogs(
        ownFullNumber: String,
        otherFullNumber: String,
        ym: String,
        startTime: String
    ): Observable<DialogListVO> {
        return getNetWorkResult2(retrofitClient.getApiService().getDialogList(ownFullNumber, otherFullNumber, 20, ym, startTime))
    }

    fun getInviteCodes(): Observable<InviteCodeVO> {
        return getNetWorkResult2(retrofitClient.getApiService().getInviteCodeApp())
    }

    fun getOrderId(sku: String): Observable<OrderIDVO> {
        return getNetWorkResult2(retrofitClient.getApiService().ifAllowPurchase(sku))
    }

    fun lockVerification(
        app: String,
        number: String,
        code: String,
        lastNumber: String,
        lastApp: String,
        needLog: Boolean,
        numberType: Int
    ): Observable<LockVerificationVO> {
        return getNetWorkResult2(
            retrofitClient.getApiService().lockVerificationCodePhone(
                app,
                number,
                code,
                lastNumber,
                lastApp,
                needLog,
                numberType
            )
        )
    }

    fun getPlanList(virtualNumber: String): Observable<PlanListVO> {
        return getNetWorkResult2(retrofitClient.getApiService().getManagePlanList(virtualNumber))
    }

    fun getMembershipPlans(): Observable<MembershipPlanVO> {
        return getNetWorkResult2(retrofitClient.getApiService().getMembershipPlanList())
    }

    fun verifyPhoneNumber(phoneNumber: String): Observable<VerificationVO> {
        return getNetWorkResult2(retrofitClient.getApiService().addPhoneNumberToBlacklist(phoneNumber))
    }

    fun sendSmsMessage(
        from: String,
        to: String,
        text: String,
        app: String
    ): Observable<VerificationVO> {
        return getNetWorkResult2(
            retrofitClient.getApiService().sendSmsVerification(
                from,
                to,
                text,
                app
            )
        )
    }

    fun sendSms(
        from: String,
        to: String,
        text: String,
        type: String,
        smsId: String
    ): Observable<SmsIdVO> {
        return getNetWorkResult2(
            retrofitClient.getApiService().sendSMSMessage(
                from,
                to,
                text,
                type,
                smsId
            )
        )
            .doOnNext {
                LogUtils.w(it)
            }
    }

    fun sendMmsWithImages(
        from: String,
        to: String,
        type: String,
        smsId: String,
        images: List<ImageMediaVO>
    ): Observable<SmsIdVO> {
        // fileList tracks only the compressed temporary copies; partList keeps the images in their
        // given order.
        val partList: MutableList<MultipartBody.Part> = java.util.ArrayList<MultipartBody.Part>()
        val fileList: MutableList<File> = java.util.ArrayList<File>()
        images.forEach {
            val file: File
            val requestBody: RequestBody
            // Parts are built when this method is called, not on subscription. A null size, path
            // or MIME type throws here through !!; an image that cannot be decoded fails the send.
            val fileSize: Int = it.getSize()!!
            // images above 300 KB are compressed into a temporary JPEG
            if (fileSize > 307200) {
                file = try {
                    ImageCompressor.compressToFile(it)
                } catch (e: IOException) {
                    fileList.forEach { f -> f.delete() }
                    // Deletes the temporary copies made for earlier images and returns an error
                    // Observable, so no request is sent.
                    return Observable.error(e)
                }
                fileList.add(file)
                requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file)
            } else {
                file =  File(it.getPath()!!)
                requestBody = RequestBody.create(MediaType.parse(it.getMimeType()!!), file)
            }
            // Every part goes under the form name "medias" with its file's name. For example, a
            // 400000-byte image is sent as a compressed JPEG, while a 200000-byte image is sent as
            // is with its own MIME type.
            val part = MultipartBody.Part.createFormData("medias", file.getName(), requestBody)
            partList.add(part)
        }
        return getNetWorkResult2(
            retrofitClient.getApiService().sendSMSMessageSend(
                partList, from, to, type, smsId
            )
        )
            .doFinally {
                // Only the temporary compressed copies are deleted, once the call completes,
                // fails or is disposed. The user's original files are never touched.
                fileList.forEach { file -> file.delete() }
            }
    }

    fun sendContent(content: String): Observable<VerificationVO> {
        return getNetWorkResult2(retrofitClient.getApiService().addCrashReport(content))
    }

    fun getNormalSms(
        date: String,
        pageNO: Int
    ): Observable<NormalSmsListVO> {
        return getNetWorkResult2(
            retrofitClient.getApiService().getNormalSmsList(
                date, 20,
                pageNO
            )
        )
    }

    fun transferAccount(
        originalUniqueDeviceId: String,
        originalCallPin: String
    ): Observable<RoverAccountVO> {
        return getNetWorkResult2(
            retrofitClient.getApiService().createRoverAccount(
                originalUniqueDeviceId,
                originalCallPin
            )
        )
    }

    fun setEmailForAccount2(email: String): Observable<Boolean> {
        // Binds an email in the same way setPhoneForAccount2 binds a phone. The returned account
        // goes through loginWithAccount with transferHistory true, and the Observable emits true.
        return getNetWorkResult2(retrofitClient.getApiService().setEmailForAccount(email))
            .doOnNext {
                loginWithAccount(it, true)
            }
            .flatMap { Observable.just(true) }
    }

    fun getVerificationPhones(
        ym: String,
        nextPage: String
    ): Observable<VerificationPhoneVO> {
        return getNetWorkResult2(
            retrofitClient.getApiService().getSubCodeNumberList(
                ym, 20,
                nextPage
            )
        )
    }

    fun getVerificationByPhone(phoneNumber: String): Observable<VerificationVO> {
        return getNetWorkResult2(retrofitClient.getApiService().delPhoneNumberFromBlacklist(phoneNumber))
    }

    fun queryRates(destNum: String, telCode: String): Observable<QRatesVO> {
        // Takes the telCode from the caller rather than from the selected country.
        return getNetWorkResult2(retrofitClient.getApiService().answerRates(destNum, telCode))
    }

    fun getPaymentMethods(): Observable<PaymentMethodsVO> {
        return getNetWorkResult2(
            retrofitClient
                .getApiService().getPaymentMethods("apk")
        )
    }

    fun sendCallback(
        destNum: String,
        telCode: String,
        callerNum: String
    ): Observable<SendCallbackVO> {
        return getNetWorkResult2(retrofitClient.getApiService().sendCallback(destNum, telCode, callerNum))
    }

    fun sendCallNotice(
        destNum: String,
        callNum: String,
        callId: String
    ): Observable<Void> {
        return getNetWorkResult2(retrofitClient.getApiService().cancelCall(destNum, callNum, callId))
    }

    fun setVoiceMail(voiceMail: Int): Observable<Boolean> {
        // Emits true only when voiceMail is 1; 0 or any other value gives false.
        return getNetWorkResult2(retrofitClient.getApiService().setVoicemail(voiceMail))
            .flatMap { Observable.just(voiceMail == 1) }
    }

    fun setCallForward(
        forward: Int
    ): Observable<Boolean> {
        // Emits true only when forward is 1; any other value gives false.
        return getNetWorkResult2(retrofitClient.getApiService().setForward(forward))
            .flatMap { Observable.just(forward == 1) }
    }

    fun createCaptchaVerification(inputCaptcha: String): Observable<VerificationVO> {
        // The device id comes from the system preferences, not from the current user.
        return getNetWorkResult2(
            retrofitClient.getApiService().confirmCaptcha(
                UserSystemPrefs.getSystemInfo().getUNIQUE_DEVICE_ID(),
                inputCaptcha
            )
        )
    }

    fun getVerificationSmsCode(code: String, app: String): Observable<VerificationSMSCodeVO> {
        return getNetWorkResult2(retrofitClient.getApiService().getVerificationCodePhoneListV2(code, app))
    }

    fun getVerifySms(app: String, number: String): Observable<VerifySmsListVO> {
        return getNetWorkResult2(retrofitClient.getApiService().getVerificationCodeSmsList(app, number))
    }

    fun createAccountByEmail(email: String): Observable<Boolean> {
        // Checks the envelope inline and, on success, adopts the account through loginWithAccount
        // with transferHistory false. retryWhen then covers network errors and nonzero codes. The
        // item reaching the last flatMap is the Any from the success branch, which is not an
        // Exception, so each successful creation is followed by createAccountFallback, and its
        // Boolean is the final result.
        return retrofitClient.getApiService().createAccountByEmail(email)
            .map<Serializable> { bean ->
                if (bean.retcode == 0) bean else ApiError(bean.retmsg, bean.retcode)
            }
            .flatMap { response ->
                if (response is ApiError) {
                    throw ApiException(response.getErrorMessage(), response.getCode())
                } else {
                    val roverAccount:RoverAccountVO =( response as BaseObjectBean<RoverAccountVO>).result
                    loginWithAccount(roverAccount, false)
                    Observable.just(Any())
                }
            }
            .retryWhen(RetryWithDelay(3, 3000))
            .flatMap {
                if (it !is Exception) createAccountFallback() else Observable.just(true)
            }
    }

    fun createAccountByPhone(phone: String): Observable<Boolean> {
        // The telCode comes from emitDefaultTelCode. retryWhen sits inside the flatMap, so a retry
        // repeats only the createAccountByPhone request, not the country lookup. As with email, a
        // successful creation ends in createAccountFallback.
        return Observable.create<String> { emitter -> emitDefaultTelCode(emitter) }
            .flatMap { telCode ->
                retrofitClient.getApiService().createAccountByPhone(phone, telCode)
                    .map<Serializable> { bean ->
                        if (bean.retcode == 0) bean else ApiError(bean.retmsg, bean.retcode)
                    }
                    .flatMap { response ->
                        if (response is ApiError) {
                            throw ApiException(response.getErrorMessage(), response.getCode())
                        } else {
                            val roverAccount: RoverAccountVO = (response as BaseObjectBean<RoverAccountVO>).result
                            loginWithAccount(roverAccount, false)
                            Observable.just(Any())
                        }
                    }
                    .retryWhen(RetryWithDelay(3, 3000))
            }.flatMap {
                if (it !is Exception) createAccountFallback() else Observable.just(true)
            }
    }

    fun getUpgradeInfo(): Observable<UpgradeVo> {
        return getNetWorkResult2(retrofitClient.getApiService().getAppVersion())
    }

    fun speechToText(url: String, language: String): Observable<SpeechToTextVO> {
        // onErrorReturn sits before getNetWorkResult2. A failed request therefore becomes a normal
        // result with status 1, the original URL and retcode 0, not an error. A nonzero retcode
        // from a completed request still becomes an ApiException.
        return retrofitClient.getApiService().speechToText(url, language)
            .onErrorReturn {
                val speechToTextVO = SpeechToTextVO()
                speechToTextVO.setSpeechStatus(1)
                speechToTextVO.setAudioURL(url)
                BaseObjectBean(speechToTextVO, 0, "")
            }
            .map {
                // For status 0, the URL is set both on the enveloped result here and again on the
                // unwrapped result below.
                if (it.result.getSpeechStatus() == 0) it.result.setAudioURL(url)
                it
            }.let {
                getNetWorkResult2(it)
            }.map {
                if (it.getSpeechStatus() == 0) {
                    it.setAudioURL(url)
                }
                it
            }

    }

    fun getVideoBonus2(): Observable<VideoBonusVO> {
        return getNetWorkResult2(retrofitClient.getApiService().videoBonusApp())
            .doOnNext {
                // Reads the aftercredit property directly and stores it as the new balance.
                updateNativeBalance(it.aftercredit, dao.getCurrentUser())
            }
    }

    fun getNewNumber(telCode: String, code: String, type: String, areaCode: String): Observable<NewNumberVO> {
        return getNetWorkResult2(retrofitClient.getApiService().getMelteRexByAreaCode(telCode, code, type, areaCode))
    }

    fun subscribeMembership(type: Int): Observable<TipListVO> {
        // Waits for a fresh handshake before emitting the membership result, so the session
        // reflects the new membership.
        return getNetWorkResult2(retrofitClient.getApiService().subMembership(type))
            .flatMap { v -> handShaking().map { v } }
    }

}
