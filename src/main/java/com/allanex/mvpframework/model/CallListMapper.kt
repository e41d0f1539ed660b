package com.allanex.mvpframework.model

import app.contacts.LocaleUtils
import com.allanex.R
import com.allanex.been.CallListVO
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils

/** Puts a "+" in front of the call numbers and shows a placeholder text for a hidden caller. */
object CallListMapper : (CallListVO) -> CallListVO {
    override fun invoke(it: CallListVO): CallListVO {
        for (call in it.callList) {
            if (!call.destNum.startsWith("+")) {
                call.destNum = "+" + call.destNum
            }

            // The order of checks matters. Unknown numbers become placeholder text, special
            // numbers stay as they are, and only the rest gets a "+". For example, "123" becomes
            // "+123".
            call.srcNum = when {
                FormatUtils.isEmptyText(call.srcNum) -> ResourceUtils.getStringById(R.string.anonymous_number)
                LocaleUtils.isSpecialNumber(call.srcNum) -> call.srcNum
                !call.srcNum.startsWith("+") -> "+" + call.srcNum
                else -> call.srcNum
            }
        }
        return it
    }

}
