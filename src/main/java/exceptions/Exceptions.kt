package exceptions

import com.allanex.been.QRatesVO
import com.allanex.been.RequestToVerifyVO
import com.allanex.been.SmsIdVO
import com.allanex.been.SubscribeVO
import com.allanex.init.PingMeApplication

/**
 * A server answer with a non-zero return code: the server's message and code. A notice raised by
 * the handshake also tells where its link leads (linkType 0 an in-app page, 1 an outside app, 2 the
 * web view).
 */
open class ApiException(
    message: String?,
    var returnCode: Int,
    val link: String = "",
    val linkType: Int = 0
) : Exception(message)

/** The handshake's notice to show the user; it carries return code 0. */
class NewMessageException(text: String?, link: String, linkType: Int) : ApiException(text, 0, link, linkType)

/** Codes 300007 and 300008: an ad must be watched before the call; the rates carry the hint. */
class AdCallException(message: String?, returnCode: Int, val qRatesVO: QRatesVO) : ApiException(message, returnCode)

/** Code 300030: the first message to a toll-free number; the result holds the notice and its link. */
class FirstTollFreeMsgException(message: String?, returnCode: Int, val result: SmsIdVO) : ApiException(message, returnCode)

/** Code 100023: the profile must be completed first. */
class ProfileIncompleteException(message: String?, returnCode: Int, val result: SubscribeVO) : ApiException(message, returnCode)

/** Codes 300004 and 100020: the number must be verified at the result's URL. */
class RequestToVerifyException(message: String?, returnCode: Int, val result: RequestToVerifyVO) : ApiException(message, returnCode)

class ForceLogoutException(message: String?) : Exception(message)

/** The server requires an upgrade; the message is the string resource given. */
class UpgradeRequiredException(messageId: Int, val UpgradeLink: String) :
    Exception(PingMeApplication.mApp.getString(messageId))

/** Thrown by members that a view or delegate does not support; the message names the member. */
class ApiException3(message: String) : RuntimeException(message)

class CallException(message: String) : Exception(message)

class AudioStateException(message: String) : Exception(message)

class NoConnectedNetworkException : Exception()

class NoNetworkException : Exception()
