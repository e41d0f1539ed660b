/*
 * Keeps per-user app settings as separate keys in one private SharedPreferences file,
 * "_user_settings_info", opened through PingMeApplication.mApp on every call. Each getter returns
 * the stored value, or a fixed default when the key is absent. Each setter writes through an
 * editor committed with apply, so the in-memory value changes at once and reaches disk later.
 * NoticeBuyDataInfo and UserSettingsInfo are rebuilt from their keys and written back as whole
 * objects, and the UserSettingsInfo country falls back to the country code kept by
 * UserSystemPrefs. The later members are alternative names that forward to these accessors, so
 * every name reads and writes the same keys.
 */
package com.allanex.greendao.manager

import android.content.Context
import com.allanex.been.NoticeBuyDataInfo
import com.allanex.been.UserSettingsInfo
import com.allanex.init.PingMeApplication
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.FormatUtils
import logging.Logger

class UserSettingsPrefs {
    companion object {
        /**
         * Returns 0 until a tag has been stored.
         */
        fun getFirebasePushCurrentTag(): Int {
            return PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).getInt("FireBasePushCurrentTag", 0)
        }

        fun setFirebasePushCurrentTag(FireBasePushCurrentTag: Int) {
            val editor = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).edit()
            editor.putInt("FireBasePushCurrentTag", FireBasePushCurrentTag)
            editor.apply()
        }

        /**
         * The default is true, so on a fresh install or after clear the chat list is requested
         * until a caller stores false.
         */
        fun getShouldGetChatList(): Boolean {
            return PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).getBoolean("ifShouldGetChatList", true)
        }

        fun setShouldGetChatList(ifShouldGetChatList: Boolean) {
            val editor = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).edit()
            editor.putBoolean("ifShouldGetChatList", ifShouldGetChatList)
            editor.apply()
        }

        fun getForwardMissedCallTag(): Boolean {
            return PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).getBoolean("isForwardMissedCallTag", false)
        }

        fun setForwardMissedCallTag(isForwardMissedCallTag: Boolean) {
            val editor = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).edit()
            editor.putBoolean("isForwardMissedCallTag", isForwardMissedCallTag)
            editor.apply()
        }

        /**
         * Returns false until setHasCheckoutSystemNotice stores true.
         */
        fun getHasCheckoutSystemNotice(): Boolean {
            return PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).getBoolean("has_checkout_system_notice",false)
        }

        fun setHasCheckoutSystemNotice(has_checkout_system_notice: Boolean) {
            val editor = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).edit()
            editor.putBoolean("has_checkout_system_notice", has_checkout_system_notice)
            editor.apply()
        }

        fun getLastCrash(): String {
            // For an absent key getString returns the "" default, so an empty result means no
            // crash text is stored.
            return PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).getString("appLastCrash", "")!!
        }

        fun saveLastCrash(appLastCrash: String) {
            val editor = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).edit()
            // The stored text is read before the new one is written, so the branch below decides
            // whether to keep or replace it. An empty text clears it, as after a sent report.
            val strThisCrash = getLastCrash()
            // Both sides must be non-empty to append: stored "A" plus new "B" becomes "A", a blank
            // line, then "B". If the stored text is empty, the new text replaces it.
            if (!FormatUtils.isEmptyText(strThisCrash) && !FormatUtils.isEmptyText(appLastCrash)) {
                editor.putString("appLastCrash", strThisCrash + "\n\n" + appLastCrash)
            } else {
                editor.putString("appLastCrash", appLastCrash)
            }
            editor.apply()
        }

        /**
         * The text is stored as given; getLastUpDataSmsListDate converts it to UTC only when it is
         * read back.
         */
        fun setLastUpDataSmsListDate(myLastUpDataSmsListDate: String) {
            val editor = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).edit()
            editor.putString("myLastUpDataSmsListDate", myLastUpDataSmsListDate)
            editor.apply()
        }

        // Offers the rating hint only if it was not shown recently and Google Play is installed.
        fun getRatingPrompt(): String {
            var result = ""
            // The default stands for a show date that is long past, so the first check passes
            // before markRatingShown has ever run.
            val lastShowDate = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).getString("last_show_notice_to_grade_", "1990-01-01")!!
            val currentDate = FormatUtils.getCurrentDate()
            // The dates are compared as strings, which orders them only while both use the same
            // zero-padded year-month-day layout as the default. If the last show was yesterday,
            // compareTo returns 0 and no hint is offered, so a hint comes back only once the last
            // show is two or more days old.
            if (lastShowDate.compareTo(FormatUtils.getPreviousDay(currentDate)) < 0) {
                // The cached app config is read only after the date check passes.
                val info = PingMeApplication.mApp.cacheDaoManager.getAppConfigInfo()
                val strRatingContent = info.ratingHint
                if (!FormatUtils.isEmptyText(strRatingContent) && AppSystemUtils.hasPackageActivities("com.android.vending")) {
                    result = strRatingContent
                }
            }
            // Every other case returns "", so callers treat an empty result as no prompt.
            return result
        }

        /**
         * Stores today's date under the key getRatingPrompt reads. Call it after the hint is
         * shown, or the same hint is offered again on the next check.
         */
        fun markRatingShown() {
            val editor = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).edit()
            editor.putString("last_show_notice_to_grade_", FormatUtils.getCurrentDate())
            editor.apply()
        }

        fun getLastUpDataSmsListDate(): String {
            val myLastUpDataSmsListDate = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).getString("myLastUpDataSmsListDate", "")!!
            // An empty stored date is returned as "" without calling convertToUtc.
            if (FormatUtils.isEmptyText(myLastUpDataSmsListDate)) {
                return ""
            }
            // The stored text is converted on every read, so the UTC form is never written back.
            return FormatUtils.convertToUtc(myLastUpDataSmsListDate)
        }

        /**
         * Each field falls back to 0, false or "" on its own, so a new install yields zero counts
         * and an empty show date.
         */
        fun getNoticeBuyDataInfo(): NoticeBuyDataInfo {
            val sharedPreferences = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE)

            val info = NoticeBuyDataInfo()
            info.callCount = sharedPreferences.getInt("callCount", 0)
            info.textCount = sharedPreferences.getInt("textCount", 0)
            info.checkinCount = sharedPreferences.getInt("checkinCount", 0)
            info.clickLater = sharedPreferences.getInt("clickLater", 0)
            info.clickGetIt = sharedPreferences.getInt("clickGetIt", 0)
            info.hasShownTextCount = sharedPreferences.getInt("hasShownTextCount", 0)
            // The elvis keeps hasShowDate non-null even if getString returns null.
            info.hasShowDate = sharedPreferences.getString("hasShowDate", "") ?: ""
            info.hasShowIntroducing = sharedPreferences.getBoolean("hasShowIntroducing", false)
            info.hasShowToBuyData = sharedPreferences.getBoolean("hasShowToBuyData", false)
            return info
        }

        /**
         * Writes the same nine keys that getNoticeBuyDataInfo reads, and every field is written.
         * Callers should load the object, change it, then save it, so that the fields they did not
         * touch are not reset.
         */
        fun saveNoticeBuyDataInfo(noticeBuyDataInfo: NoticeBuyDataInfo) {
            val editor = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).edit()

            editor.putInt("callCount", noticeBuyDataInfo.callCount)
            editor.putInt("textCount", noticeBuyDataInfo.textCount)
            editor.putInt("checkinCount", noticeBuyDataInfo.checkinCount)
            editor.putInt("clickLater", noticeBuyDataInfo.clickLater)
            editor.putInt("clickGetIt", noticeBuyDataInfo.clickGetIt)
            editor.putString("hasShowDate", noticeBuyDataInfo.hasShowDate)
            editor.putInt("hasShownTextCount", noticeBuyDataInfo.hasShownTextCount)
            editor.putBoolean("hasShowIntroducing", noticeBuyDataInfo.hasShowIntroducing)
            editor.putBoolean("hasShowToBuyData", noticeBuyDataInfo.hasShowToBuyData)
            editor.apply()
        }

        /**
         * The key is the number followed by an underscore, so each number has its own value in the
         * shared file.
         */
        fun setStandardLine(number: String, standardLine: Int) {
            val editor = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).edit()
            editor.putInt("${number}_", standardLine)
            editor.apply()
        }

        @JvmOverloads
        fun getStandardLine(number: String, standardLine: Int = 114): Int {
            return PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).getInt("${number}_", standardLine)
        }

        /**
         * Returns 0 until setMissCallCount stores a count.
         */
        fun getMissCallCount(): Int {
            val shareds = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE)
            return shareds.getInt("miss_call_count", 0)
        }

        fun setMissCallCount(missCallCount: Int) {
            val editor = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).edit()
            editor.putInt("miss_call_count", missCallCount)
            editor.apply()
        }

        fun getSelectLanguage(): String {
            val shareds = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE)
            // Returns "" when no language has been chosen.
            return shareds.getString("mySelectLanguage", "") ?: ""
        }

        fun setSelectLanguage(mySelectLanguage: String) {
            val editor = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).edit()
            editor.putString("mySelectLanguage", mySelectLanguage)
            editor.apply()
        }

        fun getShowProfileCount(): Int {
            val shareds = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE)
            return shareds.getInt("show_profile_count", 0)
        }

        fun setShowProfileCount(show_profile_count: Int) {
            val editor = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).edit()
            editor.putInt("show_profile_count", show_profile_count)
            editor.apply()
        }

        fun getSilentEndTime(): String {
            val shareds = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE)
            // Both silent times default to "0000", so the start and end are equal until either one
            // is set.
            return shareds.getString("silent_end_time", "0000")!!
        }

        fun setSilentEndTime(silent_end_time: String) {
            val editor = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).edit()
            editor.putString("silent_end_time", silent_end_time)
            editor.apply()
        }

        fun getSilentStartTime(): String {
            val shareds = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE)
            return shareds.getString("silent_start_time", "0000")!!
        }

        fun setSilentStartTime(silent_start_time: String) {
            val editor = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).edit()
            editor.putString("silent_start_time", silent_start_time)
            editor.apply()
        }

        fun getSilentModeSwitch(): Boolean {
            val shareds = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE)
            // Silent mode reads as off until setSilentModeSwitch stores true.
            return shareds.getBoolean("silent_mode_switch", false)
        }

        fun setSilentModeSwitch(silent_mode_switch: Boolean) {
            val editor = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).edit()
            editor.putBoolean("silent_mode_switch", silent_mode_switch)
            editor.apply()
        }

        fun getUserSettingsInfo(): UserSettingsInfo {
            val shareds = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE)
            val info = UserSettingsInfo()
            // The country falls back to the country code in the "_user_system_info" file. Until a
            // country is saved here, it follows whatever UserSystemPrefs holds, which is "" if
            // that file is empty too.
            val defaultCountry = UserSystemPrefs.getUserSystemInfo().COUNTRYCODE
            info.MY_SELECT_COUNTRY = shareds.getString("_MY_SELECT_COUNTRY", defaultCountry)!!

            info.INVITE_GIF = shareds.getString("_INVITE_GIT", "0")!!
            info.INVITER_TIP = shareds.getString("_INVITER_TIP","")!!
            info.LAST_CHECK_IN_TIME = shareds.getLong("_LAST_CHECK_IN_TIME",0L)
            info.LAST_SHOW_PROFILE_DIALOG = shareds.getLong("_LAST_SHOW_PROFILE_DIALOG",0L)
            // SHOULD_REMAIN_TO_CHECKIN defaults to true, and both timestamps default to 0L when
            // never saved.
            info.SHOULD_REMAIN_TO_CHECKIN = shareds.getBoolean("_SHOULD_REMAIN_TO_CHECKIN", true)
            info.MY_CALLER_ID = shareds.getString("_MY_CALLER_ID","")!!
            info.SET_ANONYMOUS = shareds.getBoolean("_SET_ANONYMOUS",false)
            // Each read logs the whole object, and every alias that forwards here logs as well.
            Logger.log("getUserSettingsInfo -> $info")
            return info
        }

        /**
         * Writes all eight fields. An object that was not first loaded with getUserSettingsInfo
         * overwrites the stored values with its own field values.
         */
        fun saveUserSettingsInfo(info: UserSettingsInfo) {
            val editor = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).edit()
            editor.putString("_MY_SELECT_COUNTRY", info.MY_SELECT_COUNTRY)
            editor.putString("_INVITE_GIT", info.INVITE_GIF)
            editor.putString("_INVITER_TIP", info.INVITER_TIP)
            editor.putLong("_LAST_CHECK_IN_TIME", info.LAST_CHECK_IN_TIME)
            editor.putLong("_LAST_SHOW_PROFILE_DIALOG", info.LAST_SHOW_PROFILE_DIALOG)
            editor.putBoolean("_SHOULD_REMAIN_TO_CHECKIN", info.SHOULD_REMAIN_TO_CHECKIN)
            editor.putString("_MY_CALLER_ID", info.MY_CALLER_ID)
            editor.putBoolean("_SET_ANONYMOUS",info.SET_ANONYMOUS)
            Logger.log("saveUserSettingsInfo -> $info")
            editor.apply()
        }

        fun getVoiceMail(): Boolean {
            val shareds = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE)
            return shareds.getBoolean("is_voice_mail", false)
        }

        fun setVoiceMail(is_voice_mail: Boolean) {
            val editor = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).edit()
            editor.putBoolean("is_voice_mail", is_voice_mail)
            editor.apply()
        }

        /**
         * The key is "permission_" followed by the given name, so each permission string has its
         * own flag, and it is false until set.
         */
        fun hasPermission(permission: String): Boolean {
            val shareds = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE)
            return shareds.getBoolean("permission_$permission", false)
        }

        fun setPermissionGranted(permission: String) {
            val editor = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).edit()
            // Only true is ever stored; clear is the one member here that resets the flag.
            editor.putBoolean("permission_$permission", true)
            editor.apply()
        }

        fun getFirstUploadContactTag(): Boolean {
            val shareds = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE)
            // The default is true, so the first contact upload counts as pending until false is
            // stored.
            return shareds.getBoolean("isFirstUploadContactTag", true)
        }

        fun setFirstUploadContactTag(isFirstUploadContactTag: Boolean) {
            val editor = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).edit()
            editor.putBoolean("isFirstUploadContactTag", isFirstUploadContactTag)
            editor.apply()
        }

        fun getBannerNotificationCalling(): Boolean {
            val shareds = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE)
            // Reads true until setBannerNotificationCalling stores false.
            return shareds.getBoolean("key_banner_notification_calling", true)
        }

        fun setBannerNotificationCalling(key_banner_notification_calling: Boolean) {
            val editor = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).edit()
            editor.putBoolean("key_banner_notification_calling", key_banner_notification_calling)
            editor.apply()
        }

        fun getContactGuide(): Boolean {
            val shareds = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE)
            // Each guide flag in this group defaults to true, so a guide counts as pending until
            // its setter stores false.
            return shareds.getBoolean("contact_guide", true)
        }

        fun setContactGuide(contact_guide: Boolean) {
            val editor = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).edit()
            editor.putBoolean("contact_guide", contact_guide)
            editor.apply()
        }

        fun getKeypadGuide(): Boolean {
            val shareds = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE)
            return shareds.getBoolean("keypad_guide", true)
        }

        fun setKeypadGuide(keypad_guide: Boolean) {
            val editor = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).edit()
            editor.putBoolean("keypad_guide", keypad_guide)
            editor.apply()
        }

        fun getKeypadGuideWePhone(): Boolean {
            val shareds = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE)
            // Reads its own key, separate from "keypad_guide", so setKeypadGuide does not change
            // it.
            return shareds.getBoolean("keypad_guide_wephone", true)
        }

        fun getManagerGuide(): Boolean {
            val shareds = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE)
            return shareds.getBoolean("manager_guide", true)
        }

        fun setManagerGuide(manager_guide: Boolean) {
            val editor = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).edit()
            editor.putBoolean("manager_guide", manager_guide)
            editor.apply()
        }

        fun getMessageNewGuide(): Boolean {
            val shareds = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE)
            // The key contains a space, and the setter below uses the same literal, so both must
            // change together or stored values stop being found.
            return shareds.getBoolean("message_new guide", true)
        }

        fun setMessageNewGuide(message_new_guide: Boolean) {
            val editor = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).edit()
            editor.putBoolean("message_new guide", message_new_guide)
            editor.apply()
        }

        fun setProfileGuide(profile_guide: Boolean) {
            val editor = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).edit()
            editor.putBoolean("profile_guide", profile_guide)
            editor.apply()
        }

        fun getUserAgreeAddCloudContact(): Boolean {
            val shareds = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE)
            // Both consent flags default to false, so nothing counts as agreed until a setter
            // stores true.
            return shareds.getBoolean("user_agree_add_cloud_contact", false)
        }

        fun setUserAgreeAddCloudContact(user_agree_add_cloud_contact: Boolean) {
            val editor = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).edit()
            editor.putBoolean("user_agree_add_cloud_contact", user_agree_add_cloud_contact)
            editor.apply()
        }

        fun getUserAgreeUploadContact(): Boolean {
            val shareds = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE)
            return shareds.getBoolean("user_agree_upload_contact", false)
        }

        fun setUserAgreeUploadContact(user_agree_upload_contact: Boolean) {
            val editor = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).edit()
            editor.putBoolean("user_agree_upload_contact", user_agree_upload_contact)
            editor.apply()
        }

        // The names other callers use for the settings above.
        @get:JvmName("userSettingsInfo")
        val userSettingsInfo: UserSettingsInfo get() = getUserSettingsInfo()
        /**
         * This one needs no rename, because its JVM getter is getMyUserSettingsInfo.
         */
        val myUserSettingsInfo: UserSettingsInfo get() = getUserSettingsInfo()
        fun getUserSettings() = getUserSettingsInfo()
        fun getInstance() = getUserSettingsInfo()
        fun get() = getUserSettingsInfo()
        fun user() = getUserSettingsInfo()
        fun saveUserSettings(info: UserSettingsInfo) = saveUserSettingsInfo(info)
        fun setMissedCount(count: Int) = setMissCallCount(count)
        fun getStartTime() = getSilentStartTime()
        fun setStartTime(time: String) = setSilentStartTime(time)
        fun getEndTime() = getSilentEndTime()
        fun setEndTime(time: String) = setSilentEndTime(time)
        fun getCrashReport() = getLastCrash()
        fun setCrashReport(report: String) = saveLastCrash(report)
        fun hintText() = getRatingPrompt()
        fun getLatestPaidSmsDate() = getLastUpDataSmsListDate()
        fun setLatestPaidSmsDate(date: String) = setLastUpDataSmsListDate(date)
        fun needSyncChatList() = getShouldGetChatList()
        fun setNeedSyncChatList(need: Boolean) = setShouldGetChatList(need)
        fun isSystemNoticeMigrated() = getHasCheckoutSystemNotice()
        fun setSystemNoticeMigrated(migrated: Boolean) = setHasCheckoutSystemNotice(migrated)
        fun isForwardMissedCall() = getForwardMissedCallTag()
        fun isCountryCodeGuideNeeded() = getKeypadGuide()
        fun setCountryCodeGuideNeeded(needed: Boolean) = setKeypadGuide(needed)
        fun isGuidePending() = getManagerGuide()
        fun setGuidePending(pending: Boolean) = setManagerGuide(pending)
        fun isEnabled() = getManagerGuide()
        fun isDoNotDisturbAccessGranted() = getBannerNotificationCalling()
        fun isCloudCallAllowed() = getUserAgreeAddCloudContact()
        fun setCloudCallAllowed(allowed: Boolean) = setUserAgreeAddCloudContact(allowed)
        fun setContactSyncEnabled(enabled: Boolean) = setUserAgreeUploadContact(enabled)
        /**
         * These three forward to the same "permission_" key, so requested and granted are the same
         * stored flag.
         */
        fun hasRequestedPermission(permission: String) = hasPermission(permission)
        fun markPermissionRequested(permission: String) = setPermissionGranted(permission)
        fun savePermission(permission: String) = setPermissionGranted(permission)

        /**
         * Each JvmName in this group avoids a JVM clash between the property getter and the
         * get-named function it forwards to.
         */
        @get:JvmName("firstUploadContactTag")
        val firstUploadContactTag: Boolean get() = getFirstUploadContactTag()
        @get:JvmName("silentModeSwitch")
        val silentModeSwitch: Boolean get() = getSilentModeSwitch()
        @get:JvmName("silentStartTime")
        val silentStartTime: String get() = getSilentStartTime()
        @get:JvmName("silentEndTime")
        val silentEndTime: String get() = getSilentEndTime()
        @get:JvmName("userAgreeUploadContact")
        val userAgreeUploadContact: Boolean get() = getUserAgreeUploadContact()
        @get:JvmName("userAgreeAddCloudContact")
        val userAgreeAddCloudContact: Boolean get() = getUserAgreeAddCloudContact()
        /**
         * Giving both accessors the name voiceMail leaves Java with the overloads voiceMail() and
         * voiceMail(boolean).
         */
        var voiceMail: Boolean
            @JvmName("voiceMail") get() = getVoiceMail()
            @JvmName("voiceMail") set(value) = setVoiceMail(value)
        var forwardMissedCallTag: Boolean
            @JvmName("forwardMissedCallTag") get() = getForwardMissedCallTag()
            @JvmName("forwardMissedCallTag") set(value) = setForwardMissedCallTag(value)
        /**
         * The getter keeps Kotlin's Java name isBannerNotificationCalling, while the setter is
         * renamed to bannerNotificationCalling.
         */
        var isBannerNotificationCalling: Boolean
            get() = getBannerNotificationCalling()
            @JvmName("bannerNotificationCalling") set(value) = setBannerNotificationCalling(value)
        /**
         * Reads and writes the same "user_agree_add_cloud_contact" key as isCloudCallAllowed and
         * setCloudCallAllowed.
         */
        var isCallConfirmed: Boolean
            get() = getUserAgreeAddCloudContact()
            set(value) = setUserAgreeAddCloudContact(value)

        fun getVersionCode(): Int {
            // Returns 0 when no version code has been stored, as on a first run or after clear.
            return PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).getInt("version_code", 0)
        }

        fun setVersionCode(versionCode: Int) {
            PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).edit().putInt("version_code", versionCode).apply()
        }

        fun setNoticeShown(shown: Boolean) {
            // Unlike the setters above, this one chains the editor calls, but it still commits
            // with apply.
            PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).edit().putBoolean("notice_shown", shown).apply()
        }

        /** Drops every user setting. */
        fun clear() {
            // Removes every key in "_user_settings_info", including the crash text, the rating
            // date, per-number lines and permission flags, so all getters return their defaults
            // afterwards. The "_user_system_info" file is not touched.
            PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE).edit().clear().apply()
        }
    }

    /** The settings read under their default names. */
    object Defaults {
        /**
         * Each call rebuilds the whole UserSettingsInfo, which logs it, and returns only the
         * caller ID, or "" if none is stored.
         */
        fun getCurrentMyCallerTeleNo(): String = getUserSettingsInfo().MY_CALLER_ID
    }
}
