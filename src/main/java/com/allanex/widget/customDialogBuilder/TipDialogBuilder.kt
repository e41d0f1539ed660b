package com.allanex.widget.customDialogBuilder

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.ImageTextItemBinding
import com.allanex.R
import com.allanex.been.TipListVO
import com.allanex.widget.BottomDialog

/**
 * The membership tips, one per line, on the layout of ExpireDialogBuilder. Its confirm works the
 * same: the dialog closes first, then the listener gets it with BUTTON_POSITIVE.
 */
class TipDialogBuilder(private val context: Context, private val vo: TipListVO) {

    private var clickListener: DialogInterface.OnClickListener? = null

    fun create(): BottomDialog {
        val binding = ImageTextItemBinding.inflate(LayoutInflater.from(context))
        val dialog = BottomDialog(context, R.style.BottomDialogStyle)
        dialog.addContentView(binding.root, ViewGroup.LayoutParams(-1, -1))
        binding.titleView.text = vo.tipList.joinToString("\n")
        binding.subtitleView.setOnClickListener {
            dialog.dismiss()
            clickListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
        }
        return dialog
    }

    fun setOnConfirmListener(listener: DialogInterface.OnClickListener?): TipDialogBuilder {
        clickListener = listener
        return this
    }
}
