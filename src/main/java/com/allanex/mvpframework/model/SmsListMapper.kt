package com.allanex.mvpframework.model

import com.allanex.been.VerifySmsListVO
import com.allanex.utils.FormatUtils

/** Converts the date of every SMS in the list to its display form. */
object SmsListMapper : (VerifySmsListVO) -> VerifySmsListVO {
    /**
     * Changes the dates on the given object and returns that same object. Running it twice would
     * convert dates that were already converted.
     */
    override fun invoke(it: VerifySmsListVO): VerifySmsListVO {
        for (sms in it.smsList) {
            sms.date = FormatUtils.utcToLocal(sms.date)
        }
        return it
    }

}
