/*
 * Runs account creation, binding and code confirmation requests, chaining them with flatMap so a
 * later request starts only after the earlier one emits. The confirm methods check a code, then
 * update the account's email or phone and emit true. The validate methods check a code, then
 * either create an account or bind one, as chosen by isLoginValidate. Confirming a phone also
 * turns on contact sync and sends a local broadcast.
 */
package com.allanex.mvpframework.model

import android.content.Intent
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.init.PingMeApplication
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.reactivex.Observable

class VerificationModel {
    fun validateEmailLogin(email: String): Observable<Boolean> = PingMeApplication.getInstance().domain.createAccountByEmail(email)

    fun validatePhoneLogin(phone: String): Observable<Boolean> = PingMeApplication.getInstance().domain.createAccountByPhone(phone)

    fun validateEmailBind(email: String): Observable<Boolean> = PingMeApplication.getInstance().domain.setEmailForAccount2(email)

    fun validatePhoneBind(phone: String): Observable<Boolean> = PingMeApplication.getInstance().domain.setPhoneForAccount2(phone)

    fun confirmEmailAccount(verifyid: String, activationcode: String, email: String): Observable<Boolean> =
        PingMeApplication.getInstance().domain.confirmVerification(verifyid, activationcode).flatMap {
            PingMeApplication.getInstance().domain.updateEmail2(email)
        }.map { true }

    fun confirmPhoneAccount(verifyid: String, activationcode: String, phone: String): Observable<Boolean> =
        PingMeApplication.getInstance().domain.verifyActivationCode(verifyid, activationcode, phone)
            .flatMap { PingMeApplication.getInstance().domain.updatePhone2(phone) }
            .map {
                // These side effects run only after updatePhone2 emits, on whichever thread
                // delivers that value.
                UserSettingsPrefs.setContactSyncEnabled(true)
                // Ask the contact sync service to upload contacts
                val intent = Intent()
                intent.action = "com.allanex.service.ContactSyncService.uploadContact"
                intent.setPackage(PingMeApplication.getInstance().packageName)
                // LocalBroadcastManager delivers only to receivers registered with it in this
                // process.
                LocalBroadcastManager.getInstance(PingMeApplication.getInstance()).sendBroadcast(intent)
                true
            }

    fun validateEmailCode(verifyid: String, activationcode: String, email: String, isLoginValidate: Boolean): Observable<Boolean> =
        PingMeApplication.getInstance().domain.confirmVerification(verifyid, activationcode).flatMap {
            // true leads to createAccountByEmail, false to setEmailForAccount2; the emitted
            // Boolean is that call's result, not the confirmation's.
            if (isLoginValidate) {
                validateEmailLogin(email)
            } else {
                validateEmailBind(email)
            }
        }

    fun validatePhoneCode(verifyid: String, activationcode: String, phone: String, isLoginValidate: Boolean): Observable<Boolean> =
        PingMeApplication.getInstance().domain.verifyActivationCode(verifyid, activationcode, phone).flatMap {
            // Same choice as for email: true creates an account by phone, false binds the phone to
            // the current account.
            if (isLoginValidate) {
                validatePhoneLogin(phone)
            } else {
                validatePhoneBind(phone)
            }
        }
}
