/*
 * Sets the url given at construction on a speech-to-text result and returns that same object.
 */
package com.allanex.network

import com.allanex.been.SpeechToTextVO

internal class SpeechToTextUrlSetter(private val url: String) : (SpeechToTextVO) -> SpeechToTextVO {
    override fun invoke(it: SpeechToTextVO): SpeechToTextVO {
        it.url = url
        return it
    }
}
