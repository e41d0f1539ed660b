/*
 * A focusable drop-down popup with edit, call, email and more actions for one UserSession. The
 * constructor finds the four buttons in the given content view. It labels the call and email
 * buttons by which of the session's phone and email are non-empty. Each button handler dismisses
 * the popup, then passes the popup and session to the matching ContactOptionsListener method.
 * Launcher.show builds the popup and anchors it.
 */
package com.allanex.widget

import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import com.allanex.R
import com.allanex.greendao.entry.UserSession
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils

/**
 * The trailing true passed to PopupWindow makes the window focusable.
 */
class ContactOptionsPopup(contentView: View, width: Int, height: Int, userSession: UserSession,listener: ContactOptionsListener) : PopupWindow(contentView, width, height, true) {
    /**
     * Every callback receives a popup that has already been dismissed, plus the session it was
     * shown for.
     */
    interface ContactOptionsListener {
        fun onEditClicked(popupWindow: PopupWindow,userSession : UserSession)
        fun onPhoneClicked(popupWindow: PopupWindow, userSession : UserSession)
        fun onEmailClicked(popupWindow: PopupWindow, userSession : UserSession)
        fun onMoreClicked(popupWindow: PopupWindow, userSession : UserSession)
    }

    init {
        val call_button = contentView.findViewById<MyTextView>(R.id.call_button)
        val email_button = contentView.findViewById<MyTextView>(R.id.email_button)
        val editButton: View = contentView.findViewById<MyTextView>(R.id.edit_button)
        val more_button: View = contentView.findViewById<MyTextView>(R.id.more_button)
        //edit
        editButton.setOnClickListener {
            // The handlers dismiss before calling the listener, so callbacks always run after the
            // popup has closed.
            dismiss()
            listener.onEditClicked(this,userSession)
        }
        // If both phone and email are empty, no branch runs. The call and email buttons then keep
        // their layout text and get no click handlers.
        if ((!FormatUtils.isEmptyText(userSession.phone) || !FormatUtils.isEmptyText(userSession.email))) {
            // Only email is present here. The call button shows the missing-phone text but still
            // reports onPhoneClicked.
            if (FormatUtils.isEmptyText(userSession.phone) && !FormatUtils.isEmptyText(userSession.email)) {
                call_button.text = ResourceUtils.getStringById(R.string.contact_phone_missing)
                call_button.setOnClickListener {
                    dismiss()
                    listener.onPhoneClicked(this,userSession)
                }
                email_button.text = ResourceUtils.getStringById(R.string.contact_email)
                email_button.setOnClickListener {
                    dismiss()
                    listener.onEmailClicked(this,userSession)
                }
            } else if (!FormatUtils.isEmptyText(userSession.phone) && (FormatUtils.isEmptyText(userSession.email))) {
                call_button.text = ResourceUtils.getStringById(R.string.contact_phone)
                call_button.setOnClickListener {
                    dismiss()
                    listener.onPhoneClicked(this,userSession)
                }
                email_button.text = ResourceUtils.getStringById(R.string.contact_email_missing)
                email_button.setOnClickListener {
                    dismiss()
                    listener.onEmailClicked(this,userSession)
                }
            } else if (!FormatUtils.isEmptyText(userSession.phone) && !FormatUtils.isEmptyText(userSession.email)) {
                call_button.text = ResourceUtils.getStringById(R.string.contact_phone)
                call_button.setOnClickListener {
                    dismiss()
                    listener.onPhoneClicked(this,userSession)
                }
                email_button.text = ResourceUtils.getStringById(R.string.contact_email)
                email_button.setOnClickListener {
                    dismiss()
                    listener.onEmailClicked(this,userSession)
                }
            }
        }
        call_button.visibility = View.GONE
        email_button.visibility = View.GONE
        more_button.setOnClickListener {
            dismiss()
            listener.onMoreClicked(this,userSession)
        }
    }
companion object Launcher {
    /**
     * Anchors the popup below view, sized to wrap its content.
     */
    fun show(view: View, customView: View,userSession: UserSession, listener: ContactOptionsListener) {
        val contactPopup = ContactOptionsPopup(customView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,userSession,listener)
        contactPopup.animationStyle = R.anim.contact_popup_anim
        contactPopup.isTouchable = true
        // Returning false means the interceptor consumes no touch. Every touch goes through the
        // popup's normal dispatch.
        contactPopup.setTouchInterceptor { _, _ -> false }
        contactPopup.showAsDropDown(view)
    }
}

}
