package events

/**
 * Events posted on the EventBus. A recheck event (true) asks for the balance to be fetched from the
 * server; false means the stored balance changed and can be shown as it is, so listeners that only
 * show the stored balance treat a recheck event as handled by the fetch that follows it.
 */
class BalanceRecheckEvent(private val recheck: Boolean) {
    fun isRecheck() = recheck
    fun shouldRecheck() = recheck
    fun isHandled() = recheck
}

/** The account's login or verification state changed. */
class CloudStateEvent(private val state: Boolean) {
    val isEnabled get() = state
    fun isLoggedIn() = state
    fun isRegistered() = state
}

class EmailVerifyEvent(val isVerified: Boolean)

/** A chat room has no messages left. */
class ClearChatRoomEvent(private val roomId: String) {
    fun getRoomId() = roomId
    fun getChatRoom() = roomId
}

/** A command for the home screen; type 3 carries a script command such as "toBuyPlan()". */
class CommandEvent(val type: Int) {
    var command: String = ""
}

class DialRequestEvent(val number: String?, val telCode: String?)

class MessageEvent(val message: String)

class ShowMoreEvent(val showMore: Boolean)

class SmsUnreadEvent(val count: Int)

class BannerEvent

class ChatListRefreshEvent

class CloudChangedEvent

class ContactChangeEvent

class HandShakingConfigEvent

class MembershipChangedEvent

class MessagesLoadedEvent

class ReCheckMessageEvent

class RecentChangedEvent

class RecordingSavedEvent

class RefreshEvent
