package mvpview

import com.allanex.base.BaseView
import com.allanex.been.CountryInfo
import com.allanex.been.ProfileVO
import com.allanex.been.SpeechToTextVO
import com.allanex.greendao.entry.MessageVO

/**
 * The send-message screen (SendMessageActivity), driven by SendMessagePresenter.
 */
interface SendMessageView : BaseView {
    fun onSpeechToTextResult(speechToTextVO: SpeechToTextVO, currPosition: Int)

    fun onMessagesLoaded(messageVOS: List<MessageVO>)

    fun onMessageAdded(messageVOS: MessageVO)

    /** The number to send to. */
    fun setPhoneNumber(phone: String)

    /** The sending number with its tel code; canSelectCountry allows picking another code. */
    fun showContactInfo(phone: String, tel: String, canSelectCountry: Boolean)

    fun onOriginalChanged(isOriginal: Boolean)

    fun onCountrySelected(countryInfo: CountryInfo)

    fun onProfileLoaded(profileVO: ProfileVO)

    fun onHostPhoneChanged(hostPhone: String, telCode: String, canSelectCountry: Boolean) =
        showContactInfo(hostPhone, telCode, canSelectCountry)
}
