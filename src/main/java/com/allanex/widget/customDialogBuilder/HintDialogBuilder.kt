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
        val view = inflater.inflate(R.layout.dialog_hint, null)
        builder.addContentView(view, ViewGroup.LayoutParams(-1, -1))
        val tip = view.findViewById<TextView>(R.id.tipText)
        val sure = view.findViewById<MyTextView>(R.id.sureText)
        val cancel = view.findViewById<MyTextView>(R.id.cancelText)
        tip.text = hint
        // The session is cleared before the restart so the restarted app starts without it.
        sure.setOnClickListener {
            UserSettingsPrefs.clearSession()
            AppSystemUtils.restartApplication(activity)
            builder.dismiss()
        }
        // Cancel also clears the session; it only skips the restart.
        cancel.setOnClickListener {
            UserSettingsPrefs.clearSession()
            builder.dismiss()
        }
        return builder
    }
}
