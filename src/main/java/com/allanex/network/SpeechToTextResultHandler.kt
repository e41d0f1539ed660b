/*
 * Saves the transcript for the url when retcode is 0, rewrites code 70001 into a notice, and
 * leaves a response with any other code unchanged.
 */
package com.allanex.network

import com.allanex.base.BaseObjectBean
import com.allanex.been.SpeechToTextVO
import com.allanex.init.PingMeApplication

internal class SpeechToTextResultHandler(private val url: String) : (BaseObjectBean<SpeechToTextVO>) -> BaseObjectBean<SpeechToTextVO> {
    override fun invoke(it: BaseObjectBean<SpeechToTextVO>): BaseObjectBean<SpeechToTextVO> {
        if (it.retcode == 0) {
            PingMeApplication.getAppDaoManager().messageDaoManager.saveText(url, it.result.text)
        } else if (it.retcode == 70001) {
            it.result.text = "#Error-Notice#" + it.retmsg
            // A 70001 response, as SpeechToTextFallback builds, leaves as a success whose text
            // carries the notice.
            it.retcode = 0
        }
        return it
    }
}
