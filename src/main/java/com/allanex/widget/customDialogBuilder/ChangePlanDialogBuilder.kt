package com.allanex.widget.customDialogBuilder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.coorchice.library.SuperTextView
import com.allanex.R
import com.allanex.been.ChangePlanListVo
import com.allanex.been.ChangePlanVO
import com.allanex.ui.adapter.RippleRevealAdjuster
import com.allanex.utils.ResourceUtils
import com.allanex.widget.BottomDialog
import com.allanex.widget.ValueCallback2

/**
 * Lists the ways the plan can be changed, in the rows of ListDialogBuilder's layout, with a
 * cancel row last. Picking a row dismisses the dialog and reports that option.
 */
class ChangePlanDialogBuilder(
    private val context: Context,
    private val vo: ChangePlanListVo,
    private val callback: ValueCallback2<ChangePlanVO>
) {
    fun createDialog(): BottomDialog {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialog = BottomDialog(context)
        val body = inflater.inflate(R.layout.dialog_list, null)
        dialog.addContentView(body, ViewGroup.LayoutParams(-1, -1))
        body.findViewById<View>(R.id.titleLayout)!!.visibility = View.GONE
        val listBox = body.findViewById<LinearLayout>(R.id.itemLayout)!!
        val params = LinearLayout.LayoutParams(-1, ResourceUtils.getDimenPixelSize(R.dimen.dialog_item_height))
        for (option in vo.list) {
            addRow(inflater, listBox, params, option.title) {
                dialog.dismiss()
                callback.onValue(option)
            }
        }
        addRow(inflater, listBox, params, ResourceUtils.getStringById(R.string.cancel)) { dialog.dismiss() }
        return dialog
    }

    private fun addRow(
        inflater: LayoutInflater,
        listBox: LinearLayout,
        params: LinearLayout.LayoutParams,
        text: String,
        onClick: () -> Unit
    ) {
        val row = inflater.inflate(R.layout.item_dialog_list, null)
        val option = row.findViewById<SuperTextView>(R.id.itemText)!!
        option.setTextColor(ResourceUtils.getColorById(R.color.text_primary))
        option.addAdjuster(RippleRevealAdjuster(ResourceUtils.getColorById(R.color.item_pressed)))
        option.text = text
        option.setOnClickListener { onClick() }
        listBox.addView(row, params)
    }
}
