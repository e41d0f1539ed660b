/*
 * Builds a bottom dialog showing the given hint text with a confirm and a cancel button. create()
 * wires both buttons and returns the dialog without showing it.
 */
package com.allanex.widget.customDialogBuilder

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.allanex.R
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.utils.AppSystemUtils
import com.allanex.widget.BottomDialog
import com.allanex.widget.MyTextView

class HintDialogBuilder(private val activity: Activity, private val hint: String) {

    fun create(): BottomDialog {
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val builder = BottomDialog(activity)
        // Inflated without a parent, so the root's size comes from the match-parent params passed
        // to addContentView.
        val view = inflater.inflate(R.layout.dialog_hint, null)
        builder.addContentView(view, ViewGroup.LayoutParams(-1, -1))
        val tip = view.findViewById<TextView>(R.id.tipText)
        val sure = view.findViewById<MyTextView>(R.id.sureText)
        val cancel = view.findViewById<MyTextView>(R.id.cancelText)
        // The hint string is shown as given, with no resource lookup or formatting here.
        tip.text = hint
        // The hint is the rating prompt: both buttons record it as shown, and sure opens the
        // app's store listing.
        sure.setOnClickListener {
            UserSettingsPrefs.markRatingShown()
            AppSystemUtils.openMarketListing(activity)
            builder.dismiss()
        }
        cancel.setOnClickListener {
            UserSettingsPrefs.markRatingShown()
            builder.dismiss()
        }
        return builder
    }
}
