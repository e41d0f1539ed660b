/*
 * For each SmsIdVO passed in, adds one to the stored text count when the notice info says a dialog
 * should show, then deletes each listed temp file that still exists.
 */
package com.allanex.network

import com.allanex.been.SmsIdVO
import com.allanex.greendao.manager.UserSettingsPrefs

import java.io.File

import logging.Logger

internal class NoticeCountAndCleanup(
    private val tempFile: List<File>
) : Function1<SmsIdVO, Unit> {
    override fun invoke(sms: SmsIdVO) {
        val info = UserSettingsPrefs.getNoticeBuyDataInfo()
        if (info.shouldShowDialog()) {
            info.textCount = info.textCount + 1
            UserSettingsPrefs.saveNoticeBuyDataInfo(info)
        }
        try {
            for (item in tempFile) {
                if (item.exists()) item.delete()
            }
        } catch (ex: Exception) {
            Logger.error(ex)
        }
    }
}
