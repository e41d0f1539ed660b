/*
 * Shows contacts in a ContactListView: all contact sessions grouped by account, matches from the
 * local store, and cloud contacts fetched from the network page by page and saved locally before a
 * final local query. Each method builds an Observable from ContactModel, maps it through
 * ContactConverter (using the friend-only variants when onlyFriend is set) and hands it to the
 * activity's subscribe helpers under a fixed key. searchContacts shows local matches first, then
 * reads the DAO's syncTime and starts loadCloudContacts. That method calls itself again after each
 * 300 ms-delayed page until nextStartTime comes back empty. searchKey, sinceTime and nextStartTime
 * carry state between those paging calls.
 */
package com.allanex.mvpframework.presenter

import android.annotation.SuppressLint
import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.greendao.entry.CloudContact
import com.allanex.greendao.entry.ContactSession
import com.allanex.greendao.entry.ContactVO
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.model.ContactModel
import com.allanex.utils.ContactConverter
import events.ContactChangeEvent
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import mvpview.ContactListView
import org.greenrobot.eventbus.EventBus

/**
 * Description: Contacts Pagination Search Presenter
 *
 * 联系人分页搜索
 */
class CloudContactPresenter3(activity: BaseActivity) : Presenter<ContactListView>(activity) {
    /**
     * When true, every conversion in this class uses the friend-only converter variants, so set it
     * before starting a load or search.
     */
    var onlyFriend = false
    private var searchKey = ""
    /**
     * Paging cursor sent to fetchCloudContacts and replaced by each response; an empty value marks
     * the last page, and within this class it is only written from responses.
     */
    var nextStartTime = ""
    val model = ContactModel()
    /**
     * Sync point sent with every page request; searchContacts fills it from the DAO's syncTime
     * before paging starts.
     */
    var sinceTime = ""


    fun checkAddressBook() {
        // Each emission of the sync status posts a ContactChangeEvent so EventBus subscribers can
        // reload; errors go to the view.
        activity.subscribeAutoReset("key_check_address_book", model.syncStatus, {
            EventBus.getDefault().post(ContactChangeEvent())
        }, { view?.onError(it) }, true)
    }

    fun deleteCloudContacts(ids: String) {
        view?.showLoading()
        // The local delete runs inside map, so it happens only after getContactsByIds emits, and
        // its result is what the success handler logs.
        val observable = model.getContactsByIds(ids).map {
            PingMeApplication.instance.cloudContactDaoManager.deleteCloudContacts(ids)
        }
        activity.subscribeDefault("key_delete_cloud_address_book", observable, {
            LogUtils.i("======== it $it")
            // Loading is hidden directly only on error; on success the view is asked to refresh
            // instead.
            view?.refreshContacts()
        }, {
            LogUtils.i("======== throwable $it")
            view?.hideLoading()
            view?.onError(it)
        })
    }

    /**
     * 获取全部联系人并按帐号分组
     */
    fun allContacts() {
        if (!isViewAttached) {
            return
        }
        view?.showLoading()
        // The result maps "all_contact_list" and each account name to contacts, as built by
        // groupByAccountName.
        val cloudContactObservable: Observable<LinkedHashMap<String, List<ContactVO>>> = model.contactSessions.map {
            val contacts = if (onlyFriend) {
                ContactConverter.toFriendContacts(it)
            } else {
                ContactConverter.toContacts(it)
            }
            groupByAccountName(contacts)
        }
        activity.subscribeAutoReset("key_get_all_contact", cloudContactObservable, {
            view?.showContactGroups(it)
            view?.hideLoading()
        }, {
            view?.onError(it)
            view?.hideLoading()
        }, true)
    }

    /*
    * 搜索本地数据库的联系人
    * */
    fun searchLocalContacts(searchKey: String) {
        LogUtils.i("searchKey $searchKey")
        if (!isViewAttached) {
            return
        }
        // Queries only the local store; it neither calls showLoading nor touches the network or
        // the paging fields.
        val cloudContactObservable: Observable<List<CloudContact>> = model.searchContacts(searchKey).map {
            LogUtils.i("===========size ${it.size} it $it")
            if (onlyFriend) {
                ContactConverter.toFriendCloudContacts(it)
            } else {
                ContactConverter.toCloudContacts(it)
            }
        }
        activity.subscribeAutoReset("key_search_cloud_contact_from_local", cloudContactObservable, {
            LogUtils.i("===========size ${it.size} it2 $it")
            view?.showContacts(it)
            view?.hideLoading()
        }, {
            LogUtils.i("===========it $it")
            view?.hideLoading()
            view?.onError(it)
        }, true)
    }

    /*
    * 先从本地数据库查询联系人，然后从网络查询联系人
    * */
    fun searchContacts(searchKey: String) {
        LogUtils.i("searchKey $searchKey")
        this.searchKey = searchKey
        if (!isViewAttached) {
            return
        }
        view?.showLoading()
        // The local results are shown first, and the success handler then continues with the
        // network fetch.
        val cloudContactObservable: Observable<List<CloudContact>> = model.searchContacts(this.searchKey).map {
            LogUtils.i("===========size ${it.size} it $it")
            if (onlyFriend) {
                ContactConverter.toFriendCloudContacts(it)
            } else {
                ContactConverter.toCloudContacts(it)
            }
        }
        activity.subscribeAutoReset("key_search_cloud_contact_from_local_and_net", cloudContactObservable, {
            LogUtils.i("===========converted size ${it.size} it $it")
            view?.showContacts(it)
            // The DAO's syncTime becomes the since point for the network fetch; loading stays
            // visible until paging finishes or fails.
            sinceTime = PingMeApplication.instance.cloudContactDaoManager.syncTime
            loadCloudContacts(sinceTime, this.searchKey)
        }, {
            LogUtils.i("===========it $it")
            view?.hideLoading()
            view?.onError(it)
            view?.setLoadMoreEnabled(true)
        }, true)
    }


    /*
    * 从网络加载联系人
    *
    * */
    fun loadCloudContacts(sinceTime: String, searchKey: String) {
        this.sinceTime = sinceTime
        this.searchKey = searchKey
        // nextStartTime is updated inside map, before the subscriber reads it to decide whether to
        // fetch again.
        val cloudContactObservable = model.fetchCloudContacts(this.sinceTime, nextStartTime).map {
            val cloudContactList = it.addressBookList
            nextStartTime = it.nextStartTime
            LogUtils.i("searchKey ${this.searchKey} nextStartTime $nextStartTime sinceTime ${this.sinceTime} cloudContactList.size ${cloudContactList.size} it $cloudContactList")
            // Example with two pages: the first brings 50 contacts and a non-empty cursor, so they
            // are saved and an empty list is emitted; the second brings 20 and an empty cursor, so
            // they are saved and the local query for searchKey is emitted. Only that query result
            // is shown.
            if (cloudContactList.size > 0) {
                //先保存当前联系人到本地数据库
                PingMeApplication.instance.cloudContactDaoManager.saveCloudContacts(model.convertToContacts(cloudContactList))
                //如果请求结束,查询匹配的联系人返回
                if (TextUtils.isEmpty(nextStartTime)) {
                    PingMeApplication.instance.cloudContactDaoManager.queryContacts(this.searchKey).let {
                        if (onlyFriend) {
                            ContactConverter.toFriendCloudContacts(it)
                        } else {
                            ContactConverter.toCloudContacts(it)
                        }
                    }
                } else {
                    //如果请求没结束，返回空List，后续需要触发新的请求
                    mutableListOf<CloudContact>()
                }
            } else if (TextUtils.isEmpty(nextStartTime)) {
                //如果一次获取全部完毕，则直接从本地查询数据
                PingMeApplication.instance.cloudContactDaoManager.queryContacts(this.searchKey).let {
                    LogUtils.i("=========== allCloudContact size ${it.size}")
                    if (onlyFriend) {
                        ContactConverter.toFriendCloudContacts(it)
                    } else {
                        ContactConverter.toCloudContacts(it)
                    }
                }
            } else {
                //如果请求没结束，返回空List，后续需要触发新的请求
                mutableListOf<CloudContact>()
            }
        }.delay(300, TimeUnit.MILLISECONDS)//延迟重新请求
        // The 300 ms delay spaces out successive requests. An empty cursor ends paging and shows
        // the list; otherwise the same sinceTime and searchKey are fetched again. An error stops
        // the chain and re-enables load more.
        activity.subscribeAutoReset("key_search_cloud_contact_from_net", cloudContactObservable, {
            if (TextUtils.isEmpty(nextStartTime)) {
                LogUtils.i("=========== final size ${it.size}")
                view?.showContacts(it)
                view?.hideLoading()
                view?.setLoadMoreEnabled(true)
            } else {
                //如果请求没结束，需要触发新的数据请求
                LogUtils.i("=========== sinceTime ${this.sinceTime}")
                loadCloudContacts(this.sinceTime, this.searchKey)
            }
        }, {
            view?.hideLoading()
            view?.onError(it)
            view?.setLoadMoreEnabled(true)
        }, true)
    }

    /**
     * Puts every contact under "all_contact_list" first, then one list per accountName in
     * first-seen order, each starting with the current user's contact when one exists. Example:
     * a(X), b(Y), c(X) gives all=[a,b,c], X=[me,a,c], Y=[me,b]. Empty input gives an empty map.
     */
    private fun groupByAccountName(contactVOs: List<ContactVO>): LinkedHashMap<String, List<ContactVO>> {
        val result = LinkedHashMap<String, List<ContactVO>>()
        if (contactVOs.isNotEmpty()) {
            result["all_contact_list"] = contactVOs
            contactVOs.forEach {
                // Every element must be a ContactSession; any other ContactVO throws here, inside
                // the caller's map, so it reaches onError.
                val accountName = (it as ContactSession).accountName
                // Lists stored by this method are mutable, so the cast holds for every key except
                // "all_contact_list", which no accountName lookup is expected to hit.
                var contactList = result[accountName] as MutableList<ContactVO>?
                if (contactList == null) {
                    contactList = mutableListOf()
                    ContactConverter.currentUserContact()?.let {
                        contactList.add(it)
                    }
                    result[accountName] = contactList
                }
                contactList.add(it)
            }
        }
        return result
    }

    /**
     * Filtering is left entirely to the model, and its results go to showContactPersons.
     */
    fun search(key: String,contactVOs:List<ContactVO>) {
        val observable = model.filterContacts(key,contactVOs)
        activity.subscribeAutoReset("key_search_contact_person_fragment", observable, {
            view?.showContactPersons(it)
        }, {
            view?.onError(it)
        }, true)
    }

    //按account分类联系人列表后，根据条件查询帐号中的联系人列表
    @SuppressLint("CheckResult")
    fun selectContacts(result: LinkedHashMap<String, List<ContactVO>>, accountName: String, key: String) {
        // Expects the map built by groupByAccountName; the model picks the account's list and
        // filters it by key.
        val observable = model.filterAccountContacts(result,accountName,key)
        activity.subscribeAutoReset("key_select_contacts_from_account_person_fragment", observable, {
            view?.showContactPersons(it)
        }, {
            view?.onError(it)
        }, true)
    }
}
