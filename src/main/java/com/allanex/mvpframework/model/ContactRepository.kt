/*
 * Loads stored contact sessions and filters contact lists by a search string on a subscription
 * thread, emitting each result once and then completing. A contact matches when its name or phone
 * contains the query, or when its multiContactList contains a ContactSubVO whose only set field is
 * the query as phone, so that last test depends on how ContactSubVO equality is defined. The
 * account filter also clears the selection flag on every contact under the "all_contact_list" key
 * before filtering.
 */
package com.allanex.mvpframework.model

import com.blankj.utilcode.util.LogUtils
import com.allanex.greendao.entry.ContactSession
import com.allanex.greendao.entry.ContactSubVO
import com.allanex.greendao.entry.ContactVO
import com.allanex.init.PingMeApplication
import com.allanex.utils.ThreadUtils
import io.reactivex.Observable
import java.util.Locale

class ContactRepository {

    fun getContactSessions(): Observable<List<ContactSession>> {
        return Observable.create { emitter ->
            emitter.onNext(PingMeApplication.getInstance().contactManager.loadAll())
            emitter.onComplete()
        }
    }

    fun filterContacts(q: String, list: List<ContactVO>): Observable<List<ContactVO>> {
        return Observable.create { emitter ->
            LogUtils.i("======== isMainThread ${ThreadUtils.isMainThread}")
            val newList: MutableList<ContactVO> = mutableListOf()
            // Names are compared lowercased and trimmed with the default locale, and the same
            // query is used for the phone substring test.
            val since = q.lowercase(Locale.getDefault()).trim()
            list.forEach {
                if (it.name.lowercase(Locale.getDefault()).trim().contains(since)
                    || it.phone.contains(since)) {
                    newList.add(it)
                    // Acts as a continue, so a contact matched by name or phone is never added a
                    // second time by the sub-contact check.
                    return@forEach
                }

                if (!it.multiContactList.isNullOrEmpty()) {
                    if (it.multiContactList!!.contains(ContactSubVO().apply { this.phone = since })) {
                        newList.add(it)
                    }
                }
            }
            emitter.onNext(newList)
            emitter.onComplete()
        }
    }

    /**
     * key is used as given, so callers must pass it in lowercase for name matches, because only
     * the name side is lowercased.
     */
    fun filterAccountContacts(result: LinkedHashMap<String, List<ContactVO>>, accountName: String, key: String): Observable<List<ContactVO>> {
        return Observable.create { emitter ->
            LogUtils.i("======== isMainThread ${ThreadUtils.isMainThread}")
            val allContactList = result["all_contact_list"] ?: mutableListOf()
            allContactList.forEach {
                // Selection is reset across all contacts, not just this account's contacts, before
                // the filtered list is emitted.
                it.isSelected = false
            }
            val contactVOS = result[accountName] ?: mutableListOf()
            val newList = mutableListOf<ContactVO>()

            contactVOS.forEach {
                if (it.name.lowercase(Locale.getDefault()).contains(key) || it.phone.contains(key)) {
                    newList.add(it)
                    return@forEach
                }

                if (!it.multiContactList.isNullOrEmpty()) {
                    if (it.multiContactList!!.contains(ContactSubVO().apply { this.phone = key })) {
                        newList.add(it)
                    }
                }
            }
            emitter.onNext(newList)
            emitter.onComplete()
        }
    }

}
