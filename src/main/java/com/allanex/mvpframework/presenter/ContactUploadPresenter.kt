/*
 * Loads the device contacts grouped by account, filters them by search text or account, and
 * uploads the selected contacts or numbers in batches. For loading, the repository sessions are
 * converted, passed through groupByAccount, and the resulting map goes to the view. For uploading,
 * uploadContacts gathers selections into CloudContactInfo entries through appendContact and
 * setContact, then turns each entry into JSON joined by "&&&". uploadDataList splits that text
 * into JSON arrays of up to 50 items. sendAddressBook submits each array, and only the final batch
 * updates the view.
 */
package com.allanex.mvpframework.presenter

import android.annotation.SuppressLint
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.LogUtils
import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.been.CloudContactInfo
import com.allanex.been.PhoneInfo
import com.allanex.greendao.entry.ContactSubVO
import com.allanex.greendao.entry.ContactVO
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.model.ContactRepository
import com.allanex.utils.ContactConverter
import com.allanex.utils.ThreadUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import mvpview.ContactView
import logging.Logger
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class ContactUploadPresenter(activity: BaseActivity) : Presenter<ContactView>(activity) {

    private val repository: ContactRepository = ContactRepository()
    /**
     * Single thread, so upload calls are started one at a time in the order uploadDataList submits
     * them.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    // 查询通讯录并按账号分组
    fun loadAllContacts() {
        // The loading indicator is hidden by onLoadAllContactError, or by onLoadAllContactComplete
        // when it shows the grouped contacts.
        getView()?.showLoading()
        activity.subscribeAutoReset(
            "getAllContact",
            repository.getContactSessions()
                .map { sessions ->
                    groupByAccount(ContactConverter.convertSessions(sessions))
                },
            { result -> onLoadAllContactComplete(result) },
            { e -> onLoadAllContactError(e) },
            true
        )
    }

    // 搜索联系人
    fun searchAndUpload(q: String, list: List<ContactVO>) {
        // Results go to showContacts; nothing is uploaded here despite the name.
        activity.subscribeDefault(
            "key_search_contact_upload_cloud_activity",
            repository.filterContacts(q, list),
            { joinCloudContacts -> onUploadSuccess(joinCloudContacts) },
            { e -> onUploadError(e) }
        )
    }

    // 从指定账号中搜索联系人
    @SuppressLint("CheckResult")
    fun selectContactsFromAccount(result: LinkedHashMap<String, List<ContactVO>>, accountName: String, key: String) {
        activity.subscribeDefault(
            "key_select_contacts_from_account",
            repository.filterAccountContacts(result, accountName, key),
            { contacts -> onSelectSuccess(contacts) },
            { e -> onSelectError(e) }
        )
    }

    // 上传选中的联系人或选中的号码
    @SuppressLint("CheckResult")
    fun uploadContacts(contactVOs: List<ContactVO>) {
        LogUtils.i("upLoadContact")
        val ccList: MutableList<CloudContactInfo> = mutableListOf()
        contactVOs.forEach { joinCloudContact ->
            val contacts: List<ContactSubVO>? = joinCloudContact.multiContactList
            // 如果该联系人选中且号码不超过一个，则整个联系人上传
            if (joinCloudContact.isSelected) {
                // A selected contact with zero or one sub-number is sent with its own phone and
                // phone type.
                if (contacts.isNullOrEmpty() || contacts.size <= 1) {
                    appendContact(ccList, joinCloudContact.contactID, joinCloudContact.name, joinCloudContact.getPhone(), joinCloudContact.getPhoneType(), joinCloudContact.companyName, joinCloudContact.email)
                } else {
                    // 上传时，仅上传该联系人选中的号码
                    contacts.forEach { contact ->
                        if (contact.isSelected) {
                            // All of these share one contactID, so appendContact merges them into
                            // a single entry with several numbers.
                            appendContact(ccList, joinCloudContact.contactID, joinCloudContact.name, contact.phone, contact.phoneType, joinCloudContact.companyName, joinCloudContact.email)
                        }
                    }
                }
            } else {
                //未选中，但号码有多个的情况，上传所选中的号码
                if (!contacts.isNullOrEmpty() && contacts.size > 1) {
                    // An unselected contact can still contribute individually selected numbers,
                    // but only when it has more than one; otherwise it adds nothing.
                    contacts.forEach { contact ->
                        if (contact.isSelected) {
                            appendContact(ccList, joinCloudContact.contactID, joinCloudContact.name, contact.phone, contact.phoneType, joinCloudContact.companyName, joinCloudContact.email)
                        }
                    }
                }
            }
        }
        // Returns before showing loading when nothing was selected.
        if (ccList.size == 0) return
        LogUtils.i("size ${ccList.size}")
        getView()?.showLoading()
        // StringBuffer is appended from a background scheduler, not the main thread.
        val sb = StringBuffer()
        // 在子线程逐条转换为 JSON，以 "&&&" 分隔
        Observable.create<CloudContactInfo> { emitter ->
            ccList.let { list ->
                for (c in list) {
                    emitter.onNext(c)
                }
            }
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
            .delay(200, TimeUnit.MILLISECONDS)
            .subscribe({
                val ccInfo = JSON.toJSONString(it)
                LogUtils.i("ccInfo $ccInfo")
                sb.append(ccInfo).append("&&&")
            }, {
                LogUtils.i("Throwable ${it.message}")
            }, {
                // Drops the trailing separator, e.g. "{a}&&&{b}&&&" becomes "{a}&&&{b}" before
                // splitting.
                if (sb.length > 3) {
                    sb.delete(sb.length - 3, sb.length)
                    LogUtils.i("sb $sb")
                    uploadDataList(sb)
                } else {
                    Logger.info("联系人 checkMyAddressList")
                }
            })
    }

    /**
     * Merges only with the last entry, so numbers of one contact combine only when appended back
     * to back; ids A, A, B give two entries, A with two phones.
     */
    private fun appendContact(
        ccList: MutableList<CloudContactInfo>,
        localId: String,
        name: String,
        phone: String,
        tag: String,
        companyName: String,
        email: String
    ) {
        if (ccList.size == 0) {
            ccList.add(setContact(localId, name, phone, tag, companyName, email))
        } else {
            val last = ccList[ccList.size - 1]
            if (localId == last.localId) {
                val phoneInfo = PhoneInfo()
                phoneInfo.tag = tag
                phoneInfo.phone = phone
                last.phoneList.add(phoneInfo)
            } else {
                ccList.add(setContact(localId, name, phone, tag, companyName, email))
            }
        }
    }

    /**
     * Builds a new upload entry holding exactly one PhoneInfo; further numbers are added by
     * appendContact.
     */
    private fun setContact(
        localId: String,
        name: String,
        phone: String,
        tag: String,
        companyName: String,
        email: String
    ): CloudContactInfo {
        val phoneInfo = PhoneInfo()
        phoneInfo.tag = tag
        phoneInfo.phone = phone
        val cloudContactInfo = CloudContactInfo()
        cloudContactInfo.localId = localId
        cloudContactInfo.name = name
        cloudContactInfo.companyName = companyName
        cloudContactInfo.email = email
        cloudContactInfo.phoneList.add(phoneInfo)
        return cloudContactInfo
    }

    /**
     * isEnd marks the final batch; results of earlier batches are only logged, and only the final
     * one hides loading and reports completion or error to the view.
     */
    fun sendAddressBook(addressBooks: String, isEnd: Boolean) {
        LogUtils.i("isEnd $isEnd addressBooks $addressBooks")
        Logger.debug(addressBooks)

        executor.execute {
            // The call is subscribed on the executor thread, and its result is observed on the
            // main thread so the view can be touched.
            PingMeApplication.getInstance().domain.uploadAddressBooks(addressBooks)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    LogUtils.i("================thread " + ThreadUtils.currentThreadName() + " isEnd " + isEnd + " ")
                    if (isEnd) {
                        getView()?.hideLoading()
                        getView()?.onSendComplete()
                    }
                }, { throwable ->
                    LogUtils.e("================thread " + ThreadUtils.currentThreadName() + " Throwable " + throwable + " ")
                    if (isEnd) {
                        getView()?.hideLoading()
                        getView()?.onError(throwable)
                    }
                })
        }
    }

    // 每 50 条拼成一个 JSON 数组分批发送，最后一批标记为结束
    private fun uploadDataList(sb: java.lang.StringBuffer) {
        val str = sb.toString()
        val dataList = str.split("&&&")
        val size = 50
        val ccInfo = StringBuffer()
        for (i in dataList.indices) {
            // Index divisible by 50 starts a new array; if it is also the last item, e.g. index 50
            // of 51, it is closed and sent alone.
            if (i % size == 0) {
                ccInfo.setLength(0)
                ccInfo.append("[")
                ccInfo.append(dataList[i])
                if (i == dataList.size - 1) {
                    ccInfo.append("]")
                    sendAddressBook(ccInfo.toString(), i == dataList.size - 1)
                } else {
                    ccInfo.append(",")
                }
            } else if ((i + 1) % size == 0 || i == dataList.size - 1) {
                ccInfo.append(dataList[i])
                ccInfo.append("]")
                sendAddressBook(ccInfo.toString(), i == dataList.size - 1)
            } else {
                ccInfo.append(dataList[i])
                ccInfo.append(",")
            }
        }
    }

    // 按照accountName分组
    private fun groupByAccount(source: MutableList<ContactVO>): LinkedHashMap<String, MutableList<ContactVO>> {
        val joinCloudContactMap: LinkedHashMap<String, MutableList<ContactVO>> = linkedMapOf()
        if (source.isNotEmpty()) {
            joinCloudContactMap["all_contact_list"] = source
            source.forEach { joinCloudContact ->
                val accountName = joinCloudContact.accountName
                // The list for an account is created on first sight, so each account is logged
                // once.
                if (joinCloudContactMap[accountName] == null) {
                    LogUtils.i(
                        "accountName " + accountName + " accountType " + joinCloudContact.accountType
                                + " name " + joinCloudContact.name + " phone " + joinCloudContact.getPhone()
                    )
                    joinCloudContactMap[accountName] = ArrayList()
                }
                joinCloudContactMap[accountName]?.add(joinCloudContact)
            }
        }
        return joinCloudContactMap
    }

    private fun onLoadAllContactComplete(result: LinkedHashMap<String, MutableList<ContactVO>>) {
        val contacts = PingMeApplication.getInstance().contactManager.getAllSessions()
        // An empty map means no converted contacts; showNoContacts is used only when the contact
        // manager still reports sessions, otherwise the empty map goes to showAccountContacts.
        if (result.size == 0 && contacts.size > 0) {
            getView()?.showNoContacts()
        } else {
            getView()?.showAccountContacts(result)
            getView()?.hideLoading()
        }
    }

    private fun onLoadAllContactError(e: Throwable) {
        getView()?.hideLoading()
        getView()?.onError(e)
    }

    private fun onUploadSuccess(result: List<ContactVO>) {
        getView()?.showContacts(result)
    }

    private fun onUploadError(e: Throwable) {
        getView()?.onError(e)
    }

    /**
     * Account filtering reuses the same showContacts display as search.
     */
    private fun onSelectSuccess(result: List<ContactVO>) {
        getView()?.showContacts(result)
    }

    private fun onSelectError(e: Throwable) {
        getView()?.onError(e)
    }
}
