/*
 * Reads the stored notice info, adds one to textCount and saves it back, but only when
 * shouldShowDialog holds.
 */
package com.allanex.network

import com.allanex.been.SmsIdVO
import com.allanex.greendao.manager.UserSettingsPrefs

/**
 * 文本短信计数增加器
 *
 * 需要弹出提示时，增加文本短信计数
 */
internal object NoticeCountIncrementer : (SmsIdVO) -> Unit {
    override fun invoke(sms: SmsIdVO) {
        val info = UserSettingsPrefs.getNoticeBuyDataInfo()
        // When this is false, the prefs are not rewritten.
        if (info.shouldShowDialog()) {
            info.textCount = info.textCount + 1
            UserSettingsPrefs.saveNoticeBuyDataInfo(info)
        }
    }
}
