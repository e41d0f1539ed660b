/*
 * Declares the app's backend HTTP API as a Retrofit interface, and Retrofit builds the
 * implementation at runtime. Every method returns an RxJava Observable whose item is a
 * BaseObjectBean wrapping the typed payload; with the usual RxJava call adapter, nothing is sent
 * until the Observable is subscribed. GET methods put their arguments in the query string through
 * @Query, and POST methods marked @FormUrlEncoded send them as form fields; the single @Multipart
 * method sends body parts. Paths without a leading slash resolve under the base URL's path, while
 * paths starting with "/app/" resolve from the host root. The two styles therefore reach the same
 * folder only when the base URL's path is /app/.
 */
package api.service

import com.allanex.base.BaseObjectBean
import com.allanex.been.AccountListVO
import com.allanex.been.AppListVO
import com.allanex.been.AreaCodeTreeVO
import com.allanex.been.BalanceVO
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
import com.allanex.been.RegisterBonusVO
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

import io.reactivex.Observable

import okhttp3.MultipartBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * App 接口服务
 */
interface WagtailApiService {
    /**
     * 检查通讯录
     */
    @GET("checkAddressBookV2")
    fun checkAddressBook(): Observable<BaseObjectBean<AccountListVO>>

    /**
     * 更新个人资料
     */
    @FormUrlEncoded
    @POST("/app/updateProfile")
    fun updateProfile(
        @Field("firstName") firstName: String,
        @Field("lastName") lastName: String,
        @Field("address") address: String,
        @Field("city") city: String,
        @Field("province") province: String,
        @Field("country") country: String,
        @Field("regionCode") regionCode: String,
        @Field("postalCode") postalCode: String
    ): Observable<BaseObjectBean<ProfileVO>>

    /**
     * 取消通话
     */
    @FormUrlEncoded
    @POST("cancelCalling")
    fun cancelCall(
        @Field("destNum") destNum: String,
        @Field("callNum") callNum: String,
        @Field("callId") callId: String,
    ): Observable<BaseObjectBean<Void>>

    /*删除订阅的电话号码*/
    @FormUrlEncoded
    @POST("unSubMelteRex")
    fun unsubscribeMelteRex(
        @Field("telCode") telCode: String,
        @Field("phone") number: String
    ): Observable<BaseObjectBean<VerificationVO>>

    /*支付历史*/
    @GET("getPaymentList")
    fun getPaymentList(
        @Query("date") date: String,
        @Query("pageSize") pageSize: Int,
        @Query("pageNo") pageNo: Int,
    ): Observable<BaseObjectBean<PaymentListVO>>

    /*退出登录*/
    @GET("logout")
    fun logOut(
    ): Observable<BaseObjectBean<VerificationVO>>

    /**
     * 更新DeviceToken
     */
    @FormUrlEncoded
    @POST("updateTokenV2")
    fun updateFireBaseToken(
        @Field("firebaseToken") firebaseToken: String,
        @Field("umToken") umToken: String,
        @Field("hwToken") hwToken: String,
        @Field("gtToken") gtToken: String,
    ): Observable<BaseObjectBean<VerificationVO>>

    /**
     * months goes out as its decimal text, for example 3 becomes "3"; this list takes no page size
     * or page number, unlike the date-and-page lists further down.
     */
    @GET("getChatList")
    fun getChatList(@Query("months") months: Int): Observable<BaseObjectBean<ChatListVO>>

    @GET("getDialogList")
    fun getDialogList(
        @Query("ownFullNumber") ownFullNumber: String,
        @Query("otherFullNumber") otherFullNumber: String,
        @Query("pageSize") pageSize: Int,
        @Query("ym") ym: String,
        @Query("startTime") startTime: String?=null,
    ): Observable<BaseObjectBean<DialogListVO>>



    /*发送验证码短信*/
    @FormUrlEncoded
    @POST("sendCodeSms")
    fun sendSmsVerification(
        @Field("from") from: String,
        @Field("to") to: String,
        @Field("text") text: String,
        @Field("app") app: String
    ): Observable<BaseObjectBean<VerificationVO>>

    /**
     * Sends the same code and app names that lockVerificationCodePhone posts as form fields, here
     * as query parameters.
     */
    @GET("getVerificationCodePhoneListV2")
    fun getVerificationCodePhoneListV2(
        @Query("code") code: String,
        @Query("app") app: String,
        ): Observable<BaseObjectBean<VerificationSMSCodeVO>>

    /**
     * The only argument is app; no account value is passed by this method.
     */
    @GET("getCodeNumberListByAccount")
    fun getCodeNumberListByAccount(
    @Query("app") app: String,
        ): Observable<BaseObjectBean<CodeNumberListVO>>

    /*在线程序认证列表*/
    @GET("getAppListByAccount")
    fun getAppListByAccount(
    ): Observable<BaseObjectBean<AppListVO>>

    /**
     * All four values are required strings. type is sent as a string here, as it is in getPlanList
     * and subMelteRex.
     */
    @GET("getMelteRexByAreaCode")
    fun getMelteRexByAreaCode(
        @Query("telCode") telCode: String,
        @Query("code") code: String,
        @Query("type") type: String,
        @Query("areaCode") areaCode: String,
    ) : Observable<BaseObjectBean<NewNumberVO>>

    /**
     * Page-number paging sends a date filter with Int pageSize and pageNo as decimal text, the
     * same trio used by getPaymentList, getSubscriptionList and getNormalSmsList.
     * getSubCodeNumberList and getBillList page with a String nextPage instead.
     */
    @GET("getCallList")
    fun getCallsList(
        @Query("date") date: String,
        @Query("pageSize") pageSize: Int,
        @Query("pageNo") pageNo: Int,
    ): Observable<BaseObjectBean<CallListVO>>

    @GET("queryBalance")
    fun queryBalance(
    ): Observable<BaseObjectBean<BalanceVO>>

    @GET("getAreaCodeV2")
    fun getAreaCodeV2(): Observable<BaseObjectBean<AreaCodeTreeVO>>

    /**
     * Posts the same verifyid and activationcode fields as validateCode, but without its phone
     * field.
     */
    @FormUrlEncoded
    @POST("validateCodeForEmail")
    fun validateCodeForEmail(
        @Field("verifyid") verifyid: String,
        @Field("activationcode") activationcode: String)
    : Observable<BaseObjectBean<VerificationVO>>

    /**
     * As a GET, this call carries email and phone in the URL query string. codelength is a String,
     * not an Int, and is sent exactly as given. The result type matches requestToVerify's.
     */
    @GET("requestToVerifyEmail")
    fun requestToVerifyEmail(
        @Query("email") email: String,
        @Query("codelength") codelength: String,
        @Query("phone") phone: String
    ) : Observable<BaseObjectBean<RequestToVerifyVO>>

    @GET("getMelteRexByAccount")
    fun getMelteRexByAccount(
    ):Observable<BaseObjectBean<MelteRexListVO>>

    @GET("getMembershipPlanList")
    fun getMembershipPlanList(
    ):Observable<BaseObjectBean<MembershipPlanVO>>

    @GET("getSubscriptionList")
    fun getSubscriptionList(@Query("date") date: String,
                            @Query("pageSize") pageSize: Int,
                            @Query("pageNo") pageNo: Int,
    ):Observable<BaseObjectBean<SubscriptionVO>>

    @GET("getNormalSmsList")
    fun getNormalSmsList(@Query("date") date: String,
                            @Query("pageSize") pageSize: Int,
                            @Query("pageNo") pageNo: Int,
    ):Observable<BaseObjectBean<NormalSmsListVO>>

    /**
     * Returns the same NormalSmsListVO as getNormalSmsList but is selected by startTime alone,
     * with no date, page size or page number.
     */
    @GET("getSmsList")
    fun getSmsList(@Query("startTime") startTime: String
    ):Observable<BaseObjectBean<NormalSmsListVO>>

    @GET("getDeviceList")
    fun getDeviceList():Observable<BaseObjectBean<DevicesVO>>

    /*删除设备*/
    @FormUrlEncoded
    @POST("delDevice")
    fun deleteDevcie(@Field("deviceId") isDelPhone: String)
    : Observable<BaseObjectBean<VerificationVO>>

    /**
     * The absolute path differs in style from the relative addPhoneNumberToBlacklist below. The
     * two reach the same folder only when the base URL's path is /app/.
     */
    @GET("/app/getBlacklistList")
    fun getBlacklistList():Observable<BaseObjectBean<BlackListVO>>

    /**
     * The number goes in a phoneNumber form field, the same field name delPhoneNumberFromBlacklist
     * posts.
     */
    @FormUrlEncoded
    @POST("addPhoneNumberToBlacklist")
    fun addPhoneNumberToBlacklist(
        @Field("phoneNumber") phoneNumber: String
    ):Observable<BaseObjectBean<VerificationVO>>

    @GET("updateBaseInfo")
    fun updateBaseInfo(
        
    ):Observable<BaseObjectBean<VerificationVO>>

    /** After a sign-in by code: whether the account has entered an inviter's code. */
    @GET("initAccount")
    fun initAccount():Observable<BaseObjectBean<Boolean>>
    /*获取套餐列表*/
    @GET("getPlanList")
    fun getPlanList(
        @Query("code") code: String,
        @Query("type") type: String,
    ): Observable<BaseObjectBean<PlanListVO>>

    /**
     * Takes only telCode, spelled with a capital C, while requestToVerify below posts a lowercase
     * telcode field. Its PreRequestToVerifyVO is a separate type from requestToVerify's result.
     */
    @GET("preRequestToVerify")
    fun preRequestToVerify(@Query("telCode") telCode: String):Observable<BaseObjectBean<PreRequestToVerifyVO>>

    /**
     * The Kotlin names method and code fill the validatemethod and telcode fields, and the Int
     * goes out as decimal text. phone and email are non-null, so both fields appear in every
     * request.
     */
    @FormUrlEncoded
    @POST("requestToVerify")
    fun requestToVerify(@Field("validatemethod") method: Int,
                        @Field("telcode") code: String,
                        @Field("phone") phone: String,
                        @Field("email") email: String):Observable<BaseObjectBean<RequestToVerifyVO>>

    /**
     * This is overloaded with the three-argument getCountryRates further down, and both hit the
     * same getCountryRates path. The Kotlin argument list alone decides whether telcode and
     * rateCountryCode or countryname are sent.
     */
    @GET("getCountryRates")
    fun getCountryRates(@Query("telcode") telcode: String,
                        @Query("pageSize") pageSize: Int,
                        @Query("pageNo") pageNo: Int,
                        @Query("rateCountryCode") rateCountryCode: String):Observable<BaseObjectBean<CountryRatesList>>

    /**
     * The Kotlin parameter code fills the virtualNumber query. The result has the same PlanListVO
     * type as getPlanList.
     */
    @GET("/app/getManagePlanList")
    fun getManagePlanList(@Query("virtualNumber") code: String): Observable<BaseObjectBean<PlanListVO>>

    /**
     * The parameter code fills virtualNumber and the parameter type fills planId.
     * requestToChangePlans posts these same two fields plus one more.
     */
    @FormUrlEncoded
    @POST("/app/preChangePlan")
    fun preChangePlan(
        @Field("virtualNumber") code: String,
        @Field("planId") type: String,
    ): Observable<BaseObjectBean<ChangePlanListVo>>

    /**
     * Uses the same mapping as preChangePlan, with the extra type field taken from the parameter
     * tyoe. The result is ChangePlanSucVO rather than ChangePlanListVo.
     */
    @FormUrlEncoded
    @POST("/app/changePlan")
    fun requestToChangePlans(
        @Field("virtualNumber") code: String,
        @Field("planId") type: String,
        @Field("type") tyoe: String,
    ): Observable<BaseObjectBean<ChangePlanSucVO>>

    /**
     * The Int is form-encoded as decimal text, so 1 is posted as "1". setForward below has the
     * same shape with a forward field.
     */
    @FormUrlEncoded
    @POST("setVoicemail")
    fun setVoicemail(
        @Field("voicemail") voicemail: Int
    ):Observable<BaseObjectBean<VerificationVO>>

    /**
     * The Kotlin parameter is named voicemail, but it fills the forward field.
     */
    @FormUrlEncoded
    @POST("setForward")
    fun setForward(
        @Field("forward") voicemail: Int
    ):Observable<BaseObjectBean<VerificationVO>>

    /**
     * As a GET, this call puts the invite code in the URL query string. The result is SetInviteVO,
     * a different type from the InviteCodeVO returned by getInviteCodeApp and getInviter.
     */
    @GET("setInviter")
    fun setInviter(
        @Query("inviteCode") inviteCode: String
    ):Observable<BaseObjectBean<SetInviteVO>>

    /**
     * updatePhone, createAccountByPhone and setPhoneForAccount all post the same phone and telCode
     * fields and return RoverAccountVO; only the path differs.
     */
    @FormUrlEncoded
    @POST("updatePhone")
    fun updatePhone(@Field("phone") phone: String, @Field("telCode") telCode: String)
    :Observable<BaseObjectBean<RoverAccountVO>>

    @FormUrlEncoded
    @POST("createAccountByPhone")
    fun createAccountByPhone(@Field("phone") phone: String, @Field("telCode") telCode: String)
    :Observable<BaseObjectBean<RoverAccountVO>>

    /**
     * updateEmail and setEmailForAccount post email as a form field, while createAccountByEmail
     * sends it as a GET query. All three return RoverAccountVO.
     */
    @FormUrlEncoded
    @POST("updateEmail")
    fun updateEmail(@Field("email") email: String)
    :Observable<BaseObjectBean<RoverAccountVO>>


    @GET("createAccountByEmail")
    fun createAccountByEmail(@Query("email") email: String)
    :Observable<BaseObjectBean<RoverAccountVO>>


    /**
     * Uses cursor-style paging: nextPage is a String rather than the Int pageNo of getCallsList,
     * and it is sent beside ym and pageSize. getBillList pages the same way.
     */
    @GET("/app/getSubCodeNumberList")
    fun getSubCodeNumberList(@Query("ym") ym: String, @Query("pageSize") pageSize: Int,@Query("nextPage") nextPage: String)
    :Observable<BaseObjectBean<VerificationPhoneVO>>

    /**
     * Posts the same destnum, callerNumber and telcode fields as qRatesApp below, which adds
     * tariffId; answerRates sends only destnum and telcode. All three return QRatesVO.
     */
    @FormUrlEncoded
    @POST("checkRatesV2")
    fun checkRates(
        @Field("destnum") destnum: String,
        @Field("callerNumber") callerNumber: String,
        @Field("telcode") telcode: String,
    ): Observable<BaseObjectBean<QRatesVO>>

    @FormUrlEncoded
    @POST("qRatesApp")
    fun getQRatesApp(@Field("destnum") destnum: String, @Field("callerNumber") callerNumber: String, @Field("telcode") telcode: String,@Field("tariffId") tariffId: String)
            :Observable<BaseObjectBean<QRatesVO>>



    /**发送信息*/
    @FormUrlEncoded
    @POST("sendSms")
    fun sendSMSMessage(
        @Field("from") from: String,
        @Field("to") to: String,
        @Field("text") text: String,
        @Field("type") type: String,
        @Field("smsId") smsId: String
    ): Observable<BaseObjectBean<SmsIdVO>>

    /**
     * Hits the same sendSms path as the form-encoded sendSMSMessage, but takes no text argument.
     * The body is multipart, built from parts, while from, to, type and smsId go in the query
     * string. Retrofit skips null entries in parts and leaves smsId out of the URL when it is
     * null.
     */
    @Multipart
    @POST("sendSms")
    fun sendSMSMessageSend(
        @Part parts: List<MultipartBody.Part?>,
        @Query("from") from: String,
        @Query("to") to: String,
        @Query("type") type: String,
        @Query("smsId") smsId: String?
    ): Observable<BaseObjectBean<SmsIdVO>>

    @GET("handShakingGetConfigV2")
    fun getHandShakingGetConfig(
    ): Observable<BaseObjectBean<HandShakingVO>>

    /**
     * Returns BonusVO, which is a different type from the BalanceVO that queryBalance returns.
     */
    @GET("queryBalanceAndBonus")
    fun queryBalanceAndBonusApp(
    ): Observable<BaseObjectBean<BonusVO>>

    @FormUrlEncoded
    @POST("createOrUpdateCloudAddressBook")
    fun createOrUpdateCloudAddressBook(
        @Field("addressBook") addressBook: String,
        @Field("id") id: String? = null,
    ):Observable<BaseObjectBean<VerificationVO>>


    /**
     * ids is a single string, so several ids must be combined into it before the call.
     */
    @FormUrlEncoded
    @POST("delCloudAddressBook")
    fun delCloudAddressBook(
        @Field("ids") ids: String,
    ):Observable<BaseObjectBean<VerificationVO>>

    /**
     * type is an Int sent as decimal text; the response payload is TipListVO rather than
     * VerificationVO.
     */
    @FormUrlEncoded
    @POST("subMembership")
    fun subMembership(@Field("type")type:Int)
    : Observable<BaseObjectBean<TipListVO>>

    @FormUrlEncoded
    @POST("validateCode")
    fun validateCode(@Field("verifyid") id: String, @Field("activationcode") activationcode: String, @Field("phone") phone: String
    ): Observable<BaseObjectBean<VerificationVO>>

    /**
     * source is the only query parameter sent.
     */
    @GET("/app/getPaymentMethods")
    fun getPaymentMethods(
        @Query("source") source: String,
    ): Observable<BaseObjectBean<PaymentMethodsVO>>

    @GET("checkIn")
    fun checkInApp(
    ): Observable<BaseObjectBean<CheckInVO>>

    @GET("/app/getAdConfig")
    fun getAdConfig(
    ): Observable<BaseObjectBean<BannerAdsVo>>

    @GET("getRegisBonus")
    fun getRegisBonusApp(
    ): Observable<BaseObjectBean<RegisterBonusVO>>

    @GET("videoBonus")
    fun videoBonusApp(
    ): Observable<BaseObjectBean<VideoBonusVO>>

    @GET("getInviteCode")
    fun getInviteCodeApp(
    ): Observable<BaseObjectBean<InviteCodeVO>>

    /**
     * Pairs by field names with unSubVerificationCodePhone below, which posts the same app and
     * number fields to another path. getVerificationCodeSmsList queries with the same two names.
     */
    @FormUrlEncoded
    @POST("subVerificationCodePhone")
    fun subVerificationCodePhone(
        @Field("app") app: String,
        @Field("number") number: String,
    ): Observable<BaseObjectBean<VerificationVO>>

    @GET("getVerificationCodeSmsList")
    fun getVerificationCodeSmsList(
        @Query("app") app: String,
        @Query("number") number: String,
    ): Observable<BaseObjectBean<VerifySmsListVO>>

    @FormUrlEncoded
    @POST("unSubVerificationCodePhone")
    fun unSubVerificationCodePhone(
        @Field("app") app: String,
        @Field("number") number: String
    ): Observable<BaseObjectBean<VerificationVO>>

    /**
     * cdrs is one string, passed the same way as delCloudAddressBook's ids.
     */
    @FormUrlEncoded
    @POST("delCdr")
    fun delCdr(
        @Field("cdrs") cdrs: String,
    ): Observable<BaseObjectBean<VerificationVO>>

    /*发送回拨*/
    @FormUrlEncoded
    @POST("sendCallback")
    fun sendCallback(
        @Field("destnum") destnum: String,
        @Field("telcode") telcode: String,
        @Field("callerNumber") callerNumber: String
    ): Observable<BaseObjectBean<SendCallbackVO>>

    @GET("getConfig")
    fun getConfig(
    ): Observable<BaseObjectBean<ConfigVO>>

    /**
     * content travels as a single url-encoded form field in the request body rather than in the
     * URL.
     */
    @FormUrlEncoded
    @POST("addCrashReport")
    fun addCrashReport(
        @Field("content") content: String
    ): Observable<BaseObjectBean<VerificationVO>>

    /**
     * As a GET, this call carries both originalUniqueDeviceId and originalCallPin in the URL query
     * string.
     */
    @GET("createRoverAccount")
    fun createRoverAccount(@Query("originalUniqueDeviceId") originalUniqueDeviceId: String, @Query("originalCallPin") originalCallPin: String)
    :Observable<BaseObjectBean<RoverAccountVO>>

    @GET("confirmCaptcha")
    fun confirmCaptcha(@Query("captchaId") captchaId: String, @Query("inputCaptcha") inputCaptcha: String)
    :Observable<BaseObjectBean<VerificationVO>>

    /**
     * @param purchaseToken 交易码
     * @param productId  商品Id
     * @param orderId  订单ID
     * */
    @FormUrlEncoded
    @POST("validatePurchase")
    fun sendValidatePurchase(
        @Field("productid") productId: String,
        @Field("transactionid") orderId: String,
        @Field("receipt") purchaseToken: String,
        @Field("signature") country: String,
        @Field("rechargeCallpin") calPin: String
    ): Observable<BaseObjectBean<GoogleRechargeVO>>

    /*锁定验证码号码*/
    @FormUrlEncoded
    @POST("lockVerificationCodePhone")
    fun lockVerificationCodePhone(
        @Field("app") app: String,
        @Field("number") number: String,
        @Field("code") code: String,
        @Field("lastNumber") lastNumber: String? = null,
        @Field("lastApp") lastApp: String? = null,
        @Field("needLog") needLog: Boolean,
        @Field("numberType") numberType: Int = 1
    ): Observable<BaseObjectBean<LockVerificationVO>>

    @GET("/app/getAppVersion")
    fun getAppVersion(
    ): Observable<BaseObjectBean<UpgradeVo>>

    @GET("getAppList")
    fun getAppList(
    ): Observable<BaseObjectBean<AppListVO>>

    /**
     * All five fields are required strings, and planId is posted under the same name that
     * preChangePlan uses. The SubscribeVO result is the same type returned by reSubMelteRex and
     * reSubVerificationCodePhone.
     */
    @FormUrlEncoded
    @POST("subMelteRex")
    fun subMelteRex(
        @Field("telCode") telCode: String,
        @Field("phone") phone: String,
        @Field("code") code: String,
        @Field("type") type: String,
        @Field("planId") planId: String
    ): Observable<BaseObjectBean<SubscribeVO>>

    @FormUrlEncoded
    @POST("reSubMelteRex")
    fun reSubMelteRex(@Field("historyId") historyId: String, @Field("date") date: String): Observable<BaseObjectBean<SubscribeVO>>

    /**
     * Absolute path, unlike reSubMelteRex, which takes the same historyId and date fields.
     */
    @FormUrlEncoded
    @POST("/app/reSubVerificationCodePhone")
    fun reSubVerificationCodePhone(@Field("historyId") historyId: String, @Field("date") date: String): Observable<BaseObjectBean<SubscribeVO>>

    /**
     * Sends productid as a query parameter, the same name sendValidatePurchase posts as a form
     * field. The result is OrderIDVO.
     */
    @GET("ifAllowPurchase")
    fun ifAllowPurchase(
        @Query("productid") productid: String
    ): Observable<BaseObjectBean<OrderIDVO>>

    @FormUrlEncoded
    @POST("setPhoneForAccount")
    fun setPhoneForAccount(@Field("phone") phone: String, @Field("telCode") telCode: String)
            :Observable<BaseObjectBean<RoverAccountVO>>

    /**
     * Uses an absolute path like updateProfile, which returns the same ProfileVO type.
     */
    @GET("/app/getProfile")
    fun getProfile(
    ):Observable<BaseObjectBean<ProfileVO>>

    @FormUrlEncoded
    @POST("setEmailForAccount")
    fun setEmailForAccount(@Field("email") email: String)
            :Observable<BaseObjectBean<RoverAccountVO>>

    /**
     * Pages the same way as getSubCodeNumberList: a month in ym, an Int pageSize, and a String
     * nextPage.
     */
    @GET("/app/getBillList")
    fun getBillList(@Query("ym") ym: String,@Query("pageSize") pageSize: Int,@Query("nextPage") nextPage: String):Observable<BaseObjectBean<BillListVO>>

    /**
     * The Kotlin parameter appId fills the phoneNumber field, the same name
     * addPhoneNumberToBlacklist posts.
     */
    @FormUrlEncoded
    @POST("/app/delPhoneNumberFromBlacklist ")
    fun delPhoneNumberFromBlacklist(@Field("phoneNumber")appId:String): Observable<BaseObjectBean<VerificationVO>>

    /**
     * The Kotlin parameter id fills the sms field, which is posted together with from and to.
     */
    @FormUrlEncoded
    @POST("delSms")
    fun delSms(@Field("sms") id:String,@Field("from") from:String,@Field("to") to:String): Observable<BaseObjectBean<VerificationVO>>

    /**
     * The Kotlin parameter id fills the addressBooks field, the same field name
     * uploadCloudAddressBook posts to a different path.
     */
    @FormUrlEncoded
    @POST("syncAddressBook")
    fun syncAddressBook(@Field("addressBooks") id:String): Observable<BaseObjectBean<VerificationVO>>

    @FormUrlEncoded
    @POST("answerRates")
    fun answerRates(@Field("destnum") destnum:String,@Field("telcode")telcode:String):Observable<BaseObjectBean<QRatesVO>>

    @GET("getInviter")
    fun getInviter(): Observable<BaseObjectBean<InviteCodeVO>>

    @GET("queryInviteInfo")
    fun queryInviteInfo(): Observable<BaseObjectBean<InviteInfoVO>>

    /*确认账号删除*/
    @GET("/app/delAccount")
    fun delAccount(): Observable<BaseObjectBean<VerificationVO>>

    @FormUrlEncoded
    @POST("uploadCloudAddressBook")
    fun uploadCloudAddressBook(@Field("addressBooks") addressBooks: String): Observable<BaseObjectBean<VerificationVO>>

    /**
     * since and startTime are both required strings, and pageSize goes out as decimal text.
     */
    @GET("getCloudAddressBook")
    fun getCloudAddressBook(@Query("since") since: String,
                            @Query("pageSize") pageSize: Int,
                            @Query("startTime") startTime: String): Observable<BaseObjectBean<CloudContactList>>

    /**
     * The three-argument overload of getCountryRates uses the same path and return type.
     * countryname replaces the telcode and rateCountryCode parameters of the four-argument
     * version.
     */
    @GET("getCountryRates")
    fun getCountryRates(@Query("countryname") countryname: String,
                        @Query("pageSize") pageSize: Int,
                        @Query("pageNo") pageNo: Int): Observable<BaseObjectBean<CountryRatesList>>


    /**
     * Both url and language are posted as form text, so the request carries only the URL string,
     * with no audio body.
     */
    @FormUrlEncoded
    @POST("speechToText")
    fun speechToText(@Field("url") url: String, @Field("language") language: String): Observable<BaseObjectBean<SpeechToTextVO>>

}
