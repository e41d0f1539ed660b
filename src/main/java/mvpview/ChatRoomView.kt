package mvpview

import com.allanex.base.BaseView
import com.allanex.been.ProfileVO
import com.allanex.been.SpeechToTextVO
import com.allanex.been.ZipVO
import com.allanex.greendao.entry.MessageVO

/**
 * The chat room, driven by ChatRoomPresenter.
 */
interface ChatRoomView : BaseView {
    fun onNewMessagesLoaded(messages: List<MessageVO>)

    /** Older messages, to be inserted at position. */
    fun onMoreMessagesLoaded(messages: List<MessageVO>, position: Int)

    fun onMessageReceived(message: MessageVO)

    /** A transcript for the voice message at position; "#Error-Notice#" marks an error text. */
    fun onSpeechToTextResult(result: SpeechToTextVO, position: Int)

    /** The server history was read; success is false on failure, with an empty list. */
    fun onMessagesRefreshed(success: Boolean, messages: List<MessageVO>)

    fun resetLoading()

    fun onProfileReceived(profile: ProfileVO)

    /** The room's title lines (tag1..tag3). */
    fun showAccountInfo(info: ZipVO, free: Boolean, systemNotice: Boolean)

    fun setSending(sending: Boolean)
}
