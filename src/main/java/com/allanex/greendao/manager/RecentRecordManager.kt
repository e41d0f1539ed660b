/*
 * Stores recent-call rows for the current user's hostId in a greenDAO table and tracks missed
 * calls, which have status 1, with a count kept in UserSettingsPrefs. saveRecent sets the owner
 * and status and refreshes that count, and clearMissedCalls sets both back to zero. getRecentList
 * looks up each row's contact name and writes it back. One lock covers the status and count
 * updates, and every save posts RecentChangedEvent.
 */
package com.allanex.greendao.manager

import com.blankj.utilcode.util.LogUtils
import com.allanex.greendao.RecentVODao
import com.allanex.greendao.entry.RecentVO
import com.allanex.init.PingMeApplication
import com.allanex.utils.FormatUtils
import app.contacts.LocaleUtils
import events.RecentChangedEvent
import org.greenrobot.eventbus.EventBus

class RecentRecordManager(private val dao: RecentVODao) {
    private val lock = Any()

    /**
     * Marks every missed row answered in one transaction, resets the count and returns how many
     * rows changed; detachAll clears greenDAO's cached entities, so later queries reload from the
     * table.
     */
    fun clearMissedCalls(): Int = synchronized(lock) {
        val missedRecords = getMissedCalls()
        missedRecords.apply { forEach { it.status = 0 } }
        UserSettingsPrefs.setMissedCount(0)
        dao.updateInTx(missedRecords)
        dao.detachAll()
        return missedRecords.size
    }

    fun deleteRecent(recent: RecentVO) {
        LogUtils.w(recent)
        dao.delete(recent)
    }

    fun getRecentList(): List<RecentVO> {
        return dao.queryBuilder().where(RecentVODao.Properties.HostId.eq(
                PingMeApplication.instance.userSessionManager.getCurrentUser().callpin))
                .orderDesc(RecentVODao.Properties.TimeStamp).list().onEach {
                    // Numbers with Latin letters get no prefix. A call stores "+44 7700900777", whose
                    // prefix is the code before the space; otherwise FormatUtils derives one from
                    // the destination country.
                    val tempPre = if (LocaleUtils.containsLatinLetter(it.phone)) "" else
                        if (!it.phone.contains(" ")) FormatUtils.toInternationalNumber(it.phone, it.destCountry) else it.phone.substringBefore(" ").replace("+", "")

                    // Example: "+44 7700900777" gives prefix 44 and number "44 7700900777", which
                    // loses 44 and is trimmed to 7700900777. With an empty prefix, contains is
                    // true and removePrefix changes nothing.
                    var number = it.phone.replace("+", "")
                    if (number.contains(tempPre)) number = number.removePrefix(tempPre).trim()
                    it.name = PingMeApplication.instance.contactManager.findNameByPhone(tempPre, number)
                    // Reading the list also writes each looked-up name to the table.
                    updateRecent(it)
                }
    }

    fun getMissedCalls(): List<RecentVO> = synchronized(lock) {
        dao.queryBuilder().where(RecentVODao.Properties.HostId.eq(PingMeApplication.instance.userSessionManager.getCurrentUser().callpin),
                RecentVODao.Properties.Status.eq(1))
                .orderDesc(RecentVODao.Properties.TimeStamp).list()
    }

    fun saveRecent(recent: RecentVO) {
        LogUtils.w(recent)

        synchronized(lock) {
            recent.hostId = PingMeApplication.instance.userSessionManager.getCurrentUser().callpin
            // status 1 marks a missed call, 0 an answered or outgoing one
            recent.status =
                    if (recent.duringTime.toLong() <= 0 && !recent.isOutCalling) {
                        1
                    } else {
                        0
                    }
            dao.insertOrReplace(recent)

            if (recent.status == 1) {
                // The count is rebuilt from the table instead of being incremented, so a replaced
                // missed row is not counted twice.
                UserSettingsPrefs.setMissedCount(getMissedCalls().size)
            }
        }
        EventBus.getDefault().post(RecentChangedEvent())
    }

    fun updateRecent(recent: RecentVO) {
        dao.update(recent)
    }

    /**
     * Rows with no hostId are given to the current user, then the cached entities are detached.
     */
    fun fillMissingHostId() {
        synchronized(lock) {
            dao.queryBuilder().where(RecentVODao.Properties.HostId.isNull()).list().apply {
                val myCallPin = PingMeApplication.instance.userSessionManager.getCurrentUser().callpin
                forEach {
                    LogUtils.w(it)
                    it.hostId = myCallPin
                    updateRecent(it)
                }
            }.also {
                dao.detachAll()
            }
        }
    }

    // The names other callers use for the members above.
    fun recentCalls() = getRecentList()
    fun insert(recent: RecentVO) = saveRecent(recent)
    fun update(recent: RecentVO) = updateRecent(recent)
    fun delete(recent: RecentVO) = deleteRecent(recent)
}
