/*
 * Handles Umeng push messages and notification clicks while showing a logo screen. onMessage
 * passes the intent to handleMessage, which parses the "body" extra as JSON into UMessageVO.
 * Processing is deduplicated by messageId through markMessageHandled, then dispatched on
 * custom.type: call types start an incoming call unless expired, and "notification" saves a
 * message through messageDaoManager. Each path ends by opening MainActivity with this intent's
 * extras and finishing.
 */
package com.allanex.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.blankj.utilcode.util.LogUtils
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.umeng.message.UmengNotifyClickActivity
import com.allanex.R
import com.allanex.been.Custom
import com.allanex.been.UMessageVO
import com.allanex.init.PingMeApplication
import com.allanex.utils.FormatUtils
import com.allanex.utils.CallMessageHandler

class MipushActivity : UmengNotifyClickActivity() {

	/**
	 * Holds the logo text image set in onCreate.
	 */
	lateinit var text: ImageView

	// Pushes older than 45 seconds are expired and only open the main screen
	private fun isExpired(data: Custom): Boolean {
		LogUtils.i("通知发送时间 ${FormatUtils.utcToLocal(data.time)}")
		// The send time is converted from UTC to local, parsed, and compared in milliseconds; a
		// push sent 50,000 ms ago exceeds 45,000 and is expired. Because this path already opens
		// MainActivity, the caller finishes and returns instead of reaching the later
		// startMainActivity.
		return if (System.currentTimeMillis() - FormatUtils.parseDateTime(FormatUtils.utcToLocal(data.time)) > 45 * 1000) {
			LogUtils.i("expire")
			startMainActivity()
			true
		} else
			false
	}

	private fun handleMessage(context: Context, intent: Intent) {
		try {
			// A missing body becomes an empty string. Any exception from parsing or saving lands
			// in the catch below, which logs it and still tries startMainActivity, then finishes.
			val body = intent.getStringExtra("body") ?: ""
			LogUtils.w(body)
			// Uses kotson's reified fromJson to parse the body with Gson.
			val uMessageVO = Gson().fromJson<UMessageVO>(body)
			val custom = uMessageVO.body.custom
			LogUtils.w(custom)
			val app = PingMeApplication.instance
			//判断事件是否处理过
			if (!FormatUtils.isEmptyText(custom.messageId)) {
				// Processing runs only when markMessageHandled returns true; otherwise control
				// falls through to opening the main screen.
				if (app.cacheDaoManager.markMessageHandled(custom.messageId)) {
					LogUtils.i("处理透传，只执行一次")
					when (custom.type) {
						"freeCall" -> {
							// freeCall checks expiry before logging, while callMelteRex logs
							// first; both skip the call when expired.
							if (isExpired(custom)) {
								finish()
								return
							}
							when (custom.action) {
								"call" -> {
									LogUtils.i("freeCall call")
									//Free call incoming
									if (AppInCallActivity.startIncomingCall(
											custom.callId,
											custom.destNumber,
											custom.destTelCode,
											custom.callerNumber,
											custom.callerName,
											custom.callerTelCode,
											custom.callerCountryCode,
											custom.destCountryCode,
											true
										)
									) {
										// notifyIncomingCall runs only when startIncomingCall
										// returns true. The last argument is true for freeCall and
										// false for callMelteRex.
										CallMessageHandler.notifyIncomingCall()
									}
								}
								"cancel" -> LogUtils.i("freeCall cancel")
							}
						}
						"callMelteRex" -> {
							LogUtils.i("callMelteRex call")
							if (isExpired(custom)) {
								finish()
								return
							}
							when (custom.action) {
								"call" -> {
									//Phone call incoming
									if (AppInCallActivity.startIncomingCall(
											custom.callId,
											custom.destNumber,
											custom.destTelCode,
											custom.callerNumber,
											custom.callerName,
											custom.callerTelCode,
											custom.callerCountryCode,
											custom.destCountryCode,
											false
										)
									) {
										CallMessageHandler.notifyIncomingCall()
									}
								}
								"cancel" -> LogUtils.i("callMelteRex cancel")
							}
						}
						"notification" -> {
							when {
								// Verification codes are always stored as "_SMS_", with the free
								// and voicemail flags false.
								custom.msgType == "verificationCode" -> {
									//notification 短信通知
									if (!FormatUtils.isEmptyText(custom.media)) {
										app.messageDaoManager.saveMediaMessage(
											custom.smsId,
											"_SMS_",
											custom.fromTelCode,
											custom.fromPhone,
											custom.fromNumber,
											custom.toTelCode,
											custom.toPhone,
											custom.toNumber,
											FormatUtils.parseDateTime(
												FormatUtils.utcToLocal(
													custom.time
												)
											),
											custom.text,
											custom.media,
											false,
											false, 2, custom.isSystemNotice == "YES",
											false, custom.msgType, "", ""
										)
									} else {
										app.messageDaoManager.saveMessage(
											custom.smsId,
											"_SMS_",
											custom.fromTelCode,
											custom.fromPhone,
											custom.fromNumber,
											custom.toTelCode,
											custom.toPhone,
											custom.toNumber,
											FormatUtils.parseDateTime(
												FormatUtils.utcToLocal(
													custom.time
												)
											),
											custom.text,
											false,
											false, 2, custom.isSystemNotice == "YES", false,
											custom.msgType, "", ""
										)
									}
								}
								else -> {

									// "sms" and "voicemail" map to "_SMS_" and "push" maps to
									// "_Free_"; any other msgType gives an empty type and nothing
									// is saved.
									val type = when (custom.msgType) {
										"sms" -> "_SMS_"
										"push" -> "_Free_"
										"voicemail" -> "_SMS_"
										else -> ""
									}

									if (!FormatUtils.isEmptyText(type)) {
										if (!FormatUtils.isEmptyText(custom.media)) {
											// The free flag is true only for "push", and the
											// voicemail flag only for "voicemail". For example,
											// "voicemail" gives type "_SMS_", free false,
											// voicemail true.
											app.messageDaoManager.saveMediaMessage(
												custom.smsId,
												type,
												custom.fromTelCode,
												custom.fromPhone,
												custom.fromNumber,
												custom.toTelCode,
												custom.toPhone,
												custom.toNumber,
												FormatUtils.parseDateTime(
													FormatUtils.utcToLocal(
														custom.time
													)
												),
												custom.text,
												custom.media,
												type == "_Free_",
												false,
												2,
												custom.isSystemNotice == "YES",
												custom.msgType == "voicemail",
												custom.msgType,
												"",
												""
											)
										} else {
											app.messageDaoManager.saveMessage(
												custom.smsId,
												type,
												custom.fromTelCode,
												custom.fromPhone,
												custom.fromNumber,
												custom.toTelCode,
												custom.toPhone,
												custom.toNumber,
												FormatUtils.parseDateTime(
													FormatUtils.utcToLocal(
														custom.time
													)
												),
												custom.text,
												type == "_Free_",
												false,
												2,
												custom.isSystemNotice == "YES",
												custom.msgType == "voicemail",
												custom.msgType,
												"",
												""
											)
										}
									}
								}
							}
						}
					}
				}
			}

			// Reached for handled, skipped and unmatched messages alike, so the main screen always
			// follows.
			startMainActivity()
			finish()
		} catch (e: Exception) {
			LogUtils.e(e.toString())
			// A failure in startMainActivity is logged, so finish still runs.
			runCatching { startMainActivity() }.onFailure { LogUtils.e(it.toString()) }
			finish()
		}

	}

	private fun startMainActivity() {
		LogUtils.i("startMainActivity")
		val intent = Intent(this, MainActivity::class.java)
		// Copies every extra from the launching intent; the !! throws if that intent has no
		// extras.
		intent.putExtras(this.intent.extras!!)
		startActivity(intent)
	}

	override fun onCreate(bundle: Bundle?) {
		super.onCreate(bundle)
		LogUtils.i("onCreate")
		setContentView(R.layout.activity_mipush)
		text = findViewById(R.id.text)
		text.setImageResource(R.mipmap.logo_text)
		findViewById<ImageView>(R.id.icon).setImageResource(R.mipmap.logo_icon)
	}

	override fun onDestroy() {
		super.onDestroy()
		LogUtils.i("onDestroy")
	}

	override fun onMessage(intent: Intent) {
		super.onMessage(intent)
		// Hands each received message to handleMessage, with the application instance as the
		// context.
		handleMessage(PingMeApplication.instance, intent)
	}
}
