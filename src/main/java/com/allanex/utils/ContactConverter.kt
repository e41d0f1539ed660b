/*
 * Turns stored contact sessions and cloud contacts into the list items the contact screens show,
 * and checks each phone number against the cached account list to mark who can chat. The session
 * converters differ in three ways: whether they merge sessions that ContactVO considers equal,
 * whether they drop sessions with no matching account, and whether they put default-title copies
 * of chat-able items first. Merged items collect their extra numbers through mergeContact and
 * addSubContact. Cloud lists are sorted first on sortName, which toCloudContact fills in. The
 * converters that set canChat read the account list from PingMeApplication's cache manager at call
 * time.
 */
package com.allanex.utils

import android.annotation.SuppressLint
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.allanex.R
import com.allanex.been.AccountInfo
import com.allanex.been.CloudContactVO
import com.allanex.greendao.entry.CloudContact
import com.allanex.greendao.entry.ContactSession
import com.allanex.greendao.entry.ContactSubVO
import com.allanex.greendao.entry.ContactVO
import com.allanex.init.PingMeApplication
import app.contacts.LocaleUtils
import java.util.ArrayList
import java.util.Collections
import java.util.Locale

@SuppressLint("DefaultLocale")
class ContactConverter {

    companion object {

        /**
         * Orders sessions by name, ignoring case under the default locale. A name whose first
         * character is Chinese is replaced by its toPinyin2 form before comparing, so Chinese and
         * Latin names fall into one alphabetical order. Names must be non-empty, since the first
         * character is read. For example, "Bob" and "alice" compare as "bob" and "alice", which
         * puts alice first.
         */
        class SessionNameComparator : Comparator<ContactSession> {
            @SuppressLint("DefaultLocale")
            override fun compare(o1: ContactSession, o2: ContactSession): Int {
                var pinYin1 = o1.name
                var pinYin2 = o2.name
                if (LocaleUtils.isChineseChar(pinYin1[0])) {
                    pinYin1= LocaleUtils.toPinyin2(pinYin1)
                }
                if (LocaleUtils.isChineseChar(pinYin2[0])) {
                    pinYin2= LocaleUtils.toPinyin2(pinYin2)
                }
                return pinYin1.lowercase(Locale.getDefault()).compareTo(pinYin2.lowercase(Locale.getDefault()));
            }
        }

        /**
         * Plain string order on phone, so "10086" sorts before "9", and a number with a leading
         * "+" sorts ahead of any that starts with a digit.
         */
        class SessionPhoneComparator : Comparator<ContactSession> {
            override fun compare(o1: ContactSession, o2: ContactSession): Int {
                return o1.phone.compareTo(o2.phone)
            }
        }

        /**
         * Relies on sortName, which toCloudContact builds already lowercased, with a leading
         * Chinese character turned to pinyin.
         */
        class CloudContactNameComparator : Comparator<CloudContact> {
            @SuppressLint("DefaultLocale")
            override fun compare(o1: CloudContact, o2: CloudContact): Int {
                return o1.sortName.compareTo(o2.sortName)
            }
        }

        /**
         * Copies c2's phone, phoneType and canChat into a new sub-entry and appends it to c1's
         * list, unless an equal entry is already there under ContactSubVO.equals.
         * c1.multiContactList must already exist; mergeContact creates it before calling here.
         */
        private fun addSubContact(c1: ContactVO, c2: ContactVO) {
            val subContact = ContactSubVO()
            subContact.canChat = c2.canChat
            subContact.phoneType = c2.phoneType
            subContact.phone = c2.phone
            if (!c1.multiContactList!!.contains(subContact)) {
                c1.multiContactList!!.add(subContact)
            }
        }

        /**
         * On the first merge into vo, flags it as multi-contact, gives it a new list and passes vo
         * itself to addContact before c2 is added. canChat only ever turns on here, so one
         * chat-able member makes the whole merged item chat-able.
         */
        private fun mergeContact(vo: ContactVO, c2: ContactVO) {
            if (vo.multiContactList == null) {
                vo.multiContact = true
                vo.multiContactList = ArrayList()
                vo.addContact(vo)
            }
            if (c2.canChat) {
                vo.canChat = true
            }
            ContactConverter.run { addSubContact(vo, c2) }
        }

        /**
         * Copies vo's stored fields into a new entity and derives sortName, the key
         * CloudContactNameComparator sorts on. Only the first character decides whether the name
         * is turned to pinyin, and an empty name fails on that read. For example, "Zoe" gives the
         * sortName "zoe".
         */
        fun toCloudContact(vo: CloudContactVO): CloudContact {
            val name = vo.name
        return CloudContact().apply {
            _id = vo._id
            phoneList = vo.phoneList
            this.name = vo.name
            accountId = vo.accountId
            date = vo.date
            sortKey = vo.sortKey
            companyName = vo.companyName
            email = vo.email
            note = vo.note
            sortName = if (LocaleUtils.isChineseChar(name[0])) {
                LocaleUtils.toPinyin2(name).lowercase(Locale.getDefault())
            } else {
                name.lowercase(Locale.getDefault())
            }
        }

        }

        /**
         * Makes exactly one ContactVO per session, in input order, with no merging. The account
         * list is copied once per call. A session whose phone matches an account is marked
         * chat-able and takes the account's phone spelling when it differs.
         */
        fun sessionsToVOs(sessions: MutableList<ContactSession>): MutableList<ContactVO> {
            val result = ArrayList<ContactVO>()
            if(sessions.isEmpty()) return result
            val myAddressBook = mutableListOf<AccountInfo>()
            val accountCacheDaoManager = PingMeApplication.instance.cacheDaoManager
            myAddressBook.addAll(accountCacheDaoManager.accountList)
            val size = sessions.size
            for (i in 0 until size) {
                val session = sessions[i]
                val tempVO = ContactVO(session)
                // Matching relies on AccountInfo.equals. contains and indexOf each scan the list,
                // so each matching session costs two passes.
                if (myAddressBook.contains(AccountInfo(session.phone))) {
                    tempVO.canChat = true
                    val realInfo = myAddressBook[myAddressBook.indexOf(AccountInfo(session.phone))]
                    if (realInfo.phone !=tempVO.phone){
                        tempVO.phone =realInfo.phone
                    }
                }
                result.add(tempVO)
            }
            return result
        }

        /**
         * Like sessionsToVOs, except that a session whose VO equals one already in the result
         * under ContactVO.equals is folded into that earlier item instead of being added. The
         * output keeps the order in which each distinct item first appears.
         */
        fun convertSessions(sorted : List<ContactSession>): MutableList<ContactVO> {
            val result = ArrayList<ContactVO>()
            if(sorted.isEmpty()) return result
            val myAddressBook = mutableListOf<AccountInfo>()
            val accountCacheDaoManager = PingMeApplication.instance.cacheDaoManager
            myAddressBook.addAll(accountCacheDaoManager.accountList)
            var size = sorted.size
            for (i in 0 until size) {
                val session = sorted[i]
                val tempVO = ContactVO(session)
                if (myAddressBook.contains(AccountInfo(session.phone))) {
                    tempVO.canChat = true
                    val realInfo = myAddressBook[myAddressBook.indexOf(AccountInfo(session.phone))]
                    //phone和realInfo.phone不一致才替换
                    if (realInfo.phone !=tempVO.phone){
                        tempVO.phone =realInfo.phone
                    }
                }
                // The first item needs no lookup because the result is still empty. Equality is
                // tested after the phone may have been replaced by the account's spelling. For
                // example, if the third VO equals the first, the result holds two items, and the
                // first gains a sub-entry for the third's phone.
                if (i == 0) {
                    result.add(tempVO)
                } else {
                    // 取得上次的smsVO
                    val index = result.indexOf(tempVO)
                    if (index == -1) {
                        result.add(tempVO)
                    } else {
                        val oldVO = result[index]
                        // 将新的号码加入现在的vo中
                        mergeContact(oldVO, tempVO)
                    }
                }
            }
            return result
        }

        /**
         * Same grouping as convertSessions, but sessions with no matching account are dropped
         * entirely.
         */
        fun toFriendContacts(result: List<ContactSession>): MutableList<ContactVO> {

            if(result.size == 0) return mutableListOf()

            val sorted = mutableListOf<ContactSession>()
            val data = mutableListOf<ContactVO>();
            val myAddressBook = mutableListOf<AccountInfo>()
            val accountCacheDaoManager = PingMeApplication.instance.cacheDaoManager
            myAddressBook.addAll(accountCacheDaoManager.accountList)
            var size = result.size
            for (i in 0 until size) {
                val smsInfo = result[i]
                val tempVO = ContactVO(smsInfo)
                if (myAddressBook.contains(AccountInfo(smsInfo.phone))) {
                    tempVO.canChat = true
                    val realInfo = myAddressBook[myAddressBook.indexOf(AccountInfo(smsInfo.phone))]
                    //phone和realInfo.phone不一致才替换
                    if (realInfo.phone !=tempVO.phone){
                        tempVO.phone =realInfo.phone
                    }
                    // Only matching sessions reach this point. The i == 0 shortcut therefore fires
                    // only when the first session matches; otherwise the first matching session is
                    // still added through the index == -1 branch, since data is empty then.
                    if (i == 0) {
                        data.add(tempVO)
                    } else {
                        // 取得上次的smsVO
                        val index = data.indexOf(tempVO)
                        if (index == -1) {
                            data.add(tempVO)
                        } else {
                            val oldVO = data.get(index)
                            // 将新的号码加入现在的vo中
                            mergeContact(oldVO, tempVO)
                        }
                    }
                }
            }
            sorted.addAll(data)
            return sorted as MutableList<ContactVO>
        }

        /**
         * Groups like convertSessions, then puts a default-title clone of every chat-able item
         * first. For example, [A(chat), B, C(chat)] becomes [A', C', A, B, C].
         */
        fun toContacts(result: List<ContactSession>): MutableList<ContactVO> {

            if(result.size == 0) return mutableListOf()

            val sorted = mutableListOf<ContactSession>()
            val data = mutableListOf<ContactVO>();
            val myAddressBook = mutableListOf<AccountInfo>()
            val accountCacheDaoManager = PingMeApplication.instance.cacheDaoManager
            myAddressBook.addAll(accountCacheDaoManager.accountList)
            var size = result.size
            for (i in 0 until size) {
                val smsInfo = result[i]
                val tempVO = ContactVO(smsInfo)
                if (myAddressBook.contains(AccountInfo(smsInfo.phone))) {
                    tempVO.canChat = true
                    val realInfo = myAddressBook[myAddressBook.indexOf(AccountInfo(smsInfo.phone))]
                    //phone和realInfo.phone不一致才替换
                    if (realInfo.phone !=tempVO.phone){
                        tempVO.phone =realInfo.phone
                    }
                }
                if (i == 0) {
                    data.add(tempVO)
                } else {
                    // 取得上次的smsVO
                    val index = data.indexOf(tempVO)
                    if (index == -1) {
                        data.add(tempVO)
                    } else {
                        val oldVO = data.get(index)
                        // 将新的号码加入现在的vo中
                        ContactConverter.run { mergeContact(oldVO, tempVO) }
                    }
                }
            }
            // The second pass gives each chat-able item's clone the default title as its sortKey,
            // so the clones form a header group ahead of the full list while the items in data
            // keep their own sortKey.
            for (i in 0 until data.size) {
                val vo = data[i];
                if (vo.canChat) {
                    val titileItem = vo.clone()
                    titileItem.sortKey = DefaultTextHolder.getDefaultTitle()
                    sorted.add(titileItem)
                }
            }
            sorted.addAll(data)
            return sorted as MutableList<ContactVO>
        }

        /**
         * One item per session, with no merging. This is the same as sessionsToVOs but returns a
         * mutable list.
         */
        fun convert(sessions: List<ContactSession>): MutableList<ContactVO> {

            if(sessions.size == 0) return mutableListOf()

            val data = mutableListOf<ContactVO>();
            val myAddressBook = mutableListOf<AccountInfo>()
            val accountCacheDaoManager = PingMeApplication.instance.cacheDaoManager
            myAddressBook.addAll(accountCacheDaoManager.accountList)
            // Uses forEach instead of an index, but otherwise gives one item per session, with
            // canChat and phone taken from a matching account.
            sessions.forEach {
                val smsInfo = it
                val tempVO = ContactVO(smsInfo)
                if (myAddressBook.contains(AccountInfo(smsInfo.phone))) {
                    tempVO.canChat = true
                    val realInfo = myAddressBook[myAddressBook.indexOf(AccountInfo(smsInfo.phone))]
                    //phone和realInfo.phone不一致才替换
                    if (realInfo.phone !=tempVO.phone){
                        tempVO.phone =realInfo.phone
                    }
                }
                data.add(tempVO)
            }
            return data;
        }



        /**
         * Flattens cloud contacts into one ContactVO per non-null phone entry, so a contact with
         * the phones "138 0000", null and "139" gives two items that share its other fields. The
         * caller's list is sorted in place first, and the whole sorted list is logged as JSON. The
         * account list is used directly instead of being copied, and empty input simply yields an
         * empty list.
         */
        fun cloudContactsToVOs(cloudContacts: MutableList<CloudContact>): List<ContactVO> {
            //排序
            Collections.sort(cloudContacts, CloudContactNameComparator())
            LogUtils.i("=======json " + Gson().toJson(cloudContacts))
            //打平
            val result = ArrayList<ContactVO>()
            val myAddressBook = PingMeApplication.instance.cacheDaoManager.accountList
            val size = cloudContacts.size
            for (i in 0 until size) {
                val vo = cloudContacts[i]
                var j = 0
                val length = vo.phoneList.size
                while (j < length) {
                    val entry = vo.phoneList.get(j)
                    if (entry == null) {
                        j++
                        continue
                    }
                    var phone = entry.phone
                    // Every space is removed, not just those at the ends, so "138 0000 1111" is
                    // matched as "13800001111".
                    phone = phone.replace(" ", "").trim()
                    var contactVO = ContactVO(vo)
                    contactVO.phone = phone

                    if (myAddressBook.contains(AccountInfo(phone))) {
                        contactVO.canChat = true

                        val realInfo = myAddressBook[myAddressBook.indexOf(AccountInfo(phone))]
                        //phone和realInfo.phone不一致才替换
                        if (realInfo.phone !=contactVO.phone){
                            LogUtils.i("myAddressBook的数据是区号和号码分开，本地数据有可能在phone前添加了区号")
                            contactVO.phone =realInfo.phone
                        }
                    }
                    result.add(contactVO)
                    j++
                }
            }
            return result

        }

        /**
         * Sorts the caller's list in place. It then marks chat-able contacts and phone entries,
         * and overwrites each matching entry's telCode and phone with the account's, so the
         * caller's objects change. The result starts with default-title clones of every chat-able
         * contact, then lists all contacts, including those with no match. isCanChat is only ever
         * set to true here, so a flag that was already true on input stays true.
         */
        fun toCloudContacts(cloudContacts: List<CloudContact>): List<CloudContact> {
            if (cloudContacts.size == 0) {
                return ArrayList()
            }
            //排序
            Collections.sort(cloudContacts, CloudContactNameComparator())
            val sorted = ArrayList<CloudContact>()
            val myAddressBook = PingMeApplication.instance.cacheDaoManager.accountList
            LogUtils.w(myAddressBook)
            val cSize = cloudContacts.size
            for (i in 0 until cSize) {
                val c = cloudContacts[i]
                var j = 0
                val size = c.phoneList.size
                while (j < size) {
                    val ii = c.phoneList.get(j)
                    if (ii != null) {
                        // Only the ends are trimmed here, unlike in cloudContactsToVOs, so inner
                        // spaces take part in the match.
                        val phone = ii.phone.trim()
                        val phoneInf = AccountInfo(phone)
                        if (myAddressBook.contains(phoneInf)) {
                            c.isCanChat = true

                            ii.isCanChat = true

                            val realInfo = myAddressBook.get(myAddressBook.indexOf(phoneInf))
                            ii.telCode = realInfo.telCode
                            ii.phone = realInfo.phone
                        }
                    }
                    j++
                }
            }


            for (c in cloudContacts) {
                if (c.isCanChat) {
                    val yy = c.clone()
                    yy.sortKey = DefaultTextHolder.getDefaultTitle()
                    sorted.add(yy)
                }
            }
            sorted.addAll(cloudContacts)
            return sorted
        }

        /**
         * Like toCloudContacts, but phone entries with no matching account are removed from each
         * contact's phoneList through the iterator, which changes the caller's objects. Matching
         * entries keep their own phone and telCode. Only the default-title clones of chat-able
         * contacts are returned; the contacts themselves are not appended, so input with no
         * matches yields an empty list.
         */
        fun toFriendCloudContacts(cloudContacts: List<CloudContact>): List<CloudContact> {
            if (cloudContacts.size == 0) {
                return ArrayList()
            }
            //排序
            Collections.sort(cloudContacts, CloudContactNameComparator())
            val sorted = ArrayList<CloudContact>()
            val myAddressBook = PingMeApplication.instance.cacheDaoManager.accountList
            LogUtils.w(myAddressBook)
            val cSize = cloudContacts.size
            for (i in 0 until cSize) {
                val c = cloudContacts[i]
                val ii = c.phoneList.iterator()
                LogUtils.w(c)
                while (ii.hasNext()) {
                    val i_ = ii.next()
                    LogUtils.w(i_)
                    // A null entry is skipped, and the scan goes on with the entries after it.
                    if (i_ == null) {
                        continue
                    }
                    val phone = i_.phone.trim()
                    val phoneInf = AccountInfo(phone)
                    if (myAddressBook.contains(phoneInf)) {
                        c.isCanChat = true
                        i_.isCanChat = true
                    } else {
                        ii.remove()
                    }
                }
            }

            for (c in cloudContacts) {
                if (c.isCanChat) {
                    val yy = c.clone()
                    yy.sortKey = DefaultTextHolder.getDefaultTitle()
                    sorted.add(yy)
                }
            }
            return sorted
        }

        /**
         * Returns a header item for the current user only when the session is bound and the
         * device's contacts have been read, and null otherwise. Its phone holds a string resource
         * instead of a number. Its sortKey is the default title, so it groups with the chat-able
         * headers.
         */
        fun currentUserContact(): ContactVO? {
            return if (PingMeApplication.instance.userSessionManager.isBind() && PingMeApplication.instance.contactManager.hasGotContact()) {
                //已绑定，且获取过本机的联系人
                val data = ContactVO()
                data.isBind = true
                data.sortKey = DefaultTextHolder.getDefaultTitle()
                data.phone = ResourceUtils.getStringById(R.string.O)
                data
            } else null
        }
    }
}
