/*
 * Supplies contact data to callers as RxJava Observables. Remote calls come straight from the
 * domain layer, and local reads go through the contact and cloud-contact managers. Two filter
 * methods search in-memory ContactVO lists inside Observable.create, so their loops execute on
 * subscription and on the subscriber's scheduler. convertToContacts is synchronous: it gives each
 * cloud contact a one-character sortKey before converting it.
 */
package com.allanex.mvpframework.model

import android.annotation.SuppressLint
import app.contacts.LocaleUtils
import com.allanex.been.CloudContactList
import com.allanex.been.CloudContactVO
import com.allanex.been.VerificationVO
import com.allanex.greendao.entry.CloudContact
import com.allanex.greendao.entry.ContactSession
import com.allanex.greendao.entry.ContactSubVO
import com.allanex.greendao.entry.ContactVO
import com.allanex.init.PingMeApplication
import com.allanex.utils.ContactConverter
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.util.Locale
import textutils.TextUtils2

@SuppressLint("DefaultLocale")
class ContactModel {
    /**
     * Each access issues a new checkAddressBook2 request, because the getter does not cache the
     * Observable.
     */
    val syncStatus: Observable<Any>
        get() = PingMeApplication.mApp.domain.checkAddressBook2()

    fun getContactsByIds(ids: String): Observable<VerificationVO> {
        // Passes the ids string unchanged to the domain's deleteVerifications call.
        return PingMeApplication.mApp.domain.deleteVerifications(ids)
    }

    val contactSessions: Observable<List<ContactSession>>
        get() = Observable.create(
            ObservableOnSubscribe { e: ObservableEmitter<List<ContactSession>> ->
                e.onNext(
                    PingMeApplication.mApp.contactManager.getSessions()
                )
                e.onComplete()
            }
        )

    fun fetchCloudContacts(
        sinceTime: String,
        startTime: String
    ): Observable<CloudContactList> {
        // This logging runs at call time, before any subscription.
        com.blankj.utilcode.util.LogUtils.i("===========sinceTime $sinceTime")
        return PingMeApplication.mApp.domain.getCloudContacts(
            sinceTime,
            startTime
        )
    }

    /**
     * Contacts with an empty name are dropped. For the rest, the first character picks the key: a
     * Chinese character uses the uppercased first letter of its pinyin, a Latin letter is
     * uppercased itself, and anything else gets "#". For example, "bob" gets "B" and "42 Street"
     * gets "#". The key is written onto the input VO before conversion, so the caller's list is
     * changed.
     */
    fun convertToContacts(cloudContactList: List<CloudContactVO>): List<CloudContact> {
        val list: MutableList<CloudContact> =
            ArrayList<CloudContact>()
        for (cloudContactVO in cloudContactList) {
            val name = cloudContactVO.name
            if (TextUtils2.isNotEmpty(name)) {
                val firstChar = name[0]
                val key: String
                if (TextUtils2.isNotEmpty(firstChar.toString() + "")) {
                    key = if (LocaleUtils.isChineseChar(firstChar)) {
                        val strPinyins: String =
                            LocaleUtils.toPinyin2(name)
                        strPinyins[0].uppercaseChar().toString() + ""
                    } else if (LocaleUtils.isLatinLetter(firstChar)) {
                        firstChar.uppercaseChar().toString() + ""
                    } else {
                        "#"
                    }
                } else {
                    key = "#"
                }
                cloudContactVO.sortKey = key
                list.add(
                    ContactConverter.toCloudContact(cloudContactVO)
                )
            }
        }
        return list
    }

    fun searchContacts(searchKey: String): Observable<List<CloudContact>> {
        return Observable.create(ObservableOnSubscribe { e: ObservableEmitter<List<CloudContact>> ->
            e.onNext(
                PingMeApplication.mApp
                    .cloudContactDaoManager.search(searchKey)
            )
            e.onComplete()
        })
    }

    fun filterContacts(
        q: String,
        list: List<ContactVO>
    ): Observable<List<ContactVO>> {
        return Observable.create(
            ObservableOnSubscribe<List<ContactVO>> { e: ObservableEmitter<List<ContactVO>> ->
                val resultList = ArrayList<ContactVO>()
                // The query is lowercased with the default locale and trimmed, so " Ann " becomes
                // "ann". Names are lowercased and trimmed the same way, while phones are compared
                // with the key as it is. A contact is checked on name, then phone, then
                // sub-numbers, and is added at most once.
                val tempKey = q.lowercase(Locale.getDefault())
                val key = tempKey.trim()
                for (contactVO in list) {
                    val name = contactVO.name.lowercase(Locale.getDefault()).trim()
                    if (name.contains(key)) {
                        resultList.add(contactVO)
                    } else if (contactVO.phone.contains(key)) {
                        resultList.add(contactVO)
                    } else {
                        val subVOList: List<com.allanex.greendao.entry.ContactSubVO>? =
                            contactVO.multiContactList
                        if (subVOList != null && !subVOList.isEmpty()) {
                            // The probe holds only the key as its phone, so whether contains finds
                            // it depends on how ContactSubVO defines equality, unlike the
                            // substring checks above.
                            val tgt = com.allanex.greendao.entry.ContactSubVO()
                            tgt.phone = key
                            if (contactVO.multiContactList!!.contains(tgt)) {
                                resultList.add(contactVO)
                            }
                        }
                    }
                }
                e.onNext(resultList)
                e.onComplete()
            }
        )
    }

    fun filterAccountContacts(
        result: LinkedHashMap<String, List<ContactVO>>,
        accountName: String,
        key: String
    ): Observable<List<ContactVO>> {
        return Observable.create(
            ObservableOnSubscribe<List<ContactVO>> { e: ObservableEmitter<List<ContactVO>> ->
                val contactVOs: MutableList<ContactVO> = ArrayList()
                // Clears isSelected on every contact under the all_contact_list key before
                // filtering, which changes the caller's objects. A missing key is treated as an
                // empty list.
                val allContacts: List<ContactVO>? = result["all_contact_list"]
                val allContacts2: List<ContactVO> =
                    allContacts ?: ArrayList()
                for (contactVO in allContacts2) {
                    contactVO.isSelected = false
                }
                val contacts = result[accountName]
                val orignialContacts: List<ContactVO> =
                    contacts ?: ArrayList()
                for (contactVO in orignialContacts) {
                    // Unlike filterContacts, the key is neither lowercased nor trimmed here, so a
                    // name match needs a lowercase key: "ann" finds "Anne" but "Ann" does not. A
                    // missing accountName key yields an empty result.
                    val name: String = contactVO.name.lowercase(Locale.getDefault())
                    if (name.contains(key)) {
                        contactVOs.add(contactVO)
                    } else if (contactVO.phone.contains(key)) {
                        contactVOs.add(contactVO)
                    } else {
                        val subVOList: List<com.allanex.greendao.entry.ContactSubVO>? =
                            contactVO.multiContactList
                        if (subVOList != null && !subVOList.isEmpty()) {
                            val tgt = com.allanex.greendao.entry.ContactSubVO()
                            tgt.phone = key
                            if (contactVO.multiContactList!!.contains(tgt)) {
                                contactVOs.add(contactVO)
                            }
                        }
                    }
                }
                e.onNext(contactVOs)
                e.onComplete()
            }
        )
    }
}
