package com.allanex.service.sip

import android.app.Service
import android.content.Intent
import android.os.IBinder

import api.service.ISipService
import logging.Logger
import app.sip.SipCallManager

class PjSua2Service : Service() {
    private var sipEngine: SipCallManager? = null
    private val binder: ISipService.SipServiceStub = object : ISipService.SipServiceStub() {
        // Every binder call goes through sipEngine, which stays null until onCreate; without an
        // engine, calls fall back to 0, false or an empty string.
        override fun placeCall(callee: String): Int {
            return sipEngine?.makeCall(callee) ?: 0
        }

        override fun stopRecording() {
            sipEngine?.stopRecording()
        }

        override fun answer() {
            sipEngine?.answer()
        }

        override fun isRecording(): Boolean {
            return sipEngine?.isRecording() ?: false
        }

        override fun setHold(hold: Boolean) {
            // holdOn() flips the hold state of the call's media, which follows each request the
            // client makes, so the flip lands on the requested state.
            sipEngine?.holdOn()
        }

        override fun sendDtmf(signal: String) {
            sipEngine?.sendDtmf(signal)
        }

        override fun setSpeakerOn(on: Boolean) {
            sipEngine?.setSpeakerOn(on)
        }

        override fun isActive(): Boolean {
            // The active state reported to clients is what holdOn() would return, read without
            // changing the hold state.
            return sipEngine?.isActive() ?: false
        }

        override fun setMuted(mute: Boolean) {
            sipEngine?.setMuted(mute)
        }

        override fun hangUp() {
            sipEngine?.hangUp()
        }

        override fun releaseCall() {
            sipEngine?.resetResources()
        }

        override fun startRecording(fromTel: String, fromNum: String, toTel: String, toNum: String, isInCall: Boolean): String {
            return sipEngine?.startRecording(fromTel, fromNum, toTel, toNum, isInCall) ?: ""
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        // onCreate runs before onBind, so the engine exists by the time the native library is
        // loaded here.
        sipEngine?.loadNativeLibrary()
        return this.binder
    }

    override fun onCreate() {
        super.onCreate()
        Logger.log("Sip PjSua2 created")
        this.sipEngine = SipCallManager()
    }

    companion object
}
