package mvpview

import com.allanex.base.BaseView
import com.allanex.greendao.entry.CloudContact
import com.allanex.greendao.entry.ContactVO

/**
 * The contacts tab (ContactFragment), driven by CloudContactPresenter3.
 */
interface ContactListView : BaseView {
    /** Searches the local contacts again with the typed text. */
    fun onSearchInput()

    fun showLocalContacts(contacts: List<ContactVO>)

    fun showCloudContacts(contacts: MutableList<CloudContact>)

    /** Allows the next cloud reload. */
    fun setNeedsRefresh(value: Boolean)

    /** Phone contacts grouped by account; "all_contact_list" holds them all. */
    fun showContactMap(contactMap: LinkedHashMap<String, List<ContactVO>>)

    fun refreshContacts() = onSearchInput()

    fun showContactGroups(contactMap: LinkedHashMap<String, List<ContactVO>>) = showContactMap(contactMap)

    fun showContacts(contacts: List<CloudContact>) = showCloudContacts(contacts.toMutableList())

    fun setLoadMoreEnabled(enabled: Boolean) = setNeedsRefresh(enabled)

    fun showContactPersons(contacts: List<ContactVO>) = showLocalContacts(contacts)
}
