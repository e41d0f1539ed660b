/*
 * Builds a bottom dialog that shows a localized expiry label followed by the given date, with one
 * tappable subtitle acting as the confirm action.
 */
package com.allanex.widget.customDialogBuilder

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allanex.R
import com.allanex.utils.ResourceUtils
import com.allanex.widget.BottomDialog
import app.binding.ImageTextItemBinding

@SuppressLint("SetTextI18n")
class ExpireDialogBuilder(private val context: Context, private var expireDate: String) {

    private var clickListener: DialogInterface.OnClickListener? = null

    fun create(): BottomDialog {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = ImageTextItemBinding.inflate(inflater)
        val builder = BottomDialog(context, R.style.BottomDialogStyle)
        builder.addContentView(binding.root, ViewGroup.LayoutParams(-1, -1))
        binding.titleView.text = ResourceUtils.getStringById(R.string.expire_date) + expireDate
        // The listener field is read at click time, so setOnConfirmListener still takes effect
        // after create(). The dialog is dismissed before the listener receives BUTTON_POSITIVE.
        binding.subtitleView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                builder.dismiss()
                clickListener?.onClick(builder, DialogInterface.BUTTON_POSITIVE)
            }
        })
        return builder
    }

    /**
     * Passing null clears the listener, and taps then only dismiss. Returns this for chaining.
     */
    fun setOnConfirmListener(listener: DialogInterface.OnClickListener?): ExpireDialogBuilder {
        clickListener = listener
        return this
    }
}
