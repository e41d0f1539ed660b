/*
 * Lets the user pick a start or end time and reports the rounded hours from the end time forward
 * to the start time. Times are stored in UserSettingsPrefs as HHmm strings, and the four getters
 * parse hour and minute from them. showTimePicker saves the picked time before calling
 * calcTimeDifference. Stored strings shorter than four characters make the parsing throw.
 */
package com.allanex.utils

import android.content.Context
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.been.ZipVO
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.widget.ValueCallback2

class TimeDifferenceUtils {

    private fun getStartHour(): Int {
        return UserSettingsPrefs.getStartTime().substring(0, 2).let {
            // A leading zero is dropped before parsing, so 0930 gives hour 9 and 0905 gives minute
            // 5.
            if (it.startsWith("0")) {
                it.substring(1, 2).toInt()
            } else {
                it.substring(0, 2).toInt()
            }
        }
    }

    private fun getStartMinute(): Int {
        return UserSettingsPrefs.getStartTime().substring(2, 4).let {
            if (it.startsWith("0")) {
                it.substring(1, 2).toInt()
            } else {
                it.substring(0, 2).toInt()
            }
        }
    }

    private fun getEndHour(): Int {
        return UserSettingsPrefs.getEndTime().substring(0, 2).let {
            if (it.startsWith("0")) {
                it.substring(1, 2).toInt()
            } else {
                it.substring(0, 2).toInt()
            }
        }
    }

    private fun getEndMinute(): Int {
        return UserSettingsPrefs.getEndTime().substring(2, 4).let {
            if (it.startsWith("0")) {
                it.substring(1, 2).toInt()
            } else {
                it.substring(0, 2).toInt()
            }
        }
    }


    private fun calcTimeDifference(): String {
        var second = 0
        var minute = 0
        var hour = 0
        val startHour = getStartHour()
        val endHour = getEndHour()
        val startMinute = getStartMinute()
        val endMinute = getEndMinute()
        // Counts forward from the end time to the start time across midnight. second works as a
        // borrow flag when the end minute is larger.
        if (endMinute > startMinute) {
            minute = startMinute + 60 - endMinute
            second = 1
        } else {
            minute = startMinute - endMinute
        }

        if (second != 0) {
            if (endHour > startHour
                || endHour == startHour && startMinute < endMinute
            ) {
                hour = startHour + 24 - endHour
            } else {
                hour = startHour - endHour
            }
            // The borrowed hour is taken back here. With end 20:30 and start 08:00, minute is 30
            // and hour is 8 + 24 - 20 - 1 = 11.
            hour -= 1
        } else {
            if (endHour > startHour
                || endHour == startHour && startMinute < endMinute
            ) {
                hour = startHour + 24 - endHour
            } else {
                hour = startHour - endHour
            }
        }

        // Equal times give an empty string instead of 0.
        if (endHour == startHour && endMinute == startMinute) {
            return ""
        }

        // Half an hour or more rounds up, so 11 h 30 min becomes 12.
        var difference = if (minute / 60f >= 0.5f) hour + 1 else hour
        return difference.toString()
    }

    fun showTimePicker(
        context: Context,
        title: String,
        onItemClickListener: ValueCallback2<ZipVO>
    ) {
        // The picker starts at the stored end time whichever title is shown.
        TimePickerHelper.showTimePicker(
            context,
            3,
            title,
            getEndHour(),
            getEndMinute(),
            true,
            object : TimePickerHelper.TimePickerListener {
                override fun onCancel() {
                    LogUtils.i("=== onCancel")
                }

                override fun onTimeSet(hour: Int, minute: Int) {
                    // Values under 10 get a leading zero so the stored string stays four digits:
                    // 9:05 is stored as 0905 and shown as 09:05.
                    val hourStr = if (hour < 10) "0$hour" else "$hour"
                    val minuteStr = if (minute < 10) "0$minute" else "$minute"
                    ZipVO().apply {
                        this.tag1 = "$hourStr:$minuteStr"
                        val value = hourStr + minuteStr
                        // Only a title equal to the text of R.string.ib updates the start time.
                        // Every other title updates the end time.
                        if (title == ResourceUtils.getStringById(R.string.ib)) {
                            UserSettingsPrefs.setStartTime(value)
                        } else {
                            UserSettingsPrefs.setEndTime(value)
                        }
                        // This runs after the save above, so the difference uses the time just
                        // picked.
                        this.tag2 = this@TimeDifferenceUtils.calcTimeDifference()
                    }.let {
                        LogUtils.w(it)
                        onItemClickListener.onValue(it)
                    }
                }
            })
    }
}
