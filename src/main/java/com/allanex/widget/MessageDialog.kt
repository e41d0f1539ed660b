package com.allanex.widget

import android.content.Context
import com.allanex.R
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder

/**
 * A message with one confirm button that closes it.
 */
class MessageDialog(private val context: Context, private val message: String) {
    fun show() {
        MessageDialogBuilder(context).setMessageText(message).setPositiveButton(R.string.confirm).create().show()
    }
}
