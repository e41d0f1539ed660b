/*
 * Searches cloud contacts by a key and shows the results in an AddToExistCloudView. The model's
 * search results are converted by ContactConverter.toCloudContacts before reaching the view, and
 * both success and failure end by hiding the loading indicator.
 */
package com.allanex.mvpframework.presenter

import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.greendao.entry.CloudContact
import com.allanex.mvpframework.model.ContactSearchModel
import com.allanex.utils.ContactConverter
import mvpview.AddToExistCloudView

class CloudContactPresenter2(activity: BaseActivity) : Presenter<AddToExistCloudView>(activity) {
    private val model = ContactSearchModel()

    /**
     * Runs without an isViewAttached check; the handlers reach the view only through null-safe
     * calls.
     */
    fun searchCloudContacts(searchKey: String) {
        val disposable = model.searchContacts(searchKey)
            .map { ContactConverter.toCloudContacts(it) }
        activity.subscribeDefault(
            "key_get_all_cloud_contact",
            disposable,
            { list: List<CloudContact> ->
                handleContactsLoaded(list)
            },
            { error: Throwable ->
                handleContactsError(error)
            })
    }

    private fun handleContactsLoaded(list: List<CloudContact>) {
        view?.showCloudContacts(list)
        view?.hideLoading()
    }

    private fun handleContactsError(error: Throwable) {
        view?.onError(error)
        view?.hideLoading()
    }
}
