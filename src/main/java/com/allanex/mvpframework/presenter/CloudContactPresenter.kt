/*
 * Loads a user's cloud contacts page by page and submits address-book verification requests,
 * reporting results to an AddContactView. Each call to searchCloudContacts fetches one page using
 * the fixed sinceTime and the nextStartTime cursor. It gives every named contact a one-character
 * sort key, converts it, and adds it to a shared buffer. Once the cursor comes back empty, the
 * whole buffer is saved in one batch and cleared. The success callback keeps calling
 * searchCloudContacts until the cursor is empty, then tells the view that loading is done.
 */
package com.allanex.mvpframework.presenter

import android.text.TextUtils
import app.contacts.LocaleUtils
import com.blankj.utilcode.util.LogUtils
import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.been.CloudContactVO
import com.allanex.been.VerificationVO
import com.allanex.greendao.entry.CloudContact
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.model.CloudContactModel
import com.allanex.utils.ContactConverter
import com.allanex.utils.FormatUtils
import java.util.concurrent.TimeUnit
import mvpview.AddContactView
import textutils.TextUtils2

class CloudContactPresenter(activity: BaseActivity) : Presenter<AddContactView>(activity) {
    private val model = CloudContactModel()
    /**
     * Paging cursor sent with each request and overwritten by each response. It starts empty, so
     * the first request is made without a cursor.
     */
    var nextStartTime = ""
    var sinceTime = ""
        private set
    /**
     * Buffer of converted contacts that grows across pages. It is emptied only after the batch
     * save or by clearContacts, so a failed run leaves earlier pages in it.
     */
    private val contacts = mutableListOf<CloudContact>()

    fun cancelRequests() {
        activity.cancelRequest(KEY_CREATE_OR_UPDATE_CLOUD_ADDRESS_BOOK)
        activity.cancelRequest(KEY_SEARCH_CLOUD_CONTACT_FROM_NET)
    }

    fun createOrUpdateAddressBook(addressBook: String, id: String) {
        // Only the error path hides the loading indicator here.
        view?.showLoading()
        activity.subscribeDefault(
            KEY_CREATE_OR_UPDATE_CLOUD_ADDRESS_BOOK, model.verifyAddressBook(addressBook, id), { it: VerificationVO ->
                LogUtils.i("VerificationVO $it")
                view?.onCreateSuccess()
            }, {
                LogUtils.i("Throwable $it")
                view?.hideLoading()
                view?.onError(it)
            }
        )
    }

    fun searchCloudContacts(sinceTime: String) {
        // Stored so that the follow-up page requests reuse the same sinceTime.
        this.sinceTime = sinceTime
        activity.subscribeAutoReset(KEY_SEARCH_CLOUD_CONTACT_FROM_NET, model.fetchCloudContacts(this.sinceTime, nextStartTime)
            .map {
                val addressBookVOS = it.addressBookList
                nextStartTime = it.nextStartTime
                LogUtils.i("=========== sinceTime ${this.sinceTime} nextStartTime $nextStartTime size ${addressBookVOS.size} addressBookList $addressBookVOS")
                if (addressBookVOS.size != 0) {
                    addressBookVOS.forEach cloud@{ cloudContactVO: CloudContactVO ->
                        val isValidName = cloudContactVO.name
                        val sortKey: String
                        // A contact with an empty name is skipped, because return@cloud acts like
                        // continue.
                        if (TextUtils2.isNotEmpty(isValidName)) {
                            val first = isValidName[0]
                            // For example, "anna" gives "A", "7Days" gives "#", and "@home" gives
                            // "#". A name starting with a Chinese character gets the uppercased
                            // first letter of its pinyin.
                            sortKey = when {
                                !FormatUtils.isNumeric(first.toString()) -> {
                                    when {
                                        LocaleUtils.isChineseChar(first) -> {
                                            LocaleUtils.toPinyin2(cloudContactVO.name)[0].uppercaseChar().toString()
                                        }
                                        LocaleUtils.isLatinLetter(first) -> {
                                            first.uppercaseChar().toString()
                                        }
                                        else -> {
                                            "#"
                                        }
                                    }
                                }
                                else -> {
                                    "#"
                                }
                            }
                        } else {
                            return@cloud
                        }
                        cloudContactVO.sortKey = sortKey
                        val cloudContact = ContactConverter.toCloudContact(cloudContactVO)
                        LogUtils.i("cloudContact $cloudContact")
                        contacts.add(cloudContact)
                    }
                }
                // An empty cursor marks the last page, even an empty one, so all gathered pages
                // are saved in one batch.
                if (TextUtils.isEmpty(nextStartTime)) {
                    PingMeApplication.getAppDaoManager().cloudContactDaoManager.saveContacts(contacts)
                    clearContacts()
                }
            }.delay(300, TimeUnit.MILLISECONDS), {
                if (TextUtils.isEmpty(nextStartTime)) {
                    view?.onContactsLoaded()
                    view?.hideLoading()
                } else {
                    // More pages remain: fetch the next one
                    LogUtils.i("=========== sinceTime ${this.sinceTime}")
                    // Starts the next page under the same request key, with the cursor just
                    // stored.
                    searchCloudContacts(this.sinceTime)
                }
            }, {
                view?.hideLoading()
                view?.onError(it)
            }, true
        )
    }

    /**
     * Lets callers throw away buffered pages, for example before starting a fresh sync.
     */
    fun clearContacts() {
        contacts.clear()
    }

    companion object {
        /**
         * Request keys that let cancelRequests stop each kind of request.
         */
        private const val KEY_CREATE_OR_UPDATE_CLOUD_ADDRESS_BOOK = "key_create_or_update_cloud_address_book"
        private const val KEY_SEARCH_CLOUD_CONTACT_FROM_NET = "key_search_cloud_contact_from_net"
    }
}
