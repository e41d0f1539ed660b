package mvpview

import com.allanex.base.BaseView
import com.allanex.been.CountryInfo
import com.allanex.been.QRatesVO
import com.allanex.greendao.entry.ContactVO
import com.allanex.greendao.entry.RecentVO

/**
 * The dial pad, driven by CallPresenter2: KeypadActivity and DialerFragment. The presenter's names
 * forward to KeypadActivity's, and those forward to DialerFragment's, so each screen overrides
 * only the names it uses.
 */
interface KeypadView : BaseView {
    fun showClosestRecent(vo: RecentVO) = setRecentNumber(vo)

    fun showCountryInfo(info: CountryInfo) = onCountryInfoLoaded(info)

    fun showAllRecent(list: List<RecentVO>) = showRecentList(list)

    fun showSearchResult(contacts: List<ContactVO>) = showContactList(contacts)

    /** The number parsed into its tel code and the rest. */
    fun showAnalysis(telCode: String, phone: String) = setCountryAndPhone(telCode, phone)

    fun showBalance(balance: String) = onNumberResult(balance)

    /** The rates for the number to call are in; the line can be chosen. */
    fun showQRates(vo: QRatesVO, number: String, callImmediately: Boolean) =
        openChooseLine(vo, number, callImmediately)

    fun setRecentNumber(item: RecentVO?) = onRecentPicked(item)

    fun showRecentList(recentVOS: List<RecentVO?>) = onRecentLoaded(recentVOS.filterNotNull())

    fun showContactList(contacts: List<ContactVO>) = onContactsLoaded(contacts)

    fun setCountryAndPhone(telCode: String, phone: String) = onContactSelected(telCode, phone)

    fun onNumberResult(number: String) = onKeyPadInput(number)

    fun openChooseLine(vo: QRatesVO, number: String, instantDial: Boolean) =
        onChooseLine(vo, number, instantDial)

    fun onRecentPicked(result: RecentVO?) {}

    fun onCountryInfoLoaded(result: CountryInfo) {}

    fun onRecentLoaded(result: List<RecentVO>) {}

    fun onContactsLoaded(result: List<ContactVO>) {}

    fun onContactSelected(telCode: String, phone: String) {}

    /** The balance text for the pad. */
    fun onKeyPadInput(result: String) {}

    fun onChooseLine(result: QRatesVO, number: String, callImmediately: Boolean) {}
}
