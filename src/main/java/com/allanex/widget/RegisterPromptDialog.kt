/*
 * Shows a confirmation message built by MessageDialogBuilder. Confirming dismisses it and starts
 * RegisterActivity with whereFrom. Cancelling only dismisses it.
 */
package com.allanex.widget

import android.app.Activity
import com.allanex.R
import com.allanex.ui.activity.RegisterActivity
import com.allanex.utils.ResourceUtils
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder

class RegisterPromptDialog (context: Activity,themeResId: Int, private val whereFrom :String):BottomDialog(context, themeResId) {
    constructor(context:Activity,whereFrom: String) : this(context, 0, whereFrom)
    private val activity: Activity = context
    /**
     * Holds the dialog built in showDialog. dismissDialog closes that dialog, not the
     * RegisterPromptDialog itself.
     */
    private var dialog: BottomDialog? = null

    fun dismissDialog() {
        dialog?.dismiss()
    }
    fun showDialog(){
        dialog =
            MessageDialogBuilder(context).setPositiveButton { dialog, _ ->
                dialog.dismiss()
                RegisterActivity.launcher.start(
                    activity, whereFrom
                )
            }
                .setNegativeButton { dialog, _ -> dialog.dismiss() }
                .setMessageText(ResourceUtils.getStringById(R.string.register_prompt_message)).create()
        dialog?.show()
    }
}
