/*
 * Fetches plan and virtual phone data from PingMeApplication's domain layer and syncs
 * UserSettingsPrefs from the responses. It writes the forward and voicemail flags and the caller
 * id used for outgoing calls. getVirtualPhones is where the caller id gets a default or is
 * repaired, and it sets selectIndex to the matching virtual phone. getVerification clears the
 * caller id when the number in use is unsubscribed, so a later getVirtualPhones picks a new one.
 * The two status setters store the Boolean the server returns.
 */
package com.allanex.mvpframework.model

import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.been.PlanListVO
import com.allanex.been.VerificationVO
import com.allanex.been.MelteRexListVO
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.init.PingMeApplication
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import io.reactivex.Observable

open class MelteRexModel {
    fun getPlanList(virtualNumber: String): Observable<PlanListVO> {
        return PingMeApplication.instance.domain.getPlanList(virtualNumber)
    }

    fun getVirtualPhones(): Observable<MelteRexListVO> {
        return PingMeApplication.instance.domain.getVirtualPhones()
            .map { vpListVO: MelteRexListVO ->
                LogUtils.w(vpListVO)
                vpListVO.tempVirtualPhones.addAll(vpListVO.virtualPhones)

                val userSessionInfo = PingMeApplication.instance.userSessionManager.session
                if (!FormatUtils.isEmptyText(userSessionInfo.phone)) {
                    // Built only when the session has a main phone, for example "(+1)5550100".
                    vpListVO.myOwnPhone = "(+" + userSessionInfo.getTELE_CODE() + ")" +
                            userSessionInfo.getNATIVE_PHONE()
                }

                vpListVO.myOwnHint = ResourceUtils.getStringById(R.string.q8)

                // Any non-zero server status counts as enabled, for forwarding and voicemail
                // alike.
                if (vpListVO.forwardStatus == 0) {
                    UserSettingsPrefs.setForwardMissedCallTag(false)
                } else {
                    UserSettingsPrefs.setForwardMissedCallTag(true)
                }

                if (vpListVO.voicemailStatus == 0) {
                    UserSettingsPrefs.setVoiceMail(false)
                } else {
                    UserSettingsPrefs.setVoiceMail(true)
                }

                /**
                 * 获取当前电话号码operatorCall使用，如果不做设置，则使用该用户的MAIN PHONE
                 */
                val userSettingsInfo = UserSettingsPrefs.userSettingsInfo

                // Caller ids are telCode and phone joined with no separator. With no caller id and
                // not anonymous, the order is main phone, then the first virtual phone, then
                // anonymous mode.
                if (FormatUtils.isEmptyText(
                        userSettingsInfo.MY_CALLER_ID
                    ) && !userSettingsInfo.SET_ANONYMOUS
                ) {
                    if (FormatUtils.isEmptyText(userSessionInfo.phone)) {
                        if (vpListVO.virtualPhones.isNotEmpty()) {
                            userSettingsInfo.MY_CALLER_ID =
                                vpListVO.virtualPhones[0].telCode + vpListVO.virtualPhones[0].phone
                        } else {
                            userSettingsInfo.SET_ANONYMOUS = true
                        }
                    } else {
                        userSettingsInfo.MY_CALLER_ID = userSessionInfo.phone
                    }
                    UserSettingsPrefs.saveUserSettingsInfo(userSettingsInfo)
                } else if (!userSettingsInfo.SET_ANONYMOUS) {
                    // Searches for the virtual phone equal to the saved caller id so the list can
                    // mark it. When there is no match, j ends equal to n.
                    var j = 0
                    val n = vpListVO.virtualPhones.size
                    while (j < n) {
                        if (vpListVO.virtualPhones[j].telCode + vpListVO.virtualPhones[j].phone
                            == userSettingsInfo.MY_CALLER_ID
                        ) {
                            vpListVO.selectIndex = j
                            break
                        }
                        j++
                    }

                    //未在虚拟号码中找到当前号码
                    if (j == n && userSettingsInfo.MY_CALLER_ID != userSessionInfo.phone) {//不是主号码
                        // A caller id that is neither a listed virtual phone nor the main phone is
                        // replaced. For example, "15550100" with only "44"+"2070000" listed
                        // becomes "442070000". With no phones at all, anonymous mode is set.
                        if (vpListVO.virtualPhones.size > 0) {
                            userSettingsInfo.MY_CALLER_ID =
                                vpListVO.virtualPhones[0].telCode + vpListVO.virtualPhones[0].phone
                        } else if (!FormatUtils.isEmptyText(userSessionInfo.phone)) {
                            userSettingsInfo.MY_CALLER_ID = userSessionInfo.phone
                        } else {
                            userSettingsInfo.MY_CALLER_ID = ""
                            userSettingsInfo.SET_ANONYMOUS = true
                        }
                        UserSettingsPrefs.saveUserSettingsInfo(userSettingsInfo)
                    }
                }
                LogUtils.w(userSettingsInfo)
                // Emits the same VO it received, now with the local fields filled in.
                vpListVO
            }
    }

    fun setForwardStatus(forward: Int): Observable<Boolean> {
        // Stores the Boolean the server emits, not the requested Int.
        return PingMeApplication.instance.domain.setCallForward(forward)
            .doOnNext { Status -> UserSettingsPrefs.setForwardMissedCallTag(Status) }
    }

    fun setVoicemailStatus(voiceMail: Int): Observable<Boolean> {
        return PingMeApplication.instance.domain.setVoiceMail(voiceMail)
            .doOnNext { VoicemailStatus -> UserSettingsPrefs.setVoiceMail(VoicemailStatus) }
    }

    fun getVerification(telCode: String, phone: String): Observable<VerificationVO> {
        // Compares using the same telCode+phone form that getVirtualPhones stores.
        return PingMeApplication.instance.domain.unsubscribeMelteRex(telCode, phone)
            .map { verificationVO ->
                val userSettingsInfo = UserSettingsPrefs.userSettingsInfo
                // Unsubscribing the number now used as caller id clears it. The next
                // getVirtualPhones call then picks a default again.
                if (userSettingsInfo.MY_CALLER_ID == telCode + phone) {
                    userSettingsInfo.MY_CALLER_ID = ""
                    UserSettingsPrefs.saveUserSettingsInfo(userSettingsInfo)
                }
                verificationVO
            }
    }
}
