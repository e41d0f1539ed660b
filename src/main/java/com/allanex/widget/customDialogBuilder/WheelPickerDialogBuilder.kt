package com.allanex.widget.customDialogBuilder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.WheelPickerBinding
import com.allanex.R
import com.allanex.ui.adapter.ItemListProvider
import com.allanex.utils.ResourceUtils
import com.allanex.widget.BottomDialog
import com.allanex.widget.ValueCallback2

/**
 * One-column wheel over items, on the layout of AmountPickerDialog. Confirm reports the index under
 * the wheel and closes the dialog; cancel only closes it.
 */
class WheelPickerDialogBuilder(
    private val context: Context,
    private val items: List<String>,
    private val callback: ValueCallback2<Int>
) {
    /**
     * selectedIndex is shown first when it is a valid index.
     */
    fun createDialog(selectedIndex: Int): BottomDialog {
        val dialog = BottomDialog(context)
        val binding = WheelPickerBinding.inflate(LayoutInflater.from(context))
        dialog.addContentView(binding.root, ViewGroup.LayoutParams(-1, -1))
        binding.titleView.visibility = View.GONE
        binding.hourWheel.visibility = View.GONE
        binding.minuteWheel.setAdapter(ItemListProvider(items))
        binding.minuteWheel.setCyclic(false)
        if (selectedIndex in items.indices) binding.minuteWheel.setCurrentItem(selectedIndex)
        binding.confirmView.setOnClickListener {
            dialog.dismiss()
            if (items.isNotEmpty()) callback.onValue(binding.minuteWheel.currentItem)
        }
        binding.cancelView.text = ResourceUtils.getStringById(R.string.S8)
        binding.cancelView.setOnClickListener { dialog.dismiss() }
        return dialog
    }
}
