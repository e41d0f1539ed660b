package com.allanex.network

import com.allanex.base.BaseObjectBean
import com.allanex.been.SpeechToTextVO
import com.allanex.init.PingMeApplication

internal class SpeechToTextResultHandler(private val url: String) : (BaseObjectBean<SpeechToTextVO>) -> BaseObjectBean<SpeechToTextVO> {
    override fun invoke(it: BaseObjectBean<SpeechToTextVO>): BaseObjectBean<SpeechToTextVO> {
        // Only retcode 0 saves the transcript for url.
        if (it.getRetcode() == 0) {
            PingMeApplication.getAppDaoManager().messageDaoManager.saveText(url, it.getResult().text)
        } else if (it.getRetcode() == 70001) {
            it.getResult().text = "#Error-Notice#" + it.getRetmsg()
            it.setRetcode(0)
        }
        return it
    }
}
