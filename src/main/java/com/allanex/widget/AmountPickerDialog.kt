/*
 * Shows one wheel of coin amounts from customStart to customEnd, inclusive, and reports the chosen
 * number through a ValueCallback. initView builds the labels, preselects the label that matches
 * the current amount and wires up the wheel and buttons. Scrolling the wheel updates
 * selectedAmount, and confirm passes that value to the listener and then dismisses the presenter
 * window.
 */
package com.allanex.widget

import android.view.LayoutInflater
import android.view.View
import app.binding.WheelPickerBinding
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.ui.adapter.ItemListProvider
import com.allanex.utils.ResourceUtils
import com.allanex.widget.customDialogBuilder.BasePopupView

class AmountPickerDialog(activity: BaseActivity, private val listener: ValueCallback<in Int>, currentAmount: Int, private val customStart: Int, private val customEnd: Int) : BasePopupView<WheelPickerBinding>(activity) {

    /**
     * Starts as currentAmount, so confirming without scrolling returns the value passed in, even
     * when it lies outside the wheel's range.
     */
    private var selectedAmount: Int

    init {
        selectedAmount = currentAmount
    }

    private fun onAmountSelected(amountList: List<String>, i: Int) {
        // Gets the number back from the label by taking the text before the first space, e.g.
        // index 1 of ["5 Coins", "6 Coins"] gives 6.
        this.selectedAmount = amountList[i].split(" ")[0].toInt()
    }

    private fun onConfirmClick(clickedView: View) {
        LogUtils.i(selectedAmount)
        listener.onValueSelected(selectedAmount)
        getPresenter()?.dismiss()
    }

    private fun onCancelClick(clickedView: View) {
        getPresenter()?.dismiss()
    }

    override fun initView() {
        val hourList: MutableList<String> = ArrayList<String>()
        // The range is inclusive; when customStart is greater than customEnd the list stays empty.
        for (j in customStart..customEnd) {
            hourList.add(j.toString() + " Coins")
        }
        LogUtils.w(hourList)
        view.titleView.setText(ResourceUtils.getStringById(R.string.h9))
        view.minuteWheel.setAdapter(ItemListProvider(hourList))
        view.minuteWheel.setCyclic(false)
        val size = hourList.size
        for (index in 0 until size) {
            if (hourList.get(index).equals("${selectedAmount} Coins")) {
                view.minuteWheel.setCurrentItem(index)
            }
        }
        // Only one wheel is needed, so the second column is hidden.
        view.hourWheel.setVisibility(View.GONE)
        view.minuteWheel.setOnItemSelectedListener({ i: Int -> onAmountSelected(hourList, i) })
        view.confirmView.setOnClickListener({ view: View -> onConfirmClick(view) })
        view.cancelView.setText(ResourceUtils.getStringById(R.string.S8))
        view.cancelView.setOnClickListener({ view: View -> onCancelClick(view) })
    }

    override fun shouldInterceptTouch(): Boolean {
        return false
    }

    override fun inflateView(layoutInflater: LayoutInflater): WheelPickerBinding {
        val binding: WheelPickerBinding = WheelPickerBinding.inflate(layoutInflater)
        return binding
    }
}
