package com.allanex.mvpframework.presenter

import com.allanex.base.BaseActivity

/**
 * VerificationPresenter under the names RegisterActivityPingMe2 calls, with the tel code the screen
 * sets once a country is shown. The screen state is kept where the other register screens keep it,
 * in the resend cooldown.
 */
class RegisterPresenter(activity: BaseActivity, isUpdatePhone: Boolean) :
    VerificationPresenter(activity, isUpdatePhone) {
    private var telCode = ""

    fun getTelCode(): String = telCode

    /** As on the other register screens, a country being shown fetches its verification methods. */
    fun setTelCode(telCode: String) {
        this.telCode = telCode
        preRequestToVerify(telCode)
    }

    fun getCurrentStatus(): Int = getResendCooldown()

    fun setCurrentStatus(status: Int) = setResendCooldown(status)

    /**
     * With no tel code yet, the account's country is loaded first; it reaches the screen through
     * showCountryInfo, which sets the tel code.
     */
    fun preRequestToVerify() {
        if (telCode.isEmpty()) fetchCountryInfo() else preRequestToVerify(telCode)
    }

    fun startCountDown(type: Int) = startCountdown(type)

    fun cancelRequest(type: Int) = cancelCountdown(type)

    fun requestToVerify(contact: String, method: Int) = sendVerificationCode(contact, method)

    fun loadConfig() = fetchConfig()
}
