/*
 * Collects app-wide Android helpers in one companion object: launching intents for browsing,
 * feedback email, sharing, notification and permission settings; vibration; toasts; waking the
 * screen for an incoming call; and checks on running tasks and whether the app is in the
 * foreground. Helpers that need a Context but take none read PingMeApplication.instance, so they
 * depend on the application object already existing. Two values are shared between calls: the last
 * Toast, which each new toast cancels first, and the KeyguardLock that unlockAndCheckSecure stores
 * and reenableKeyguard releases, so a wakeUpAndForwardCall that disables the keyguard should later
 * be paired with reenableKeyguard. The permission-settings path picks a vendor screen from the
 * manufacturer string and drops back to the standard app details screen when that screen cannot be
 * started.
 */
package com.allanex.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.view.Gravity
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.core.content.FileProvider

import com.blankj.utilcode.util.LogUtils
import com.coorchice.library.SuperTextView
import com.allanex.R
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.greendao.manager.UserSystemPrefs
import com.allanex.init.PingMeApplication
import com.allanex.network.ApiServiceProvider
import com.allanex.widget.customDialogBuilder.HintDialogBuilder

import com.allanex.utils.ErrorLogger

import java.io.File

class AppSystemUtils {
	companion object {
		/**
		 * A computed property with no backing state; it yields true on every read.
		 */
		val isSupported: Boolean
			get() = true

		/**
		 * Set by showShortToast and showCenteredToast, which both cancel it before showing their
		 * own, so a new toast replaces the old one rather than queueing behind it.
		 */
		private var toast: Toast? = null

		/** The lock that unlockAndCheckSecure disabled for an incoming call, until the call ends. */
		private var keyguardLock: KeyguardManager.KeyguardLock? = null

		/**
		 * Wraps a VIEW intent in a chooser with an empty title; when nothing resolves the URL the
		 * call returns without any feedback.
		 */
		fun openUrl(context: Context, url: String) {
			val intent = Intent().apply {
				action = Intent.ACTION_VIEW
				addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				data = Uri.parse(url)
			}
			if (intent.resolveActivity(context.packageManager) != null) {
				context.startActivity(Intent.createChooser(intent, ""))
			}
		}

		/**
		 * Builds a mailto intent whose subject is the feedback_subject string, the version name,
		 * the version code and the user's pin joined by dashes, e.g. subject "Feedback", name
		 * "1.2", code 12, pin "A1" gives "Feedback-1.2-12-A1". A logged-out user gets "NewUser-"
		 * plus the stored device id instead of a pin.
		 */
		fun buildFeedbackEmailIntent(): Intent {
			val instance = PingMeApplication.instance
			val callPin = if (instance.userSessionManager.isLoggedIn()) {
				instance.userSessionManager.userInfo().CALLPIN
			} else {
				"NewUser-${UserSystemPrefs.getInstance().UNIQUE_DEVICE_ID}"
			}
			val versionName = ApiServiceProvider.versionName()
			val emailFromServer =
				instance.cacheDaoManager.cacheConfig().csemail
			// The cached config's support address wins; the built-in address is used only when
			// FormatUtils treats the cached one as empty.
			val finalEmail = if (FormatUtils.isEmptyText(emailFromServer)) {
				"support@mail.example"
			} else {
				emailFromServer
			}
			val intent = Intent(Intent.ACTION_VIEW)
			val sub = "${ResourceUtils.getStringById(R.string.feedback_subject)}-" +
					"${versionName}" +
					"-${instance.packageManager.getPackageInfo(instance.packageName, 0).versionCode}" +
					"-${callPin}"
			// The address goes in the "to" query parameter, not the mailto path, and the body is
			// left empty.
			intent.data = Uri.parse("mailto:?subject=${sub}&body=&to=${finalEmail}")
			return intent
		}

		/**
		 * A plain-text share; the caller puts the text in EXTRA_TEXT.
		 */
		fun createShareIntent(): Intent {
			return Intent(Intent.ACTION_SEND).setType("text/plain")
		}

		/**
		 * On Android N and later the file is exposed through FileProvider under the
		 * "com.allanex.fileProvider" authority, which has to match a provider declared in the
		 * manifest; below N a plain file URI is sent instead. The caller's shareTitle is attached
		 * as EXTRA_SUBJECT in both cases.
		 */
		fun createShareIntent(type: String, file: File, shareTitle: String): Intent {
			val shareIntent = Intent(Intent.ACTION_SEND)
			shareIntent.type = type
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				val uriToImage = FileProvider.getUriForFile(
					PingMeApplication.instance, "com.allanex.fileProvider", file
				)
				// The activity query runs before EXTRA_STREAM is added, so it matches on action
				// and MIME type only; each matching package gets read and write access to the
				// content URI.
				val resInfoList = PingMeApplication.instance
					.packageManager
					.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY)
				for (resolveInfo in resInfoList) {
					val packageName = resolveInfo.activityInfo.packageName
					PingMeApplication.instance.grantUriPermission(
						packageName,
						uriToImage,
						Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
					)
				}
				shareIntent.putExtra(Intent.EXTRA_STREAM, uriToImage)
			} else {
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
			}
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle)
			return shareIntent
		}

		/**
		 * Removes just the notification posted under this fixed id; the id has to match the one
		 * used when it was posted.
		 */
		fun cancelNotification() {
			val manager =
				PingMeApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
			manager.cancel(6743)
		}

		/**
		 * From Android O the settings screen for the one channel is opened; older versions get the
		 * app-level notification screen through a string action and "app_package"/"app_uid"
		 * extras. Neither branch catches a missing screen, so that exception reaches the caller.
		 */
		fun openNotificationChannelSettings(activity: Activity, channelId: String) {
			val intent = Intent()
			val activityPackage = activity.packageName
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				val channel = (activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
					.getNotificationChannel(channelId)
				intent.action = Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS
				intent.putExtra(Settings.EXTRA_APP_PACKAGE, activityPackage)
				intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
				activity.startActivity(intent)
			} else {
				intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
				intent.putExtra("app_package", activityPackage)
				intent.putExtra("app_uid", activity.applicationInfo.uid)
				activity.startActivity(intent)
			}
		}

		/**
		 * The timings alternate off and on starting with off, so the pattern is 600 ms wait, 200
		 * ms buzz, 600 ms wait, 200 ms buzz; repeat index 0 loops it from the start every 1600 ms
		 * until vibrate(false) cancels it.
		 */
		fun vibrate(action: Boolean) {
			LogUtils.i("vibrate")
			val vibrator = PingMeApplication.instance.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
			val steadyPattern = longArrayOf(600, 200, 600, 200)
			if (action) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					vibrator.vibrate(VibrationEffect.createWaveform(steadyPattern, 0))
				} else {
					vibrator.vibrate(steadyPattern, 0)
				}
			} else {
				vibrator.cancel()
			}
		}

		/**
		 * Does nothing while the screen is already on. With the screen off, ACQUIRE_CAUSES_WAKEUP
		 * turns it on, the lock is dropped straight away, the keyguard is dismissed until the call
		 * ends, and a call notification is posted only below Android Q when the keyguard is secure.
		 * Any exception is logged and not rethrown.
		 */
		@SuppressLint("WrongConstant", "InvalidWakeLockTag")
		fun wakeUpAndForwardCall(
			callNum: String, callerName: String,
			telCode: String, destTelCode: String, destNum: String
		) {
			try {
				val instance = PingMeApplication.instance
				// Initialization is started before the screen check, so it runs even when the
				// screen is already on and nothing else happens.
				if (!instance.isServiceConnected()) {
					instance.startAppInitialization()
				}
				val pm = instance.getSystemService(Context.POWER_SERVICE) as PowerManager

				if (!pm.isInteractive) {
					ErrorLogger.log("锁屏状态")
					// The screen-on effect comes from ACQUIRE_CAUSES_WAKEUP at acquire time;
					// turning off reference counting first makes the single release free the lock
					// at once instead of waiting for the 1000 ms timeout.
					@Suppress("DEPRECATION")
					val wakeLock =
						pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright")
					//点亮屏幕
					wakeLock.acquire(1000L)
					//释放
					wakeLock.setReferenceCounted(false)
					wakeLock.release()
					if (unlockAndCheckSecure()) {
						ErrorLogger.log("锁屏状态 有密码保护")
						//有密码不自动跳转，但是还是弹出通知
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
							NotificationHelper.showIncomingCallNotification(
								telCode, callNum, callerName, destTelCode, destNum
							)
						}
					}
				}
			} catch (e: Exception) {
				ErrorLogger.error(e)
			}
		}

		/**
		 * Reuses the stored lock when one exists, so repeated incoming calls do not pile up new
		 * locks, and stores it for reenableKeyguard. The result is
		 * KeyguardManager.isKeyguardSecure, which the caller uses to decide whether to post the
		 * notification.
		 */
		private fun unlockAndCheckSecure(): Boolean {
			val km =
				PingMeApplication.instance.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
			val lockScreen = keyguardLock ?: km.newKeyguardLock("unLock")
			lockScreen.disableKeyguard()
			keyguardLock = lockScreen
			return km.isKeyguardSecure
		}

		/** Gives the lock screen back once the call that disabled it has ended. */
		fun reenableKeyguard() {
			keyguardLock?.reenableKeyguard()
			keyguardLock = null
		}

		fun showToast(msgId: Int) {
			val msg = ResourceUtils.getStringById(msgId)
			showShortToast(msg)
		}

		/**
		 * The local val shadows the field; this.toast stores it back into the companion so the
		 * next call can cancel it.
		 */
		fun showShortToast(msg: String) {
			if (toast != null) toast?.cancel()
			val toast = Toast.makeText(PingMeApplication.instance, msg, Toast.LENGTH_SHORT)
			toast.show()
			this.toast = toast
		}

		/**
		 * Resolves the resource id and shows it as a long, centered toast through
		 * showCenteredToast.
		 */
		fun showLongToastRes(msgId: Int) {
			val msg = ResourceUtils.getStringById(msgId)
			showCenteredToast(msg)
		}

		private fun showCenteredToast(msg: String) {
			if (toast != null) toast?.cancel()
			val toast = Toast.makeText(PingMeApplication.instance, msg, Toast.LENGTH_LONG)
			// Centered, then shifted 50 pixels down from the middle of the screen.
			toast.setGravity(Gravity.CENTER, 0, 50)
			toast.show()
			this.toast = toast
		}

		/**
		 * Returns true only when non-empty hint text is stored and the dialog is shown, so a
		 * caller can go on with its normal flow on false.
		 */
		fun showCustomDialog(activity: Activity): Boolean {
			val hintText: String? =
				UserSettingsPrefs.hintText()
			if (!FormatUtils.isEmptyText(hintText)) {
				val showHintDialog = HintDialogBuilder(activity, hintText!!).create()
				showHintDialog.show()
				return true
			}
			return false
		}

		fun getIconResId(): Int {
			return R.mipmap.app_icon
		}

		fun getAvatarResId(): Int {
			return R.mipmap.avatar
		}

		fun getDefaultTitle(): String {
			return ResourceUtils.getStringById(R.string.default_title)
		}

		/**
		 * The window type for the in-call dialogs: an overlay above other apps where the app may
		 * draw one (Android O and later), else a plain application window.
		 */
		fun getWindowType(): Int {
			return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Settings.canDrawOverlays(PingMeApplication.instance)) {
				WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
			} else {
				WindowManager.LayoutParams.TYPE_APPLICATION
			}
		}

		/**
		 * The market-scheme URI is pinned to a single store package; if that package is absent the
		 * ActivityNotFoundException is logged and nothing opens.
		 */
		fun openMarketListing(activity: Activity) {
			val packageName = PingMeApplication.instance.packageName
			val market = "market://details?id=$packageName"
			ErrorLogger.log("market: $market")
			val intent = Intent(Intent.ACTION_VIEW, Uri.parse(market))
			intent.setPackage("com.android.vending")
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			try {
				activity.startActivity(intent)
			} catch (e: ActivityNotFoundException) {
				ErrorLogger.error(e)
			}
		}

		/**
		 * The manufacturer is matched exactly and case-sensitively, so any other spelling goes to
		 * openAppSettings. The vendor helpers catch their own failures, but the else branch does
		 * not.
		 */
		fun openPermissionSettings(activity: Activity) {
			when (Build.MANUFACTURER) {
				"HUAWEI" -> openHuaweiPermissionSettings(activity)
				"vivo" -> openVivoPermissionSettings(activity)
				"OPPO" -> openColorOsPermissionSettings(activity)
				"Xiaomi" -> openMiuiPermissionSettings(activity)
				"LG" -> openLgAccessLockSettings(activity)
				"Sony" -> openSonyCtaSettings(activity)
				"Meizu" -> openMeizuSecuritySettings(activity)
				else -> openAppSettings(activity)
			}
		}

		/**
		 * Like the other vendor helpers it targets an explicit component with a package extra; any
		 * exception from startActivity, such as a missing or non-exported activity, sends the user
		 * to openAppDetailsFallback.
		 */
		private fun openHuaweiPermissionSettings(activity: Activity) {
			try {
				val appIntent = Intent().apply {
					this.flags = Intent.FLAG_ACTIVITY_NEW_TASK

					this.putExtra("packageName", activity.applicationInfo.packageName)
					this.component = ComponentName(
						"com.huawei.systemmanager",
						"com.huawei.permissionmanager.ui.MainActivity"
					)
				}
				activity.startActivity(appIntent)
			} catch (e: Exception) {
				e.printStackTrace()
				openAppDetailsFallback(activity)
			}
		}

		private fun openVivoPermissionSettings(activity: Activity) {
			try {
				val appIntent = Intent().apply {
					this.putExtra("packagename", activity.packageName)

					val model = android.os.Build.MODEL
					// The first two model checks open the tab activity with tabId "1"; a model
					// that contains the second string but also its "A"-suffixed variant, and every
					// other model, gets the detail activity with the custom action.
					when {
						model.contains("vivo Y53L") -> {
							this.setClassName(
								"com.vivo.permissionmanager",
								"com.vivo.permissionmanager.activity.PurviewTabActivity"
							)
							this.putExtra("tabId", "1")
						}

						(model.contains("Y85") && !model.contains("Y85A")) -> {
							this.setClassName(
								"com.vivo.permissionmanager",
								"com.vivo.permissionmanager.activity.PurviewTabActivity"
							)
							this.putExtra("tabId", "1")
						}

						else -> {
							this.setClassName(
								"com.vivo.permissionmanager",
								"com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"
							)
							this.action = "secure.intent.action.softPermissionDetail"
						}
					}
				}

				activity.startActivity(appIntent)
			} catch (e: Exception) {
				e.printStackTrace()
				openAppDetailsFallback(activity)
			}
		}

		private fun openColorOsPermissionSettings(activity: Activity) {
			try {
				val appIntent = Intent().apply {
					this.flags = Intent.FLAG_ACTIVITY_NEW_TASK

					this.putExtra("packageName", activity.packageName)

					this.component = ComponentName(
						"com.coloros.securitypermission",
						"com.coloros.securitypermission.permission.PermissionAppAllPermissionActivity"
					)
				}
				activity.startActivity(appIntent)
			} catch (e: Exception) {
				e.printStackTrace()
				openAppDetailsFallback(activity)
			}
		}

		private fun openMiuiPermissionSettings(activity: Activity) {
			try {
				// This screen takes the package under "extra_pkgname" rather than the
				// "packageName" key the other helpers use.
				val appIntent = Intent("miui.intent.action.APP_PERM_EDITOR").apply {

					this.putExtra("extra_pkgname", activity.packageName)

					this.component = ComponentName(
						"com.miui.securitycenter",
						"com.miui.permcenter.permissions.PermissionsEditorActivity"
					)
				}
				activity.startActivity(appIntent)
			} catch (e: Exception) {
				e.printStackTrace()
				openAppDetailsFallback(activity)
			}
		}

		private fun openLgAccessLockSettings(activity: Activity) {
			try {
				val appIntent = Intent(Intent.ACTION_MAIN).apply {
					this.flags = Intent.FLAG_ACTIVITY_NEW_TASK

					this.putExtra("packageName", activity.packageName)

					// The "\$" escape keeps Kotlin from treating it as a template, so the class
					// name is the nested Settings$AccessLockSummaryActivity.
					this.component = ComponentName(
						"com.android.settings",
						"com.android.settings.Settings\$AccessLockSummaryActivity"
					)
				}
				activity.startActivity(appIntent)
			} catch (e: Exception) {
				e.printStackTrace()
				openAppDetailsFallback(activity)
			}
		}

		private fun openSonyCtaSettings(activity: Activity) {
			try {
				val appIntent = Intent().apply {
					this.flags = Intent.FLAG_ACTIVITY_NEW_TASK

					this.putExtra("packageName", activity.packageName)

					this.component = ComponentName(
						"com.sonymobile.cta",
						"com.sonymobile.cta.SomcCTAMainActivity"
					)
				}
				activity.startActivity(appIntent)
			} catch (e: Exception) {
				e.printStackTrace()
				openAppDetailsFallback(activity)
			}
		}

		private fun openMeizuSecuritySettings(activity: Activity) {
			try {
				// Unlike the other vendor helpers no component is set; the default category lets
				// whichever activity handles this action resolve it.
				val appIntent = Intent("com.meizu.safe.security.SHOW_APPSEC").apply {
					this.addCategory(Intent.CATEGORY_DEFAULT)

					this.putExtra("packageName", activity.packageName)
				}
				activity.startActivity(appIntent)
			} catch (e: Exception) {
				e.printStackTrace()
				openAppDetailsFallback(activity)
			}
		}

		/**
		 * Opens the standard app details screen for this package; if that also fails the error is
		 * only printed and the user sees nothing.
		 */
		private fun openAppDetailsFallback(pActivity: Activity) {
			val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
			intent.data = Uri.fromParts("package", pActivity.packageName, null)
			try {
				pActivity.startActivity(intent)
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}

		/**
		 * The same details screen as the fallback but with the new-task flag and no catch, so a
		 * failure to start reaches the caller.
		 */
		fun openAppSettings(activity: Activity) {
			val intent = Intent()
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
			intent.data = Uri.fromParts("package", activity.packageName, null)
			activity.startActivity(intent)
		}

		/**
		 * Flags 0 means activities are not limited to the default category; true as soon as one
		 * activity matches.
		 */
		fun canHandleIntent(intent: Intent): Boolean {
			val packageManager = PingMeApplication.instance.packageManager
			val resultInfo = packageManager.queryIntentActivities(intent, 0)
			return resultInfo.size > 0
		}

		/**
		 * Treats path as a package name and returns true only when that package is installed and
		 * declares at least one activity; an unknown package throws, is logged and yields false.
		 */
		fun hasPackageActivities(path: String): Boolean {
			var result = false
			try {
				val packageManager = PingMeApplication.instance.packageManager
				val info = packageManager.getPackageInfo(path, PackageManager.GET_ACTIVITIES)
				if (info != null) {
					result = if (info.activities != null) {
						info.activities!!.isNotEmpty()
					} else {
						false
					}
				}
			} catch (e: Exception) {
				ErrorLogger.error(e)
			}
			return result
		}

		/**
		 * Returns false at once whenever isAppInBackground() is true, which means the top task is
		 * only checked while this process is at IMPORTANCE_FOREGROUND.
		 */
		@SuppressLint("NewApi")
		fun isClassNameOnTop(className: String): Boolean {
			if (isAppInBackground()) return false
			if (FormatUtils.isEmptyText(className)) return false
			ErrorLogger.log("className: $className")
			var isRunning = false
			val manager =
				PingMeApplication.instance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
			// Only the topmost task is asked for; the class name check is a substring test, so
			// "Call" matches a short class name like ".ui.CallActivity".
			val runningTaskInfo = manager.getRunningTasks(1)
			for (info in runningTaskInfo) {
				ErrorLogger.log("topActivity.shortClassName: ${info.topActivity!!.shortClassName}")
				if (info.topActivity!!.shortClassName.contains(className)) {
					isRunning = true
					break
				}
			}
			return isRunning
		}

		@SuppressLint("NewApi")
		fun isTopActivityRunning(activity: Class<*>): Boolean {
			val instance = PingMeApplication.instance
			val componentInfo =
				Intent(instance, activity).resolveActivity(instance.packageManager)
			if (componentInfo != null) {
				val manager =
					instance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
				val runningTasks = manager.getRunningTasks(10)
				for (tasks in runningTasks) {
					if (tasks.topActivity == componentInfo) {
						return true
					}
				}
			}
			return false
		}

		@SuppressLint("NewApi")
		fun isBaseActivityRunning(activity: Class<*>): Boolean {
			val instance = PingMeApplication.instance
			val componentInfo =
				Intent(instance, activity).resolveActivity(instance.packageManager)
			if (componentInfo != null) {
				val manager =
					instance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
				val runningTasks = manager.getRunningTasks(10)
				for (tasks in runningTasks) {
					if (tasks.baseActivity == componentInfo) {
						return true
					}
				}
			}
			return false
		}

		// Returns true when the app process is not in the foreground
		fun isAppInBackground(): Boolean {
			val manager = PingMeApplication.instance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
			val appProcesses = manager.runningAppProcesses
			// An empty process list counts as background, as does not finding a process named
			// exactly as the package. Any importance other than IMPORTANCE_FOREGROUND, for example
			// a visible but unfocused state, also counts as background.
			if (appProcesses.isEmpty()) {
				return true
			}
			for (runningAppProcessInfo in appProcesses) {
				if (runningAppProcessInfo.processName == PingMeApplication.instance.packageName) {
					return runningAppProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				}
			}
			return true
		}

		/**
		 * Replaces whatever drawable the view holds with the default avatar mipmap.
		 */
		fun setDefaultAvatar(avatar: SuperTextView) {
			avatar.setDrawable(ResourceUtils.getDrawableById(R.mipmap.default_avatar))
		}

		fun hideSoftKeyboard(context: Activity) {
			val inputMethodManager =
				context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
			// Uses the decor view's token, so the keyboard is hidden whichever view in the window
			// has focus; nothing is done when the input method is inactive.
			if (inputMethodManager.isActive) {
				inputMethodManager.hideSoftInputFromWindow(
					context.window.decorView.windowToken,
					0
				)
			}
		}

		/**
		 * False when the user has turned animations off (animator duration scale 0).
		 */
		fun isAnimationEnabled(): Boolean {
			// A missing setting reads as 1f; only exactly 0 counts as off, so a scale of 0.5 still
			// reports animations on.
			return Settings.Global.getFloat(PingMeApplication.instance.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f
		}

		fun isActivityRunning(activity: Activity?): Boolean {
			return if (activity != null) {
				// Only isFinishing is checked; a null activity gives false.
				!activity.isFinishing
			} else false
		}
	}
}
