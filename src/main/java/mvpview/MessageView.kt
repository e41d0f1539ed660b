package mvpview

import com.allanex.base.BaseView
import com.allanex.been.SmsVO

/**
 * The SMS list, driven by SmsPresenter: MessageActivity and SmsListFragment. The presenter's names
 * forward to MessageActivity's, and those forward to SmsListFragment's, so each screen overrides
 * only the names it uses.
 */
interface MessageView : BaseView {
    /** search is true for search results, which replace the list. */
    fun showSmsList(result: List<SmsVO>, search: Boolean) = onSmsListLoaded(result, search)

    fun onSmsDeleted(position: Int) = onItemDeleted(position)

    fun onRegisterChecked(registered: Boolean) = onRegisterResult(registered)

    /** The current caller number. */
    fun showCallerNumber(number: String) = onTextResult(number)

    /** The web chat guide link; empty hides the banner. */
    fun onWebChatGuideUrl(url: String) = showLinkBanner(url)

    fun updateMissCallCount(count: Int) = updateCount(count)

    fun onItemDeleted(index: Int) = onItemSelected(index)

    fun onRegisterResult(result: Boolean) = onResultReceived(result)

    fun onSmsListLoaded(smsVOs: List<SmsVO>, clear: Boolean) {}

    fun onItemSelected(position: Int) {}

    fun onResultReceived(resultCode: Boolean) {}

    fun onTextResult(result: String) {}

    fun showLinkBanner(result: String) {}

    fun updateCount(count: Int) {}
}
