/*
 * Collects TipConfig entries and an optional title, then create() builds a bottom dialog with one
 * row per entry plus a trailing cancel row. Each row shows the entry's text and turns red when
 * highlighted. On tap it runs the entry's host callback and then dismisses the dialog. Items
 * accumulate across addItem calls and are not cleared by create().
 */
package com.allanex.widget.customDialogBuilder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.coorchice.library.SuperTextView
import com.allanex.R
import com.allanex.ui.adapter.RippleRevealAdjuster
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.BottomDialog
import com.allanex.widget.TipConfig
import com.allanex.widget.ViewCallback
import logging.Logger

class ListDialogBuilder(private val context: Context) {

    private val items = ArrayList<TipConfig>()
    private var title: String = ""

    fun addItem(item: TipConfig): ListDialogBuilder {
        items.add(item)
        return this
    }

    /**
     * Callback for the appended cancel row. It only logs, and the row's click handler does the
     * dismiss.
     */
    class CancelItemListener : ViewCallback {
        override fun onViewClick(view: View) {
            Logger.log("cancel even")
        }
    }


    fun create(): BottomDialog {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val bd = BottomDialog(context)
        val body = inflater.inflate(R.layout.dialog_list, null)
        bd.addContentView(body, ViewGroup.LayoutParams(-1, -1))
        val header = body.findViewById<LinearLayout>(R.id.titleLayout)
        // The title is empty by default, so the header stays hidden unless setTitle or setTitleRes
        // ran first.
        when {
            FormatUtils.isEmptyText(title) -> header.visibility = View.GONE
            else -> {
                header.visibility = View.VISIBLE
                val txtView = body.findViewById<TextView>(R.id.titleText)
                txtView.text = title
            }
        }
        val listBox = body.findViewById<LinearLayout>(R.id.itemLayout)
        // 添加取消项
        val rows = items + TipConfig(R.string.cancel, CancelItemListener())

        val llp =
            LinearLayout.LayoutParams(-1, ResourceUtils.getDimenPixelSize(R.dimen.dialog_item_height))
        for (item in rows) {
            val btn = inflater.inflate(R.layout.item_dialog_list, null)
            val txtOption = btn.findViewById<SuperTextView>(R.id.itemText)
            txtOption.setTextColor(ResourceUtils.getColorById(R.color.text_primary))
            txtOption.addAdjuster(RippleRevealAdjuster(R.color.item_pressed))
            txtOption.text = item.text
            // Red overrides the primary color set above because it is applied after it.
            if (item.isHighlighted) txtOption.setTextColor(ResourceUtils.getColorById(R.color.text_red))
            txtOption.setOnClickListener {
                item.host.onViewClick(it)
                bd.dismiss()
            }
            listBox.addView(btn, llp)
        }

        listBox.postInvalidate()
        return bd
    }

    fun setTitleRes(titleRes: Int): ListDialogBuilder {
        return setTitle(ResourceUtils.getStringById(titleRes))
    }

    fun setTitle(title: String): ListDialogBuilder {
        this.title = title
        return this
    }
}
