package mvpview

import com.allanex.base.BaseView

/**
 * The add/edit cloud contact screens (AddContactActivity, EditContactActivity and their PingMe
 * versions), driven by CloudContactPresenter. After the contact is saved the screen reloads the
 * account's cloud contacts; once they are in, it closes. Each screen overrides these under its
 * own names; the defaults hand each step on to the next name.
 */
interface AddContactView : BaseView {
    /** The contact was saved. */
    fun onCreateSuccess() = loadAccount()

    /** The account's cloud contacts are saved locally. */
    fun onContactsLoaded() = onFinished()

    fun loadAccount() = reloadContacts()

    fun reloadContacts() {}

    fun onFinished() = onSaveSuccess()

    fun onSaveSuccess() = onContactSaved()

    fun onContactSaved() {}
}
