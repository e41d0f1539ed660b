/*
 * On any error, saves an empty transcript for the audio url and returns a substitute response with
 * an empty result, retcode 70001 and a message from a string resource.
 */
package com.allanex.network

import com.allanex.R
import com.allanex.base.BaseObjectBean
import com.allanex.been.SpeechToTextVO
import com.allanex.init.PingMeApplication
import com.allanex.utils.ResourceUtils

internal class SpeechToTextFallback(private val url: String) : (Throwable) -> BaseObjectBean<SpeechToTextVO> {
    override fun invoke(it: Throwable): BaseObjectBean<SpeechToTextVO> {
        PingMeApplication.getAppDaoManager().messageDaoManager.saveText(url, "")
        return BaseObjectBean<SpeechToTextVO>(SpeechToTextVO(), 70001, ResourceUtils.getStringById(R.string.qb))
    }
}
