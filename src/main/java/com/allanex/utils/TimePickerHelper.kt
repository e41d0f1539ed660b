/*
 * Formats the current time and opens a TimePickerDialog whose set and cancel events are passed to
 * an optional TimePickerListener.
 */
package com.allanex.utils

import android.app.TimePickerDialog
import android.content.Context
import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Date

object TimePickerHelper {

    fun getCurrentTimeString(): String {
        return try {
            // HHmm gives four 24-hour digits with no separator, so 9:05 PM becomes "2105"; if
            // formatting fails, the catch returns epoch milliseconds as text.
            val sdf = SimpleDateFormat("HHmm")
            val cal = Date()
            sdf.format(cal)
        } catch (e: Exception) {
            e.printStackTrace()
            ("" + Date().time)
        }

    }

    fun showTimePicker(context: Context, themeId: Int, title: String,
                       hourOfDay: Int, minute: Int, is24HourView: Boolean,
                       onTimerPickerListener: TimePickerListener?) {

        // hourOfDay and minute set the dialog's starting time; with a null listener, picks and
        // cancels are ignored.
        val timePickerDialog = TimePickerDialog(context, themeId, TimePickerDialog.OnTimeSetListener { _, hourOfDay1, minute1 -> onTimerPickerListener?.onTimeSet(hourOfDay1, minute1) }, hourOfDay, minute, is24HourView)
        timePickerDialog.setOnCancelListener { onTimerPickerListener?.onCancel() }
        // An empty title leaves the dialog's default title in place.
        if (!TextUtils.isEmpty(title)) {
            timePickerDialog.setTitle(title)
        }
        timePickerDialog.show()
    }

    interface TimePickerListener {
        fun onTimeSet(hourOfDay: Int, minute: Int)
        fun onCancel()
    }

}
