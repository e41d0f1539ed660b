/*
 * Lets the user pick a year and month on two wheels, from 2019 up to the current month, and
 * returns the choice as "YYYY-MM". initView takes the starting selection from the incoming date
 * and fills the year wheel. It then picks the full or the trimmed month list, depending on whether
 * the selected year is the current one, and changing the year swaps the month adapter the same
 * way. Confirm reads the month wheel's position at that moment and sends the year and month to the
 * listener.
 */
package com.allanex.widget

import android.view.LayoutInflater
import android.view.View
import app.binding.WheelPickerBinding
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.ui.adapter.ItemListProvider
import com.allanex.utils.FormatUtils
import com.allanex.widget.customDialogBuilder.BasePopupView

class DatePickerDialog(activity: BaseActivity, private val listener: OnDateSelectedListener, date: String) : BasePopupView<WheelPickerBinding>(activity) {

    interface OnDateSelectedListener {
        fun onDateSelected(date: String)
    }

    /**
     * The input must hold at least a year and a month separated by '-', or initView fails when it
     * indexes the second part.
     */
    private val dateParts: List<String> = date.split("-")

    private var selectedYear: String = ""

    private var selectedMonth: String = ""

    private fun updateSelectedMonth(index: Int) {
        val month = index + 1
        // Pads to two digits: wheel index 2 becomes month 3 and "03", and index 11 becomes "12".
        selectedMonth = if (month < 10) "0$month" else month.toString()
        LogUtils.i(selectedMonth)
    }

    private fun onYearSelected(yearList: List<String>, monthList: List<String>, srcMonthList: MutableList<String>, i: Int) {
        // The last entry is the current year, so it gets the month list trimmed to months already
        // reached.
        if (i == yearList.size - 1) {
            view.hourWheel.setAdapter(ItemListProvider(monthList))
        } else {
            view.hourWheel.setAdapter(ItemListProvider(srcMonthList))
        }
        selectedYear = yearList.get(i)
    }

    private fun onConfirmClick(clickedView: View) {
        updateSelectedMonth(view.hourWheel.currentItem)
        LogUtils.i("$selectedYear-$selectedMonth")
        listener.onDateSelected("$selectedYear-$selectedMonth")
        getPresenter()?.dismiss()
    }

    override fun initView() {
        selectedYear = dateParts[0]
        selectedMonth = dateParts[1]
        val currentYear = FormatUtils.getCurrentMonth().split("-")[0].toInt()
        val currentMonth = FormatUtils.getCurrentMonth().split("-")[1].toInt()
        val minYear = 2019
        val minuteList = mutableListOf<String>()
        for (j in minYear..currentYear) {
            minuteList.add(j.toString())
        }
        LogUtils.w(minuteList)
        view.minuteWheel.setAdapter(ItemListProvider(minuteList))
        view.minuteWheel.setCyclic(false)

        val size = minuteList.size
        for (index in 0 until size) {
            if (minuteList.get(index).equals(selectedYear)) {
                view.minuteWheel.setCurrentItem(index)
            }
        }


        val monthList: MutableList<String> = activity.resources.getStringArray(R.array.b).toMutableList()

        val monthList1: MutableList<String> = activity.resources.getStringArray(R.array.b).toMutableList()
        // Remove the months from december to next month
        for (i in 11 downTo currentMonth step 1) {
            // Counting down keeps the lower indices stable; with currentMonth 3, indices 11 down
            // to 3 are removed and the first three months remain.
            monthList1.removeAt(i)
        }
        LogUtils.w(monthList1)

        if (selectedYear == currentYear.toString()) {
            view.hourWheel.setAdapter(ItemListProvider(monthList1))
        } else {
            view.hourWheel.setAdapter(ItemListProvider(monthList))
        }
        view.hourWheel.setCyclic(false)

        // monthList1 is the trimmed list and monthList the full one, matching the monthList and
        // srcMonthList parameters of onYearSelected.
        view.minuteWheel.setOnItemSelectedListener({ i: Int -> onYearSelected(minuteList, monthList1, monthList, i) })

        // "03" gives wheel index 2.
        val pointOfMonth = selectedMonth.toInt() - 1
        view.hourWheel.setCurrentItem(pointOfMonth)
        view.confirmView.setOnClickListener({ view: View -> onConfirmClick(view) })
    }

    override fun shouldInterceptTouch(): Boolean {
        return false
    }

    override fun inflateView(layoutInflater: LayoutInflater): WheelPickerBinding {
        val binding: WheelPickerBinding = WheelPickerBinding.inflate(layoutInflater)
        return binding
    }
}
