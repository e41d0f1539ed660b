/*
 * Stores contact sessions and answers lookups over them, mostly under a private lock.
 * findNameByPhone checks local sessions first and then asks the cloud contact manager, so a number
 * can be named from either source.
 */
package com.allanex.greendao.manager

import android.annotation.SuppressLint
import com.allanex.greendao.ContactSessionDao
import com.allanex.greendao.entry.ContactSession
import com.allanex.greendao.entry.ContactVO
import com.allanex.init.PingMeApplication
import com.allanex.utils.ContactConverter

class ContactSessionManager(
    private val dao: ContactSessionDao
) {
    private val lock = Any()

    fun clear() {
        synchronized(lock) {
            dao.deleteAll()
        }
    }

    fun loadAll(): MutableList<ContactSession> = synchronized(lock) {
        dao.loadAll() as MutableList<ContactSession>
    }

    /**
     * Strips every '+' from each session phone, trims it and compares it with realPhone and
     * telCode+realPhone. "+861380" becomes "861380", which matches telCode "86" plus "1380".
     * Returns an empty string when neither source finds a name.
     */
    fun findNameByPhone(telCode: String, realPhone: String): String {
        val sessions: List<ContactSession> = loadAll()
        for (session in sessions) {
            var phone = session.phone
            var ph = phone.replace("+", "").trim()
            if (ph == realPhone || ph == (telCode + realPhone)) {
                return session.name
            }
        }

        val cloudContactManager = PingMeApplication.instance.cloudContactDaoManager
        val cloudContact = cloudContactManager.findContact(telCode, realPhone)


        return cloudContact?.name ?: ""
    }

    fun findByName(name: String): List<ContactSession> {
        val queryBuilder = dao.queryBuilder()
        queryBuilder.where(ContactSessionDao.Properties.Name.eq(name))
        return queryBuilder.list()
    }

    /**
     * Fetches at most one row, which is enough to tell whether any session exists.
     */
    fun hasSessions(): Boolean {
        return dao.queryBuilder()
            .limit(1)
            .build()
            .list()
            .isNotEmpty()
    }

    fun insertAll(result: List<ContactSession>) {
        synchronized(lock) {
            dao.insertInTx(result)
        }
    }

    /**
     * Matches sessions whose phone contains keyword anywhere, then converts them to ContactVO
     * objects.
     */
    @SuppressLint("DefaultLocale")
    fun searchVOs(keyword: String): MutableList<ContactVO> {
        val list = synchronized(lock) {
            dao.queryBuilder()
                .where(ContactSessionDao.Properties.Phone.like("%$keyword%"))
                .list()
        }
        return ContactConverter.sessionsToVOs(list)
    }

    // The names other callers use for the members above.
    val contactSessions: MutableList<ContactSession> get() = loadAll()
    fun getSessions() = loadAll()
    fun getAllSessions() = loadAll()
    fun getContactName(telCode: String, realPhone: String) = findNameByPhone(telCode, realPhone)
    fun hasGotContact() = hasSessions()
    /**
     * refresh deletes every stored session rather than reloading them.
     */
    fun refresh() = clear()
    fun saveContacts(result: List<ContactSession>) = insertAll(result)
}
