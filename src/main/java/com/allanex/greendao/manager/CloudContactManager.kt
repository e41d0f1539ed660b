/*
 * Stores the signed-in user's cloud contacts and answers lookups over them. Every query filters on
 * hostId equal to the current user's callpin, which saveContacts and fillMissingHostIds write.
 * Reads and writes run under one private lock. saveContacts and deleteContact post their change
 * events only after that lock is released.
 */
package com.allanex.greendao.manager

import android.annotation.SuppressLint
import com.blankj.utilcode.util.LogUtils
import com.allanex.greendao.CloudContactDao
import com.allanex.greendao.entry.CloudContact
import com.allanex.greendao.entry.ContactVO
import com.allanex.init.PingMeApplication
import com.allanex.utils.ContactConverter
import com.allanex.utils.FormatUtils
import events.CloudChangedEvent
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import textutils.TextUtils2

@SuppressLint("DefaultLocale")
class CloudContactManager(
    private val dao: CloudContactDao
) {
    /**
     * Guards every dao query and write in this manager except detachAll.
     */
    private val lock = Any()

    private fun loadHostContacts(): MutableList<CloudContact> {
        synchronized(lock) {
            return dao.queryBuilder()
                .where(CloudContactDao.Properties.HostId.eq(PingMeApplication.instance.userSessionManager.user.callpin))
                .list()
        }
    }

    /**
     * Matches contacts whose stored phone list column contains phone anywhere as a substring,
     * using SQL LIKE.
     */
    private fun searchByPhone(phone: String): MutableList<CloudContact> {
        LogUtils.i("before searchCloudContactByPhone $phone")
        synchronized(lock) {

            LogUtils.i("after searchCloudContactByPhone $phone")
            return dao.queryBuilder()
                .where(CloudContactDao.Properties.HostId.eq(PingMeApplication.instance.userSessionManager.user.callpin))
                .where(CloudContactDao.Properties.PhoneList.like("%$phone%"))
                .list()
        }
    }

    /**
     * Deletes by primary key, then notifies subscribers with a CloudChangedEvent outside the lock.
     */
    fun deleteContact(id: String) {
        synchronized(lock) {
            dao.deleteByKey(id)
        }
        EventBus.getDefault().post(CloudChangedEvent())
    }

    /**
     * Detaches all entities that greenDAO has cached for this dao, so later queries read fresh
     * rows.
     */
    fun detachAll() {
        LogUtils.i("before detachAll")
        dao.detachAll()
    }

    /**
     * Takes the host contact with the latest date, converts that UTC value to local time and
     * parses it. It adds one, so a later range starting here excludes that newest date, and
     * converts the result back to a UTC string. With no host contacts it returns an empty string.
     */
    fun getNextDayDate(): String {
        synchronized(lock) {
            val hostContacts = dao.queryBuilder()
                .where(CloudContactDao.Properties.HostId.eq(PingMeApplication.instance.userSessionManager.user.callpin))
                .orderDesc(CloudContactDao.Properties.Date).list()
            if (hostContacts.size != 0) {
                val contact = hostContacts[0]
                val hostDate = contact.date
                val d = FormatUtils.utcToLocalWithMillis(hostDate)
                val dateLong = FormatUtils.parseDateTimeWithMillis(d) + 1
                val date = FormatUtils.convertToUtcWithMillis(FormatUtils.formatDateTimeWithMillis(dateLong))
                LogUtils.i("date $date")
                return date
            }
            return ""
        }
    }

    /**
     * Stamps each contact with the current callpin before an insert-or-replace in one transaction,
     * so the rows appear in host-scoped queries.
     */
    fun saveContacts(cloudContacts: List<CloudContact>) {
        synchronized(lock) {
            val callpin = PingMeApplication.instance.userSessionManager.user.callpin
            cloudContacts.forEach {
                LogUtils.w(it)
                it.hostId = callpin
            }
            dao.insertOrReplaceInTx(cloudContacts)
        }
        EventBus.getDefault().post(CloudChangedEvent())
    }

    /**
     * LIKE narrows the candidates to contacts whose phone list contains realPhone or
     * telCode+realPhone, and each phone is then compared exactly. With telCode "86" and realPhone
     * "1380", the accepted forms are "+1380", "+861380", "1380" and "861380". The first matching
     * contact is returned, else null.
     */
    fun findContact(telCode: String, realPhone: String): CloudContact? {
        synchronized(lock) {
            val list =
                dao.queryBuilder()
                    .where(CloudContactDao.Properties.HostId.eq(PingMeApplication.instance.userSessionManager.user.callpin))
                    .whereOr(
                        CloudContactDao.Properties.PhoneList.like("%$realPhone%"),
                        CloudContactDao.Properties.PhoneList.like("%$telCode$realPhone%")
                    ).list()
            if (list != null && list.size > 0) {
                for (cloudContact in list) {
                    val phoneInfos = cloudContact.phoneList
                    for (info in phoneInfos) {
                        if (info.phone == "+$realPhone" || info.phone == "+$telCode$realPhone" || info.phone == realPhone || info.phone == "$telCode$realPhone") {
                            return cloudContact
                        }
                    }
                }
            }
            return null
        }
    }

    /**
     * An empty keyword returns all host contacts. Otherwise the keyword is lowercased and trimmed,
     * and a contact is kept when its lowercased name contains it or any non-null phone contains
     * it; phones are not lowercased.
     */
    fun searchContacts(keyword: String): List<CloudContact?> {
        synchronized(lock) {
            val list: ArrayList<CloudContact?> = ArrayList()
            val cloudContacts = loadHostContacts()
            if (!TextUtils2.isEmpty(keyword)) {
                val q = keyword.lowercase(Locale.getDefault()).trim()
                for (contact in cloudContacts) {
                    var exists = false
                    val name = contact.name
                    if (name.lowercase(Locale.getDefault()).trim().contains(q)) {
                        exists = true
                    } else {
                        val phoneInfos = contact.phoneList
                        for (phoneInfo in phoneInfos) {
                            if (phoneInfo != null && phoneInfo.phone.contains(q)) {
                                exists = true
                                break
                            }
                        }
                    }
                    if (exists) list.add(contact)
                }
            } else {
                return cloudContacts
            }
            return list
        }
    }

    /**
     * Only the phone list is searched here, and the matches are converted to ContactVO objects.
     */
    fun searchContactVOs(keyword: String): List<ContactVO> {
        LogUtils.i("before searchContact $keyword")
        val cloudContacts = searchByPhone(keyword)
        return ContactConverter.cloudContactsToVOs(cloudContacts)
    }

    /**
     *  做兼容，补齐空的hostId
     */
    fun fillMissingHostIds() {
        // After the rows lacking a hostId are updated in one transaction, the cache is cleared so
        // stale copies are not served.
        synchronized(lock) {
            val list = dao.queryBuilder().where(CloudContactDao.Properties.HostId.isNull()).list()
            val callpin = PingMeApplication.instance.userSessionManager.user.callpin
            for (cloudContact in list) {
                cloudContact.hostId = callpin
                LogUtils.i("update ${cloudContact.name}")
            }
            dao.updateInTx(list)
            dao.detachAll()
        }
    }

    // The names other callers use for the members above. The sync time is where the next fetch
    // of cloud contacts starts.
    @get:JvmName("account") val account: String get() = getNextDayDate()
    val selfNumber: String get() = getNextDayDate()
    val syncTime: String get() = getNextDayDate()
    /**
     * The property above has its getter renamed to account on the JVM, so this function can share
     * the getAccount name. selfNumber, syncTime, getAccount and getUserPhone all return
     * getNextDayDate.
     */
    fun getAccount() = getNextDayDate()
    fun getUserPhone() = getNextDayDate()
    /**
     * search and queryContacts drop nulls from searchContacts, while clear and release both only
     * detach cached entities.
     */
    fun search(keyword: String) = searchContacts(keyword).filterNotNull()
    fun queryContacts(keyword: String) = searchContacts(keyword).filterNotNull()
    fun searchByKeyword(keyword: String) = searchContactVOs(keyword)
    fun saveCloudContacts(cloudContacts: List<CloudContact>) = saveContacts(cloudContacts)
    fun deleteCloudContacts(id: String) = deleteContact(id)
    fun clear() = detachAll()
    fun release() = detachAll()
}
