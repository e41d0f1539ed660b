package mvpview

import com.allanex.base.BaseView
import com.allanex.greendao.entry.ContactVO

/**
 * The upload-contacts screen (UploadCloudActivity), driven by ContactUploadPresenter.
 */
interface ContactView : BaseView {
    /** Phone contacts grouped by account; "all_contact_list" holds them all. */
    fun onContactsLoaded(result: LinkedHashMap<String, List<ContactVO>>)

    fun onSearchResult(result: List<ContactVO>)

    fun onUploadSuccess()

    /** No phone contacts are read yet: starts a contact sync. */
    fun onSyncRequested()

    fun showAccountContacts(result: LinkedHashMap<String, MutableList<ContactVO>>) =
        onContactsLoaded(LinkedHashMap<String, List<ContactVO>>(result))

    fun showContacts(result: List<ContactVO>) = onSearchResult(result)

    fun onSendComplete() = onUploadSuccess()

    fun showNoContacts() = onSyncRequested()
}
