package com.allanex.mvpframework.model

import com.allanex.been.SubscriptionVO

/** Puts a "+" in front of every telephone code that lacks one. */
object SubscriptionListMapper : (SubscriptionVO) -> SubscriptionVO {
    override fun invoke(it: SubscriptionVO): SubscriptionVO {
        for (sms in it.list) {
            // The check keeps a single prefix: "86" becomes "+86", and "+86" stays as it is.
            if (!sms.telCode.startsWith("+")) {
                sms.telCode = "+" + sms.telCode
            }
        }
        return it
    }

}
